/*
 * Shows a phone-number entry screen with a back button and a send-code button, and hands user
 * actions to a listener set by the host. On creation it builds its presenter, which registers
 * itself through setPresenter. It also reads the bind type from its arguments and pushes the back
 * button below the status bar. Tapping send hides the keyboard, checks that the number is exactly
 * 11 characters and asks the presenter to send a code. The presenter later calls
 * onSendVerificationCode, which hides the loading view and then either shows a dialog, or notifies
 * the listener and shows a tip. On destroy the presenter is told to cancel its pending requests.
 */
package com.fenreren.cloud.app.quicklogin.bindphonenumber;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenreren.cloud.R;
import com.fenreren.cloud.core.Action0;
import com.fenreren.cloud.core.Action1;
import com.fenreren.cloud.core.base.BaseFragment;
import com.fenreren.cloud.core.common.component.tools.StatusBarTools;
import com.fenreren.cloud.core.validator.RulesFactory;
import com.fenreren.cloud.core.validator.Validator;
import com.fenreren.cloud.wiget.dialog.OneBtnDialog;

public class BindPhoneNumberFragment extends BaseFragment implements View.OnClickListener,BindPhoneNumberContract.View {

    /**
     * Argument key under which newInstance stores the bind type that onViewCreated reads back into
     * mType.
     */
    private static final String KEY_BIND_TYPE = "KEY_BIND_TYPE";
    private BindPhoneNumberContract.Presenter mPresenter;
    @BindView(R.id.frame_fragment_intput_phone_loading)
    FrameLayout mLoadingView;
    @BindView(R.id.ll_fragment_input_bind_phone_back)
    LinearLayout mLlBack;
    @BindView(R.id.et_frag_input_bind_phone)
    EditText mEtInputPhoneNumber;
    @BindView(R.id.tv_frag_input_bind_phone_send_verification_code)
    TextView mTvSendVerification;

    /**
     * Host callback for back and send-code events; it may stay null, in which case back does
     * nothing and a send result only shows its tip.
     */
    public OnBindPhoneNumberEvent mListener;
    private String mType;

    public BindPhoneNumberFragment() {
        // Required empty public constructor
    }


    /**
     * Puts the bind type in the fragment's arguments Bundle, which Android keeps when it recreates
     * the fragment, rather than in a field.
     */
    public static BindPhoneNumberFragment newInstance(String type) {
        BindPhoneNumberFragment fragment = new BindPhoneNumberFragment();
        Bundle args = new Bundle();
        args.putString(KEY_BIND_TYPE,type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_bind_phone, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter's constructor calls setPresenter, so mPresenter is assigned here, before
        // any click can reach doSendVerificationCode; this line keeps no other reference to it.
        new BindPhoneNumberPresenter(this);
        if (getArguments()!=null){
            mType = getArguments().getString(KEY_BIND_TYPE);
        }

        mTvSendVerification.setOnClickListener(this);
        mLlBack.setOnClickListener(this);

        // The cast assumes the back button sits in a LinearLayout. The top margin uses the px60
        // dimension when a transparent status bar is supported and px30 otherwise, with px15 on
        // the left.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlBack.getLayoutParams();
        int top = StatusBarTools.supportTransparentStatusBar() ?
                mLlBack.getResources().getDimensionPixelSize(R.dimen.px60) : mLlBack.getResources().getDimensionPixelSize(R.dimen.px30);

        layoutParams.setMargins(
                mLlBack.getResources().getDimensionPixelSize(R.dimen.px15),
                top,0,0
        );
    }

    /**
     * Adds this screen's own loading overlay to the base loading behaviour; hideloading below
     * removes both.
     */
    @Override
    public void showloading(String message) {
        super.showloading(message);
        mLoadingView.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideloading() {
        super.hideloading();
        mLoadingView.setVisibility(View.GONE);
    }

    public void setOnBindPhoneNumberEvent(OnBindPhoneNumberEvent listener){
        mListener = listener;
    }

    @Override
    public void onClick(android.view.View v) {
        // Back only forwards to the listener, while send-code first goes through local validation.
        if (v.equals(mLlBack)){
            if (mListener!=null){
                mListener.onClickedBack();
            }
        }else if (v.equals(mTvSendVerification)){
            hideKeybaord();
            doSendVerificationCode(v);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter!=null){
            mPresenter.onDestroy();
        }
    }

    private void doSendVerificationCode(android.view.View view) {

        // A minimum-length rule and a maximum-length rule, both set to 11, together require
        // exactly 11 characters. A 10-character entry fails the first rule and shows its tip with
        // style 2.
        Validator validator = new Validator();

        validator.addRule(RulesFactory.createCharSequenceMinLength(mEtInputPhoneNumber.getText(),11,view.getContext().getString(R.string.input_phoneNum), new Action1<String>() {
            @Override
            public void call(String s) {
                showTipMsg(s,2,-1);
            }
        }));

        validator.addRule(RulesFactory.createCharSequenceMaxLengthRule(mEtInputPhoneNumber.getText(),11,view.getContext().getString(R.string.input_phoneNum), new Action1<String>() {
            @Override
            public void call(String s) {
                showTipMsg(s,2,-1);
            }
        }));

        // The send is made from the callback given to validate, with the trimmed-free field text
        // and the bind type as its second argument.
        validator.validate(new Action0() {
            @Override
            public void call() {
                mPresenter.sendVerificationCode(mEtInputPhoneNumber.getText().toString(),mType);
            }
        });
    }

    @Override
    public boolean isActive() {
        // The presenter checks this before opening its dialog, so no dialog is built for a
        // fragment that is no longer attached to an activity.
        return isAdded() && getActivity()!=null;
    }

    @Override
    public void onSendVerificationCode(boolean isSuccess, int errCode, String msg) {
        hideloading();

        // Error code 10006 shows a one-button dialog and skips both the listener and the tip.
        if (errCode == 10006){
            showBindFailedDialog(msg);
        }else {
            // The presenter passes -1 both on success and when the image-code step fails. So the
            // listener fires on success or on a server error code, but not on (false, -1). For
            // example (false, 500, msg) still notifies the listener and then shows a tip with
            // style 2.
            if ((errCode!=-1 || isSuccess) && mListener != null){
                // Passes the trimmed text, or an empty string when the field is empty.
                String phoneNumber = !TextUtils.isEmpty(mEtInputPhoneNumber.getText()) ?
                        mEtInputPhoneNumber.getText().toString().trim() : "";
                mListener.onClickedSendVerificationCode(phoneNumber);
            }
            showTipMsg(msg,isSuccess ? 1 : 2,-1);
        }
    }

    /**
     * 绑定手机号码失败,提示错误信息
     * @param msg
     */
    private void showBindFailedDialog(String msg){
        // A result can arrive after the fragment is detached, and without an activity there is
        // nothing to show the dialog on.
        if (getActivity() == null){
            return;
        }
        OneBtnDialog oneBtnDialog = new OneBtnDialog(getActivity());
        oneBtnDialog.setTitle(getString(R.string.bind_phone_number_title));
        oneBtnDialog.setHint(msg);
        oneBtnDialog.show();
    }

    @Override
    public void setPresenter(BindPhoneNumberContract.Presenter presenter) {
        mPresenter = presenter;
    }


    public interface OnBindPhoneNumberEvent{
        void onClickedBack();

        void onClickedSendVerificationCode(String phoneNumber);
    }

}
