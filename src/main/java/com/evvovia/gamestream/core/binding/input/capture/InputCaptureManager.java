/*
 * Chooses how the stream captures the mouse. On Android 8.0 (API 26) and later it returns a
 * provider that requests pointer capture on the stream view; on older versions it returns a
 * NullCaptureProvider. While capture is on, the view receives relative motion events. The
 * provider's axis methods turn each such event into one X or Y delta. Enable and disable first set
 * the base class's capture flag and then request or release capture on the view.
 */
package com.evvovia.gamestream.core.binding.input.capture;

import android.app.Activity;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.binding.input.evdev.EvDevListener;

/**
 * Picks the mouse capture of this Android version: pointer capture on the stream view (8.0+),
 * otherwise none.
 */
public class InputCaptureManager {

    public static InputCaptureProvider getInputCaptureProvider(Activity activity, View streamView,
                                                               EvDevListener listener, IGamesListener gamesListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new PointerCaptureProvider(streamView);
        }
        return new NullCaptureProvider();
    }

    /** Android pointer capture: the view gets relative mouse motion while captured. */
    static class PointerCaptureProvider extends InputCaptureProvider {
        private final View targetView;

        PointerCaptureProvider(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void enableCapture() {
            super.enableCapture();
            targetView.requestPointerCapture();
        }

        @Override
        public void disableCapture() {
            super.disableCapture();
            targetView.releasePointerCapture();
        }

        @Override
        public boolean eventHasRelativeMouseAxes(MotionEvent event) {
            // The source is compared for equality, so an event whose source has other bits set
            // alongside relative mouse is not treated as relative.
            return event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE;
        }

        @Override
        public float getRelativeAxisX(MotionEvent event) {
            // Adds the current sample to every batched historical sample. For example, history
            // deltas 3 and 4 plus a current 5 give 12.
            float x = event.getX();
            for (int i = 0; i < event.getHistorySize(); i++) {
                x += event.getHistoricalX(i);
            }
            return x;
        }

        @Override
        public float getRelativeAxisY(MotionEvent event) {
            float y = event.getY();
            for (int i = 0; i < event.getHistorySize(); i++) {
                y += event.getHistoricalY(i);
            }
            return y;
        }
    }
}
