/*
 * Drives a password-reset screen: it checks a phone number before asking the server for a
 * verification code, then checks the code and two password entries before a two-step server
 * exchange. setNewPwd starts doSetNewPwd, and that request's success listener passes the returned
 * params to doResetPwd. When that second step succeeds, the new password is stored under "UserPsw"
 * and the hosting Activity is finished. start must run before getVerifyCode or setNewPwd, because
 * it creates the API object and all three listeners. The view is held weakly, so each callback
 * checks it first, and onDestroy dismisses the loading dialog and cancels any calls still pending.
 */
package com.fenreren.cloud.app.changepwd;

import android.app.Activity;

import com.beltetra.matisse.utils.NetUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.listener.OnGetVerificationCodeListener;
import com.fenreren.cloud.api.listener.OnResetPwdListener;
import com.fenreren.cloud.api.listener.OnSetNewPwdListener;
import com.fenreren.cloud.api.verificationcode.VerificationApi;
import com.fenreren.cloud.core.mvp.BaseView;
import com.fenreren.cloud.core.validator.CheckUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ChangePwdPresenter implements ChangePwdContract.Presenter {
    /**
     * Weak reference, so a request that finishes after the screen is gone sees null here instead
     * of a live view.
     */
    private final WeakReference<ChangePwdContract.View> mView;
    private VerificationApi mVerifycationApi;
    private OnGetVerificationCodeListener mGetVerifycationCodeListener;
    private OnResetPwdListener mResetPwdListener;
    private OnSetNewPwdListener mSetNewPwdListener;
    /**
     * Created on the first valid setNewPwd and reused after that; the failure callbacks, the
     * reset-success callback and onDestroy dismiss it.
     */
    private LoadingDialog mLoadingDlg;
    /**
     * Each handle keeps only the latest call of its kind, so onDestroy can cancel it.
     */
    private Call mSetNewPwdCall;
    private Call mResetPwdCall;
    private Call mGetVerificationCodeCall;

    public ChangePwdPresenter(ChangePwdContract.View view) {
        // Registers with the view before the weak reference is stored, so the view has its
        // presenter as soon as construction returns.
        view.setPresenter(this);
        this.mView = new WeakReference<>(view);
    }

    @Override
    public BaseView getView() {
        return mView.get();
    }

    @Override
    public void start() {
        // start creates the API and listeners that getVerifyCode and setNewPwd use, so it has to
        // be called before either of them.
        mVerifycationApi = new VerificationApi();
        initListener();
    }

    private void initListener() {
        // A successful send shows a fixed local string (type 1) and ignores the server's msg; a
        // failure shows the server's msg as type 2 and cancels the countdown that getVerifyCode
        // started.
        mGetVerifycationCodeListener = new OnGetVerificationCodeListener() {
            @Override
            public void onGetVerificationSuccess(String msg) {
                if (isViewNotNull()){
                    mView.get().showTipMsg(mView.get().getContext().getString(R.string.verifyCode_send_success), 1, -1);
                }
            }

            @Override
            public void onGetVerificationFailed(int errorType, String msg) {
                if (isViewNotNull()){
                    mView.get().showTipMsg(msg, 2, -1);
                    mView.get().cancelTimeCountDown();
                }
            }
        };

        // Listener for the second step. On success it dismisses the dialog, saves psw under
        // "UserPsw" and finishes the view's context, which must therefore be an Activity.
        mResetPwdListener = new OnResetPwdListener() {
            @Override
            public void onSetNewPwdSuccess(String tip, String psw) {
                if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
                    mLoadingDlg.dismiss();
                }
                if (isViewNotNull()) {
                    mView.get().showTipMsg(mView.get().getContext().getString(R.string.resetPsw_success), 1, -1);
                    SPUtils.put(mView.get().getContext(), "UserPsw", psw);
                    ((Activity) mView.get().getContext()).finish();
                }
            }

            @Override
            public void onSetNewPwdFaild(String msg) {
                if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
                    mLoadingDlg.dismiss();
                }
                if (isViewNotNull()) {
                    mView.get().showTipMsg(msg, 2, -1);
                }
            }
        };

        // Listener for the first step. On success it leaves the loading dialog showing and starts
        // doResetPwd with the returned params, so one dialog spans both requests.
        mSetNewPwdListener = new OnSetNewPwdListener() {
            @Override
            public void onSetNewPwdSuccess(HashMap<String, String> params) {
                if (!isViewNotNull()) {
                    return;
                }
                mResetPwdCall = mVerifycationApi.doResetPwd(params, mResetPwdListener);
            }

            @Override
            public void onSetNewPwdFaild(String msg) {
                if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
                    mLoadingDlg.dismiss();
                }
                if (isViewNotNull()) {
                    mView.get().showTipMsg(msg, 2, -1);
                }
            }
        };
    }

    /**
     * mView is final and set in the constructor, so the check that matters is whether the referent
     * has been cleared.
     */
    private boolean isViewNotNull() {
        return mView != null && mView.get() != null;
    }

    @Override
    public void onDestroy() {
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
        if (mSetNewPwdCall != null) {
            mSetNewPwdCall.cancel();
        }
        if (mResetPwdCall != null) {
            mResetPwdCall.cancel();
        }
        if (mGetVerificationCodeCall != null) {
            mGetVerificationCodeCall.cancel();
        }
    }

    @Override
    public void getVerifyCode(String phoneNumber, String token) {
        if (!isViewNotNull()){
            return;
        }
        if (!NetUtil.isNetAvailable(mView.get().getContext())) {
            mView.get().showTipMsg(mView.get().getContext().getString(R.string.no_net), 2, -1);
            return;
        }
        // Only the length is checked: "13800138000" (11 chars) passes, a 10-char entry is
        // rejected, and the characters themselves are not checked.
        if (phoneNumber == null || "".equals(phoneNumber) || phoneNumber.length() != 11) {
            mView.get().showTipMsg(mView.get().getContext().getString(R.string.input_phoneNum), 2, -1);
            return;
        }
        //开始发送验证码 此处应开启button的倒计时操作
        mView.get().startTimeCountDown();

        mGetVerificationCodeCall = mVerifycationApi.doGetVerificationCode(phoneNumber, "yzm_pwd", token, mGetVerifycationCodeListener);
    }

    @Override
    public void setNewPwd(Map<String, String> maps) {
        if (!isViewNotNull()) {
            return;
        }
        if (!NetUtil.isNetAvailable(mView.get().getContext())) {
            mView.get().showTipMsg(mView.get().getContext().getString(R.string.no_net), 2, -1);
            return;
        }
        // The map must carry the keys "mobile", "yzm", "pwd" and "pwd2"; they are checked in that
        // order, and the first failure shows its prompt and returns.
        String phoneNumber = maps.get("mobile");
        if (phoneNumber == null || "".equals(phoneNumber) || phoneNumber.length() != 11) {
            mView.get().showTipMsg(mView.get().getContext().getString(R.string.input_phoneNum), 2, -1);
            return;
        }
        String yzm = maps.get("yzm");
        // These field checks reject only the empty string.
        if ("".equals(yzm)) {
            mView.get().showTipMsg(mView.get().getContext().getString(R.string.input_verifyCode), 2, -1);
            return;
        }
        String pwd_first = maps.get("pwd");
        if ("".equals(pwd_first)) {
            mView.get().showTipMsg(mView.get().getContext().getString(R.string.input_userPsw), 2, -1);
            return;
        }
        String pwd_second = maps.get("pwd2");
        if ("".equals(pwd_second)) {
            mView.get().showTipMsg(mView.get().getContext().getString(R.string.input_comform_userPsw), 2, -1);
            return;
        }
        // Both entries must match exactly before the strength check runs; for example "abc123" and
        // "abc124" stop here.
        if (!pwd_first.equals(pwd_second)) {
            mView.get().showTipMsg(mView.get().getContext().getString(R.string.userPsw_not_equl), 2, -1);
            return;
        }
        // If CheckUtil rejects the password, this method returns without showing a message of its
        // own.
        if (!CheckUtil.checkPassword(pwd_first, true)) {
            return;
        }
        // The dialog is built once from the view's context and shown again on each submission.
        if (mLoadingDlg == null) {
            mLoadingDlg = new LoadingDialog(mView.get().getContext());
        }
        mLoadingDlg.show();
        mSetNewPwdCall = mVerifycationApi.doSetNewPwd(phoneNumber, pwd_first, yzm, mSetNewPwdListener);
    }
}
