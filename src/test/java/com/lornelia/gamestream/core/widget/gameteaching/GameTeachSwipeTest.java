/*
 * Checks that both guide views move their picture index by one for each horizontal swipe on their
 * R.id.viewflipper child. The views are GameTeach after showLayer and FullScreenImg built straight
 * from the list. A right-to-left drag takes the index from 0 to 1, and the reverse drag brings it
 * back to 0. Each test builds its view on a fresh activity and drives it only through the swipe
 * helper.
 */
package com.lornelia.gamestream.core.widget.gameteaching;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.lornelia.gamestream.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The game guide's pictures: a swipe to the left shows the next one, a swipe to the right the one before. */
@RunWith(RobolectricTestRunner.class)
public class GameTeachSwipeTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> pictures = Arrays.asList("file:///guide/1.png", "file:///guide/2.png", "file:///guide/3.png");

    @Test
    public void guideSwipesLeftToTheNextPicture() {
        GameTeach guide = new GameTeach(activity, null);
        guide.showLayer(pictures);
        View flipper = guide.findViewById(R.id.viewflipper);
        swipe(flipper, 500, 100);
        assertEquals(1, guide.getIndex());
        swipe(flipper, 100, 500);
        assertEquals(0, guide.getIndex());
    }

    @Test
    public void fullScreenGuideSwipesLeftToTheNextPicture() {
        FullScreenImg full = new FullScreenImg(activity, pictures, index -> { });
        View flipper = full.findViewById(R.id.viewflipper);
        swipe(flipper, 500, 100);
        assertEquals(1, full.getIndex());
        swipe(flipper, 100, 500);
        assertEquals(0, full.getIndex());
    }

    /**
     * Sends one drag along y = 50, 20 ms apart: DOWN, two MOVE steps at one and two thirds of the
     * way, then UP. For 500 to 100 the moves land near 366.7 and 233.3, so the path runs evenly
     * rather than in one jump.
     */
    private static void swipe(View v, float fromX, float toX) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, (2 * fromX + toX) / 3, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, (fromX + 2 * toX) / 3, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, toX, 50, 0));
    }
}
