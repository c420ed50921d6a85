/*
 * Links the signed-in account to a WeChat identity through a chain of asynchronous calls.
 * startBind checks that WeChat is installed, registers a quick-login listener on WeChatManager and
 * then starts the login, so the listener is ready before any code arrives. A successful code is
 * exchanged for an access token and openid. Those fetch the WeChat user profile, which is packed
 * into a bind request and sent with the stored phone number and password. Failures from the login,
 * token, profile and bind steps reach OnBindWxListener.onFail, and a completed bind reaches
 * onSuccess; a null listener drops both.
 */
package com.fenreren.cloud.wxapi;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.listener.OnGetWechatUserInfoListener;
import com.fenreren.cloud.api.login.WechatApi;
import com.fenreren.cloud.bean.BaseEncryptData;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.data.io.login.QQOrWechatBindReq;
import com.fenreren.cloud.data.io.login.WechatUserInfoRes;
import com.fenreren.cloud.net.params.ParamsBuild;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.util.SPUtils;

import java.util.Map;

/**
 * Class description：微信绑定工具类
 */
public class WXBindUtils {
    public static void startBind(OnBindWxListener onBindWxListener) {
        // When the shared WeChat API is null nothing happens and the listener is never called.
        // When WeChat is not installed, only a toast is shown, again with no callback.
        if (App.mWxApi != null) {
            if (!App.mWxApi.isWXAppInstalled()) {
                ToastUtil.show(ResUtil.getS(R.string.install_wechat_login));
            } else {
                // The listener must be set before doWechatQuickLogin so the login result has
                // somewhere to go; a successful result carries the authorization code used for the
                // token exchange.
                WeChatManager.getInstance().setOnWechatQuickLogin(new WeChatManager.OnWechatQuickLoginListener() {
                    @Override
                    public void onQuickLogin(boolean success, String code, String errorMsg) {
                        if (success) {
                            getWxUserInfo(code, onBindWxListener);
                        } else {
                            if (null != onBindWxListener) {
                                onBindWxListener.onFail(errorMsg);
                            }
                        }

                    }
                });
                WeChatManager.getInstance().doWechatQuickLogin();
            }
        }
    }

    private static void getWxUserInfo(String code, OnBindWxListener onBindWxListener) {
        WechatApi wechatApi = new WechatApi();
        // Two nested requests run here: the code is first traded for an access token and openid,
        // and only on success are both passed to the profile lookup.
        wechatApi.doGetWechatAccessCode(code, (success, response, errorMsg) -> {
            if (success) {
                WechatApi getWechatUserInfoApi = new WechatApi();
                getWechatUserInfoApi.doGetWechatUserInfo(response.getAccess_token(), response.getOpenid(), new OnGetWechatUserInfoListener() {
                    @Override
                    public void onGetWechatUserInfo(boolean success, WechatUserInfoRes cpUserInfoRes, String errorMsg2) {
                        if (success) {
                            onGetWxUserInfo(cpUserInfoRes, errorMsg2, onBindWxListener);
                        } else {
                            if (null != onBindWxListener) {
                                onBindWxListener.onFail(errorMsg2);
                            }
                        }
                    }
                });
            } else {
                if (null != onBindWxListener) {
                    onBindWxListener.onFail(errorMsg);
                }
            }
        });
    }

    private static void onGetWxUserInfo(WechatUserInfoRes wechatUserInfo, String errorMsg, OnBindWxListener listener) {
        QQOrWechatBindReq req = new QQOrWechatBindReq();
        // The unionid, not the openid, goes into the openid field, and the whole profile is
        // serialized to JSON as the user info.
        req.setOpenid(wechatUserInfo.getUnionid());
        req.setPlatform(Integer.parseInt("4"));
        req.setUserInfo(GsonHelper.getGson().toJson(wechatUserInfo));
        // Credentials come from preferences under UserPhoneNum and UserPsw, each defaulting to an
        // empty string when nothing was stored.
        bindQQOrWechat(SPUtils.get(App.getInstance(), "UserPhoneNum", ""), SPUtils.get(App.getInstance(), "UserPsw", ""), req, listener);
    }

    /**
     * Public entry that sends an already prepared bind request: the request is serialized to JSON
     * and sent as the data parameter with the bind flag set to true.
     */
    public static void bindQQOrWechat(String userName, String psw, QQOrWechatBindReq req, OnBindWxListener onBindWxListener) {

        Map<String, String> paramsMap = getQQOrWechatBindParams(userName, psw, GsonUtil.ToJsonString(req), true);

        // Any emitted result counts as success, and the body is not inspected. Errors first run
        // the base subscriber's handling, then report the throwable's message, which may be null.
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getYunApi().accountBinding(paramsMap), new CommonSubscriber<RespResult<BaseEncryptData>>() {
            @Override
            public void onNext(RespResult<BaseEncryptData> result) {
                if (null != onBindWxListener) {
                    onBindWxListener.onSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (null != onBindWxListener) {
                    onBindWxListener.onFail(e.getMessage());
                }
            }
        }, "officalNetworkSecret");

    }

    /**
     * Builds the platformBind form. isBind picks the method name, either bindingRelationship or
     * disengagement, and the version code is sent as a string. The same key name is used here and
     * for the request subscription.
     */
    private static Map<String, String> getQQOrWechatBindParams(String userName, String psw, String userInfo, boolean isBind) {
        return ParamsBuild.newBuild()
                .addParams("event", "platformBind")
                .addParams("method", isBind ? "bindingRelationship" : "disengagement")
                .addParams("uname", userName)
                .addParams("pwd", psw)
                .addParams("mark", "1")
                .addParams("version", AppInfo.getVersionCode() + "")
                .addParams("data", userInfo)
                .build("officalNetworkSecret");
    }

    /**
     * Callback for the bind outcome; onFail receives the error text from whichever step failed.
     */
    public interface OnBindWxListener {
        void onSuccess();

        void onFail(String errorMsg);
    }
}
