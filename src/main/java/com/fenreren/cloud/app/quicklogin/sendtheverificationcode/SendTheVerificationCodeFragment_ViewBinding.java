/*
 * Binds the fragment's nine views from the inflated layout and clears them on unbind. The
 * constructor resolves each view ID with Utils.findRequiredViewAsType, which requires the view to
 * be present and of the named type. The quoted field name is passed along with it. unbind is
 * usable only once per binding, because it nulls the target and then each view field.
 */
package com.fenreren.cloud.app.quicklogin.sendtheverificationcode;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.core.common.component.verificationcode.VerificationView;

public class SendTheVerificationCodeFragment_ViewBinding implements Unbinder {
    private SendTheVerificationCodeFragment target;

    /**
     * Every lookup must succeed for binding to complete, so the layout must contain all nine IDs.
     */
    public SendTheVerificationCodeFragment_ViewBinding(SendTheVerificationCodeFragment target, View source) {
        this.target = target;

        target.mLlSendTheVerificationCodeBack = Utils.findRequiredViewAsType(source, R.id.ll_fragment_send_the_verification_code_back, "field 'mLlSendTheVerificationCodeBack'", LinearLayout.class);
        target.mTvContactCustomerService = Utils.findRequiredViewAsType(source, R.id.tv_contact_customer_service, "field 'mTvContactCustomerService'", TextView.class);
        target.mVerificationView = Utils.findRequiredViewAsType(source, R.id.verification_view_fragment_send_the_verification, "field 'mVerificationView'", VerificationView.class);
        target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.tv_frag_verification_code_finish, "field 'mTvFinish'", TextView.class);
        target.mTvSendVerificationCodeTip = Utils.findRequiredViewAsType(source, R.id.tv_has_send_verification_code, "field 'mTvSendVerificationCodeTip'", TextView.class);
        target.mFrameLoading = Utils.findRequiredViewAsType(source, R.id.frame_fragment_send_the_verification_loading, "field 'mFrameLoading'", FrameLayout.class);
        target.mTvSendVerificationCode = Utils.findRequiredViewAsType(source, R.id.tv_resend_verification_code, "field 'mTvSendVerificationCode'", TextView.class);
        target.mTvSendVoiceVerificationCode = Utils.findRequiredViewAsType(source, R.id.tv_resend_voice_verification_code, "field 'mTvSendVoiceVerificationCode'", TextView.class);
        target.mTvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_fragment_send_the_verification_countdown, "field 'mTvCountdown'", TextView.class);
    }

    @Override
    public void unbind() {
        SendTheVerificationCodeFragment target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the view hierarchy, so any later
        // click or callback using these fields would see null.
        target.mLlSendTheVerificationCodeBack = null;
        target.mTvContactCustomerService = null;
        target.mVerificationView = null;
        target.mTvFinish = null;
        target.mTvSendVerificationCodeTip = null;
        target.mFrameLoading = null;
        target.mTvSendVerificationCode = null;
        target.mTvSendVoiceVerificationCode = null;
        target.mTvCountdown = null;
    }
}
