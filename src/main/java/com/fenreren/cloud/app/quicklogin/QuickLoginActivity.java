/*
 * Hosts the sign-in screen. A looping background video plays behind a container whose fragments
 * offer verification-code, password, forgot-password, reset-password, phone-binding and one-key
 * sign-in, plus QQ and WeChat entry points. initViews starts the video, builds the QQ listener,
 * seeds mStrPhoneNumber from stored preferences and picks the first form. Main forms are swapped
 * with replace; secondary screens are added with startFragment, removed with finishFragment (a
 * back-stack pop), and cached in fields until backed out. QQ and WeChat user info goes to the
 * presenter to check for a bound phone, and binding collects a phone and SMS code that
 * onLoginQQORWechat packs into a DlLoginReq.
 */
package com.fenreren.cloud.app.quicklogin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import butterknife.BindString;
import butterknife.BindView;

import com.lornelia.base.io.data.SPController;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.evvovia.gamestream.core.utils.GSLog;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.app.quicklogin.bindphonenumber.BindPhoneNumberFragment;
import com.fenreren.cloud.app.quicklogin.onekeylogin.OneKeyLoginFragment;
import com.fenreren.cloud.app.quicklogin.passwordlogin.PasswordLoginFragment;
import com.fenreren.cloud.app.quicklogin.resetpassword.ResetPasswordFragment;
import com.fenreren.cloud.app.quicklogin.sendtheverificationcode.SendTheVerificationCodeFragment;
import com.fenreren.cloud.app.quicklogin.verificationcodelogin.VerificationCodeLoginFragment;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.core.common.lifecycle.ActivityMgr;
import com.fenreren.cloud.data.io.login.DlLoginReq;
import com.fenreren.cloud.data.io.login.QQUserInfoRes;
import com.fenreren.cloud.data.io.login.WechatUserInfoRes;
import com.fenreren.cloud.util.ApkInfoUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.TrackTools;
import com.fenreren.cloud.util.UserInfoCache;
import com.fenreren.cloud.wiget.dialog.OneBtnDialog;
import com.fenreren.cloud.wiget.view.CustomVideoView;
import com.fenreren.cloud.wiget.view.QuickLoginView;
import com.fenreren.cloud.wxapi.WeChatManager;
import com.google.gson.JsonSyntaxException;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 快速登陆页面
 */
public class QuickLoginActivity extends BaseAcitivity implements QuickLoginContract.View,
        QuickLoginView.OnQuickLoginEventListener, WeChatManager.OnWechatQuickLoginListener {

    /**
     * tag
     */
    private static final String TAG = QuickLoginActivity.class.getSimpleName();

    /**
     * 登录方式的Intent键
     */
    private static final String QUICK_LOGIN_KEY = "QUICK_LOGIN_KEY";

    /**
     * Minimum gap in milliseconds between two accepted QQ or WeChat launches, compared against
     * System.currentTimeMillis in onClickedQQLogin and onClickedWechatLogin.
     */
    private static final int CLICK_QQ_OR_WECHAT_INTERVAL = 2000;
    /**
     * 验证码登录
     */
    public static final int QUICK_LOGIN_TYPE_VERIFICATION = 1;

    /**
     * 密码登录
     */
    public static final int QUICK_LOGIN_TYPE_PASSWORD = 2;

    /**
     * Holds the background video; the video view itself is not bound but created in code by
     * prepareVideoView and added here.
     */
    @BindView(R.id.fl_video_container)
    FrameLayout mFlVideoContainer;
    /**
     * Created once by prepareVideoView, stopped in onStop, restarted in onRestart and detached and
     * nulled in onDestroy.
     */
    CustomVideoView mVideoView;

    /**
     * Overlay made visible by showloading and hidden by hideloading; while it shows, mIsLogingin
     * is true and Back is ignored.
     */
    @BindView(R.id.quick_login_loading)
    FrameLayout mLoadingView;
    /**
     * 一键登录
     */
    private OneKeyLoginFragment mOneKeyLoginFragment;
    /**
     * 验证码登录
     */
    private VerificationCodeLoginFragment mVerificationCodeLoginFragment;
    /**
     * 密码登录
     */
    private PasswordLoginFragment mPasswordLoginFragment;
    /**
     * 忘记密码
     */
    private VerificationCodeLoginFragment mInputForgetPasswordFragment;
    /**
     * 重置密码
     */
    private ResetPasswordFragment mResetPasswordFragment;
    /**
     * 完善信息,发送验证码
     */
    private SendTheVerificationCodeFragment mSendVerificationCodeFragment;
    /**
     * 绑定手机号
     */
    private BindPhoneNumberFragment mBindPhoneNumberFragment;

    /**
     * Asked for a one-key token in doOneKeyLogin and released in onDestroy; every use is
     * null-checked.
     */
    private PhoneNumberAuthHelper mAlicomAuthHelper;

    /**
     * Seeded from the "UserPhone" preference in initViews and passed to the form fragments when
     * they are first created; the one-key listener overwrites it with the number the user
     * confirmed.
     */
    private String mStrPhoneNumber = "";
    /**
     * Bind type last reported through onBindPhoneNumber ("3" on the QQ path, "4" on the WeChat
     * path); the send-code fragment's QQ/WeChat callback passes it to onLoginQQORWechat.
     */
    private String mBindType = "";
    /**
     * Set only after super.onDestroy runs; isActive reports its inverse.
     */
    private boolean mIsDestroy = false;
    /**
     * Built by initAlicomAuth and cleared together with mAlicomAuthHelper in onDestroy.
     */
    private TokenResultListener mTokenListener;
    /**
     * Assigned only in setPresenter; every presenter call in this class depends on it having been
     * set.
     */
    private QuickLoginContract.Presenter mPresenter;
    /**
     * 是否正在登录
     */
    private boolean mIsLogingin = false;

    /**
     * QQ
     */
    private IUiListener mQQLoginListener;
    /**
     * qq用户信息
     */
    private QQUserInfoRes mQQUserInfo;
    /**
     * 微信
     */
    private WechatUserInfoRes mWechatUserInfo;

    /**
     * 阿里云一键登录
     */
    private static final int ONE_KEY_LOGIN_ERROR_CODE_ACCESSCODE_EMPTY = 1001;
    /**
     * Codes 1001 to 1006 are substituted into mStrFaildOneKeyLogin, so the message shown on a
     * one-key failure tells which step failed.
     */
    private static final int ONE_KEY_LOGIN_ERROR_CODE_ACCESSCODE_ERROR = 1002;
    private static final int ONE_KEY_LOGIN_ERROR_CODE_ACCESSCODE_FAILED = 1003;
    private static final int ONE_KEY_LOGIN_ERROR_CODE_GET_ALICOM_PARAMS = 1004;
    private static final int ONE_KEY_LOGIN_ERROR_CODE_GET_ALICOM_PARAMS_FAILED = 1005;
    private static final int ONE_KEY_LOGIN_ERROR_CODE_LOGIN_FAILED = 1006;

    /**
     * Format string that receives one of the one-key error codes above through String.format.
     */
    @BindString(R.string.one_key_login_failed)
    String mStrFaildOneKeyLogin;

    /**
     * QQ登录
     */
    private static final int QQ_LOGIN_ERROR_RESPONSE_NULL = 1007;
    /**
     * Codes 1007 to 1012 are substituted into mStrQQLoginFailed to tell apart the ways the QQ
     * listener can fail.
     */
    private static final int QQ_LOGIN_ERROR_RESPONSE_EMPTY = 1008;
    private static final int QQ_LOGIN_ERROR_GET_USER_INFO = 1009;
    private static final int QQ_LOGIN_ERROR_GET_TOKEN_NULL = 1010;
    private static final int QQ_LOGIN_ERROR_GET_TOKEN_EMPTY = 1011;
    private static final int QQ_LOGIN_ERROR_GET_TOKEN_CANCEL = 1012;

    /**
     * Format string that receives one of the QQ error codes through String.format.
     */
    @BindString(R.string.qq_login_failed)
    String mStrQQLoginFailed;

    /**
     * 用来计算QQ登录的间隔时间
     */
    long lastCallQQTime;

    /**
     * 用来计算微信登录的间隔时间
     */
    long lastCallWechatTime;

    /**
     * Last QQ/WeChat start tip, kept so hideQQOrWechatStartTip can dismiss it once sign-in
     * proceeds.
     */
    DLSnackbar dlSnackbar;


    static {
        // Lets AppCompat load vector drawables referenced from resources; it is set once when the
        // class is loaded, before any view is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quick_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Resets the stored "key_has_read" flag to false each time this screen builds its views.
        SPController.getInstance().setBooleanValue("key_has_read", false);
        // Starts the video before the forms are chosen, so playback begins as the screen appears.
        startVideo();
        // 第三方登录监听
        initQQLoginListener();
        // Reads the saved phone before any form fragment is created, because each fragment
        // receives the number only in newInstance.
        mStrPhoneNumber = SPUtils.get(this,"UserPhone","");
        new QuickLoginPresenter(this).start();
        // Builds where ApkInfoUtil.isOtherPackage is true always open the verification-code form;
        // other builds follow the launch type.
        if (ApkInfoUtil.isOtherPackage()) {
            doVerificationCodeLogin(true);
        } else {
            doDefaultLogin();
        }
    }

    /**
     * 一键登录
     *
     * @param strPhoneNumber
     */
    private void doOneKeyLogin(String strPhoneNumber) {
        // The fragment and its listener are built once; later calls only re-show the cached
        // instance, so the number it was created with stays fixed.
        if (mOneKeyLoginFragment == null) {
            mOneKeyLoginFragment = OneKeyLoginFragment.newInstance(strPhoneNumber);
            mOneKeyLoginFragment.setOnOneKeyLoginEventListener(new OneKeyLoginFragment.OnOneKeyLoginEventListener() {
                @Override
                public void onOneKeyLogin(String phoneNumber) {
                    // Records the confirmed number because the token callback later sends
                    // mStrPhoneNumber with the token to doAlicomLogin.
                    mStrPhoneNumber = phoneNumber;
                    hideKeyBoard();
                    if (mAlicomAuthHelper != null) {
                        // The token result arrives through mTokenListener, which either hands it
                        // to the presenter or falls back to the verification-code form.
                        mAlicomAuthHelper.getAuthToken(5000);
                    }
                    // Turns on the overlay and mIsLogingin; doOneKeyLoginFailed or a later
                    // hideloading turns them off.
                    showloading("");
                }
            });
        }
        replace(R.id.frame_container, mOneKeyLoginFragment, OneKeyLoginFragment.class.getSimpleName());
    }

    /**
     * 默认使用验证码登录，否则使用密码登录
     */
    private void doDefaultLogin() {
        // A missing extra defaults to verification-code sign-in, and any other value opens the
        // password form. Example: launch(ctx, 2) shows the password form; launching without the
        // extra shows the code form.
        if (getIntent().getIntExtra(QUICK_LOGIN_KEY, QUICK_LOGIN_TYPE_VERIFICATION) == QUICK_LOGIN_TYPE_VERIFICATION) {
            doVerificationCodeLogin(true);
        } else {
            doPasswordLogin();
        }
    }

    /**
     * 账号密码登录
     */
    private void doPasswordLogin() {
        if (mPasswordLoginFragment == null) {
            // Created once with the phone known at that time, then reused by replace on each later
            // call.
            mPasswordLoginFragment = PasswordLoginFragment.newInstance(mStrPhoneNumber);
            mPasswordLoginFragment.setOnPasswordLoginEventListener(new PasswordLoginFragment.OnPasswordLoginEvent() {
                @Override
                public void onClickedForgetPassword() {
                    // Forgot password opens the verification form in its non-normal mode, which is
                    // stacked over the password form rather than replacing it.
                    doVerificationCodeLogin(false);
                }
            });
        }
        replace(R.id.frame_container, mPasswordLoginFragment, PasswordLoginFragment.class.getSimpleName());
    }

    /**
     * 初始化阿里云一键登录
     */
    private void initAlicomAuth() {
        // Token callbacks hop to the UI thread with runOnUiThread before touching the presenter,
        // views or fragments.
        mTokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String token) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty token goes to the presenter together with mStrPhoneNumber;
                        // an empty one counts as failure code 1002.
                        if (!TextUtils.isEmpty(token)) {
                            mPresenter.doAlicomLogin(mStrPhoneNumber, token);
                        } else {
                            doOneKeyLoginFailed(String.format(mStrFaildOneKeyLogin,
                                    ONE_KEY_LOGIN_ERROR_CODE_ACCESSCODE_ERROR));
                        }

                        // The auth screen is closed whether or not the token was usable.
                        if (mAlicomAuthHelper != null) {
                            mAlicomAuthHelper.quitAuthActivity();
                        }

                    }
                });
            }

            @Override
            public void onTokenFailed(final String data) {
                // On failure the auth screen is closed first, then the user is moved to
                // verification-code sign-in with code 1003.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAlicomAuthHelper != null) {
                            mAlicomAuthHelper.quitAuthActivity();
                        }
                        doOneKeyLoginFailed(String.format(mStrFaildOneKeyLogin, ONE_KEY_LOGIN_ERROR_CODE_ACCESSCODE_FAILED));
                    }
                });
            }

        };
    }

    /**
     * Qq登陆监听
     */
    private void initQQLoginListener() {
        mQQLoginListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // Failures are reported through onQQLogin(false, …), which shows a snackbar and
                // records the error.
                if (response == null) {
                    onQQLogin(false, null, String.format(mStrQQLoginFailed, QQ_LOGIN_ERROR_RESPONSE_NULL));
                    return;
                }
                // The response is cast to JSONObject and an empty object is rejected with code
                // 1008 before any parsing.
                JSONObject jsonValue = (JSONObject) response;
                if (jsonValue.length() == 0) {
                    onQQLogin(false, null, String.format(mStrQQLoginFailed, QQ_LOGIN_ERROR_RESPONSE_EMPTY));
                    return;
                }
                try {
                    // Parses the QQ response into QQUserInfoRes through its JSON text; a syntax
                    // error and a null result both give code 1009.
                    QQUserInfoRes mQQUserInfo = GsonHelper.getGson().fromJson(response.toString(), QQUserInfoRes.class);
                    if (mQQUserInfo != null) {
                        QuickLoginActivity.this.mQQUserInfo = mQQUserInfo;
                        // Pushes the parsed token and openid into the shared Tencent instance;
                        // onQQLogin does the same again and stores the info in the field.
                        initOpenIdAndToken(QuickLoginActivity.this.mQQUserInfo);
                        onQQLogin(true, mQQUserInfo, "");
                    } else {
                        onQQLogin(false, null, String.format(mStrQQLoginFailed, QQ_LOGIN_ERROR_GET_USER_INFO));
                    }

                } catch (JsonSyntaxException ex) {
                    onQQLogin(false, null, String.format(mStrQQLoginFailed, QQ_LOGIN_ERROR_GET_USER_INFO));
                }

            }

            @Override
            public void onError(UiError e) {
                // The SDK's error detail, when present, is appended after the formatted message
                // with a space.
                String strErrorDetial = "";
                if (!TextUtils.isEmpty(e.errorDetail)) {
                    strErrorDetial = e.errorDetail;
                }
                onQQLogin(false, null, String.format(mStrQQLoginFailed, QQ_LOGIN_ERROR_GET_USER_INFO)
                        + " " + strErrorDetial);
            }

            @Override
            public void onCancel() {
                // Cancelling shows the cancel text rather than a coded failure message.
                onQQLogin(false, null, getContext().getString(R.string.qq_login_cancel));
            }
        };
    }

    /**
     * 重置密码
     *
     * @param strPhoneNumber
     */
    private void doResetPassword(String strPhoneNumber) {
        // Reset-password is built only when no cached instance exists; its back handler nulls the
        // field so the next call builds one with the newly entered phone.
        if (mResetPasswordFragment == null) {
            GSLog.info("--doResetPassword---> " + strPhoneNumber);
            mResetPasswordFragment = ResetPasswordFragment.newInstance(strPhoneNumber);
            mResetPasswordFragment.setOnResetPasswordEventListener(new ResetPasswordFragment.OnResetPasswordEventListener() {
                @Override
                public void onBack() {
                    // 关闭重置密码
                    finishFragment(null);
                    if (mResetPasswordFragment != null) {
                        mResetPasswordFragment.onDestroy();
                        mResetPasswordFragment = null;
                    }
                }
            });
        }
        startFragment(R.id.frame_container, mResetPasswordFragment,
                ResetPasswordFragment.class.getSimpleName());
    }

    /**
     * 验证码登录
     *
     * @param isNormalMode 是否为常规模式
     */
    private void doVerificationCodeLogin(boolean isNormalMode) {
        // Normal mode is the main code-login form shown with replace; the other mode is the
        // forgot-password entry added with startFragment under the tag
        // "InputForgetPasswordFragment".
        if (isNormalMode) {
            if (mVerificationCodeLoginFragment == null) {
                mVerificationCodeLoginFragment = VerificationCodeLoginFragment.newInstance(isNormalMode, mStrPhoneNumber);
                mVerificationCodeLoginFragment.setOnVerificationEventListener(new VerificationCodeLoginFragment.OnVerificationEventListener() {
                    // Back from the main form is a no-op here; onBackPressed covers leaving the
                    // screen.
                    @Override
                    public void onClickedBack() {

                    }

                    @Override
                    public void onClickedSendVerificationCode(String strPhoneNumber, boolean isNormalModel) {
                        // Only the normal-mode form leads to sending a login code; the empty
                        // loginType marks a plain login rather than a bind.
                        if (isNormalModel) {
                            hideKeyBoard();
                            doSendVerificationCode(strPhoneNumber, true, "");
                        }
                    }
                });
            }
            replace(R.id.frame_container, mVerificationCodeLoginFragment, VerificationCodeLoginFragment.class.getSimpleName());
        } else {
            // A second instance of the same fragment class, kept in its own field so it can be
            // dropped on back without touching the main form.
            if (mInputForgetPasswordFragment == null) {
                mInputForgetPasswordFragment = VerificationCodeLoginFragment.newInstance(isNormalMode, mStrPhoneNumber);
                mInputForgetPasswordFragment.setOnVerificationEventListener(new VerificationCodeLoginFragment.OnVerificationEventListener() {
                    @Override
                    public void onClickedBack() {
                        // 关闭输入忘记密码
                        finishFragment(null);
                        if (mInputForgetPasswordFragment != null) {
                            mInputForgetPasswordFragment.onDestroy();
                            mInputForgetPasswordFragment = null;
                        }
                    }

                    @Override
                    public void onClickedSendVerificationCode(String strPhoneNumber, boolean isNormalModel) {
                        // In forgot-password mode the entered phone opens the reset-password
                        // screen instead of sending a login code.
                        if (!isNormalModel) {
                            doResetPassword(strPhoneNumber);
                        }

                    }
                });
            }
            startFragment(R.id.frame_container, mInputForgetPasswordFragment, "InputForgetPasswordFragment");
        }

    }


    private void finishFragment(String strDialogKey) {
        // With a null name and flags 0 this pops only the top back-stack entry; a non-null name
        // pops down to that entry and leaves it in place.
        getSupportFragmentManager().popBackStack(strDialogKey, 0);

    }

    /**
     * 发送验证码
     * 发送验证码，绑定手机号二合一
     *
     * @param strPhoneNumber
     * @param isToLogin      true-验证码登录，false-绑定手机号
     */
    private void doSendVerificationCode(String strPhoneNumber, boolean isToLogin, String loginType) {
        // Shared by code login (isToLogin true) and phone binding (false with the bind type); the
        // first caller's arguments stay in effect until the back callback nulls the field.
        if (mSendVerificationCodeFragment == null) {
            mSendVerificationCodeFragment = SendTheVerificationCodeFragment.newInstance(strPhoneNumber, isToLogin, loginType);
            mSendVerificationCodeFragment.setOnSendTheVerificationCodeBackListener(new SendTheVerificationCodeFragment.OnSendTheVerificationCodeBackListener() {
                @Override
                public void onSendTheVerificationCodeBack(boolean result) {
                    // Back pops the screen and releases the instance so the next caller's phone,
                    // mode and type are used.
                    finishFragment(null);
                    if (mSendVerificationCodeFragment != null) {
                        mSendVerificationCodeFragment.onDestroy();
                        mSendVerificationCodeFragment = null;
                    }
                }

                @Override
                public void onQQOrWechatLogin(String phoneNumber, String strVerificationCode) {
                    // Passes the current mBindType and the strPhoneNumber this fragment was
                    // created with, together with the entered code.
                    onLoginQQORWechat(mBindType, strPhoneNumber, strVerificationCode, null);
                }
            });
        }
        startFragment(R.id.frame_container, mSendVerificationCodeFragment, "SendVerificationCodeFragment");

    }

    @Override
    protected void onRestart() {
        // Restarts playback stopped in onStop; prepareVideoView reuses the existing view.
        startVideo();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops whenever the screen is hidden and resumes in onRestart.
        mVideoView.stopPlayback();
    }

    /**
     * 启动页面
     *
     * @param context
     * @param type
     */
    public static void launch(Context context, int type) {
        // Closes the home page before showing sign-in.
        ActivityMgr.INST.finishActivity(HomePageActivityNew.class);
        Intent intent;
        // Without a caller context the application context is used, and FLAG_ACTIVITY_NEW_TASK is
        // set because an activity started from a non-activity context needs its own task.
        if (context == null) {
            intent = new Intent(App.getInstance(), QuickLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(context, QuickLoginActivity.class);
        }
        intent.putExtra(QUICK_LOGIN_KEY, type);
        if (context == null) {
            App.getInstance().startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 启动视频
     */
    private void startVideo() {
        // Creates and attaches the video view on first use, so later calls only reload and restart
        // it.
        prepareVideoView();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 短暂获取音频焦点，允许其他音频降低音量继续播放
                mVideoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            }
            // Builds an android.resource URI for the bundled raw video from the package name and
            // the raw resource id.
            Uri uri = Uri.parse("android.resource://" + App.getInstance().getPackageName()
                    + "/" + R.raw.quick_login_new);
            mVideoView.setVideoURI(uri);
            // Returning true marks every playback error as handled, so VideoView shows no error
            // dialog and skips the completion callback.
            mVideoView.setOnErrorListener((mp, what, extra) -> true);
            mVideoView.start();

            // Restarting on completion makes the clip loop until onStop or onDestroy stops it.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mVideoView.start();
                }
            });

        } catch (IllegalStateException ex) {
            // DO NOTING
        }
    }

    /**
     * 准备视频
     */
    private void prepareVideoView() {
        // Built with the context returned by that App.get() instead of this activity, filled to
        // the container and given a transparent background.
        if (mVideoView == null) {
            mVideoView = new CustomVideoView(com.lanvivia.voicemodel.base.App.get());
            mVideoView.setBackgroundColor(ResUtil.getC(R.color.transparent));
            mFlVideoContainer.addView(mVideoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    /**
     * 一键登录失败
     *
     * @param strMsg
     */
    private void doOneKeyLoginFailed(String strMsg) {
        // Shows the message, falls back to the main verification-code form, then clears the
        // overlay so Back works again.
        showTipMsg(strMsg, 2, -1);
        // 走验证码登录
        doVerificationCodeLogin(true);
        hideloading();
    }

    @Override
    public void onLoginSuccess(boolean isSuccess, String errorMsg) {
        // On success the home page is opened and this activity closed; on failure the one-key
        // fallback runs with code 1006.
        if (isSuccess) {
            hideKeyBoard();
            HomePageActivityNew.finishAndLaunch(this);
            finish();
        } else {
            doOneKeyLoginFailed(String.format(mStrFaildOneKeyLogin, ONE_KEY_LOGIN_ERROR_CODE_LOGIN_FAILED));
        }
    }

    @Override
    public void onQQOrWechatLoginFailed(int code, String message) {
        hideloading();
        // Code 10006 gets a titled dialog with the message; any other code a snackbar.
        if (code == 10006) {
            // 绑定失败的提示
            showBindFailedDialog(message);
        } else {
            showTipMsg(message, 2, -1);
        }

    }

    /**
     * 绑定失败提示
     *
     * @param message
     */
    private void showBindFailedDialog(String message) {
        // A one-button dialog titled with the bind-phone title and the message as its hint.
        OneBtnDialog bindPhoneDialog = new OneBtnDialog(this);
        bindPhoneDialog.setTitle(getString(R.string.bind_phone_number_title));
        bindPhoneDialog.setHint(message);
        bindPhoneDialog.show();
    }

    @Override
    public void showTipMsg(String strMsg, int style, int duration) {
        // Anchored to the window's decor view so the snackbar shows above whichever fragment is on
        // screen.
        DLSnackbar.make(getWindow().getDecorView(), strMsg, duration)
                .setPreDefinedStyle(style)
                .show();
    }

    @Override
    public void onQQLogin(boolean success, QQUserInfoRes mQQUserInfo, String errorMessage) {
        // On success the token and openid go to the Tencent instance, the info is kept for
        // building the login request, and the presenter checks the openid's bound phone with bind
        // type "3".
        if (success) {
            initOpenIdAndToken(mQQUserInfo);
            this.mQQUserInfo = mQQUserInfo;
            // qq
            mPresenter.checkBindPhoneNumeber("3", mQQUserInfo.getOpenid());
        } else {
            // Failures are both shown and sent to TrackTools under the login string.
            showTipMsg(errorMessage, 2, -1);
            TrackTools.trackError(ResUtil.getS(R.string.login), "", errorMessage);
        }
    }

    @Override
    public void onGetWechatUserInfo(boolean success, WechatUserInfoRes data, String errorMsg) {
        // Logs the WeChat info serialized with Gson along with the flag and message.
        GSLog.info("--onGetWechatUserInfo---> " + success + " data = " + GsonHelper.getGson().toJson(data) + " errorMsg " + errorMsg);

        if (success && data != null) {
            this.mWechatUserInfo = data;
            // WeChat uses bind type "4" and checks the unionid, not the openid.
            mPresenter.checkBindPhoneNumeber("4", data.getUnionid());
        } else {
            showTipMsg(errorMsg, 2, -1);
        }
    }

    @Override
    public void onLoginQQORWechat(String mBindType, String mStrPhoneNumber, String strSmsCode, String errorMsg) {
        // Dismisses any start tip and shows the overlay before the request goes out.
        hideQQOrWechatStartTip();
        showloading("");
        DlLoginReq req = new DlLoginReq();
        // Any bind type other than "3" takes the WeChat branch. The parameters named like fields
        // shadow them, so the passed values are used.
        if ("3".equals(mBindType)) {
            req.setMobile(mStrPhoneNumber);
            req.setSms_code(strSmsCode);
            // Uses the QQ info stored by onQQLogin or the QQ listener; the unique id comes from
            // the "QQ_WX_UNIQUE_ID" preference.
            req.setAccess_token(mQQUserInfo.getAccess_token());
            req.setOpen_id(mQQUserInfo.getOpenid());
            req.setUnique_id(SPUtils.get("QQ_WX_UNIQUE_ID", ""));
            req.setLogin_type(QuickLoginPresenter.LoginType.QQ_LOGIN);
            mPresenter.doDlLogin(req);
        } else {
            req.setMobile(mStrPhoneNumber);
            req.setSms_code(strSmsCode);
            // Returns early when no WeChat info was stored; otherwise the unionid serves as the
            // unique id.
            if (mWechatUserInfo == null) return;
            req.setAccess_token(mWechatUserInfo.getAccess_token());
            req.setOpen_id(mWechatUserInfo.getOpenid());
            req.setUnique_id(mWechatUserInfo.getUnionid());
            req.setLogin_type(QuickLoginPresenter.LoginType.WX_LOGIN);
            mPresenter.doDlLogin(req);
        }

    }

    @Override
    public void onBindPhoneNumber(String bindType) {
        // Stores the type so the send-code screen's QQ/WeChat callback can report it.
        mBindType = bindType;
        doBindPhoneNumber(bindType);
    }

    @Override
    public void onCheckBindFailed(String errorMessage) {
        // Shown with duration 0, unlike the -1 used for the other tips.
        showTipMsg(errorMessage, 2, 0);
    }

    /**
     * 绑定手机号
     *
     * @param strType
     */
    private void doBindPhoneNumber(String strType) {
        // Cached like the other secondary screens; its back handler pops and releases it so a new
        // bind type builds a fresh instance.
        if (mBindPhoneNumberFragment == null) {
            mBindPhoneNumberFragment = BindPhoneNumberFragment.newInstance(strType);
            mBindPhoneNumberFragment.setOnBindPhoneNumberEvent(new BindPhoneNumberFragment.OnBindPhoneNumberEvent() {
                @Override
                public void onClickedBack() {
                    finishFragment(null);
                    if (mBindPhoneNumberFragment != null) {
                        mBindPhoneNumberFragment.onDestroy();
                        mBindPhoneNumberFragment = null;
                    }
                }

                @Override
                public void onClickedSendVerificationCode(String strPhoneNumber) {
                    // Opens the shared send-code screen in bind mode, carrying the bind type.
                    doSendVerificationCode(strPhoneNumber, false, strType);
                }
            });
        }
        startFragment(R.id.frame_container, mBindPhoneNumberFragment, BindPhoneNumberFragment.class.getSimpleName());
    }

    /**
     * Not calling super means no view or fragment state is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存页面状态
    }

    @Override
    public boolean isActive() {
        // Stays true until onDestroy has run.
        return !mIsDestroy;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // 不保存页面状态
    }

    @Override
    public void setPresenter(QuickLoginContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onBackPressed() {
        // While a login request shows the overlay, Back does nothing.
        if(mIsLogingin){
            return;
        }
        // With an entry on the back stack, Back closes the top secondary screen; with none it
        // falls through to the default behavior.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        GSLog.info("-backStackEntryCount--> " + count);
        if (count >= 1) {
            SendTheVerificationCodeFragment sendTheVerificationCodeFragment = null;
            VerificationCodeLoginFragment verificationCodeLoginFragment = null;
            ResetPasswordFragment resetPasswordFragment = null;
            BindPhoneNumberFragment bindPhoneNumberFragment = null;
            if (getSupportFragmentManager().getFragments() != null && !getSupportFragmentManager().getFragments().isEmpty()) {
                // Only the first fragment in the manager's list is checked, and its type picks the
                // handling below.
                Fragment fragment = getSupportFragmentManager().getFragments().get(0);
                // 发送验证码界面
                if (fragment instanceof SendTheVerificationCodeFragment) {
                    sendTheVerificationCodeFragment = (SendTheVerificationCodeFragment) fragment;
                    // The send-code screen decides itself whether Back closes it; if it calls
                    // onBack the screen is popped and the cached instance released.
                    sendTheVerificationCodeFragment.onBackPress(new SendTheVerificationCodeFragment.OnBackPressListener() {
                        @Override
                        public void onBack() {
                            finishFragment(null);
                            if (mSendVerificationCodeFragment != null) {
                                mSendVerificationCodeFragment.onDestroy();
                                mSendVerificationCodeFragment = null;
                            }
                        }
                    });
                }
                // 输入验证码登陆
                if (fragment instanceof VerificationCodeLoginFragment) {
                    verificationCodeLoginFragment = (VerificationCodeLoginFragment) fragment;
                    finishFragment(null);
                }
                // 重置密码
                if (fragment instanceof ResetPasswordFragment) {
                    resetPasswordFragment = (ResetPasswordFragment) fragment;
                    finishFragment(null);
                }

                // 绑定手机号码
                if (fragment instanceof BindPhoneNumberFragment) {
                    bindPhoneNumberFragment = (BindPhoneNumberFragment) fragment;
                    finishFragment(null);
                }
            }
            // A popped VerificationCodeLoginFragment releases only the forgot-password instance;
            // the main form's field is kept.
            if (verificationCodeLoginFragment != null) {
                if (mInputForgetPasswordFragment != null) {
                    mInputForgetPasswordFragment.onDestroy();
                    mInputForgetPasswordFragment = null;
                }
            }
            if (resetPasswordFragment != null) {
                if (mResetPasswordFragment != null) {
                    mResetPasswordFragment.onDestroy();
                    mResetPasswordFragment = null;
                }
            }

            if (bindPhoneNumberFragment != null) {
                if (mBindPhoneNumberFragment != null) {
                    mBindPhoneNumberFragment.onDestroy();
                    mBindPhoneNumberFragment = null;
                }
            }
        } else {
            // With an empty back stack the default Back runs, then a garbage collection is
            // requested.
            super.onBackPressed();
            System.gc();
        }

    }

    @Override
    public void onNetChangeListener(int i) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void showloading(String msg) {
        // Also sets mIsLogingin so onBackPressed ignores Back while a request is pending.
        mLoadingView.setVisibility(View.VISIBLE);
        mIsLogingin = true;
    }

    @Override
    public void hideloading() {

        // The flag is cleared at once, but the overlay is hidden in a posted runnable, so it may
        // stay visible for one more frame.
        mIsLogingin = false;
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClickedJustLookingAround() {
        doJustLookingAround();
    }

    @Override
    public void onClickedVerificationLogin() {
        doVerificationCodeLogin(true);
    }

    @Override
    public void onClickedPasswordLogin() {
        doPasswordLogin();
    }

    @Override
    public void onClickedWechatLogin() {
        // 防止短时间内重复启动微信
        if(System.currentTimeMillis()-lastCallWechatTime<CLICK_QQ_OR_WECHAT_INTERVAL){
            showQQOrWechatStartTip(getString(R.string.start_wechat_tip));
            return;
        }
        showQQOrWechatStartTip(getString(R.string.start_wechat_tip));
        lastCallWechatTime=System.currentTimeMillis();

        // With no WeChat API object the tap ends silently after the tip and after the timestamp
        // update.
        if (App.mWxApi == null) {
            return;
        }
        if (!App.mWxApi.isWXAppInstalled()) {
            showTipMsg(getString(R.string.install_wechat_login), 2, -1);
            return;
        } else {
            // Registers this activity for the result before starting the request; onDestroy
            // unregisters it.
            WeChatManager.getInstance().setOnWechatQuickLogin(this);
            WeChatManager.getInstance().doWechatQuickLogin();
        }
    }

    /**
     * 显示微信/qq启动的提示
     *
     * @param message
     */
    private void showQQOrWechatStartTip(String message) {
        // Style 0 and duration -1 set this tip apart from the error tips.
        dlSnackbar = DLSnackbar.make(getWindow().getDecorView(), message, -1)
                .setPreDefinedStyle(0);
        dlSnackbar.show();

    }

    /**
     * 隐藏微信/qq启动的提示
     */
    private void hideQQOrWechatStartTip() {
        if(dlSnackbar!=null && dlSnackbar.isShown()){
            dlSnackbar.dismiss();
        }
    }

    @Override
    public void onClickedQQLogin() {
        // 防止短时间内重复启动QQ
        if(System.currentTimeMillis()-lastCallQQTime<CLICK_QQ_OR_WECHAT_INTERVAL){
            showQQOrWechatStartTip(getString(R.string.start_qq_tip));
            return;
        }
        showQQOrWechatStartTip(getString(R.string.start_qq_tip));
        lastCallQQTime=System.currentTimeMillis();

        if (App.mTencent == null) {
            return;
        }
        if (!App.mTencent.isQQInstalled(App.getInstance())) {
            showTipMsg(getString(R.string.tip_install_qq_login), 2, -1);
        } else {
            // The "all" scope request reports through mQQLoginListener once onActivityResult
            // forwards the result.
            App.mTencent.login(this, "all", mQQLoginListener);
        }
    }

    private void initOpenIdAndToken(QQUserInfoRes jsonObject) {
        // The token and openid are applied only when all three values are non-empty.
        if (App.mTencent == null) {
            return;
        }
        String token = jsonObject.getAccess_token();
        String expires = jsonObject.getExpires_in();
        String openId = jsonObject.getOpenid();
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                && !TextUtils.isEmpty(openId)) {
            App.mTencent.setAccessToken(token, expires);
            App.mTencent.setOpenId(openId);
        }

    }

    @Override
    public void onClickedPrivacyStatement() {
        showPrivacyStatement();
    }

    @Override
    public void onClickedTermOfService() {
        showTermOfService();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards QQ login and app-bar results to the Tencent SDK so mQQLoginListener receives
        // them; all results still reach super.
        if (requestCode == Constants.REQUEST_LOGIN ||
                requestCode == Constants.REQUEST_APPBAR) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQLoginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 入场动画
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter transition is set before super.onCreate.
        overridePendingTransition(R.anim.anim_vertical_enter, R.anim.anim_vertical_pop_exit);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Audio-service lookups are answered from the application context, so an AudioManager
        // obtained through this activity is not tied to it.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    /**
     * 入场退场动画
     */
    @Override
    public void finish() {
        super.finish();
        // The exit transition must follow super.finish to take effect.
        overridePendingTransition(R.anim.anim_vertical_pop_enter, R.anim.anim_vertical_exit);
    }

    @Override
    protected void onDestroy() {
        // The video is stopped, detached from its parent and stripped of listeners before
        // super.onDestroy.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            ViewParent mViewParent = mVideoView.getParent();
            if (mViewParent instanceof ViewGroup) {
                ((ViewGroup) mViewParent).removeView(mVideoView);
            }
            mVideoView.setOnErrorListener(null);
            mVideoView.setOnCompletionListener(null);
            mVideoView = null;
        }
        super.onDestroy();
        mIsDestroy = true;
        // The presenter is told after mIsDestroy is set, so isActive already returns false.
        mPresenter.onDestroy();

        // Clears the auth listener before destroying the helper.
        if (mAlicomAuthHelper != null) {
            mAlicomAuthHelper.setAuthListener(null);
            mAlicomAuthHelper.onDestroy();
            mAlicomAuthHelper = null;
            mTokenListener = null;
        }

        WeChatManager.getInstance().setOnWechatQuickLogin(null);
    }

    protected void doJustLookingAround() {
        // Opens the home page, marks the user as "visitor", asks the presenter to create a tourist
        // user, then closes this screen.
        HomePageActivityNew.finishAndLaunch(this);
        UserInfoCache.setUserType("visitor");
        if (UserInfoCache.getUserType().equals("visitor")) {
            //创建游客用户
            mPresenter.createTouristsUser();
        }
        finish();
    }

    protected void showPrivacyStatement() {
        WebViewActivity.startActivity(this, getString(R.string.privacy_statement_title),
                "https://www.cloudapp.example/privacy/index.html");
    }

    protected void showTermOfService() {
        WebViewActivity.startActivity(this, getString(R.string.terms_of_service_title),
                "https://www.cloudapp.example/terms/index.html");
    }

    @Override
    public void onQuickLogin(boolean success, String data, String errorMsg) {
        // Receives the WeChat quick-login result; on success the data is handed to the presenter
        // to fetch user info, which comes back through onGetWechatUserInfo.
        GSLog.info("---onQuickLogin---> " + success + " data = " + data + " errorMsg = " + errorMsg);
        if (success) {
            mPresenter.doGetWechatUserInfo(data);
        } else {
            // Failures are both shown and recorded with TrackTools.
            showTipMsg(errorMsg, 2, -1);
            TrackTools.trackError(ResUtil.getS(R.string.login), "", errorMsg);
        }
    }
}
