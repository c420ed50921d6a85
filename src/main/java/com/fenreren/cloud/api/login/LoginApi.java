/*
 * Sends login and account-binding requests and hands each outcome to a caller-supplied listener.
 * The SMS-code and one-key phone logins build a DlLoginReq through LoginMode and send it through
 * RxUtil to the business-center API. That reply is then reshaped into an OneKeyLoginRes. The bind
 * check and the relation-id login (doQQOrWechatLogin) instead post a string field map through
 * Retrofit's asynchronous enqueue. Both form paths share helpers that append the device CId and
 * then an MD5 "auth" value taken from the finished map.
 */
package com.fenreren.cloud.api.login;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.gamestream.core.api.RetrofitClient;
import com.lornelia.magicmirror.utils.CommonUtils;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.listener.OnCheckBindPhoneNumberListener;
import com.fenreren.cloud.api.listener.OnOneKeyLoginListener;
import com.fenreren.cloud.app.miit.MiitHelper;
import com.fenreren.cloud.bean.PartnerData;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.data.io.CommonErrRes;
import com.fenreren.cloud.data.io.login.AlicomLoginParams;
import com.fenreren.cloud.data.io.login.DlLoginReq;
import com.fenreren.cloud.data.io.login.DlLoginResult;
import com.fenreren.cloud.data.io.login.LoginUserData;
import com.fenreren.cloud.data.io.login.OneKeyLoginRes;
import com.fenreren.cloud.log.LogUtil;
import com.fenreren.cloud.mode.LoginMode;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.PartnerUtil;
import com.fenreren.cloud.util.PermissionDataUtils;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginApi {

    public static final String CHECK_BIND_PHONE_NUMBER_TYPE_QQ = "3";
    public static final String CHECK_BIND_PHONE_NUMBER_TYPE_WECHAT = "4";

    private static final String TAG = "LoginApi";

    /**
     * Logs in with a phone number and SMS code; the outcome reaches the listener only through
     * onOneKeyLoginSuccess or onOneKeyLoginFailed, and the listener is used without a null check.
     */
    public void doVerificationCodeLogin(String phoneNumber, String phoneCode, OnOneKeyLoginListener
            listener) {
        // LoginMode fills the shared request fields first, and mobile and sms_code are then set on
        // top of them.
        DlLoginReq params = LoginMode.buildLoginParams(new DlLoginReq());
        params.setMobile(phoneNumber);
        params.setSms_code(phoneCode);
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBusinessCenterApi().dlSMSLogin(params), new CommonSubscriber<RespResult<DlLoginResult>>() {

            @Override
            public void onNext(RespResult<DlLoginResult> result) {
                OneKeyLoginRes res = new OneKeyLoginRes();
                // A server code of 200 with a body is repackaged as code 10000 and success true.
                // It carries the reply's username and password plus the phone number passed in, so
                // listeners read the same OneKeyLoginRes type the form-based login delivers.
                if (result.getCode() == 200 && result.get() != null) {
                    res.setCode(10000);
                    res.setSuccess(true);
                    OneKeyLoginRes.OneKeyLoginResponse data = new OneKeyLoginRes.OneKeyLoginResponse();
                    data.setMobile(phoneNumber);
                    data.setUsername(result.get().getUsername());
                    data.setPwd(result.get().getPassword());
                    res.setData(data);
                    listener.onOneKeyLoginSuccess(res);
                } else if (result.getCode() == 102 && result.get() != null) {
                    // For code 102 with a body, only the server message is copied, yet the result
                    // still goes to the success callback with code, success and data left unset,
                    // so the listener has to tell this case apart.
                    res.setMsg(result.getMsg());
                    listener.onOneKeyLoginSuccess(res);
                } else {
                    // Any other code, or a 200 or 102 without a body, reports the generic server
                    // error string.
                    listener.onOneKeyLoginFailed(AppInfo.getContext().getString(R.string.server_err));
                }
            }

            // Only HTTP error replies are forwarded here: the base class handles them first, then
            // the listener gets the server's message.
            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                listener.onOneKeyLoginFailed(res.getMsg());

            }
        });
    }

    /**
     * Same flow as doVerificationCodeLogin, but accessCode is sent as access_token instead of an
     * SMS code.
     */
    public void doAlicomLogin(String phoneNumber, String accessCode,
                              OnOneKeyLoginListener listener) {
        DlLoginReq params = LoginMode.buildLoginParams(new DlLoginReq());
        params.setMobile(phoneNumber);
        params.setAccess_token(accessCode);
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBusinessCenterApi().dlOneKeyLogin(params), new CommonSubscriber<RespResult<DlLoginResult>>() {

            @Override
            public void onNext(RespResult<DlLoginResult> result) {
                OneKeyLoginRes res = new OneKeyLoginRes();
                if (result.getCode() == 200 && result.get() != null) {
                    res.setCode(10000);
                    res.setSuccess(true);
                    OneKeyLoginRes.OneKeyLoginResponse data = new OneKeyLoginRes.OneKeyLoginResponse();
                    data.setMobile(phoneNumber);
                    data.setUsername(result.get().getUsername());
                    data.setPwd(result.get().getPassword());
                    res.setData(data);
                    listener.onOneKeyLoginSuccess(res);
                } else if (result.getCode() == 102 && result.get() != null) {
                    res.setMsg(result.getMsg());
                    listener.onOneKeyLoginSuccess(res);
                } else {
                    listener.onOneKeyLoginFailed(AppInfo.getContext().getString(R.string.server_err));
                }
            }

            // Any stream error, after the base handling, is reported as the generic server error
            // string rather than the exception's own message.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listener.onOneKeyLoginFailed(AppInfo.getContext().getString(R.string.server_err));
            }
        });
    }


    /**
     * Asks the server whether the given platform account is bound to a phone number and returns
     * the enqueued Call so the caller can cancel it. relationId is echoed back in every callback
     * so a reply can be matched to its request; listener is used unchecked in onResponse, so it
     * must not be null.
     */
    public Call doCheckBindPhoneNumber(String platform, String uniqueId, String relationId,
                                       final OnCheckBindPhoneNumberListener listener) {
        Map<String, String> map = doCheckBindPhoneNumberParams(platform, uniqueId, relationId);

        Call<OneKeyLoginRes> call = RetrofitUtil.createYunApi().oneKeyLogin(map);
        call.enqueue(new Callback<OneKeyLoginRes>() {
            @Override
            public void onResponse(Call<OneKeyLoginRes> call, Response<OneKeyLoginRes> response) {
                // Success needs both a 2xx status and a parsed body; anything else yields the
                // generic server error with a null result.
                if (response.isSuccessful() && response.body() != null) {
                    listener.onCheckBindPhoneNumber(true, response.body(), "", relationId);
                } else {
                    listener.onCheckBindPhoneNumber(false, null, App.getInstance().
                            getString(R.string.server_err), relationId);
                }
            }

            @Override
            public void onFailure(Call<OneKeyLoginRes> call, Throwable t) {
                if (listener != null) {
                    // Transport or conversion failures are turned into a readable message by
                    // DLException before reaching the listener.
                    listener.onCheckBindPhoneNumber(false, null, DLException.getException
                            (App.getInstance(), t).getExceptionMsg(), relationId);
                }
            }
        });
        return call;
    }

    /**
     * Logs in through LoginService with the shared base fields, with relationId sent as the data
     * field; on success the parsed body is handed over unchanged.
     */
    public Call doQQOrWechatLogin(String relationId, final OnOneKeyLoginListener listener) {
        Map<String, String> map = doQQORWechatLoginParams(relationId);
        Call<OneKeyLoginRes> call = RetrofitClient.createServiceYun(LoginService.class).oneKeyLogin(map);
        call.enqueue(new Callback<OneKeyLoginRes>() {
            @Override
            public void onResponse(Call<OneKeyLoginRes> call, Response<OneKeyLoginRes> response) {
                if (response.isSuccessful() && response.body() != null) {
                    listener.onOneKeyLoginSuccess(response.body());
                } else {
                    listener.onOneKeyLoginFailed(AppInfo.getContext().
                            getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<OneKeyLoginRes> call, Throwable t) {
                if (listener != null) {
                    listener.onOneKeyLoginFailed(
                            DLException.getException(App.getInstance(), t).getExceptionMsg());
                }
            }
        });
        return call;
    }

    /**
     * Builds the bind-check form from fixed event and mark values, the platform and account id,
     * and relation_id only when relationId is not blank, then adds the CId and finally auth.
     */
    @SuppressWarnings("unchecked")
    private Map<String, String> doCheckBindPhoneNumberParams(String platform,
                                                             String uniqueId, String relationId) {
        Map<String, String> map = new HashMap(5);
        map.put("event", "bind_check");
        map.put("mark", "1");
        map.put("platform", platform);
        map.put("uniqueId", uniqueId);
        if (StringUtil.isNotBlank(relationId)) {
            map.put("relation_id", relationId);
        }
        putCid(map);
        // auth must be added last: it is derived from the map as it stands at this point, so any
        // field put after this line would not feed into it.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        LogUtil.d("" + GsonUtil.ToJsonString(map));
        return map;
    }


    private Map<String, String> doQQORWechatLoginParams(String relationId) {
        return getLoginBaseParam("", relationId);
    }


    private Map<String, String> doGetAlicomLoginParams(String number, String accessCode) {
        AlicomLoginParams params = new AlicomLoginParams();
        params.setAccessCode(accessCode);
        params.setMobile(number);
        return getLoginBaseParam("mobile_login_check", GsonHelper.getGson().toJson(params));
    }


    private Map<String, String> doVerificationCodeLoginParams(String number, String phoneCode) {
        LoginUserData params = new LoginUserData();
        params.setMobile(number);
        params.setYzm_code(phoneCode);
        return getLoginBaseParam("yzm_login", GsonHelper.getGson().toJson(params));
    }

    /**
     * Collects the fields shared by the form logins: version, device identifiers, partner fields,
     * CId, the caller's data string and app_version. It then adds auth over all of them.
     */
    @SuppressWarnings("unchecked")
    private Map<String, String> getLoginBaseParam(String ev, String data) {
        Map<String, String> map = new HashMap<>();
        map.put("event", ev);
        map.put("mark", "1");
        map.put("version", AppInfo.getVersionCode() + "");
        map.put("imei", PermissionDataUtils.getInstance().getIMEI());
        map.put("udid", PermissionDataUtils.getInstance().getDeviceId());
        map.put("oaid", MiitHelper.getInstance().getOaid());
        PartnerData partnerData = PartnerUtil.getPartnerData(AppInfo
                .getContext());
        // Partner fields are sent only when partner data is available; without it the request goes
        // out with no token, channel_code or param_pub.
        if (partnerData != null) {
            // token encrypts the app key joined directly to the partner id, so key "ab" and id
            // "12" give encrypt("ab12").
            map.put("token", EncryptUtil.encrypt(partnerData.getAppKey() +
                    "" + partnerData.getPartnalId()));
            map.put("channel_code", partnerData.getChannelId());
            map.put("param_pub", PartnerUtil.getPartnerParams());
        }
        putCid(map);
        map.put("data", data);
        map.put("app_version", AppInfo.getVersionName());
        // Put last for the same reason as in doCheckBindPhoneNumberParams: every field above is in
        // the map that getAuth sees.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        LogUtil.d("" + GsonUtil.ToJsonString(map));
        return map;
    }


    /**
     * Adds the CId only when it is not blank, so a missing id leaves the map unchanged before auth
     * is computed.
     */
    private void putCid(Map<String, String> map) {
        String cId = CommonUtils.getCId(App.getInstance());
        if (StringUtil.isNotBlank(cId)) {
            map.put("", cId);
            LogUtil.d(cId + "");
        }
    }

    private DLFailLog makeHttpFailLog(String url, String func, Throwable e) {
        DLFailLog log = new DLFailLog(1);
        log.setFunctionName(func);
        log.setUrl(url);
        log.setThrowable(e);
        log.setTag(LoginApi.TAG);
        log.setClassName(LoginApi.TAG);

        return log;
    }
}
