/*
 * Shows a non-cancelable session-over prompt with a title and an exit button, using the given
 * message or a default text when it is empty. Confirming calls the optional
 * OnConfirmClickListener, dismisses with animation, and posts LeaveDesktopEvent(true) on the
 * default EventBus so that subscribers can leave the desktop.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.event.LeaveDesktopEvent;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

// 弹出的停止使用会话弹窗

public class StopUsingDialog extends PromptDialog {
    private OnConfirmClickListener listener;

    public StopUsingDialog(Context context) {
        super(context);
    }

    public void showStopUsingDialog(final Activity mActivity,String message) {
        setTitleText(getContext().getResources().getString(R.string.dl_game_over));
        setContentText(TextUtils.isEmpty(message)
                ? getContext().getResources().getString(R.string.dl_tip_stop_using) : message);
        setConfirmText(getContext().getString(R.string.dl_exit));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        show();
        // The confirm listener is attached after show(). The callback runs before dismissal and
        // before the event is posted, so it sees the dialog still open.
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                if (listener != null) {
                    listener.onConfrim();
                }
                StopUsingDialog.this.dismissWithAnimation();
                EventBus.getDefault().post(new LeaveDesktopEvent(true));
            }
        });
    }

    /**
     * The field is read when confirm is clicked, so it may be set before or after
     * showStopUsingDialog.
     */
    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmClickListener {
        void onConfrim();
    }
}
