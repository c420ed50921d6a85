/*
 * Shows an ad picture in a dialog whose close label counts down once per second on the main
 * looper. When the count reaches zero, the dialog dismisses itself. showAd fills in the picture
 * and the tap action, restarts the countdown from the bean's seconds and shows the dialog. Every
 * dismissal removes the pending tick.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.AdBean;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.task.DLInteractiveApp;

/**
 * The ad shown over the stream: its picture, a tap opens its link, it closes by itself after its
 * seconds or by its close button.
 */
public class AdDialog extends Dialog {
    private final Activity mActivity;
    private final String mProductCode;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ImageView mImage;
    private final TextView mClose;
    private int mSecondsLeft;

    /**
     * Each run takes one second off, and at zero it dismisses instead of rescheduling. For
     * example, 3 seconds: showAd shows 3, the ticks show 2 and 1, and the third tick dismisses,
     * three seconds after showing.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            if (mSecondsLeft <= 0) {
                dismiss();
                return;
            }
            mClose.setText(mActivity.getString(R.string.dl_ad_close_seconds, mSecondsLeft));
            mHandler.postDelayed(this, 1000);
        }
    };

    public AdDialog(Activity activity, String productCode) {
        super(activity, R.style.dl_style_base_dialog);
        mActivity = activity;
        mProductCode = productCode;
        setContentView(R.layout.dl_dialog_ad);
        mImage = findViewById(R.id.dl_ad_img);
        mClose = findViewById(R.id.dl_ad_close);
        mClose.setOnClickListener(v -> dismiss());
        // Whatever triggers the dismissal (close label, picture tap or countdown), the pending
        // tick is removed here, so no late tick runs on a closed dialog.
        setOnDismissListener(d -> mHandler.removeCallbacks(mTick));
    }

    public void showAd(AdBean adBean) {
        // A null bean or a finishing activity returns without showing anything.
        if (adBean == null || mActivity.isFinishing()) {
            return;
        }
        DLImageLoader.getInstance().displayImage(mImage, adBean.getImg_url());
        mImage.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(adBean.getJump_url())) {
                DLInteractiveApp.getInstance().startWebViewActivity(adBean.getJump_url(), adBean.getTitle(), false, mProductCode);
            }
            dismiss();
        });
        // Cancels a countdown left by an earlier showAd call so that two ticks never overlap, then
        // starts again from show_seconds. Zero or less shows the plain close text, and the dialog
        // never closes by itself.
        mHandler.removeCallbacks(mTick);
        mSecondsLeft = adBean.getShow_seconds();
        if (mSecondsLeft > 0) {
            mClose.setText(mActivity.getString(R.string.dl_ad_close_seconds, mSecondsLeft));
            mHandler.postDelayed(mTick, 1000);
        } else {
            mClose.setText(R.string.dl_ad_close);
        }
        show();
    }
}
