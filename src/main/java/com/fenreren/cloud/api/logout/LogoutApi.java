/*
 * Sends logout requests to two backends over Retrofit. doLogout builds its signed parameters from
 * the stored phone number and token through getLoginOutParams, enqueues the request and turns the
 * outcome into OnLogoutListener calls. logoutFromTech signs a map holding only the given user name
 * and ignores whatever comes back. Both return the enqueued Call, which the caller can cancel.
 */
package com.fenreren.cloud.api.logout;

import com.evvovia.base.components.AppInfo;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.listener.OnLogoutListener;
import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutApi {

    /**
     * 登出通知服务器
     *
     * @param listener 登出回调
     */
    public Call doLogout(final OnLogoutListener listener) {
        // Parameters are read from SharedPreferences at call time; if "UserPhoneNum" or
        // "UserToken" is already gone, empty strings are sent in their place.
        Call<SimpleResult> call = RetrofitUtil.createApi().loginOut(getLoginOutParams());
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                // With a null listener the request still runs and its response is consumed, but
                // nobody is told the result.
                if (null == listener) {
                    return;
                }
                // Success needs a 2xx reply, a body, and the body's own success flag. A body
                // without that flag passes on the server's message, and anything else falls back
                // to the server_err text; every failure path passes true as the first argument.
                if (response.isSuccessful() && null != response.body()) {
                    SimpleResult result = response.body();
                    if (result.isSuccess()) {
                        listener.onSuccesss();
                    } else {
                        listener.onFail(true, result.getMsg());
                    }
                } else {
                    listener.onFail(true, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable e) {
                // Every transport failure, not just a timeout, is reported with the net_timeOut
                // text.
                if (listener != null) {
                    listener.onFail(true, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }

    public Call logoutFromTech(String uname) {
        Map<String, String> params = new HashMap<>(2);
        params.put("uname", uname);
        // getAuth sees only uname, because the "auth" entry itself is put afterwards.
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        Call<SimpleResult> call = RetrofitUtil.createYunApi().loginOut(params);
        // Both callbacks are empty, so success and failure of this request are both silent.
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable e) {
            }
        });
        return call;
    }

    /**
     * 封装登录退出的请求参数
     */
    private Map<String, String> getLoginOutParams() {
        Map<String, String> map = new HashMap<>(4);
        map.put("uname", SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        map.put("token", SPUtils.get(AppInfo.getContext(), "UserToken", ""));
        map.put("mark", "1");
        // This put must stay last: getAuth is handed uname, token and mark, and any parameter
        // added below it would be sent without being part of the auth input.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        return map;
    }
}
