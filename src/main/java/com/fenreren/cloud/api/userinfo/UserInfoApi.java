/*
 * Sends two account requests asynchronously through Retrofit and reports each result to a listener
 * callback. Binding a phone number combines the saved account name and password with the new
 * number and its code. The app auth check posts the device model and activation code, plus an auth
 * field hashed from them. Each method enqueues its call before returning it, so the caller gets a
 * running request it can cancel but must not execute again. Results arrive only through the
 * listener, and a null listener makes the response be ignored.
 */
package com.fenreren.cloud.api.userinfo;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.gamestream.core.api.RetrofitClient;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.listener.OnAppAuthCheckListener;
import com.fenreren.cloud.api.listener.OnBindPhoneNumListener;
import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.data.io.user.ActivationCodeRes;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoApi {

    /**
     * 绑定手机号
     */
    public Call doBindPhoneNum(final String mobile, String verificationCode, String isNewModel,
            final OnBindPhoneNumListener listener) {
        Map<String, String> map = new HashMap<>(6);
        // The account name and password come from saved preferences, not from the arguments; if
        // none are saved, empty strings are sent.
        map.put("uname", SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        map.put("type", isNewModel);
        map.put("version", AppInfo.getVersionCode() + "");
        map.put("pwd", SPUtils.get(AppInfo.getContext(), "UserPsw", ""));
        map.put("mobile", mobile);
        map.put("yzm", verificationCode);
        Call<SimpleResult> call = RetrofitUtil.createYunApi().bindPhone(map);
        call.enqueue(new Callback<SimpleResult>() {


            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {

                if (listener == null) {
                    return;
                }

                if (response.isSuccessful() && response.body() != null) {

                    SimpleResult result = response.body();

                    if (result.isSuccess()) {

                        listener.onSuccess(mobile, AppInfo.getContext().getString(R.string.bind_success));
                    } else {
                        // The boolean is true whenever a server response arrived and false only
                        // when the request itself failed, so listeners can tell server rejections
                        // from transport errors.
                        listener.onFaile(mobile, true, result.getMsg());
                    }
                } else {
                    // An HTTP error or empty body reports an empty number instead of the mobile
                    // argument.
                    listener.onFaile("", true, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (listener != null) {
                    listener.onFaile("", false, "");
                }
            }
        });

        return call;
    }


    /**
     * 应用认证校验
     */
    public Call doAppAuthCheck(String activeCode, final OnAppAuthCheckListener listener) {

        Map<String, String> map = new HashMap<>(3);
        map.put("deviceInfo", CommonUtils.getDeviceModelName());//设备信息
        map.put("activationCode", activeCode);//激活码
        // getAuth is given the map while it holds only the device and activation code entries; the
        // MD5 of its result is then added as the auth field.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        Call<ActivationCodeRes> call = RetrofitClient.createService(UserInfoService.class).doAppAuthCheck(map);
        call.enqueue(new Callback<ActivationCodeRes>() {

            @Override
            public void onResponse(Call<ActivationCodeRes> call, Response<ActivationCodeRes> response) {

                if (listener != null) {
                    if (response.isSuccessful() && response.body() != null) {

                        ActivationCodeRes res = response.body();

                        // Any parsed body counts as success here; whether the activation code was
                        // accepted has to be read from res by the listener.
                        listener.onAppAuthCheck(true, res, "");
                    } else {
                        listener.onAppAuthCheck(false, null, AppInfo.getContext().getString(R.string.server_err));
                    }
                }
            }

            @Override
            public void onFailure(Call<ActivationCodeRes> call, Throwable t) {
                if (listener != null) {
                    listener.onAppAuthCheck(false, null,
                            DLException.getException(AppInfo.getContext(), t).getExceptionMsg());
                }
            }
        });

        return call;
    }

}
