/*
 * A dialog with no title, whose window is made transparent and sized to the width and height given
 * at construction each time content is set.
 */
package com.fenreren.cloud.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * 以一个自定义 View 为内容、透明背景、指定宽高的对话框
 */
public class CustomDialog extends Dialog {
    private final int mWidth;
    private final int mHeight;

    public CustomDialog(Context context, View view, int width, int height) {
        super(context);
        // requestWindowFeature must run before setContentView, which is why it comes before
        // setView here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWidth = width;
        mHeight = height;
        if (view != null) {
            setView(view);
        }
    }

    /**
     * Can be called again to swap content; the stored size is applied again each time.
     */
    public void setView(View view) {
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(mWidth, mHeight);
        }
    }
}
