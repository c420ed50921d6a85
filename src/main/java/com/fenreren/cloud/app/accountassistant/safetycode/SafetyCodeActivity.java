/*
 * Lets the user set, change and manage a safety code, using three screen states (unbound, modify,
 * protecting) that share one layout and swap view visibility in showCorrespondingLayout. The
 * current state lives in a static field mirrored to SPUtils under key_safety_code_state, and the
 * code itself is saved encrypted under key_safety_code. initViews reads the persisted state,
 * builds the presenter, and asks it for reset data once a code exists. showResetUi and
 * showCancelResetUi are contract callbacks that keep the reset flag, its preference and the reset
 * text in step. Setting a first code hands off to GameAccountAddActivity, while backing out of
 * modify returns to the protecting state instead of closing.
 */
package com.fenreren.cloud.app.accountassistant.safetycode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.accountassistant.GameAccountAdd.GameAccountAddActivity;
import com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.dialog.HintDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 *     安全码页面
 * </p>
 * 传入key:key_toast_msg  弹出提示
 * 传入key:key_appoint_game_code  指定添加某游戏账号
 */
public class SafetyCodeActivity extends BaseAcitivity implements SafetyCodeContract.View {

    /**
     * Intent extra keys, written by startActivity and read once in initViews.
     */
    private static final String KEY_TOAST_MSG = "key_toast_msg";
    private static final String KEY_APPOINT_GAME_CODE = "key_appoint_game_code";

    @BindView(R.id.safetyAct_id_bottom_white_bg)
    View mWhiteBg;
    @BindView(R.id.safetyAct_id_reset_safetycode_text)
    TextView mResetText;
    @BindView(R.id.safetyAct_id_surplus_time)
    TextView mSurplusTime;
    @BindView(R.id.safetyAct_id_bottom_green_bg)
    View mGreenBg;
    @BindView(R.id.safetyAct_id_input_layout)
    View mInputLayout;
    @BindView(R.id.safetyAct_id_protect_layout)
    View mProtectLayout;

    // 页面状态
    public static final int SAFETY_CODE_UNBIND = 1; // 未设置安全码状态
    public static final int SAFETY_CODE_MODIFY = 2; // 修改安全码状态
    public static final int SAFETY_CODE_PROTECTING = 3; // 已设置安全码状态
    /**
     * This field is static, so the value is shared beyond one instance and is readable from other
     * classes. initViews overwrites it from the persisted value.
     */
    public static int SAFETY_CODE_STATE = SAFETY_CODE_UNBIND; // 当前状态

    @BindView(R.id.safetyAct_id_old_secrect)
    EditText mOldSecrect;
    @BindView(R.id.safetyAct_id_secrect)
    EditText mSecrect;
    @BindView(R.id.safetyAct_id_confirm_secrect)
    EditText mConfirmSecrect;
    @BindView(R.id.safetyAct_id_pwd_toggle)
    ToggleButton mPwdToggle;
    @BindView(R.id.safetyAct_id_setbtn)
    TextView mSetbtn;
    @BindView(R.id.safetyAct_id_switch_state)
    CheckBox mSwitchState;

    // 当前是否在申请重置
    public static boolean IS_SAFETY_CODE_RESETING = false;
    /**
     * Game code forwarded to GameAccountAddActivity after a first code is set. It is -1 when the
     * caller passed no extra.
     */
    private int mAppointGameCode;

    /**
     * toastMsg may be null or empty, in which case initViews shows no toast.
     */
    public static void startActivity(Context context, String toastMsg, int appointGameCode) {
        Intent intent = new Intent(context, SafetyCodeActivity.class);
        intent.putExtra(KEY_TOAST_MSG, toastMsg);
        intent.putExtra(KEY_APPOINT_GAME_CODE, appointGameCode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safetycode;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String toastMsg = getIntent().getStringExtra(KEY_TOAST_MSG);
        if (!TextUtils.isEmpty(toastMsg)) {
            // The message is shown with a delay argument of 600 rather than immediately.
            XToastUtil.getInstance().showDelay(this, toastMsg, 600);
        }
        mAppointGameCode = getIntent().getIntExtra(KEY_APPOINT_GAME_CODE, -1);

        // The presenter is built before the state is read. mPresenter is assigned only in
        // setPresenter, so the reset query below depends on setPresenter having run during
        // construction or start().
        new SafetyCodePresenter(this).start();
        // The default is UNBIND, so a missing preference is treated as no code having been set.
        SAFETY_CODE_STATE = SPUtils.get(this, "key_safety_code_state", SAFETY_CODE_UNBIND);
        showCorrespondingLayout(SAFETY_CODE_STATE, "");

        /* 设置密码，点击眼睛事件 */
        mPwdToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the new-code field changes masking. The old-code and confirm fields keep
                // the input type set by the layout.
                if (isChecked) {
                    mSecrect.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mSecrect.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                if (mSecrect.getText() != null) {
                    mSecrect.setSelection(mSecrect.getText().length());
                }
            }
        });
        // Reset data is fetched only when a code already exists.
        if (SAFETY_CODE_STATE!=SAFETY_CODE_UNBIND){
            mPresenter.getSafetyCodeResetData(false);
        }
    }

    /**
     * 判断是否未绑定安全码的状态
     */
    public static boolean isSafetyCodeUnbind(Context context) {
        // Uses the same UNBIND default as initViews, so a missing preference counts as unbound.
        return SPUtils.get(context, "key_safety_code_state", SAFETY_CODE_UNBIND) == SAFETY_CODE_UNBIND;
    }

    @Override
    public void initTitleBar() {
        getmTitleBar().setOnTitleBarClickListener(new DLTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case DLTitleBar.ACTION_LEFT_TEXT:
                    case DLTitleBar.ACTION_LEFT_BUTTON:
                        // The title bar back action mirrors onBackPressed. Leaving modify returns
                        // to the protecting layout, and any other state closes the screen.
                        if (SAFETY_CODE_STATE == SAFETY_CODE_MODIFY) {
                            SAFETY_CODE_STATE = SAFETY_CODE_PROTECTING;
                            showCorrespondingLayout(SAFETY_CODE_STATE, "");
                        } else {
                            finish();
                        }
                        break;
                }
            }
        });
    }

    private SafetyCodeContract.Presenter mPresenter;

    @Override
    public void setPresenter(SafetyCodeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showCorrespondingLayout(int type, String time) {
        // The shared state is assigned first, so callers that only call this method still keep
        // SAFETY_CODE_STATE in sync. A type outside the three constants updates the state but
        // changes no views.
        SAFETY_CODE_STATE = type;
        switch (type) {
            case SAFETY_CODE_UNBIND:// 未设置安全码
                setTitle(getString(R.string.safety_code_title));
                mGreenBg.setVisibility(View.VISIBLE);
                mWhiteBg.setVisibility(View.GONE);
                mInputLayout.setVisibility(View.VISIBLE);
                mProtectLayout.setVisibility(View.GONE);
                // Unbound hides the old-code field because there is no code to verify yet.
                mOldSecrect.setVisibility(View.GONE);
                mSecrect.setHint(getString(R.string.safety_code_hint_need_code));
                mConfirmSecrect.setHint(getString(R.string.safety_code_hint_confirm_code));

                mSetbtn.setText(getString(R.string.safety_code_setted));
                break;
            case SAFETY_CODE_MODIFY:// 修改安全码
                setTitle(getString(R.string.safety_code_modify_title));
                mGreenBg.setVisibility(View.VISIBLE);
                mWhiteBg.setVisibility(View.GONE);
                mInputLayout.setVisibility(View.VISIBLE);
                mProtectLayout.setVisibility(View.GONE);
                mOldSecrect.setVisibility(View.VISIBLE);
                mOldSecrect.setHint(getString(R.string.safety_code_hint_old_code));
                mSecrect.setHint(getString(R.string.safety_code_hint_need_code));
                mConfirmSecrect.setHint(getString(R.string.safety_code_hint_confirm_new_code));
                mSetbtn.setText(getString(R.string.safety_code_save_modify));
                // All three fields are cleared each time modify is entered. Unchecking the toggle
                // fires its listener when it was checked, which masks the new-code field again.
                mOldSecrect.getText().clear();
                mSecrect.getText().clear();
                mConfirmSecrect.getText().clear();
                mPwdToggle.setChecked(false);
                break;
            case SAFETY_CODE_PROTECTING:// 已设置安全码
                setTitle(getString(R.string.safety_code_protect_title));
                mGreenBg.setVisibility(View.GONE);
                mWhiteBg.setVisibility(View.VISIBLE);
                mInputLayout.setVisibility(View.GONE);
                mProtectLayout.setVisibility(View.VISIBLE);
                /* 设置账号助手开关状态 */
                AccountAssistantUtil.isAccountAssistantOpen = SPUtils.get(this, "key_account_assistant_is_open", true);
                mSwitchState.setChecked(AccountAssistantUtil.isAccountAssistantOpen);
                /* 判断是否在申请重置 */
                IS_SAFETY_CODE_RESETING = SPUtils.get(this, "key_is_safety_code_reseting", false);
                // The reset flag is likewise reread, defaulting to false. time is shown only here
                // and only when non-empty; otherwise the earlier text stays.
                if (IS_SAFETY_CODE_RESETING) {
                    mResetText.setText(getString(R.string.safety_code_cancle_reset));
                    mSurplusTime.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(time)) {
                        mSurplusTime.setText(time);
                    }
                } else {
                    mResetText.setText(getString(R.string.safety_code_reset));
                    mSurplusTime.setVisibility(View.GONE);
                }
                break;
        }
    }

    @OnClick(R.id.safetyAct_id_setbtn)
    public void setBtnClicked() {
        // In the protecting state the button does nothing.
        if (SAFETY_CODE_STATE == SAFETY_CODE_UNBIND) {
            doSetSafetyCode();
        } else if (SAFETY_CODE_STATE == SAFETY_CODE_MODIFY) {
            doModifySafetyCode();
        }
    }

    private void doModifySafetyCode() {

        // Checks run in this order: empty fields, old code, match, format. The first failure shows
        // its toast and returns, leaving the fields and state unchanged.
        if (TextUtils.isEmpty(mOldSecrect.getText()) || TextUtils.isEmpty(mSecrect.getText()) || TextUtils.isEmpty(mConfirmSecrect.getText())) {
            showToast(getString(R.string.safety_code_write_complete));
            return;
        }

        if (TextUtils.isEmpty(mOldSecrect.getText().toString()) || TextUtils.isEmpty(mSecrect.getText().toString()) || TextUtils.isEmpty(mConfirmSecrect.getText().toString())) {
            showToast(getString(R.string.safety_code_write_complete));
            return;
        }

        // The stored value is decrypted and both sides are trimmed before comparing, so leading or
        // trailing spaces are ignored. A null decrypt result fails the same way as a wrong code.
        String storedCode = EncryptUtil.decrypt(SPUtils.get(this, "key_safety_code", ""));
        if (storedCode == null || !mOldSecrect.getText().toString().trim().equals(storedCode.trim())) {
            showToast(getString(R.string.safety_code_err_verifycode));
            return;
        }

        if (!mSecrect.getText().toString().trim().equals(mConfirmSecrect.getText().toString().trim())) {
            showToast(getString(R.string.safety_code_input_same));
            return;
        }

        // Format is checked only after the two new entries match, so a mismatch is reported first.
        if (!isCompileSafety(mSecrect.getText().toString().trim())) {
            showToast(getString(R.string.safety_code_required_format));
            return;
        }

        // The layout switches to protecting before the new state and encrypted code are saved. All
        // of this happens only after every check has passed.
        SAFETY_CODE_STATE = SAFETY_CODE_PROTECTING;
        showCorrespondingLayout(SAFETY_CODE_PROTECTING, "");
        SPUtils.put(this, "key_safety_code_state", SAFETY_CODE_STATE);
        SPUtils.put(this, "key_safety_code", EncryptUtil.encrypt(mSecrect.getText().toString()));
    }

    private void doSetSafetyCode() {
        // Uses the same order of checks as modify, minus the old-code step.
        if (TextUtils.isEmpty(mSecrect.getText()) || TextUtils.isEmpty(mConfirmSecrect.getText())) {
            showToast(getString(R.string.safety_code_write_complete));
            return;
        }

        if (TextUtils.isEmpty(mSecrect.getText().toString()) || TextUtils.isEmpty(mConfirmSecrect.getText().toString())) {
            showToast(getString(R.string.safety_code_write_complete));
            return;
        }

        if (!mSecrect.getText().toString().trim().equals(mConfirmSecrect.getText().toString().trim())) {
            showToast(getString(R.string.safety_code_input_same));
            return;
        }
        if (!isCompileSafety(mSecrect.getText().toString().trim())) {
            showToast(getString(R.string.safety_code_required_format));
            return;
        }
        // The state and encrypted code are saved before the account-add screen starts and this one
        // finishes. The next open of this screen then loads the protecting layout.
        SAFETY_CODE_STATE = SAFETY_CODE_PROTECTING;
        SPUtils.put(this, "key_safety_code_state", SAFETY_CODE_STATE);
        SPUtils.put(this, "key_safety_code", EncryptUtil.encrypt(mSecrect.getText().toString()));

        // Passes this activity's simple class name and the appointed game code, which is -1 when
        // none was given.
        GameAccountAddActivity.startActivity(this, null, 1, SafetyCodeActivity.class.getSimpleName(), mAppointGameCode);
        finish();
    }

    /**
     * Accepts 7 to 15 characters. The negative lookaheads reject a code made only of digits, only
     * lowercase letters, only uppercase letters or only symbols. matches() requires the whole
     * string to fit, so 1234567 and abcdefg fail, abc1234 passes, and any 16-character code fails.
     */
    private boolean isCompileSafety(String code) {
        //判断密码是否符合标准
        String strPattern2 = "^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)(?![\\W_!@#$%^&*`~()-+=<>|]+$)[0-9A-Za-z\\W_!@#$%^&*`~()-+=<>|]{7,15}";
        Pattern p2 = Pattern.compile(strPattern2);
        Matcher m2 = p2.matcher(code);
        return m2.matches();
    }

    @OnClick(R.id.safetyAct_id_switch_state)
    public void switchStateClicked() {
        // The static flag is flipped and then pushed to the checkbox and preferences, so all three
        // agree whatever state the checkbox toggled to on the click.
        AccountAssistantUtil.isAccountAssistantOpen = !AccountAssistantUtil.isAccountAssistantOpen;
        /* 设置账号助手开关状态 */
        mSwitchState.setChecked(AccountAssistantUtil.isAccountAssistantOpen);
        SPUtils.put(this, "key_account_assistant_is_open", AccountAssistantUtil.isAccountAssistantOpen);
    }

    @OnClick(R.id.safetyAct_id_reset_safetycode)
    public void modifyCodeClicked() {
        // Enters modify from the protecting layout. showCorrespondingLayout clears the inputs.
        SAFETY_CODE_STATE = SAFETY_CODE_MODIFY;
        showCorrespondingLayout(SAFETY_CODE_STATE, "");
    }

    @OnClick(R.id.safetyAct_id_reset_untie_safetycode)
    public void resetCodeClicked() {
        // Picks the dialog from the in-memory reset flag. The protecting layout, showResetUi and
        // showCancelResetUi keep that flag in step with preferences.
        if (!IS_SAFETY_CODE_RESETING) {
            showResetDialog();
        } else {
            showCancelResetDialog();
        }
    }

    /*申请重置安全码*/
    private void showResetDialog() {
        HintDialog dialog = new HintDialog(this);
        dialog.setHint(getString(R.string.safety_code_reset_tips));
        dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btnid) {
                // Only button id 2 reaches the presenter; any other id does nothing here.
                if (btnid == 2) {
                    mPresenter.setResetState();
                }
            }
        });
        dialog.show();
    }

    /*取消重置*/
    private void showCancelResetDialog() {
        HintDialog dialog = new HintDialog(this);
        // The tip embeds the current remaining-time text, or an empty string if the view has none.
        dialog.setHint(String.format(getString(R.string.safety_code_cancel_reset_tips), mSurplusTime.getText() == null ? "" : mSurplusTime.getText().toString()));
        dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btnid) {
                if (btnid == 2) {
                    mPresenter.setCancelResetState();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onNetChangeListener(int isOnLine) {

    }

    @Override
    public void setTitle(String title) {
        getmTitleBar().setTitle(title);
    }

    @Override
    public void showResetUi() {
        // The flag and preference are set together, so a later protecting layout, which rereads
        // the preference, keeps showing the reset state.
        IS_SAFETY_CODE_RESETING = true;
        SPUtils.put(this, "key_is_safety_code_reseting", true);
        mResetText.setText(getString(R.string.safety_code_cancle_reset));
        mSurplusTime.setVisibility(View.VISIBLE);
        // 默认剩余时间
        mSurplusTime.setText(String.format(getString(R.string.safety_code_suplus_time), "23", "59"));
    }

    @Override
    public void showCancelResetUi() {
        // Clearing both the flag and the preference means the next protecting layout hides the
        // remaining time.
        IS_SAFETY_CODE_RESETING = false;
        SPUtils.put(this, "key_is_safety_code_reseting", false);
        mResetText.setText(getString(R.string.safety_code_reset));
        mSurplusTime.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // From modify, back returns to the protecting layout. Every other state leaves through the
        // default handling.
        if (SAFETY_CODE_STATE == SAFETY_CODE_MODIFY) {
            SAFETY_CODE_STATE = SAFETY_CODE_PROTECTING;
            showCorrespondingLayout(SAFETY_CODE_PROTECTING, "");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released only when setPresenter has assigned one.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
