/*
 * Shows a full-width dialog at the bottom of the screen with a single share button. If a wait time
 * is set, show disables and greys the button and counts down once per second through ShareTimer,
 * then enables it again. Tapping the button calls onShareRoom(true) on the VoiceActivity that owns
 * the dialog, and dismiss cancels any running countdown. setWaitSecond must be called before show
 * to take effect.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.Utils;

public class ShareRoomDialog extends Dialog {

    @BindView(R.id.tv_share_room)
    TextView mTvWaitTime;
    private int mWaitSecond;
    private ShareTimer mShareTimer;
    private Context mContext;

    public ShareRoomDialog(Context context) {
        super(context, R.style.CommonDialog);
        mContext = context;
    }

    /**
     * Read on each show. Zero means the button is enabled at once.
     */
    public void setWaitSecond(int waitSecond) {
        this.mWaitSecond = waitSecond;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_voice_room);
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        ButterKnife.bind(this);
    }

    @Override
    public void show() {
        super.show();
        if (mWaitSecond != 0) {
            mTvWaitTime.setEnabled(false);
            mTvWaitTime.setText(Utils.getString(R.string.voice_share_unenable_time, mWaitSecond));
            updateDrawable(false);
            // The countdown length is seconds times 1000. For example, 30 gives 30000ms, with a
            // tick every 1000ms.
            mShareTimer = new ShareTimer(mWaitSecond * 1000);
            mShareTimer.start();
        } else {
            mTvWaitTime.setEnabled(true);
            mTvWaitTime.setText(Utils.getString(R.string.voice_text_current_game_group));
            updateDrawable(true);
        }
    }

    private void updateDrawable(boolean enable) {
        Drawable drawable = mTvWaitTime.getBackground();
        // mutate gives this view its own drawable state, so recoloring it does not change other
        // views that share the same background.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable.mutate()).setColor(
                    mContext.getResources().getColor(enable ? R.color.cl_3781ff : R.color.cl_f4f6f8));
        }
        // Enabled uses white text on the cl_3781ff background; disabled uses cl_99 text on
        // cl_f4f6f8.
        mTvWaitTime.setTextColor(enable ? Color.WHITE : mContext.getResources().getColor(R.color.cl_99));
    }

    @OnClick(R.id.tv_share_room)
    public void onViewClicked() {
        // With any other context the tap does nothing. While the button is disabled, Android does
        // not deliver the click at all.
        if (mContext instanceof VoiceActivity) {
            ((VoiceActivity) mContext).onShareRoom(true);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The timer exists only if a countdown was started, and cancelling it stops later ticks
        // from touching the text.
        if (mShareTimer != null) {
            mShareTimer.cancel();
        }
    }

    public class ShareTimer extends CountDownTimer {

        public ShareTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time, so 29600ms shows as 29.
            LogUtil.d1("jdoe", "剩余时间 = %d", millisUntilFinished / 1000);
            mTvWaitTime.setText(Utils.getString(R.string.voice_share_unenable_time, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mTvWaitTime.setText(Utils.getString(R.string.voice_text_current_game_group));
            mTvWaitTime.setEnabled(true);
            updateDrawable(true);
        }
    }
}
