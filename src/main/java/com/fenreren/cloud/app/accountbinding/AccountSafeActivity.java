/*
 * Shows the signed-in account's phone number and its QQ and WeChat bindings, and starts binding,
 * unbinding, password change and account cancellation from this screen. initViews loads stored
 * credentials through SPUtils and asks the presenter for binding info, which returns in
 * setAccountBindingInfo and fills the views. A QQ bind runs in two SDK steps: login returns a
 * token response that is parsed and applied to App.mTencent, then a user-info request supplies the
 * nickname and JSON sent to the presenter. A WeChat bind gets an openid from WeChatManager, asks
 * the presenter for user info, then sends the bind. Presenter results arrive in setBindRes and
 * setUnBindRes, which set the flags that decide whether the next tap binds or unbinds; type "3" is
 * QQ and "4" is WeChat throughout.
 */
package com.fenreren.cloud.app.accountbinding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.dlbaselib.util.ToastUtil;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.bindphone.BindPhoneNumActivity;
import com.fenreren.cloud.app.bindphone.ReplacePhoneActivity;
import com.fenreren.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.fenreren.cloud.app.cancellationaccount.CancellationApplicationActivity;
import com.fenreren.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.fenreren.cloud.app.changepwd.ChangePwdActivity;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.core.dialog.PromptDialog;
import com.fenreren.cloud.data.io.login.QQOrWechatBindReq;
import com.fenreren.cloud.data.io.login.QQUserInfoRes;
import com.fenreren.cloud.data.io.login.WechatUserInfoRes;
import com.fenreren.cloud.log.LogUtil;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.DialogUtil;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.wiget.view.SimpleItemView;
import com.fenreren.cloud.wxapi.WeChatManager;
import com.google.gson.JsonSyntaxException;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the View side of AccountSafeContract; mPresenter performs the requests and reports back
 * through the contract callbacks below.
 */
public class AccountSafeActivity extends BaseAcitivity<AccountSafePresenter> implements View.OnClickListener, AccountSafeContract.View {

    /**
     * Same value as the request code that changePassword passes literally to ChangePwdActivity.
     */
    public static final int CHANGE_PASSWROD_REQUEST_CODE = 11;

    /**
     * 防止多次调用QQ登陆
     */
    private static final int CLICK_QQ_OR_WECHAT_INTERVAL = 2000;
    private static final String KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER";

    @BindView(R.id.ll_phone_number)
    LinearLayout mLlPhoneNumber;

    @BindView(R.id.tv_phone_number)
    TextView mTvPhoneNumber;

    @BindView(R.id.ll_qq_info)
    LinearLayout mLlQQInfo;

    @BindView(R.id.tv_qq_nickname)
    TextView mTvQQNickName;

    @BindView(R.id.ll_wechat_info)
    LinearLayout mLlWechatInfo;
    @BindView(R.id.tv_wechat_nickname)
    TextView mTvWechatNickName;

    @BindView(R.id.iv_qq)
    ImageView mIvQQ;
    @BindView(R.id.iv_wechat)
    ImageView mIvWechat;
    @BindView(R.id.ll_loading_target)
    View mLoadingTarget;

    @BindView(R.id.siv_change_pwd)
    SimpleItemView mSivChangePwd;

    /**
     * Gets the QQ login result either straight from the SDK or through onActivityResult; it is
     * created in initViews, before any row tap can reach doBindQQ.
     */
    private IUiListener mQQLoginListener;
    /**
     * Second-step listener for UserInfo.getUserInfo; every failure exit hides the prompt dialog
     * that getQQUserInfo opened.
     */
    private IUiListener mQQGetUserInfoListener;

    //QQ授权后读到的昵称和用户信息
    private String mQQNickName;
    /**
     * Token response from the first QQ step; its openid is read when the bind request is built, so
     * it is set before getQQUserInfo runs.
     */
    private QQUserInfoRes mQQUserInfo;
    /**
     * Holds only the latest "starting QQ/WeChat" tip, so that onResume can dismiss it.
     */
    DLSnackbar dlSnackbar;
    /**
     * Time in ms of the last QQ tap that passed the interval check; it starts at zero, so the
     * first tap always passes.
     */
    long lastCallQQTime;

    /**
     * Raw, unmasked number from the binding info; changePassword falls back to the Cache user info
     * when this is blank.
     */
    private String mStrPhoneNumber;

    /**
     * Decides whether a tap on the QQ row opens the unbind dialog or starts a new QQ login.
     */
    private boolean mIsbindQQ;
    private boolean mIsBindWechat;

    @BindString(R.string.qq_bind_failed)
    String mStrQQBindFailed;
    /**
     * Set in onGetWechatUserInfo; setBindRes reads its nickname after a successful WeChat bind.
     */
    private WechatUserInfoRes mWechatUserInfo;
    private WeChatManager.OnWechatQuickLoginListener mOnWechatQuickLoginListener;
    long lastCallWechatTime;
    private boolean mNeedRefresh; //返回时，是否需要刷新数据
    /**
     * These three are read once in initViews and passed with every later presenter call.
     */
    private String mUserName;
    private String mUserPwd;
    private String mCheckLoginToken;


    @Override
    protected View getLoadingTargetView() {
        return mLoadingTarget;
    }

    /**
     * QQ绑定失败时提示的错误码
     */
    private static final int QQ_LOGIN_ERROR_RESPONSE_NULL = 1007;
    /**
     * Codes 1007 and 1008 come from the login step and 1010 to 1012 from the user-info step; 1009
     * appears in both steps' onError, and 1011 also covers a missing nickname.
     */
    private static final int QQ_LOGIN_ERROR_RESPONSE_EMPTY = 1008;
    private static final int QQ_LOGIN_ERROR_GET_USER_INFO = 1009;
    private static final int QQ_LOGIN_ERROR_GET_TOKEN_NULL = 1010;
    private static final int QQ_LOGIN_ERROR_GET_TOKEN_EMPTY = 1011;
    private static final int QQ_LOGIN_ERROR_GET_TOKEN_CANCEL = 1012;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AccountSafeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_binding;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // These rows go through onClick below; the password and cancellation rows use ButterKnife
        // @OnClick methods instead.
        mLlPhoneNumber.setOnClickListener(this);
        mLlQQInfo.setOnClickListener(this);
        mLlWechatInfo.setOnClickListener(this);

        // Credentials and the login token are loaded before the first request because each bind
        // and unbind call reuses these fields.
        mUserName = SPUtils.get(this, "UserPhoneNum", "");
        mUserPwd = SPUtils.get(this, "UserPsw", "");
        mCheckLoginToken = SPUtils.get(this, "check_login_token_key", "");
        mPresenter.getAcountBindingInfo(mUserName, mUserPwd, mCheckLoginToken, true);
        initQQLoginListener();
        initWechatLoginListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the phone row sets this flag, so coming back from ReplacePhoneActivity reloads the
        // binding info once; clearing it first makes later restarts skip the request.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            mPresenter.getAcountBindingInfo(mUserName, mUserPwd, mCheckLoginToken, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes any "starting QQ/WeChat" tip still showing when the screen comes back to the
        // front.
        hideQQOrWechatStartTip();
    }

    private void initWechatLoginListener() {
        // WeChatManager calls this after doWechatQuickLogin; on success the openid goes to the
        // presenter, whose answer returns in onGetWechatUserInfo.
        mOnWechatQuickLoginListener = (isSuccess, openid, errorMsg) -> {
            if (isSuccess) {
                mPresenter.doGetWechatUserInfo(openid);
            } else {
                showTipMsg(errorMsg, 2, -1);
            }
        };
    }

    private void initQQLoginListener() {
        mQQLoginListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // A null response and an empty one are reported with different codes, 1007 and
                // 1008, before any parsing.
                if (null == response) {
                    showTipMsg(String.format(mStrQQBindFailed, QQ_LOGIN_ERROR_RESPONSE_NULL), 2, -1);
                    return;
                }
                JSONObject jsonResponse = (JSONObject) response;
                if (null != jsonResponse && jsonResponse.length() == 0) {
                    showTipMsg(String.format(mStrQQBindFailed, QQ_LOGIN_ERROR_RESPONSE_EMPTY), 2, -1);
                    return;
                }
                try {
                    // Maps the token JSON onto QQUserInfoRes; both a JsonSyntaxException and a
                    // null result end as code 1009.
                    QQUserInfoRes userInfo = GsonHelper.getGson().fromJson(response.toString(), QQUserInfoRes.class);
                    if (null != userInfo) {
                        mQQUserInfo = userInfo;
                        //设置access_token和openid后，才能用QQ SDK获取用户信息
                        initOpenIdAndToken(userInfo);
                        getQQUserInfo();
                    } else {
                        showTipMsg(String.format(mStrQQBindFailed, QQ_LOGIN_ERROR_GET_USER_INFO), 2, -1);
                    }
                } catch (JsonSyntaxException e) {
                    showTipMsg(String.format(mStrQQBindFailed, QQ_LOGIN_ERROR_GET_USER_INFO), 2, -1);
                }

            }

            @Override
            public void onError(UiError e) {
                // errorDetail is added after a space only when it is non-empty.
                String errorMsg = "";
                if (!TextUtils.isEmpty(e.errorDetail)) {
                    errorMsg = e.errorDetail;
                }
                showTipMsg(String.format(mStrQQBindFailed, QQ_LOGIN_ERROR_GET_USER_INFO) + " " + errorMsg, 2, -1);
            }

            @Override
            public void onCancel() {
                showTipMsg(getContext().getString(R.string.qq_bind_cancel), 2, -1);
            }
        };

        mQQGetUserInfoListener = new IUiListener() {

            @Override
            public void onComplete(Object response) {
                // Hides the dialog from getQQUserInfo before every failure tip, so the dialog does
                // not stay open over the message.
                if (null == response) {
                    hidePromptDialog();
                    showTipMsg(String.format(mStrQQBindFailed, QQ_LOGIN_ERROR_GET_TOKEN_NULL), 2, -1);
                    return;
                }
                JSONObject values = (JSONObject) response;
                if (values.length() == 0) {
                    hidePromptDialog();
                    showTipMsg(String.format(mStrQQBindFailed, QQ_LOGIN_ERROR_GET_TOKEN_EMPTY), 2, -1);
                    return;
                }
                GSLog.info("-- okhttp -QQ UserInfo-> " + values.toString());

                //获取用户信息
                String nickName;
                try {
                    // Parses again from the string so that getString throws when the nickname key
                    // is missing, which is reported as code 1011.
                    JSONObject jsonObject = new JSONObject(values.toString());
                    nickName = jsonObject.getString("nickname");
                } catch (Exception e) {
                    hidePromptDialog();
                    showTipMsg(String.format(mStrQQBindFailed, QQ_LOGIN_ERROR_GET_TOKEN_EMPTY), 2, -1);
                    return;
                }
                // Kept so that setBindRes can show it once the server confirms the bind.
                mQQNickName = nickName;
                QQOrWechatBindReq qqBindReq = new QQOrWechatBindReq();
                // The openid comes from the first-step token response, while the user info is the
                // raw JSON from this step.
                qqBindReq.setOpenid(mQQUserInfo.getOpenid());
                qqBindReq.setPlatform(Integer.parseInt("3"));
                qqBindReq.setUserInfo(values.toString());
                // The result comes back in setBindRes with type "3".
                mPresenter.bindQQOrWechat("3", mUserName, mUserPwd, qqBindReq);
            }


            @Override
            public void onError(UiError e) {
                hidePromptDialog();
                String errorMsg = "";
                if (!TextUtils.isEmpty(e.errorDetail)) {
                    errorMsg = e.errorDetail;
                }
                showTipMsg(String.format(mStrQQBindFailed, QQ_LOGIN_ERROR_GET_USER_INFO) + " " + errorMsg, 2, -1);
            }

            @Override
            public void onCancel() {
                hidePromptDialog();
                showTipMsg(String.format(mStrQQBindFailed, QQ_LOGIN_ERROR_GET_TOKEN_CANCEL), 2, -1);
            }
        };
    }


    private void initOpenIdAndToken(QQUserInfoRes userInfo) {
        String token, expires, openId;
        // Returns without changes when the SDK client is absent.
        if (App.mTencent == null) {
            return;
        }
        token = userInfo.getAccess_token();
        expires = userInfo.getExpires_in();
        openId = userInfo.getOpenid();

        // Token, expiry and openid are applied only when all three are non-empty; otherwise
        // App.mTencent is left unchanged.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                && !TextUtils.isEmpty(openId)) {
            App.mTencent.setAccessToken(token, expires);
            App.mTencent.setOpenId(openId);
        }
    }

    /**
     * 从QQ中获取用户信息
     */
    private void getQQUserInfo() {
        // Builds the request from the QQToken held by App.mTencent and shows a prompt dialog until
        // mQQGetUserInfoListener answers.
        UserInfo qqUserInfo = new UserInfo(this, App.mTencent.getQQToken());
        showPromptDialog("");
        qqUserInfo.getUserInfo(mQQGetUserInfoListener);
    }

    /**
     * Sets the flag that chooses bind or unbind on the next tap and updates the row; when unbound,
     * the text is R.string.unbound whatever nickName holds.
     */
    private void setBindQQInfo(boolean isbindQQ, String nickName) {
        mIsbindQQ = isbindQQ;
        if (isbindQQ) {
            LogUtil.d("qq绑定" + nickName);
            mTvQQNickName.setText(nickName);
            mIvQQ.setImageResource(R.mipmap.ic_bind_qq);
        } else {
            mIvQQ.setImageResource(R.mipmap.ic_unbond_qq);
            mTvQQNickName.setText(R.string.unbound);
        }
    }

    /**
     * WeChat version of setBindQQInfo; the flag it sets drives doBindWechat.
     */
    private void setBindWechatInfo(boolean isBindWechat, String nickName) {
        mIsBindWechat = isBindWechat;
        if (isBindWechat) {
            mTvWechatNickName.setText(nickName);
            mIvWechat.setImageResource(R.mipmap.ic_bind_wechat);
        } else {
            mIvWechat.setImageResource(R.mipmap.ic_unbound_wechat);
            mTvWechatNickName.setText(R.string.unbound);
        }
    }

    /**
     * 构建埋点参数
     */
    private void trackAccountInfo(String type) {
        Map<String, String> hashMap = new HashMap<>(1);
        hashMap.put("mine_personalcenter_position", type);
    }

    @Override
    public void onClick(View v) {
        // Cleared on every row tap, so only the phone row, which sets it again, causes a reload in
        // onRestart.
        mNeedRefresh = false;
        if (v.equals(mLlPhoneNumber)) {
            mNeedRefresh = true;
            Intent intent = new Intent(AccountSafeActivity.this, ReplacePhoneActivity.class);
            startActivity(intent);
            trackAccountInfo("4");
        } else if (v.equals(mLlQQInfo)) {
            doBindQQ();
        } else if (v.equals(mLlWechatInfo)) {
            doBindWechat();
        }
    }

    @OnClick(R.id.siv_change_pwd)
    public void changePassword() {
        // FastClickUtil drops repeated taps.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        // Uses the cached user's phone when the binding info has not supplied one; a missing
        // cached user gives an empty string.
        if (StringUtil.isBlank(mStrPhoneNumber)) {
            mStrPhoneNumber = Cache.getUserInfo() == null ? "" : Cache.getUserInfo().getPhone();
        }
        trackAccountInfo("4");

        // Only the length is checked: an 11-character value opens ChangePwdActivity, while for
        // example a 10-character or empty value shows the dialog that leads to
        // BindPhoneNumActivity.
        boolean phoneNumValid = !TextUtils.isEmpty(mStrPhoneNumber) && mStrPhoneNumber.length() == 11;//简单校验
        if (phoneNumValid) {
            ChangePwdActivity.startActivityForResult(this, AccountSafeActivity.this.getString(R.string.fixPsw), mStrPhoneNumber, 11);
        } else {
            DialogUtil.simpleDialog(mContext, AccountSafeActivity.this.getString(R.string.find_my_psw), () -> {
                Intent intent = new Intent(getContext(), BindPhoneNumActivity.class);
                startActivity(intent);
            });
        }

    }

    @OnClick(R.id.siv_info_setting)
    public void enterCancellationAccountAct() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Reads the status stored by replacementResult; when it is 1 a toast is shown and the
        // cancellation screen is not opened, and the default 0 lets it through.
        int replacement_status = SPUtils.get("replacement_status", 0);
        if (replacement_status == 1) {
            ToastUtil.show("该账户正在换绑审核阶段，暂不支持注销操作~");
            return;
        }
        CancellationApplicationActivity.start(this);
    }

    private void doBindQQ() {
        // A bound account gets a confirmation dialog, and only its positive button calls
        // unBindQQOrWechat with type "3".
        if (mIsbindQQ) {
            PromptDialog promptDialog = new PromptDialog((Activity) getContext());
            promptDialog.setTitle(getString(R.string.tip));
            promptDialog.setContent(getString(R.string.unite_prompt));

            promptDialog.setPositiveBtnText(getString(R.string.unite));
            promptDialog.setNegativeBtnText(getString(R.string.cancel));
            promptDialog.setNegativeBtnListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    promptDialog.dismiss();

                }
            });
            promptDialog.setPositiveBtnListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    promptDialog.dismiss();
                    //设置qq取消绑定

                    mPresenter.unBindQQOrWechat("3", mUserName, mUserPwd);
                }
            });
            promptDialog.show();
        } else {
            // Example: a tap at t=0 passes and records 0; a tap at 1500 ms is under 2000, so it
            // shows the tip and returns; a tap at 2500 ms passes again.
            long nowTime = System.currentTimeMillis();
            if (nowTime - lastCallQQTime < CLICK_QQ_OR_WECHAT_INTERVAL) {
                showQQOrWechatStartTip(getString(R.string.start_qq_tip));
                return;
            } else {
                showQQOrWechatStartTip(getString(R.string.start_qq_tip));
                lastCallQQTime = System.currentTimeMillis();
            }

            // These checks come after the timestamp update, so a missing client or missing QQ app
            // still starts a new 2000 ms window.
            if (App.mTencent == null) {
                return;
            }
            if (!App.mTencent.isQQInstalled(App.getInstance())) {
                showTipMsg(getString(R.string.tip_install_qq_login), 2, -1);
                return;
            }

            // Requests the "all" scope; the result reaches mQQLoginListener either directly or
            // through onActivityResult.
            App.mTencent.login(AccountSafeActivity.this, "all", mQQLoginListener);
        }
    }

    private void doBindWechat() {
        // Same confirm-then-unbind dialog as the QQ row, but with type "4".
        if (mIsBindWechat) {
            PromptDialog promptDialog = new PromptDialog((Activity) getContext());
            promptDialog.setTitle(getString(R.string.tip));
            promptDialog.setContent(getString(R.string.unite_prompt));

            promptDialog.setPositiveBtnText(getString(R.string.unite));
            promptDialog.setNegativeBtnText(getString(R.string.cancel));
            promptDialog.setNegativeBtnListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    promptDialog.dismiss();

                }
            });
            promptDialog.setPositiveBtnListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    promptDialog.dismiss();
                    //设置微信取消绑定
                    mPresenter.unBindQQOrWechat("4", mUserName, mUserPwd);
                }
            });
            promptDialog.show();
        } else {
            //发起微信登陆
            showQQOrWechatStartTip(getString(R.string.start_wechat_tip));
            lastCallWechatTime = System.currentTimeMillis();
            // WeChat has no 2000 ms guard; when App.mWxApi is null the tip is still shown but no
            // login starts.
            if (App.mWxApi != null) {
                if (!App.mWxApi.isWXAppInstalled()) {
                    showTipMsg(getString(R.string.install_wechat_login), 2, -1);
                    return;
                }
                // The listener is registered before the login call so that the callback has a
                // target.
                WeChatManager.getInstance().setOnWechatQuickLogin(mOnWechatQuickLoginListener);
                WeChatManager.getInstance().doWechatQuickLogin();
            }
        }
    }

    /**
     * 显示微信qq登陆稍等的提示
     */
    private void showQQOrWechatStartTip(String content) {
        // Style 0 is used for this tip, and the field is replaced on each call, so only the newest
        // tip can be dismissed.
        dlSnackbar = DLSnackbar.make(getWindow().getDecorView(), content, -1).setPreDefinedStyle(0);
        dlSnackbar.show();
    }

    /**
     * 隐藏微信qq登陆稍等的提示
     */
    private void hideQQOrWechatStartTip() {
        if (dlSnackbar != null) {
            boolean isShown = dlSnackbar.isShown();
            if (isShown) {
                dlSnackbar.dismiss();
            }
        }
    }

    /**
     * 显示DLSnackBar提示，文案中的"登录"替换为"绑定"
     *
     * @param msg      提示的文字
     * @param type     提示的样式,用来显示不同的颜色
     * @param duration 显示时长
     */
    @Override
    public void showTipMsg(final String msg, int type, int duration) {
        // The login string is used as a regex pattern and every match is replaced, so login
        // wording from the SDK or the presenter reads as binding wording.
        String newMsg = msg.replaceAll(getString(R.string.login), getString(R.string.binding));
        DLSnackbar.make(getWindow().getDecorView(), newMsg, duration)
                .setPreDefinedStyle(type)
                .show();
    }

    @Override
    public void onGetWechatUserInfo(boolean isSuccess, WechatUserInfoRes userInfo, String errorMsg) {
        // For WeChat the unionid, not the openid, is sent as the request's openid, and the whole
        // user info is serialized with Gson.
        if (isSuccess) {
            mWechatUserInfo = userInfo;
            QQOrWechatBindReq qqBindReq = new QQOrWechatBindReq();
            qqBindReq.setOpenid(userInfo.getUnionid());
            qqBindReq.setPlatform(Integer.parseInt("4"));
            qqBindReq.setUserInfo(GsonHelper.getGson().toJson(userInfo));
            mPresenter.bindQQOrWechat("4", mUserName, mUserPwd, qqBindReq);
        } else {
            showTipMsg(errorMsg, 2, -1);
        }
    }

    @Override
    public void setAccountBindingInfo(com.fenreren.cloud.bean.UserInfo info) {
        //对手机号格式进行分割处理
        mStrPhoneNumber = info.getPhone();
        SPUtils.put("UserPhone", mStrPhoneNumber); // the bound number ReplacePhoneActivity proves, as LoginMode keeps it
        // The server's QQ nickname replaces any value read earlier; a later QQ bind overwrites it
        // again.
        this.mQQNickName = info.getQq_nickname();

        String wechatNickName = info.getWx_nickname();

        // Only an 11-character number is masked, for example 12345678901 becomes 123****901; any
        // other value leaves the text view unchanged.
        if (!TextUtils.isEmpty(mStrPhoneNumber) && mStrPhoneNumber.length() == 11) {
            // "(\\d{3})\\d{5}(\\d{3})" 正则表达式替换成$1****$2
            String phoneNumber = mStrPhoneNumber.replaceAll("(\\d{3})\\d{5}(\\d{3})", "$1****$2");
            mTvPhoneNumber.setText(phoneNumber);
        }
        // A binding counts as bound only when its flag equals 1.
        setBindQQInfo(info.getQq_bind() == 1, mQQNickName);
        setBindWechatInfo(info.getWx_bind() == 1, wechatNickName);
    }

    @Override
    public void onNetChangeListener(int netWorkState) {
    }

    @Override
    public void setBindRes(String type, boolean isSuccess, String msg) {
        // Type "3" shows mQQNickName from the user-info step; type "4" reads mWechatUserInfo,
        // which was set before the WeChat bind was sent.
        if (isSuccess) {
            showTipMsg(msg, 1, -1);
            if ("3".equals(type)) {
                setBindQQInfo(true, mQQNickName);

            } else if ("4".equals(type)) {
                setBindWechatInfo(true, mWechatUserInfo.getNickname());

            }
        } else {
            showTipMsg(msg, 2, -1);
        }
    }

    @Override
    public void setUnBindRes(String type, boolean isSuccess, String msg) {
        // A successful unbind resets the matching row to unbound with an empty nickname; failures
        // only show the message.
        if (isSuccess) {
            showTipMsg(msg, 1, -1);
            if ("3".equals(type)) {
                setBindQQInfo(false, "");

            } else if ("4".equals(type)) {
                setBindWechatInfo(false, "");
            }
        } else {
            showTipMsg(msg, 2, -1);
        }
    }

    @Override
    public void replacementResult(ReplacePhoneRecord replacePhoneRecord) {
        // Null records are ignored; otherwise the status is stored under replacement_status for
        // enterCancellationAccountAct to read.
        if (replacePhoneRecord == null) {
            return;
        }
        SPUtils.put("replacement_status", replacePhoneRecord.getInfo().getStatus());
    }

    @Override
    public void cancellationResult(CancellationApplicationBean cancellationApplicationBean) {
        if (cancellationApplicationBean == null) {
            return;
        }
        SPUtils.put("cancellation_status", cancellationApplicationBean.getInfo().getStatus());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pairs with finish, which applies the matching vertical exit animation.
        overridePendingTransition(R.anim.anim_vertical_enter, R.anim.anim_vertical_pop_exit);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish(), where overridePendingTransition sets the closing
        // animation.
        overridePendingTransition(R.anim.anim_vertical_pop_enter, R.anim.anim_vertical_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ登录授权的回调请求码
        if (requestCode == 11101 || requestCode == 10102) {
            // Hands the QQ SDK's result to mQQLoginListener; other request codes, including the
            // password-change code 11, go only to super.
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQLoginListener);
        }

        super.onActivityResult(requestCode, resultCode, data);

    }
}
