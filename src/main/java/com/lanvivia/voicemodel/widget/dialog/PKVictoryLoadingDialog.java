/*
 * Shows a centered dialog that plays a remote animation chosen by num, with a timer as a second
 * way to close it. The constructor starts an eight-second timer, then inflates the view and starts
 * the animation. The dialog closes when the animation finishes, when the timer finishes or reports
 * zero, or when the user cancels or taps outside. Every close path goes through dismiss, which
 * also releases the timer.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.callback.ITimerCallback;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.utils.TimerKit;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.opensource.svgaplayer.SVGACallback;

public class PKVictoryLoadingDialog extends Dialog implements ITimerCallback {
    /**
     * Fallback timer so the dialog closes even if the animation never reports finishing; this
     * class is its callback, and dismiss releases it.
     */
    private TimerKit mTimerKit;
    private FixSvgaImageView imgVictoryLoading;

    public PKVictoryLoadingDialog(@NonNull Context context, int num) {
        super(context, R.style.dark_CommonDialog);
        if (mTimerKit == null) {
            // Total of 8 * 1000 = 8000 ms, with a callback every 1000 ms.
            mTimerKit = new TimerKit(8 * 1000, 1000);
        }
        mTimerKit.setTimerCallback(this);
        // The timer starts before the view and animation are set up, so the eight seconds count
        // from construction, not from when the dialog is shown.
        mTimerKit.start();
        initView(context, num);
    }

    private void initView(Context context, int num) {
        String url = "";
        // Only num 1 to 4 choose a url; any other num keeps the initial empty url, and that is
        // passed to loadAnimation unchanged.
        if (num == 1) {
            url = "https://resources.example/live_reso/prod/business/2021-05/9301622170256.zz";
        } else if (num == 2) {
            url = "https://resources.example/live_reso/prod/business/2021-05/5461622170290.zz";
        } else if (num == 3) {
            url = "https://resources.example/live_reso/prod/business/2021-05/5041622170321.zz";
        } else if (num == 4) {
            url = "https://resources.example/live_reso/prod/business/2021-05/9161621996636.zz";
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_victory_loading, null);
        imgVictoryLoading = view.findViewById(R.id.img_victory_loading);
        SvgaKit.getInstance().loadAnimation(url, imgVictoryLoading, new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // When the animation ends the dialog closes itself, which also releases the timer.
                dismiss();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Width is screen width minus 104 dp, e.g. a 1080 px screen at density 3 gives 1080 - 312
        // = 768 px.
        p.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(104);
        p.gravity = Gravity.CENTER;
        // Zero turns off the window's own enter and exit animation; the decor view is animated by
        // Utils.starAnimation instead.
        p.windowAnimations = 0;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(p);
        Utils.starAnimation(getWindow().getDecorView());

    }

    @Override
    public void dismiss() {
        // Cancel and tap-outside also close through dismiss, so the timer is released on every
        // close path.
        super.dismiss();
        if (mTimerKit != null) {
            mTimerKit.release();
        }
    }


    @Override
    public void onTick(long millisUntilFinished) {
        // Closes the dialog on a zero tick, in case that tick comes before onFinish.
        if (millisUntilFinished == 0) {
            dismiss();
        }
    }

    @Override
    public void onFinish() {
        dismiss();
    }

    @Override
    public void onFinishWithData(Object data) {

    }
    

}
