/*
 * Drives quick login for the screen: each request method calls a login or WeChat API, a Retrofit
 * call or an Rx request, and listeners built once in the constructor pass the outcome to the view.
 * Several flows chain: a one-key or QQ/WeChat login that returns a mobile and password continues
 * into doPasswordLogin, and a WeChat access code is exchanged for user info in a second call. The
 * type given to checkBindPhoneNumeber is kept in a field so the bind-check listener can report it.
 * onDestroy cancels the stored calls.
 */
package com.fenreren.cloud.app.quicklogin;

import android.text.TextUtils;

import com.evvovia.base.components.AppInfo;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.listener.OnCheckBindPhoneNumberListener;
import com.fenreren.cloud.api.listener.OnGetWechatAccessCodeListener;
import com.fenreren.cloud.api.listener.OnGetWechatUserInfoListener;
import com.fenreren.cloud.api.listener.OnOneKeyLoginListener;
import com.fenreren.cloud.api.login.LoginApi;
import com.fenreren.cloud.api.login.WechatApi;
import com.fenreren.cloud.bean.LoginBean;
import com.fenreren.cloud.bean.TouristsAccount;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.mvp.BaseView;
import com.fenreren.cloud.data.io.CommonErrRes;
import com.fenreren.cloud.data.io.login.DlLoginReq;
import com.fenreren.cloud.data.io.login.DlLoginResult;
import com.fenreren.cloud.data.io.login.OneKeyLoginRes;
import com.fenreren.cloud.data.io.login.WechatAccessCodeRes;
import com.fenreren.cloud.data.io.login.WechatUserInfoRes;
import com.fenreren.cloud.mode.LoginMode;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.observable.QQObservable;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.DLSnackbarUtil;
import com.fenreren.cloud.util.PermissionDataUtils;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.wiget.dialog.OneBtnDialog;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuickLoginPresenter implements QuickLoginContract.Presenter {
    private final QuickLoginContract.View mView;
    private final LoginApi mLoginApi;
    private final WechatApi mWechatApi;
    /**
     * Handles the one-key login result; the QQ/WeChat listener below also requires code 10000
     * before it accepts the data.
     */
    private final OnOneKeyLoginListener mOnOneKeyLoginListener;
    private final OnOneKeyLoginListener mQQOrWeChatLoginListener;

    private final OnGetWechatAccessCodeListener mOnGetWechatAccessCodeListener;
    private final OnGetWechatUserInfoListener mOnGetWechatUserInfoListener;
    private final OnCheckBindPhoneNumberListener mOnCheckBindPhoneNumberListener;

    private Call mAliComLoginCall;
    private Call mGetWechatAccessCodeCall;
    private Call mGetWechatUserInfoCall;
    private Call mCheckBindPhoneNumberCall;
    /**
     * Written by checkBindPhoneNumeber before its request and read by the bind-check listener, so
     * the listener reports the type from the latest call.
     */
    private String mCheckBindPhoneType;
    private Call mQQOrWechatLoginCall;

    QuickLoginPresenter(QuickLoginContract.View view) {
        mView = view;
        // The view receives this presenter before the APIs and listeners below are created.
        mView.setPresenter(this);

        mLoginApi = new LoginApi();
        mWechatApi = new WechatApi();

        mOnOneKeyLoginListener = new OnOneKeyLoginListener() {
            @Override
            public void onOneKeyLoginSuccess(OneKeyLoginRes res) {
                // A result is usable only with both a mobile and a password, which then go through
                // the normal password login; if either is empty, the failure is reported with the
                // server message.
                if(res.isSuccess() && res.getData() != null && !TextUtils.isEmpty(res.getData().getMobile()) && !TextUtils.isEmpty(res.getData().getPwd())) {
                    doPasswordLogin(res.getData().getMobile(), res.getData().getPwd());
                } else {
                    mView.onLoginSuccess(false, res.getMsg());
                }
            }

            @Override
            public void onOneKeyLoginFailed(String errmsg) {
                mView.onLoginSuccess(false, errmsg);
            }
        };

        mOnGetWechatAccessCodeListener = new OnGetWechatAccessCodeListener() {
            @Override
            public void onGetWechatAccessCode(boolean success, WechatAccessCodeRes wechatAccessCodeRes, String errMsg) {
                if(success) {
                    // Second WeChat step: the access token and openid fetch the user info.
                    // mOnGetWechatUserInfoListener is assigned further down, but it is read when
                    // this callback runs, not when this listener is built.
                    mGetWechatUserInfoCall = mWechatApi.doGetWechatUserInfo(wechatAccessCodeRes.getAccess_token(), wechatAccessCodeRes.getOpenid(), mOnGetWechatUserInfoListener);
                } else {
                    mView.onGetWechatUserInfo(false, null, errMsg);
                }
            }
        };

        mOnGetWechatUserInfoListener = new OnGetWechatUserInfoListener() {
            @Override
            public void onGetWechatUserInfo(boolean success, WechatUserInfoRes wechatUserInfoRes, String errMsg) {
                mView.onGetWechatUserInfo(success, wechatUserInfoRes, errMsg);
            }
        };

        mOnCheckBindPhoneNumberListener = new OnCheckBindPhoneNumberListener() {
            @Override
            public void onCheckBindPhoneNumber(boolean success, OneKeyLoginRes res, String errMsg, String uniqueId) {
                // Results that arrive after the screen is inactive are dropped without saving the
                // id or hiding the loading view.
                if(!mView.isActive())return;
                //将unionId存入sp
                SPUtils.put("QQ_WX_UNIQUE_ID",uniqueId);
                mView.hideloading();
                if(success) {
                    // 10001 hands the unique id to onLoginQQORWechat with an empty nickname and
                    // avatar, and 10000 asks for phone binding with the stored type. Any other
                    // code, or a failed request, goes to onCheckBindFailed.
                    if(res.getCode() == 10001) {
                        mView.onLoginQQORWechat(mCheckBindPhoneType, "", "", uniqueId);
                    } else if(res.getCode() == 10000) {
                        mView.onBindPhoneNumber(mCheckBindPhoneType);
                    } else {
                        mView.onCheckBindFailed(errMsg);
                    }
                } else {
                    mView.onCheckBindFailed(errMsg);
                }

            }
        };


        mQQOrWeChatLoginListener = new OnOneKeyLoginListener() {
            @Override
            public void onOneKeyLoginSuccess(OneKeyLoginRes res) {
                if(res.getCode() == 10000) {//登录成功
                    // Even with code 10000 the data must hold a mobile and a password; otherwise
                    // the failure is reported with code 10000 itself.
                    if(res.isSuccess() && res.getData() != null && !TextUtils.isEmpty(res.getData().getMobile()) && !TextUtils.isEmpty(res.getData().getPwd())) {
                        doPasswordLogin(res.getData().getMobile(), res.getData().getPwd());
                    } else {
                        mView.onQQOrWechatLoginFailed(res.getCode(), res.getMsg());
                    }
                } else {
                    mView.onQQOrWechatLoginFailed(res.getCode(), res.getMsg());
                }
            }

            @Override
            public void onOneKeyLoginFailed(String errmsg) {
                // A failed request is reported with code 1 and the error text.
                mView.onQQOrWechatLoginFailed(1, errmsg);
            }
        };

    }

    @Override
    public void doPasswordLogin(String mobile, String pwd) {
        // Code 2 reports success, and code 3 shows the message in a one-button dialog and hides
        // loading without reporting a result; code 1 and any other code report failure with the
        // message.
        LoginMode.login(AppInfo.getContext(), mobile, pwd, new LoginMode.LoginCallBack() {
            @Override
            public void onResult(int code, String msg) {
                if(!mView.isActive())return;
                if(code == 1) {
                    mView.onLoginSuccess(false, msg);
                } else if(code == 3) {
                    OneBtnDialog.show(mView.getContext(), msg);
                    mView.hideloading();
                } else if(code == 2) {//登录成功
                    mView.onLoginSuccess(true, msg);
                } else {//其他失败
                    mView.onLoginSuccess(false, msg);
                }
            }
        });
    }

    @Override
    public void doAlicomLogin(String token, String requestId) {
        mLoginApi.doAlicomLogin(token, requestId, mOnOneKeyLoginListener);
    }

    @Override
    public void createTouristsUser() {
        // auth is the MD5 of AuthUtil's value over the map while it holds only device_unique, so
        // auth itself is not part of what is signed.
        HashMap<String, String> signParamsMap = new HashMap<>();
        signParamsMap.put("device_unique", PermissionDataUtils.getInstance().getDeviceId());
        signParamsMap.put("auth",EncryptUtil.MD5(AuthUtil.getAuth(signParamsMap)));
        RetrofitUtil.createApi().create_tourists_system(signParamsMap).enqueue(new Callback<TouristsAccount>() {
            @Override
            public void onResponse(Call<TouristsAccount> call, Response<TouristsAccount> response) {
                // Success needs an HTTP 2xx status, a body and the body's own success flag.
                if(response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    String uname = response.body().getData().getUname();
                    // The guest username is saved first, then checked as a login with a null
                    // password and mode 1.
                    SPUtils.put(AppInfo.getContext(), "tourists_uname", uname);
                    LoginBean bean = new LoginBean();
                    bean.setUname(uname);
                    // Only codes 3 and 1 give feedback here; any other code, including success,
                    // shows nothing from this presenter.
                    LoginMode.checkLogin(getView().getContext(), bean, uname, null, 1, new LoginMode.LoginCallBack() {
                        @Override
                        public void onResult(int code, String msg) {
                            if (code == 3) {
                                showToast(msg);
                            } else if (code == 1) {//服务器异常
                                showToast(AppInfo.getContext().getResources().getString(R.string.server_err));
                            }
                        }
                    });
                } else {
                    // The server's message is preferred, falling back to the generic server-error
                    // text when there is no body or the message is empty.
                    if(response.body() != null && !TextUtils.isEmpty(response.body().getMsg())) {
                        showToast(response.body().getMsg());
                    } else {
                        showToast(AppInfo.getContext().getResources().getString(R.string.server_err));
                    }
                }
            }

            @Override
            public void onFailure(Call<TouristsAccount> call, Throwable t) {
                // Any transport failure shows the timeout text.
                showToast(AppInfo.getContext().getResources().getString(R.string.net_timeOut));
            }
        });
    }

    @Override
    public void doGetWechatUserInfo(String wechatLoginCode) {
        // First of the two WeChat steps; the access-code listener starts the user-info request
        // when this one succeeds.
        mGetWechatAccessCodeCall = mWechatApi.doGetWechatAccessCode(wechatLoginCode, mOnGetWechatAccessCodeListener);
    }

    @Override
    public void checkBindPhoneNumeber(String type, final String uniqueId) {
        // Loading is shown before the branch; the bind-check listener and the QQ error path hide
        // it, unless the view is inactive by then.
        mView.showloading(mView.getContext().getString(R.string.common_loading_msg));
        mCheckBindPhoneType = type;

        //call QQ sdk get unionId
        if(StringUtil.equals("3", type)) {
            QQObservable.getUnionId().subscribe(new CommonSubscriber<String>() {
                @Override
                public void onNext(final String unionId) {
                    mCheckBindPhoneNumberCall = mLoginApi.doCheckBindPhoneNumber(type, uniqueId, unionId, mOnCheckBindPhoneNumberListener);
                }

                @Override
                public void onError(Throwable e) {
                    if(!mView.isActive())return;
                    mView.hideloading();
                    DLSnackbarUtil.showError(ResUtil.getS(R.string.qq_login_failed));
                }
            });
        } else {
            mCheckBindPhoneNumberCall = mLoginApi.doCheckBindPhoneNumber(type, uniqueId, null, mOnCheckBindPhoneNumberListener);
        }

    }

    @Override
    public void doQQOrWechatLogin(String jsonStr) {
        GSLog.info("-doQQOrWechatLogin-req-> " + jsonStr);
        mQQOrWechatLoginCall = mLoginApi.doQQOrWechatLogin(jsonStr, mQQOrWeChatLoginListener);
    }


    /**
     * 登录接口
     */
    @Override
    public void doDlLogin(DlLoginReq req) {
        // Parameters are built from req, but the endpoint follows the original req's type:
        // QQ_LOGIN goes to the QQ endpoint, WX_LOGIN to WeChat, and every other type,
        // PASSWORD_LOGIN included, to SMS.
        DlLoginReq dlLoginReq = LoginMode.buildLoginParams(req);
        RxUtil.addHttpSubscribe(req.getLogin_type() == LoginType.QQ_LOGIN ?
                ApiUtil.INSTANCE.getBusinessCenterApi().dlQQLogin(dlLoginReq) :
                (req.getLogin_type() == LoginType.WX_LOGIN ?
                        ApiUtil.INSTANCE.getBusinessCenterApi().dlWXLogin(dlLoginReq) :
                        ApiUtil.INSTANCE.getBusinessCenterApi().dlSMSLogin(dlLoginReq)), new CommonSubscriber<RespResult<DlLoginResult>>() {
            @Override
            protected void handleHttpExceptionResponse(CommonErrRes commonErrRes) {
                super.handleHttpExceptionResponse(commonErrRes);
                if(mView == null) return;
                mView.hideloading();
                // Code 102001 sends the view to phone binding with type "4" instead of showing a
                // tip.
                if(102001 == commonErrRes.getCode()){
                    //去绑定手机号
                    mView.onBindPhoneNumber("4");
                    return;
                }
                if(commonErrRes != null) {
                    mView.showTipMsg(commonErrRes.getMsg(), 2, -1);
                }
            }

            @Override
            public void onNext(RespResult<DlLoginResult> respResult) {
                if(mView == null) return;
                // Only code 200 counts as success: the username and token go into a LoginBean, and
                // cookies are saved before the login check runs with mode 0 and the returned
                // password.
                if (respResult.getCode() == 200) {
                    LoginBean bean = new LoginBean();
                    bean.setUname(respResult.get().getUsername());
                    bean.setToken(respResult.get().getToken());
                    LoginMode.saveNetCookies(respResult.get());
                    LoginMode.checkLogin(getView().getContext(),
                            bean,
                            respResult.get().getUsername(),
                            respResult.get().getPassword(),
                            0, new LoginMode.LoginCallBack() {
                        @Override
                        public void onResult(int code, String msg) {
                            // Loading is hidden for every result, and only code 2 reports success
                            // to the view.
                            mView.hideloading();
                            if (code == 3) {
                                showToast(msg);
                            } else if (code == 1) {//服务器异常
                                showToast(AppInfo.getContext().getResources().getString(R.string.server_err));
                            } else if(code == 2){
                                mView.onLoginSuccess(true, msg);
                            }
                        }
                    });
                }else{
                    if (!TextUtils.isEmpty(respResult.getMsg())) {
                        showToast(respResult.getMsg());
                    } else {
                        showToast(AppInfo.getContext().getResources().getString(R.string.server_err));
                    }
                }
            }
        });
    }
    private void showToast(String msg) {
        // Null or empty messages are skipped, so callers can pass a server message that may be
        // missing.
        if(TextUtils.isEmpty(msg))return;
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void start() {

    }

    @Override
    public BaseView getView() {
        // checkLogin calls take their context from this view.
        return mView;
    }

    @Override
    public void onDestroy() {
        // Each stored call is cancelled only if it was started; the requests made in
        // createTouristsUser and doDlLogin are not stored here.
        if(mAliComLoginCall != null) {
            mAliComLoginCall.cancel();
        }

        if(mGetWechatAccessCodeCall != null) {
            mGetWechatAccessCodeCall.cancel();
        }

        if(mGetWechatUserInfoCall != null) {
            mGetWechatUserInfoCall.cancel();
        }

        if(mCheckBindPhoneNumberCall != null) {
            mCheckBindPhoneNumberCall.cancel();
        }

        if(mQQOrWechatLoginCall != null) {
            mQQOrWechatLoginCall.cancel();
        }
    }

    /**
     * doDlLogin reads these to choose an endpoint.
     */
    public enum LoginType{
        QQ_LOGIN, WX_LOGIN, PASSWORD_LOGIN, SMS_LOGIN;
    }
}
