/*
 * Chooses a mouse-capture implementation. On API 26 (Android 8.0) or later with a stream view, it
 * uses Android pointer capture on that view, summing the batched relative samples of each event.
 * Otherwise it returns the base provider, which only tracks the on/off flag and reports no
 * relative motion.
 */
package com.lornelia.gamestream.core.binding.input.capture;

import android.app.Activity;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.evvovia.gamestream.core.binding.input.evdev.EvDevListener;
import com.lornelia.gamestream.core.base.IGamesListener;

/**
 * Picks the mouse capture of this Android version: pointer capture on the stream view (8.0+), otherwise none.
 */
public class CaptureProviderFactory {

    public static CaptureProvider create(Activity activity, View streamView, EvDevListener listener,
                                         IGamesListener gamesListener) {
        // The listener and gamesListener arguments are not used in either branch. A null view
        // falls back to the base provider even on newer devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && streamView != null) {
            return new PointerCaptureProvider(streamView);
        }
        return new CaptureProvider();
    }

    /** Android pointer capture: the view receives relative mouse motion while captured. */
    static class PointerCaptureProvider extends CaptureProvider {
        private final View targetView;

        PointerCaptureProvider(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void enableCapture() {
            super.enableCapture();
            // The flag is set before the capture request, so isCapturing turns true even if the
            // view does not get capture.
            targetView.requestPointerCapture();
        }

        @Override
        public void disableCapture() {
            super.disableCapture();
            targetView.releasePointerCapture();
        }

        @Override
        public boolean hasRelativeAxes(MotionEvent event) {
            // Only relative-mouse events count; while pointer capture is held, their X and Y are
            // motion deltas rather than positions.
            return event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE;
        }

        @Override
        public float getRelativeX(MotionEvent event) {
            // The total delta is the current sample plus every batched historical one. For
            // example, a current 3 with history 1 and 2 gives 6.
            float x = event.getX();
            for (int i = 0; i < event.getHistorySize(); i++) {
                x += event.getHistoricalX(i);
            }
            return x;
        }

        @Override
        public float getRelativeY(MotionEvent event) {
            // The Y deltas are summed the same way as X.
            float y = event.getY();
            for (int i = 0; i < event.getHistorySize(); i++) {
                y += event.getHistoricalY(i);
            }
            return y;
        }
    }
}
