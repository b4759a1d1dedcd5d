package com.dravoro.ime.imectrl;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/** soft input view 표시/숨김과 언어 속성을 제어하는 Filter Class 입니다.
 * Context는 View인자와 함께 전달되는 값을 Filter 내부적으로 처리한다.
 * */
public class BestaImeFilter {

	/**
	 * These fields are shared by all callers and keep the last view and its context until the queued
	 * task has run.
	 */
	private static Context mContext = null;
    private static View focusView = null;
    private static boolean mOpenFlag = true;

    /* 키보드 표시/숨김 동작을 메시지 큐에 넘겨 나중에 실행하기 위한 핸들러.
     * */
	private static Handler mHandler = new Handler();
	private static Runnable mShowInputMethodTask = new Runnable()
	{
		public void run()
		{
			showInputMethodForQuery();
		}
	};

    private static void showInputMethodForQuery()
    {
        InputMethodManager imm = null;

        if(mContext != null)
            imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Nothing happens until a focused view has been stored.
        if((imm != null) && (focusView != null) )
        {
        	// mOpenFlag에 따라 키보드를 보이거나 숨긴다
            if(mOpenFlag)
            	imm.showSoftInput(focusView, 0);
            else
            	imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        // 실행 후 View와 Context를 놓아, 닫힌 화면이 메모리에 남지 않게 한다.
        mContext = null;
        focusView = null;
    }

    /** soft input view를 보일 텍스트 뷰의 private IME 옵션을 설정하는
     *  인터페이스입니다.
     *  @param et 설정대상 TextView
     *  @param langAttr 설정할 private IME 옵션 문자열
     * */
    public static void bestaImeSetLangAttr(TextView et, String langAttr)
    {
    	et.setPrivateImeOptions(langAttr);
    }
   

    /** 포커스를 가진 View에 대해 soft input view를 보이거나 숨깁니다.
     *  View가 포커스를 갖고 있지 않으면 아무 것도 하지 않는다.
     *  함수 내부에서는 아래와 같은 동작을 수행한다.
     *  1. static 변수에 전달받은 View, 그 Context, 표시 여부를 저장한다.
     *  2. 핸들러를 통해 showSoftInput 또는 hideSoftInputFromWindow를 실행한다.
     *  @param et 입력대상 UI View 객체
     *  @param bShow true면 키보드를 보이고, false면 숨깁니다.
     * */
    public static void bestaImeShow(View et, boolean bShow)
    {
    	if(et != null && et.hasFocus())
        {
            mContext = et.getContext();
            focusView = et;
            mOpenFlag = bShow;
            // A zero delay still defers the work to the handler's queue, so it runs after the
            // caller returns. Several calls made before it runs each queue a run; the first run
            // uses the last stored view and flag and clears them, so the later runs do nothing.
            mHandler.postDelayed(mShowInputMethodTask, 0);
        }
    }
}
