/*
 * Dialog with a ten-second countdown shown on its close button. When the countdown ends or close
 * is tapped, it dismisses and finishes the top activity if that activity is GameStreamActivity.
 * Tapping open live runs the callback and only dismisses. Every dismiss detaches and releases the
 * timer.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.dialog.CommonDialog;
import com.lanvivia.voicemodel.callback.ITimerCallback;
import com.lanvivia.voicemodel.callback.SimpleCallback;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.utils.TimerKit;
import com.lanvivia.voicemodel.utils.Utils;

public class LiveCloseTips extends CommonDialog {
    @BindView(R2.id.tv_close)
    TextView mTvClose;

    private TimerKit mTimerKit;
    private SimpleCallback mSimpleCallback;

    public LiveCloseTips(Context context, SimpleCallback callback) {
        super(context, false);

        mSimpleCallback = callback;
        setContentView(R.layout.dialog_live_close_tips);
    }

    @Override
    protected void initDialog() {
        super.initDialog();

        // The timer runs ten seconds in one-second ticks, and onTick treats the tick value as
        // milliseconds remaining.
        mTimerKit = new TimerKit(1000L * 10, 1000L);
        mTimerKit.start();
        mTimerKit.setTimerCallback(new ITimerCallback() {
            @Override
            public void onTick(long l) {
                // For example, l = 7000 shows 7; integer division drops the fraction, so 6500
                // shows 6.
                mTvClose.setText(Utils.getString(R.string.voice_live_close_close_text, l / 1000));
            }

            @Override
            public void onFinish() {
                dismiss(true);
            }

            @Override
            public void onFinishWithData(Object data) {

            }
        });
    }

    @Override
    protected void setWinDowPara(Window window) {
        super.setWinDowPara(window);
    }

    @OnClick({R2.id.tv_close, R2.id.tv_open_live})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_close) {
            dismiss(true);
        } else if (i == R.id.tv_open_live) {
            if (mSimpleCallback != null) {
                mSimpleCallback.callback();
                // With no callback, tapping open live does nothing and the dialog stays up.
                dismiss();
            }
        }
    }

    /**
     * With false this method does nothing; only true dismisses.
     */
    private void dismiss(boolean isFinish) {
        if (isFinish) {
            dismiss();
            Activity activity = ActivityMgr.INST.getLastActivity();
            // The match is on the simple class name only, so a class of that name in any package
            // matches.
            if (activity != null && TextUtils.equals(activity.getClass().getSimpleName(), "GameStreamActivity")) {
                activity.finish();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mTimerKit != null) {
            // Clearing the callback first stops a late tick or finish from touching the dismissed
            // dialog.
            mTimerKit.setTimerCallback(null);
            mTimerKit.release();
        }
    }
}
