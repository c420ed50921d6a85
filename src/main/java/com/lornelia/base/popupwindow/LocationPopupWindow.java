/*
 * Extends PopupWindow so the popup can be placed at one of five vertical and five horizontal
 * positions relative to an anchor view. showOnAnchor measures the content view and turns the
 * chosen positions into x and y offsets from the spot where a drop-down normally appears, below
 * the anchor's left edge. It then shows the popup there with no gravity. The two annotation types
 * list the allowed int values so callers can be checked.
 */
package com.lornelia.base.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.IntDef;
import androidx.core.widget.PopupWindowCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocationPopupWindow extends PopupWindow {

    public LocationPopupWindow() {
        super();
    }

    public LocationPopupWindow(View contentView) {
        super(contentView);
    }

    public LocationPopupWindow(int width, int height) {
        super(width, height);
    }

    public LocationPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public LocationPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public LocationPopupWindow(Context context) {
        super(context);
    }

    public LocationPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LocationPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Same placement with no extra offset.
     */
    public void showOnAnchor(View anchor, @VerticalPosition int verticalPosition, @HorizontalPosition int
            horizontalPosition) {
        showOnAnchor(anchor, verticalPosition, horizontalPosition, 0, 0);
    }

    public void showOnAnchor(View anchor, @VerticalPosition int verticalPosition,
                             @HorizontalPosition int horizontalPosition, int x, int y) {
        View view = getContentView();
        // Passing UNSPECIFIED lets the content report its natural size. These measured sizes, not
        // the width and height set on the window, drive the offsets below.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowWidth = view.getMeasuredWidth();
        int windowHeight = view.getMeasuredHeight();

        switch (verticalPosition) {
            case VerticalPosition.ABOVE:
                // Moves up by the popup height plus the anchor height, so the popup's bottom meets
                // the anchor's top.
                windowHeight = windowHeight + anchor.getHeight();
                y -= windowHeight;
                break;
            case VerticalPosition.BELOW:
                break;
            case VerticalPosition.ALIGN_BOTTOM:
                y -= windowHeight;
                break;
            case VerticalPosition.ALIGN_TOP:
                y -= anchor.getHeight();
                break;
            case VerticalPosition.CENTER:
                // Centers the popup on the anchor's middle. With an anchor 100 high and a popup 40
                // high, y drops by 50 + 20 = 70, so the popup's top sits 30 below the anchor's
                // top. Integer division rounds odd sizes down.
                y -= anchor.getHeight() / 2 + windowHeight / 2;
                break;
        }

        switch (horizontalPosition) {
            case HorizontalPosition.CENTER:
                // Shifts right by half the anchor width and back by half the popup width, so both
                // share one vertical center line.
                x += anchor.getWidth() / 2 - windowWidth / 2;
                break;

            case HorizontalPosition.ALIGN_LEFT:
                break;
            // Puts the popup's left edge at the anchor's right edge, beside the anchor on its
            // right.
            case HorizontalPosition.ALING_RIGHT:
                x += anchor.getWidth();
                break;

            case HorizontalPosition.LEFT:
                x -= windowWidth;
                break;

            case HorizontalPosition.RIGHT:
                // Aligns the right edges. For example, a 200-wide popup on a 120-wide anchor moves
                // 80 to the left.
                x -= (windowWidth - anchor.getWidth());
                break;
        }
        // A value outside the listed constants matches no case in its switch and leaves that
        // offset as passed in. That gives the below or left-aligned drop-down placement.
        PopupWindowCompat.showAsDropDown(this, anchor, x, y, Gravity.NO_GRAVITY);
    }

    /**
     * 显示位置 Align position
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            HorizontalPosition.CENTER,
            HorizontalPosition.LEFT,
            HorizontalPosition.RIGHT,
            HorizontalPosition.ALIGN_LEFT,
            HorizontalPosition.ALING_RIGHT
    })
    public @interface HorizontalPosition {
        /**
         * 水平居中
         */
        int CENTER = 0;
        /**
         * anchor左边
         */
        int LEFT = 1;
        /**
         * 与anchor右边对齐
         */
        int RIGHT = 2;


        /**
         * anchor 左边对齐
         */
        int ALIGN_LEFT = 3;
        /**
         * anchor 右边
         */
        int ALING_RIGHT = 4;
    }


    /**
     * ABOVE and BELOW place the popup outside the anchor, ALIGN_TOP and ALIGN_BOTTOM line it up
     * with one of the anchor's edges, and CENTER centers it on the anchor.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            VerticalPosition.CENTER,
            VerticalPosition.ABOVE,
            VerticalPosition.BELOW,
            VerticalPosition.ALIGN_TOP,
            VerticalPosition.ALIGN_BOTTOM
    })
    public @interface VerticalPosition {
        int CENTER = 0;
        int ABOVE = 1;
        int BELOW = 2;
        int ALIGN_TOP = 3;
        int ALIGN_BOTTOM = 4;
    }
}
