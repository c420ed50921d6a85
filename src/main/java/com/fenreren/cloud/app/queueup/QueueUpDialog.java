/*
 * Builds a dialog that shows the queue-up layout across the full screen width at its content's
 * height, with the menu animation style, and lets a tap outside the window cancel it.
 */
package com.fenreren.cloud.app.queueup;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fenreren.cloud.R;

/**
 * 描述：加入排队
 */
public class QueueUpDialog extends Dialog {

    public QueueUpDialog(Context context) {
        this(context, R.style.transparentFrameWindowStyleCalendar);
    }

    public QueueUpDialog(Context context, int theme) {
        super(context, theme);
        // Runs inside the constructor, so the layout and window settings are already in place
        // before any caller can show the dialog.
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_duration_queue_up);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The vertical offset is the whole display height in pixels, e.g. 1920 on a
        // 1920-pixel-tall screen; where that puts the window depends on the gravity set by the
        // theme.
        attributes.y = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        onWindowAttributesChanged(attributes);
        setCanceledOnTouchOutside(true);
    }
}
