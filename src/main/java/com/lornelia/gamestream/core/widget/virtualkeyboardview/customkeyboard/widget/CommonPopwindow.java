/*
 * Inflates a layout into a non-focusable PopupWindow of the given size, with a transparent
 * background and outside touches enabled. Both the view and the window are exposed, so subclasses
 * can bind views and adjust the window before showing it at a position.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup window holding the given layout; subclasses bind its views.
 */
public class CommonPopwindow {

    private final View mContentView;
    private final PopupWindow mPopupWindow;

    public CommonPopwindow(Context context, int layoutRes, int width, int height) {
        mContentView = LayoutInflater.from(context).inflate(layoutRes, null);
        // false makes the popup non-focusable, so key events and the soft keyboard stay with the
        // window underneath.
        mPopupWindow = new PopupWindow(mContentView, width, height, false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    public View getContentView() {
        return mContentView;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public void showAtLoacation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }
}
