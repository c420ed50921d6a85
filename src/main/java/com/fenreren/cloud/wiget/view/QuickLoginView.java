/*
 * Login footer that inflates its layout, sends clicks from seven entries to a single listener
 * interface, and shows or hides individual login options. It reports whether the agreement box is
 * checked and shakes the agreement row when a reminder is asked for and the box is unchecked. It
 * also shows a statement text chosen from the first three digits of an eleven-character number
 * starting with 1.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.animation.CycleInterpolator;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenreren.cloud.R;

/**
 * 登录页底部：其他登录方式入口、协议勾选与运营商声明
 */
public class QuickLoginView extends LinearLayout implements View.OnClickListener {

    private final CheckBox mCbAgreement;
    private final TextView mTvOperator;
    private final View mLlAgreement;
    private OnQuickLoginEventListener mListener;

    public QuickLoginView(Context context) {
        this(context, null);
    }

    public QuickLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_quick_login, this, true);
        mCbAgreement = findViewById(R.id.cb_agreement);
        mTvOperator = findViewById(R.id.tv_operator_statement);
        mLlAgreement = findViewById(R.id.ll_agreement);
        // Each id here has to exist in view_quick_login, because a null from findViewById would
        // throw on setOnClickListener.
        int[] ids = {R.id.tv_verification_login, R.id.tv_password_login, R.id.iv_wechat_login, R.id.iv_qq_login,
                R.id.tv_just_looking_around, R.id.tv_privacy_statement, R.id.tv_term_of_service};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnQuickLoginListener(OnQuickLoginEventListener listener) {
        mListener = listener;
    }

    /**
     * 显示哪些登录方式：验证码、密码、微信、QQ
     */
    public void setSupportLogin(boolean verification, boolean password, boolean wechat, boolean qq) {
        // GONE removes hidden options from the layout, so the remaining ones close up.
        findViewById(R.id.tv_verification_login).setVisibility(verification ? VISIBLE : GONE);
        findViewById(R.id.tv_password_login).setVisibility(password ? VISIBLE : GONE);
        findViewById(R.id.iv_wechat_login).setVisibility(wechat ? VISIBLE : GONE);
        findViewById(R.id.iv_qq_login).setVisibility(qq ? VISIBLE : GONE);
    }

    /**
     * 是否已勾选同意协议
     */
    public boolean hasRead() {
        return mCbAgreement.isChecked();
    }

    /**
     * 未勾选协议时提醒：抖动协议行
     */
    public void refresh(boolean remind) {
        // Nothing happens when no reminder is wanted or the box is already checked.
        if (!remind || hasRead()) {
            return;
        }
        // Moves the row up to 20 px horizontally; CycleInterpolator(3) turns this into three
        // back-and-forth swings within 500 ms.
        TranslateAnimation shake = new TranslateAnimation(0, 20, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(3));
        mLlAgreement.startAnimation(shake);
    }

    /**
     * 输入满 11 位手机号后显示对应运营商的认证服务声明
     */
    public void showOperatorStatementIfNeed(String phoneNumber) {
        int statement = operatorStatement(phoneNumber);
        // 0 means no prefix matched, so the statement text is hidden.
        if (statement == 0) {
            mTvOperator.setVisibility(GONE);
        } else {
            // statement is a string resource id, so setText(int) loads the matching text.
            mTvOperator.setText(statement);
            mTvOperator.setVisibility(VISIBLE);
        }
    }

    private static int operatorStatement(String phone) {
        // Anything other than eleven characters starting with 1 gives 0; the remaining characters
        // are not checked to be digits.
        if (phone == null || phone.length() != 11 || !phone.startsWith("1")) {
            return 0;
        }
        String p = phone.substring(0, 3);
        // Each list holds three-digit prefixes separated by spaces, so a digit prefix can only
        // match a whole entry: 158 matches the first list, 176 the second and 199 the third.
        if ("134 135 136 137 138 139 147 150 151 152 157 158 159 178 182 183 184 187 188 198".contains(p)) {
            return R.string.operator_statement_cmcc;
        }
        if ("130 131 132 145 155 156 166 175 176 185 186".contains(p)) {
            return R.string.operator_statement_cucc;
        }
        if ("133 149 153 173 177 180 181 189 191 199".contains(p)) {
            return R.string.operator_statement_ctcc;
        }
        // A prefix in none of the lists, such as 100, gives 0.
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_verification_login) {
            mListener.onClickedVerificationLogin();
        } else if (id == R.id.tv_password_login) {
            mListener.onClickedPasswordLogin();
        } else if (id == R.id.iv_wechat_login) {
            mListener.onClickedWechatLogin();
        } else if (id == R.id.iv_qq_login) {
            mListener.onClickedQQLogin();
        } else if (id == R.id.tv_just_looking_around) {
            mListener.onClickedJustLookingAround();
        } else if (id == R.id.tv_privacy_statement) {
            mListener.onClickedPrivacyStatement();
        } else if (id == R.id.tv_term_of_service) {
            mListener.onClickedTermOfService();
        }
    }

    /**
     * There is one callback per clickable entry; what each one does is left to the implementation.
     */
    public interface OnQuickLoginEventListener {
        void onClickedJustLookingAround();

        void onClickedVerificationLogin();

        void onClickedPasswordLogin();

        void onClickedWechatLogin();

        void onClickedQQLogin();

        void onClickedPrivacyStatement();

        void onClickedTermOfService();
    }
}
