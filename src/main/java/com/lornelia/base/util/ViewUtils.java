/*
 * Fades views in and out by changing visibility and alpha together through each view's
 * ViewPropertyAnimator, and measures text at a given pixel size.
 */
package com.lornelia.base.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ViewUtils {

    public static int getMediumAnimTime(Context context) {
        return context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    public static void fadeIn(View view) {
        fadeIn(view, getMediumAnimTime(view.getContext()));
    }

    public static void fadeIn(final View view, int duration) {
        // Cancelling first stops a running fadeOut before its end action can set GONE, because
        // ViewPropertyAnimator skips end actions on cancel.
        view.animate().cancel();
        // After the cancel, a half-faded view has alpha below 1, so it is faded in again from 0.
        if (view.getVisibility() == View.VISIBLE && view.getAlpha() == 1f) {
            return;
        }
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        // setListener(null) clears any listener left on the view's reused animator.
        view.animate().alpha(1f).setDuration(duration).setListener(null).start();
    }

    public static void fadeOut(View view) {
        fadeOut(view, getMediumAnimTime(view.getContext()));
    }

    public static void fadeOut(final View view, int duration) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration).withEndAction(() -> {
            view.setVisibility(View.GONE);
            // Alpha goes back to 1 so that a later plain setVisibility(VISIBLE) shows the view
            // opaque.
            view.setAlpha(1f);
        }).start();
    }

    /** Fades fromView out and toView in. */
    public static void crossFade(View fromView, View toView) {
        fadeOut(fromView);
        fadeIn(toView);
    }

    /** Width and height in px of the text drawn at textSizePx. */
    public static int[] getTextContentSize(String text, float textSizePx) {
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        Rect bounds = new Rect();
        String s = text == null ? "" : text;
        paint.getTextBounds(s, 0, s.length(), bounds);
        // Width is the advance width rounded up, so 12.3 px gives 13; height comes from the glyph
        // bounds, so null or empty text gives {0, 0}.
        return new int[]{(int) Math.ceil(paint.measureText(s)), bounds.height()};
    }
}
