/*
 * Robolectric tests for BestaImeFilter, run against a real Activity and EditText. They check that
 * a language setting lands in the view's private IME options. They check that show and hide
 * requests only take effect once the main looper runs. They also check that an unfocused or null
 * view never brings up the soft keyboard.
 */
package com.dravoro.ime.imectrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class BestaImeFilterTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own activity
     * and EditText.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final EditText et = new EditText(activity);
    /**
     * The shadow records soft-input visibility requests, letting tests read the keyboard state
     * directly.
     */
    private final ShadowInputMethodManager imm =
            shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));

    @Test
    public void setLangAttrSetsPrivateImeOptions() {
        BestaImeFilter.bestaImeSetLangAttr(et, "defaultInputmode=korean");
        assertEquals("defaultInputmode=korean", et.getPrivateImeOptions());
    }

    @Test
    public void showAndHideTakeEffectWhenTheLooperRuns() throws Exception {
        activity.setContentView(et);
        // Show depends on the view being attached and focused, so the test asserts focus first.
        assertTrue(et.requestFocus());
        BestaImeFilter.bestaImeShow(et, true);
        // The request is still queued on the main looper, so nothing is visible yet.
        assertFalse(imm.isSoftInputVisible());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(imm.isSoftInputVisible());
        BestaImeFilter.bestaImeShow(et, false);
        // Hide is deferred the same way, so the keyboard stays up until the looper idles.
        assertTrue(imm.isSoftInputVisible());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(imm.isSoftInputVisible());
        // Once run, the task lets go of the view and its context, so a closed screen can be freed.
        for (String name : new String[] {"focusView", "mContext"}) {
            // Passing null to get works here because the fields are static.
            java.lang.reflect.Field field = BestaImeFilter.class.getDeclaredField(name);
            field.setAccessible(true);
            assertNull(name, field.get(null));
        }
    }

    @Test
    public void unfocusedOrNullViewShowsNothing() {
        activity.setContentView(et);
        // The view is attached but never given focus.
        BestaImeFilter.bestaImeShow(et, true);
        BestaImeFilter.bestaImeShow(null, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(imm.isSoftInputVisible());
    }
}
