/*
 * Shows the result dialog for a PK draw: the PK value and a close label that counts down. initView
 * fills both texts and starts an 18-second timer that ticks every second. Each tick rewrites the
 * close label with the seconds left. The dialog closes when the user taps close, when the timer
 * finishes or when a tick reports zero, and dismiss releases the timer.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.dialog.CommonDimDialog;
import com.lanvivia.voicemodel.callback.ITimerCallback;
import com.lanvivia.voicemodel.utils.TimerKit;
import com.lanvivia.voicemodel.utils.Utils;

public class PkDrawDialog extends CommonDimDialog implements ITimerCallback {
    @BindView(R.id.tv_close)
    TextView mTvClose;

    @BindView(R.id.tv_pk_value)
    TextView mTvPkVale;

    private TimerKit mTimerKit;
    private int value;

    public PkDrawDialog(Context context, int value) {
        super(context);
        // value is assigned before setContentView, so it is already set when initView reads it.
        this.value = value;
        setContentView(R.layout.dialog_pk_draw_result);
        getWindow().getDecorView().clearAnimation();
        Utils.starAnimation(getWindow().getDecorView());
    }

    @Override
    protected void initView() {
        super.initView();
        initTimer();
        // Concatenating with "" turns the int into its decimal text.
        mTvPkVale.setText(value + "");
        mTvClose.setText(Utils.getString(R.string.voice_live_start_close_text));
    }

    private void initTimer() {
        if (mTimerKit == null) {
            // Total of 18 * 1000 = 18000 ms, with a callback every 1000 ms.
            mTimerKit = new TimerKit(18 * 1000, 1000);
        }
        mTimerKit.setTimerCallback(this);
        mTimerKit.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mTimerKit != null){
            mTimerKit.release();
        }
    }

    @Override
    protected void initDialog() {
        super.initDialog();
    }

    @OnClick({R.id.tv_close})
    public void clickView(View view) {
        dismiss();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Dismisses on a zero tick but still runs the text update below, which then shows 0.
        if (millisUntilFinished == 0) {
            dismiss();
        }
        // Integer division drops the remainder, e.g. 17400 ms shows 17; this replaces the plain
        // close text set in initView.
        mTvClose.setText(Utils.getString(R.string.voice_pk_draw_result_timer, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        dismiss();
    }

    @Override
    public void onFinishWithData(Object data) {

    }
}
