/*
 * Shows a full-screen dialog with a single tappable view; a tap passes that view to the optional
 * listener and then dismisses the dialog.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lornelia.base.dialog.BaseFullScreenDialog;
import com.lornelia.gamestream.core.R;

/**
 * zswk 游戏界面中 文字虚拟键盘的精灵部分
 *
 * @see GuideShowTextKeyboardDialog
 */
public class GuideShowTextKeyboardZswkDialog extends BaseFullScreenDialog {


    private final OnGuideShowTextKeyboardClickListener listener;

    public GuideShowTextKeyboardZswkDialog(Context context, OnGuideShowTextKeyboardClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_guide_show_text_keyboard);

        // The tapped view is handed to the listener before dismiss, and a null listener only skips
        // the callback.
        findViewById(R.id.dl_guide_show_text_keyboard_zswk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked(v);
                }
                dismiss();
            }
        });
    }

    public interface OnGuideShowTextKeyboardClickListener {
        void onClicked(View view);
    }
}
