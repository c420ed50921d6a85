/*
 * Checks that a fade-in called before any frame of a pending fade-out on the same view wins,
 * leaving the view visible at full opacity once the main looper has run.
 */
package com.lornelia.base.util;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Fades: the last call wins. */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    @Test
    public void fadeInRightAfterFadeOutLeavesTheViewShown() {
        View view = new View(RuntimeEnvironment.getApplication());
        ViewUtils.fadeOut(view, 100);
        ViewUtils.fadeIn(view, 100); // before any frame of the fade-out
        // Runs queued main-thread work and a second of clock, well past both 100 ms fades, so any
        // leftover fade-out step would have taken effect by now.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(1f, view.getAlpha(), 0f);
    }
}
