/*
 * Shows a full-width dialog at the bottom of the screen with a go-to-chat button and a cancel
 * button. Go-to-chat asks the owning VoiceActivity to enter its chat room and then closes the
 * dialog; cancel only closes it.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;

public class ShareRoomSuccessDialog extends Dialog {

    private Context mContext;

    public ShareRoomSuccessDialog(Context context) {
        super(context, R.style.CommonDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_voice_success);
        // Binding after setContentView ensures the clicked views exist for the lookup.
        ButterKnife.bind(this);
        Window window = getWindow();
        if (null != window) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @OnClick({R.id.tv_go_chat, R.id.tv_cancel})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_go_chat) {
            // If the context is not a VoiceActivity, go-to-chat neither enters the chat room nor
            // closes the dialog.
            if (mContext instanceof VoiceActivity) {
                ((VoiceActivity) mContext).enterChatRoom();
                dismiss();
            }
        } else if (view.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }
}
