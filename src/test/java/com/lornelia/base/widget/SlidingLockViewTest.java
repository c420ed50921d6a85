/*
 * Inflates the verification dialog's layout, sizes its sliding lock to a 600-pixel track one lock
 * diameter tall, and feeds it synthetic drags. A drag that starts mid-track must leave the open
 * listener silent, while one that starts on the lock at the left end must report true to it.
 */
package com.lornelia.base.widget;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.fenreren.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The verification dialog's slider: only a drag that starts on the lock opens it. */
@RunWith(RobolectricTestRunner.class)
public class SlidingLockViewTest {

    @Test
    public void onlyADragFromTheLockOpensIt() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.dialog_verification, null);
        SlidingLockView lock = root.findViewById(R.id.dialog_sliding_lock_view);
        // Scaled by the display density so touch coordinates land where the view draws the lock;
        // at density 1.0 the radius is 20 px and the view is 40 px tall.
        int radius = (int) (20 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density); // its lock_radius, 20dp
        lock.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2 * radius, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, 600, 2 * radius);
        List<Boolean> opened = new ArrayList<>();
        lock.setOnOpenLockListener(opened::add);

        // x = 300 is the middle of the 600-pixel track, well clear of the lock at the left end.
        drag(lock, 300, radius); // a finger on the track, away from the lock
        assertEquals(0, opened.size());
        drag(lock, radius, radius); // a finger on the lock
        assertEquals(true, opened.get(0));
    }

    /**
     * One down, move, up gesture at a fixed y, at event times 0, 20 and 40 ms; the move and the up
     * both land on width - 1, the track's last pixel.
     */
    private static void drag(View v, float fromX, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, v.getWidth() - 1, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, v.getWidth() - 1, y, 0));
    }
}
