/*
 * Drives the screen that binds or changes the account's phone number. It checks input, shows a
 * loading dialog, and sends requests through the verification and user-info APIs. Each of the four
 * flows has its own listener, and that listener reports back to a weakly held view. start() must
 * run before okActionBtnClicked or getVerifyCode, because it creates the APIs, the dialog and
 * every listener those methods pass on. Each request's Call is kept per flow so that onDestroy can
 * cancel whatever is still pending.
 */
package com.fenreren.cloud.app.bindphone;

import android.app.Activity;
import android.text.TextUtils;

import com.beltetra.matisse.utils.MLog;
import com.beltetra.matisse.utils.NetUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.listener.OnBindPhoneNumListener;
import com.fenreren.cloud.api.listener.OnGetVerificationCodeListener;
import com.fenreren.cloud.api.userinfo.UserInfoApi;
import com.fenreren.cloud.api.verificationcode.VerificationApi;
import com.fenreren.cloud.core.mvp.BaseView;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

import retrofit2.Call;

public class BindPhoneNumPresenter implements BindPhoneNumContract.Presenter {
    private UserInfoApi mUserInfoApi;
    private VerificationApi mVerifycationApi;
    /**
     * Held weakly so the presenter does not keep a closed screen alive; every listener callback
     * checks isViewNotNull before touching the view.
     */
    private final WeakReference<BindPhoneNumContract.View> mView;
    private LoadingDialog mLoadingDlg;
    private OnGetVerificationCodeListener mGetBindPhoneNumVerifycationCodeListener;
    private OnGetVerificationCodeListener mGetChangePhoneNumVerifycationCodeListener;
    private OnBindPhoneNumListener mBindPhoneNumListener;
    private OnBindPhoneNumListener mChangePhoneNumListener;
    /**
     * One Call per flow; a new request of the same kind overwrites its field, so onDestroy cancels
     * only the most recent request of each kind.
     */
    private Call mGetBindPhoneVerifyCodeCall;
    private Call mGetChangePhoneVerifyCodeCall;
    private Call mBindPhoneCall;
    private Call mChangePhoneCall;

    /**
     * Only registers itself with the view; APIs, dialog and listeners are created later in
     * start().
     */
    public BindPhoneNumPresenter(BindPhoneNumContract.View view) {
        mView = new WeakReference<>(view);
        view.setPresenter(this);
    }

    @Override
    public BaseView getView() {
        return mView.get();
    }

    @Override
    public void start() {
        mVerifycationApi = new VerificationApi();
        mUserInfoApi = new UserInfoApi();

        // The view is dereferenced without a check here, so start() needs the view still alive,
        // and the dialog is tied to the view's context.
        mLoadingDlg = new LoadingDialog(mView.get().getContext());

        initListener();
    }

    private void initListener() {
        // Bind-flow code listener: success focuses the code input and shows the success tip as
        // type 1 while the countdown keeps running; failure stops the countdown so the user can
        // ask again and shows the server message as type 2.
        mGetBindPhoneNumVerifycationCodeListener = new OnGetVerificationCodeListener() {
            @Override
            public void onGetVerificationSuccess(String verifyCode) {
                dismissLoading();
                if (isViewNotNull()) {
                    mView.get().verifyCodeRequestFocus();
                    String successTip = mView.get().getContext().getString(R.string.verifyCode_send_success);
                    mView.get().showTipMsg(successTip, 1, -1);
                }
            }

            @Override
            public void onGetVerificationFailed(int code, String msg) {
                dismissLoading();
                if (isViewNotNull()) {
                    mView.get().cancelTimeCountDown();
                    mView.get().showTipMsg(msg, 2, -1);
                }
            }
        };

        // Same as the bind-flow listener, except that success also cancels the countdown.
        mGetChangePhoneNumVerifycationCodeListener = new OnGetVerificationCodeListener() {
            @Override
            public void onGetVerificationSuccess(String verifyCode) {
                dismissLoading();
                if (isViewNotNull()) {
                    //验证码获取成功后，验证码输入框获取焦点并停止倒计时
                    mView.get().verifyCodeRequestFocus();

                    String successTip = mView.get().getContext().getString(R.string.verifyCode_send_success);
                    mView.get().cancelTimeCountDown();
                    mView.get().showTipMsg(successTip, 1, -1);
                }
            }

            @Override
            public void onGetVerificationFailed(int code, String msg) {
                dismissLoading();
                if (isViewNotNull()) {
                    mView.get().cancelTimeCountDown();
                    mView.get().showTipMsg(msg, 2, -1);
                }
            }
        };

        // Bind success shows the message and then finishes the hosting Activity; the cast assumes
        // the view's context is an Activity.
        mBindPhoneNumListener = new OnBindPhoneNumListener() {
            @Override
            public void onSuccess(String bindTicket, String msg) {
                MLog.d("BY000", "BIND PHONE : " + bindTicket + " , " + msg);
                dismissLoading();
                if (isViewNotNull()) {
                    mView.get().showTipMsg(msg, 1, -1);
                    String localPhoneNum = (String) SPUtils.get(mView.get().getContext(), "UserInputName", "");
                    // A stored "UserInputName" is cleared only when it looks like a phone number:
                    // "12345678901" (11 digits) is cleared, while "user01" or a 10-digit value is
                    // kept.
                    if (localPhoneNum.length() == 11 && TextUtils.isDigitsOnly(localPhoneNum)) {
                        SPUtils.put(mView.get().getContext(), "UserInputName", "");
                    }
                    ((Activity) mView.get().getContext()).finish();
                }
            }

            @Override
            public void onFaile(String code, boolean show, String msg) {
                MLog.d("BY000", "BIND PHONE : " + code + " , " + msg);
                dismissLoading();
                if (isViewNotNull()) {
                    if (show)
                        mView.get().showTipMsg(msg, 2, -1);
                }
            }
        };

        // Unlike binding, a successful change does not finish the screen; it hands the returned
        // value to the view through refresh(true, ...).
        mChangePhoneNumListener = new OnBindPhoneNumListener() {
            @Override
            public void onSuccess(String bindTicket, String msg) {
                MLog.d("BY000", "CHANGE PHONE : " + bindTicket + " , " + msg);
                dismissLoading();
                if (isViewNotNull()) {
                    mView.get().refresh(true, bindTicket);
                }
            }

            @Override
            public void onFaile(String code, boolean show, String msg) {
                MLog.d("BY000", "CHANGE PHONE : " + code + " , " + msg);
                dismissLoading();
                if (isViewNotNull()) {
                    // A non-empty failure code goes to the view through refresh(false, code)
                    // whether or not a tip is shown.
                    if (!TextUtils.isEmpty(code)) {
                        mView.get().refresh(false, code);
                    }

                    if (show)
                        mView.get().showTipMsg(msg, 2, -1);
                }
            }
        };
    }

    /**
     * Dismisses the dialog first, then cancels every stored Call that exists; a flow that never
     * ran leaves its field null and is skipped.
     */
    @Override
    public void onDestroy() {
        dismissLoading();

        if (mGetBindPhoneVerifyCodeCall != null)
            mGetBindPhoneVerifyCodeCall.cancel();
        if (mGetChangePhoneVerifyCodeCall != null)
            mGetChangePhoneVerifyCodeCall.cancel();
        if (mBindPhoneCall != null)
            mBindPhoneCall.cancel();
        if (mChangePhoneCall != null)
            mChangePhoneCall.cancel();
    }

    @Override
    public boolean isViewNotNull() {
        // mView is final and set in the constructor, so in practice this reports whether the view
        // has been garbage-collected.
        return mView != null && mView.get() != null;
    }

    /**
     * Checks run in this order: view alive, network available, phone length exactly 11, code
     * non-empty. The first check that fails shows a type-2 tip and returns before the dialog
     * appears, so no request is sent.
     */
    @Override
    public void okActionBtnClicked(String phoneNum, String verifyCode, boolean isBind) {
        if (!isViewNotNull())
            return;

        //没有网络
        if (!NetUtil.isNetAvailable(mView.get().getContext())) {
            mView.get().showTipMsg(mView.get().getContext().getString(R.string.no_net),
                    2, -1);
            return;
        }

        //手机号码为空或长度不对
        if (phoneNum == null || "".equals(phoneNum) || phoneNum.length() != 11) {
            String phoneNumEmptyTip = mView.get().getContext().getString(R.string.input_phoneNum);
            mView.get().showTipMsg(phoneNumEmptyTip, 2, -1);
            return;
        }

        //验证码为空
        if (verifyCode == null || "".equals(verifyCode)) {
            String verifyCodeEmpty = mView.get().getContext().getString(R.string.input_verifyCode);
            mView.get().showTipMsg(verifyCodeEmpty, 2, -1);
            return;
        }

        // The dialog opened here is closed by whichever listener callback fires, or by onDestroy.
        mLoadingDlg.show();
        if (isBind) {
            bindPhoneNum(phoneNum, verifyCode);
        } else {
            changePhoneNum(phoneNum, verifyCode);
        }
    }

    /**
     * Public and unchecked: it skips validation and the loading dialog. Binding and changing both
     * use doBindPhoneNum and differ only in the scene string and the listener.
     */
    public void bindPhoneNum(String phoneNum, String verifyCode) {
        mBindPhoneCall = mUserInfoApi.doBindPhoneNum(phoneNum, verifyCode, "resetMobile", mBindPhoneNumListener);
    }

    public void changePhoneNum(String phoneNum, String verifyCode) {
        mChangePhoneCall = mUserInfoApi.doBindPhoneNum(phoneNum, verifyCode, "validModifyMobileYzm", mChangePhoneNumListener);
    }

    /**
     * 获取手机验证码
     *
     * @param phoneNum      手机号码
     * @param verifyCode    随请求一起提交的验证字符串
     * @param isBindPhone   是否是绑定手机
     */
    @Override
    public void getVerifyCode(String phoneNum, String verifyCode, boolean isBindPhone) {
        // Same view, network and 11-character phone checks as okActionBtnClicked; the code
        // argument is not checked here.
        if (!isViewNotNull())
            return;

        if (!NetUtil.isNetAvailable(mView.get().getContext())) {
            mView.get().showTipMsg(mView.get().getContext().getString(R.string.no_net),
                    2, -1);
            return;
        }

        if (phoneNum == null || "".equals(phoneNum) || phoneNum.length() != 11) {
            String phoneNumEmptyTip = mView.get().getContext().getString(R.string.input_phoneNum);
            mView.get().showTipMsg(phoneNumEmptyTip, 2, -1);
            return;
        }

        //开始计时倒数
        mView.get().startTimeCountDown();

        //按场景获取验证码
        if (!isBindPhone)//change phone
            mGetChangePhoneVerifyCodeCall = mVerifycationApi.doGetVerificationCode(phoneNum, "yzm_mobile_modify", verifyCode,
                    mGetChangePhoneNumVerifycationCodeListener);
        else//bind phone
            mGetBindPhoneVerifyCodeCall = mVerifycationApi.doGetVerificationCode(phoneNum, "yzm_mobile", verifyCode,
                    mGetBindPhoneNumVerifycationCodeListener);
    }

    /**
     * Tolerates a dialog not yet created (before start) or already closed, so every listener and
     * onDestroy can call it without their own checks.
     */
    private void dismissLoading() {
        if (mLoadingDlg != null && mLoadingDlg.isShowing())
            mLoadingDlg.dismiss();
    }
}
