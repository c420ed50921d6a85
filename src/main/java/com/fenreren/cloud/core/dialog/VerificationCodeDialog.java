/*
 * A verification dialog that hosts a VerificationCodeLayer and passes its unlock result to an
 * OnVerificationListener. Back can cancel it, but touching outside cannot.
 */
package com.fenreren.cloud.core.dialog;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenreren.cloud.core.common.component.dialoglayer.VerificationCodeLayer;

public class VerificationCodeDialog extends CustomDialog {
    private OnVerificationListener mListener;
    private final Activity mActivity;

    public VerificationCodeDialog(Activity activity) {
        super(activity, null, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = activity;
        VerificationCodeLayer verificationCodeLayer = new VerificationCodeLayer(activity);
        setView(verificationCodeLayer);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // The listener field is read when the layer calls back, so a listener set after
        // construction still receives results; with none set, the result is dropped.
        verificationCodeLayer.setOnVerificationCodeListener(new VerificationCodeLayer.OnVerificationCodeListener() {
            @Override
            public void onOpenLocked(boolean isSuccess) {
                if (mListener != null) {
                    mListener.onVerificationSuccess(isSuccess);
                }
            }
        });
    }

    @Override
    public void show() {
        // Skips showing when the dialog is already visible or when the owning activity is
        // finishing.
        if (isShowing()) {
            return;
        }

        if (mActivity != null) {
            if (mActivity.isFinishing()) {
                return;
            }
        }
        super.show();
    }

    public void setOnVerificationListener(OnVerificationListener listener) {
        mListener = listener;
    }

    public interface OnVerificationListener {
        void onVerificationSuccess(boolean isSuccess);
    }

}
