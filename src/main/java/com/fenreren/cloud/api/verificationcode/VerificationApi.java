/*
 * Requests image, SMS and voice verification codes, checks a phone number, and runs a two-step
 * password reset against the backend, each through an asynchronous Retrofit call whose outcome
 * goes to a listener. Every public method builds its parameters, enqueues the call and returns it
 * at once, so callers can cancel it. The reset is ordered: doSetNewPwd first checks the SMS code
 * and, on success, hands back its parameter map with a key from the response. That map carries the
 * mobile and pwd entries that doResetPwd reads. The static getAuth adds an hourly token to the SMS
 * and voice code requests.
 */
package com.fenreren.cloud.api.verificationcode;

import android.text.TextUtils;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.evvovia.gamestream.core.utils.IdentityManager;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.listener.OnGetImgCodeListener;
import com.fenreren.cloud.api.listener.OnGetVerificationCodeListener;
import com.fenreren.cloud.api.listener.OnResetPwdListener;
import com.fenreren.cloud.api.listener.OnSetNewPwdListener;
import com.fenreren.cloud.api.listener.OnVerificationPasswordListener;
import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.data.io.verification.VerificationRes;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.TrackTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerificationApi {

    public static final String VERIFICATION_CODE_LOGIN = "yzm_login";
    public static final String VERIFICAIION_CODE_MOBILE = "yzm_mobile";
    /** 重置密码获取验证账号*/
    public static final String VERIFICATION_CODE_RESET = "yzm_pwd";
    /** 修改绑定手机号*/
    public static final String VERIFICATION_CODE_MODIFY = "yzm_mobile_modify";
    public static final String VERIFICATION_IMG_CODE_RESET_PASSWORD = "pwd";
    /** 注册账号获取图片验证码*/
    public static final String VERIFICATION_IMG_CODE_REGISTER = "reg";
    /**
     * Holds the same string as VERIFICATION_CODE_LOGIN.
     */
    public static final String VERIFICATION_IMG_CODE_LOGIN = "yzm_login";
    public static final String VERIFICATION_IMG_CODE_LOGIN_CHECK = "yzm_mobile_check";
    public static final String VERIFICATION_IMG_CODE_BIND_PHONE_NUMBER = "mobile";

    /**
     * Code given to listeners when no server code is passed on: HTTP errors, transport failures,
     * and every rejection in the four-argument doGetVerificationCode.
     */
    public static final int DEFAULT_ERROR_CODE = -1;
    public static final int ALREADY_BOUND_CODE = 10006;

    /** 获取注册图形验证码*/
    public Call doGetImgCode(String mobile, String auth, final OnGetImgCodeListener listener) {
        // The type is fixed to the registration value, and the current time in milliseconds is
        // sent as a new value on each call, along with the device's unique id.
        Call<SimpleResult> call = RetrofitUtil.createYunApi().getImgCode(VERIFICATION_IMG_CODE_REGISTER, String.valueOf(System.currentTimeMillis()),
                mobile, auth, IdentityManager.getUniqueId());
        call.enqueue(new Callback<SimpleResult>() {

            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if(!response.isSuccessful() || response.body() == null){
                    if(listener != null){
                        // response.message() is the HTTP status reason phrase, not a message from
                        // the response body.
                        listener.onFaild(response != null ? response.message(): AppInfo.getContext().getString(R.string.server_err));
                    }
                }else if(response.body().isSuccess()){
                    SimpleResult result = response.body();
                    if(!TextUtils.isEmpty(result.getStatus() + "")){
                        if(listener != null){
                            // The image code payload is delivered as the response's msg text.
                            listener.onGetImgCode(response.body().getMsg());
                        }
                    }
                }else if(listener != null){
                    listener.onFaild(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if(listener != null){
                    // Transport failures of any kind map to the generic server error text.
                    listener.onFaild(AppInfo.getContext().getString(R.string.server_err));
                }
            }

        });
        return call;
    }

    /**
     * @param type 验证码类型
     * @param mobile 手机号码
     * @param auth  验证
     * @param listener 回调监听
     * */
    public Call doGetVerificationCode(String type, String mobile, String auth, final OnGetVerificationCodeListener listener){

        // Overload without a sign argument; besides the caller's auth it sends the device's unique
        // id and the hourly token from getAuth.
        Call<SimpleResult> call = RetrofitUtil.createYunApi().getVerifyCode(type,
                mobile,
                   auth,
                    IdentityManager.getUniqueId(),
                    VerificationApi.getAuth());
        call.enqueue(new Callback<SimpleResult>() {

            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if(!response.isSuccessful() || response.body() == null){
                    if(listener != null){
                        listener.onGetVerificationFailed(VerificationApi.DEFAULT_ERROR_CODE,
                                response != null ? response.message(): AppInfo.getContext().getString(R.string.server_err));
                    }
                }else {
                    SimpleResult res = response.body();
                    if(res.isSuccess()){
                        if(listener != null){
                            listener.onGetVerificationSuccess(res.getMsg());
                        }
                    }else {
                        // A server rejection still reports DEFAULT_ERROR_CODE here, so the
                        // server's own code is not passed on; the sign overload below forwards
                        // res.getCode() instead.
                        listener.onGetVerificationFailed(VerificationApi.DEFAULT_ERROR_CODE,
                                res.getMsg());
                    }

                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if(listener != null){
                    // Every transport failure is reported as a timeout, whatever its cause.
                    listener.onGetVerificationFailed(VerificationApi.DEFAULT_ERROR_CODE, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }

        });
        return call;
    }

    /** 获取短信验证码*/
    public Call doGetVerificationCode(String type, String mobile, String auth, String sign,
            final OnGetVerificationCodeListener listener) {

        // Same arguments as the overload above with sign appended; the response type carries a
        // code that is forwarded to the listener on rejection.
        Call<VerificationRes> call = RetrofitUtil.createYunApi().getVerifyCode(type,
                mobile,
                auth,
                IdentityManager.getUniqueId(),
                VerificationApi.getAuth(), sign);
        call.enqueue(new Callback<VerificationRes>() {

            @Override
            public void onResponse(Call<VerificationRes> call, Response<VerificationRes> response) {
                if (response.isSuccessful() && response.body() != null) {

                    VerificationRes res = response.body();

                    if (listener != null) {
                        if (res.isSuccess()) {
                            listener.onGetVerificationSuccess(res.getMsg());
                        } else {
                            listener.onGetVerificationFailed(res.getCode(),
                                    res.getMsg());
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onGetVerificationFailed(VerificationApi.DEFAULT_ERROR_CODE,
                                response != null ? response.message()
                                        : AppInfo.getContext().getString(R.string.server_err));
                    }
                }

            }

            @Override
            public void onFailure(Call<VerificationRes> call, Throwable t) {
                if (listener != null) {
                    listener.onGetVerificationFailed(VerificationApi.DEFAULT_ERROR_CODE,
                            AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }

        });
        return call;
    }

    /** 获取语音验证码*/
    public Call doGetVoiceVerificationCode(String type, String mobile, String auth, String sign,
            final OnGetVerificationCodeListener listener) {
        // Voice codes use a separate endpoint whose first argument is the fixed value voiceYzm;
        // the remaining arguments mirror the SMS sign overload.
        Call<VerificationRes> call = RetrofitUtil.createYunApi().getVoiceVerifyCode(
                "voiceYzm",
                type,
                mobile,
                auth,
                IdentityManager.getUniqueId(),
                VerificationApi.getAuth(), sign);
        call.enqueue(new Callback<VerificationRes>() {

            @Override
            public void onResponse(Call<VerificationRes> call, Response<VerificationRes> response) {
                // Without a listener the response is dropped before any parsing.
                if (listener == null) {
                    return;
                }

                if (response.isSuccessful() && response.body() != null) {

                    VerificationRes res = response.body();

                    if (res.isSuccess()) {
                        listener.onGetVerificationSuccess(res.getMsg());
                    } else {
                        listener.onGetVerificationFailed(res.getCode(),
                                res.getMsg());
                    }
                } else {
                    // Unlike the SMS overloads, HTTP errors here report the generic server error
                    // text rather than the HTTP reason phrase.
                    listener.onGetVerificationFailed(VerificationApi.DEFAULT_ERROR_CODE,
                            AppInfo.getContext().getString(
                                    R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<VerificationRes> call, Throwable t) {
                if (listener != null) {
                    // The failure text is built by DLException from the throwable, instead of a
                    // fixed timeout string.
                    listener.onGetVerificationFailed(VerificationApi.DEFAULT_ERROR_CODE,
                            DLException.getException(AppInfo.getContext(), t)
                                    .getExceptionMsg());
                }
            }
        });
        return call;
    }

    /** 验证手机*/
    public Call doVerificationPassword(String mobile, final OnVerificationPasswordListener listener){

        // The parameters end with an MD5 auth entry computed after the other three entries are in
        // place; see doGetVerificationPasswordParams.
        HashMap<String, String> params = doGetVerificationPasswordParams(mobile);

        Call<SimpleResult> call = RetrofitUtil.createYunApi().verifPassword(params);
        call.enqueue(new Callback<SimpleResult>() {

            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if(!response.isSuccessful() || response.body() == null){
                    if(listener != null){
                        listener.onVerificationPasswordSuccess(false,
                                AppInfo.getContext().getString(R.string.server_err));
                    }

                    // HTTP errors and server rejections are tracked under the login label;
                    // transport failures in onFailure are not tracked.
                    TrackTools.trackError(ResUtil.getS(R.string.login), "", AppInfo.getContext().getString(R.string.server_err));
                }else {
                    SimpleResult result = response.body();
                    if(result.isSuccess()){
                        // Success alone is not enough: only status 10000 reports true, and only
                        // then is the send time stored under key_send_sms_code_time; any other
                        // status reports false with the server's message.
                        if(result.getStatus() == 10000){
                            listener.onVerificationPasswordSuccess(true, result.getMsg());
                            SPUtils.put("key_send_sms_code_time", System.currentTimeMillis());
                        }else{
                            if(listener != null){
                                listener.onVerificationPasswordSuccess(false, result.getMsg());
                            }
                        }
                    }else {
                        if(listener != null){
                            listener.onVerificationPasswordSuccess(false, result.getMsg());
                        }

                        TrackTools.trackError(ResUtil.getS(R.string.login), result.getStatus() + "", result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if(listener != null){
                    listener.onVerificationPasswordSuccess(false, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }

        });

        return call;
    }

    /** 提交新密码*/
    public Call doSetNewPwd(final String mobile, final String password, final String verificationCode, final OnSetNewPwdListener listener){

        // The map holds type, mobile, yzm and pwd; only the mobile and the code are sent in this
        // first step, and the full map is kept for the listener.
        final HashMap<String, String> params = doGetSetNewPwdParams(mobile, password, verificationCode);

        // The server is asked only to check the code under the resetPwdMobile type; the password
        // is not sent in this request.
        Call<SimpleResult> call = RetrofitUtil.createYunApi().checkVerifyCode("resetPwdMobile", params.get("mobile"), verificationCode);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {

                if(response.isSuccessful() && response.body() != null){
                    SimpleResult result = response.body();
                    if(result.isSuccess()){
                        // The response message is stored under key, and the whole map, password
                        // included, goes to the listener; its mobile and pwd entries are the ones
                        // doResetPwd reads.
                        params.put("key", result.getMsg());
                        if(listener != null){
                            listener.onSetNewPwdSuccess(params);
                        }
                    }else {
                        listener.onSetNewPwdFaild(result.getMsg());
                    }
                }else {
                    listener.onSetNewPwdFaild(AppInfo.getContext().getString(R.string.server_err));
                }

            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                listener.onSetNewPwdFaild(AppInfo.getContext().getString(R.string.net_timeOut));
            }

        });

        return call;
    }

    /** 重置密码*/
    public Call doResetPwd(final HashMap<String, String> params, final OnResetPwdListener listener){

        // params must contain mobile and pwd, because both are read again after a successful
        // reset.
        Call<SimpleResult> call = RetrofitUtil.createYunApi().resetPsw(params);
        call.enqueue(new Callback<SimpleResult>() {

            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if(response.isSuccessful() && response.body() != null){
                    SimpleResult result = response.body();
                    if(result.isSuccess()){
                        if(listener != null){
                            // The listener receives the mobile and the new password passed through
                            // EncryptUtil.encrypt, not the plain text.
                            listener.onSetNewPwdSuccess(params.get("mobile"), EncryptUtil.encrypt(params.get("pwd")));
                        }
                    }else {
                        if(listener != null){
                            listener.onSetNewPwdFaild(result.getMsg());
                        }
                    }
                }else {
                    if(listener != null){
                        listener.onSetNewPwdFaild(AppInfo.getContext().getString(R.string.server_err));
                    }
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if(listener != null){
                    listener.onSetNewPwdFaild(AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }

        });

        return call;
    }

    /*-------------------------------获取提交新密码所需的参数-------------------------------*/
    private HashMap<String, String> doGetSetNewPwdParams(String mobile, String password, String verificationCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "resetUserMobile");
        params.put("mobile", mobile);
        params.put("yzm", verificationCode);
        params.put("pwd", password);
        return params;
    }

    /*-------------------------------获取验证手机号参数-------------------------------*/

    private HashMap<String, String> doGetVerificationPasswordParams(String mobile){
        final HashMap<String, String> params = new HashMap<>();
        params.put("type", "verified_reg");
        params.put("verified_type", "2");
        params.put("mobile", mobile);
        // getAuth runs before auth is put, so the map it receives holds only the three earlier
        // entries; EncryptUtil.MD5 of its result becomes the auth value.
        String auth = AuthUtil.getAuth(params);
        params.put("auth", EncryptUtil.MD5(auth));
        return params;
    }

    /**
     * @return 返回auth
     */
    public static String getAuth() {
        // Formats the current time in the default time zone as year-month-day-hour with a 24-hour
        // clock, so the token changes once per hour.
        String time = new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date(
                System.currentTimeMillis()));
        // Splitting on - works because the pattern joins the fields with -, and parseInt drops
        // leading zeros, turning 05 into 5.
        String[] date = time.split("-");
        Integer yyyy = Integer.parseInt(date[0]);
        Integer MM = Integer.parseInt(date[1]);
        Integer dd = Integer.parseInt(date[2]);
        Integer HH = Integer.parseInt(date[3]);
        // Combines the fields as year minus month plus day minus hour; fields 2000, 3, 4 and 5
        // give 2000 - 3 + 4 - 5 = 1996, whose decimal text is then passed to EncryptUtil.base64.
        yyyy = yyyy - MM + dd - HH;
        String auth = String.valueOf(yyyy);
        return EncryptUtil.base64(auth);
    }

}
