/*
 * A plain Dialog with no title that fills the screen both ways, hides the status bar and draws no
 * background of its own, so only the content set on it is visible.
 */
package com.lornelia.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * A borderless dialog that covers the whole screen over a transparent background (guides, overlays).
 */
public class BaseFullScreenDialog extends Dialog {

    public BaseFullScreenDialog(Context context) {
        super(context);
        // Done in the constructor because a window feature must be requested before any content
        // view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
