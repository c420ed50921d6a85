/*
 * Shows a phone-number entry screen with a QuickLoginView and hands the typed number to an
 * OnOneKeyLoginEventListener when the finish text is clicked. A starting number arrives through
 * the arguments Bundle set in newInstance and is read back in onViewCreated, which also wires the
 * length check, the operator statement and the activity as quick-login listener. doFinsh calls
 * mListener without a null check, so setOnOneKeyLoginEventListener must be called before the
 * finish text can be clicked.
 */
package com.fenreren.cloud.app.quicklogin.onekeylogin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenreren.cloud.R;
import com.fenreren.cloud.core.base.BaseFragment;
import com.fenreren.cloud.core.validator.CheckUtil;
import com.fenreren.cloud.util.ViewUtil;
import com.fenreren.cloud.wiget.view.QuickLoginView;

/**
 * 一键登录
 */

public class OneKeyLoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key that newInstance writes and onViewCreated reads back.
     */
    private final static String KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER";

    @BindView(R.id.et_frag_one_key_login_input_phone_number)
    EditText mEtInputPhoneNumber;

    @BindView(R.id.tv_frag_one_key_login_send_verification_code)
    TextView mTvFinish;

    @BindView(R.id.quick_login_one_key)
    QuickLoginView mQuickLoginView;

    private OnOneKeyLoginEventListener mListener;

    /**
     * The number is only stored here; it reaches the input once the view exists, e.g.
     * newInstance("12345") fills the field in onViewCreated.
     */
    public static OneKeyLoginFragment newInstance(String phoneNumber) {
        OneKeyLoginFragment instance = new OneKeyLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE_NUMBER, phoneNumber);
        instance.setArguments(bundle);
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_one_key_login, container, false);
        ButterKnife.bind(this, itemView);
        return itemView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CheckUtil.addPhoneLengthCheck(mEtInputPhoneNumber, mTvFinish);
        // Each text change passes the current input to QuickLoginView, so the operator statement
        // follows the number as it is typed.
        ViewUtil.addTextChangedListener(mEtInputPhoneNumber, sequence -> {
            mQuickLoginView.showOperatorStatementIfNeed(sequence.toString());
        });

        if (getArguments() != null) {
            String phoneNumber = getArguments().getString(KEY_PHONE_NUMBER);
            // Only a non-empty, digits-only value is prefilled: "12345" is set, while "12-34" or
            // null leaves the field empty.
            if (!TextUtils.isEmpty(phoneNumber) && TextUtils.isDigitsOnly(phoneNumber))
                mEtInputPhoneNumber.setText(phoneNumber);
        }

        mTvFinish.setOnClickListener(this);

        // All four flags are true here, whereas the password screen passes false as the second.
        mQuickLoginView.setSupportLogin(true, true, true, true);

        // The host activity becomes the quick-login listener only if it implements the interface;
        // otherwise none is set.
        if (isAdded() && getActivity() != null && getActivity() instanceof QuickLoginView.OnQuickLoginEventListener) {
            mQuickLoginView.setOnQuickLoginListener((QuickLoginView.OnQuickLoginEventListener) getActivity());
        }

    }

    public void setOnOneKeyLoginEventListener(OnOneKeyLoginEventListener listener) {
        mListener = listener;
    }


    @Override
    public void onClick(View v) {
        if (v.equals(mTvFinish)) {

            // Until the statement is marked as read, the click only hides the keyboard and
            // refreshes the view, and no login is sent.
            if (!mQuickLoginView.hasRead()) {
                hideKeybaord();
                mQuickLoginView.refresh(true);
                return;
            }

            doFinsh(v);
        }
    }

    private void doFinsh(View view) {
        mListener.onOneKeyLogin(mEtInputPhoneNumber.getText().toString());
    }

    /**
     * Receives the raw text of the phone input, not trimmed or checked further here.
     */
    public interface OnOneKeyLoginEventListener {
        void onOneKeyLogin(String phoneNumber);
    }
}
