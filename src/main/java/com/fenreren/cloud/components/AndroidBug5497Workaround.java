/*
 * Resizes the activity's content view to fit the visible part of the window when the keyboard
 * opens or closes. A global layout listener on the first child of the content frame calls
 * possiblyResizeChildOfContent on each layout pass. That method measures the visible display frame
 * and acts only when its height has changed. If the hidden part is more than a quarter of the root
 * height, the child's height is set to the visible height; otherwise it gets the full root height.
 */
package com.fenreren.cloud.components;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    private int usableHeightPrevious;
    private final FrameLayout.LayoutParams frameLayoutParams;

    /**
     * The new instance is held only by the listener it registers. Call this after the content view
     * is set, because content.getChildAt(0) must not be null.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround (Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout pass with a non-zero visible frame
        // always sets the height.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            // Example: root height 2000 and visible frame 1200 give a difference of 800, which is
            // more than 500, so the height becomes 1200. A difference of 80 is not more than 500,
            // so the height stays 2000.
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            int minus = 0;

            // a difference of more than a quarter of the screen means the keyboard is showing
            if (heightDifference > (usableHeightSansKeyboard/4)){
                minus = heightDifference;
            }
            
            frameLayoutParams.height = usableHeightSansKeyboard - minus;

            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
