/*
 * Runs the two-step WeChat OAuth exchange: doGetWechatAccessCode trades an authorization code for
 * an access token and openid, and doGetWechatUserInfo then uses that pair to fetch the user's
 * profile. Both receive the raw body as a String and choose the result class by searching the text
 * for a marker key before parsing with Gson. Malformed or unexpected bodies therefore end as a
 * generic failure message instead of throwing. Each callback gets a success flag, the parsed
 * object or null, and a message that is empty on success.
 */
package com.fenreren.cloud.api.login;

import android.text.TextUtils;

import com.lornelia.base.io.exception.DLException;
import com.lornelia.base.util.GsonHelper;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.listener.OnGetWechatAccessCodeListener;
import com.fenreren.cloud.api.listener.OnGetWechatUserInfoListener;
import com.fenreren.cloud.data.io.login.WechatAccessCodeRes;
import com.fenreren.cloud.data.io.login.WechatErrorRes;
import com.fenreren.cloud.data.io.login.WechatUserInfoRes;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WechatApi {

    /**
     * Returns the enqueued Call so the caller can cancel the exchange; with a null listener the
     * reply is simply ignored.
     */
    public Call doGetWechatAccessCode(String code, final OnGetWechatAccessCodeListener listener) {
        Map<String, String> map = doGetWechatAccessCodeParams(code);
        Call<String> call = RetrofitUtil.createWechatApi().getWxLoginToken(map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call,
                                   Response<String> response) {
                if (listener != null) {
                    if (response.isSuccessful() && response.body() != null) {
                        String body = response.body();
                        // The body is classified by substring, checking access_token before
                        // errcode, so a body containing both is treated as a token reply.
                        if (body.contains("access_token")) {
                            try {
                                WechatAccessCodeRes wechatAccessCodeRes = GsonHelper.getGson().fromJson(body, WechatAccessCodeRes.class);
                                // A token reply counts only if both access_token and openid are
                                // non-empty; either one missing is reported as a failure.
                                if (wechatAccessCodeRes != null
                                        && !TextUtils.isEmpty(wechatAccessCodeRes.getAccess_token())
                                        && !TextUtils.isEmpty(wechatAccessCodeRes.getOpenid())) {
                                    listener.onGetWechatAccessCode(true, wechatAccessCodeRes, "");
                                } else {
                                    listener.onGetWechatAccessCode(false, null, App.getInstance().
                                            getString(R.string.wechat_login_failed));
                                }
                            } catch (JsonSyntaxException e) {
                                // Parse errors are reported as the generic WeChat failure rather
                                // than passed up to the caller.
                                e.printStackTrace();
                                listener.onGetWechatAccessCode(false, null, App.getInstance().
                                        getString(R.string.wechat_login_failed));
                            }
                        } else if (body.contains("errcode")) {
                            try {
                                WechatErrorRes wechatErrorRes = GsonHelper.getGson().fromJson(body,
                                        WechatErrorRes.class);
                                // When both errcode and errmsg are present they are appended to
                                // the failure text, so code 1 with message "x" gives the failure
                                // string followed by " 1 x".
                                if (wechatErrorRes != null
                                        && !TextUtils.isEmpty(wechatErrorRes.getErrcode())
                                        && !TextUtils.isEmpty(wechatErrorRes.getErrmsg())) {
                                    listener.onGetWechatAccessCode(false, null,
                                            App.getInstance().getString(R.string.wechat_login_failed) + " "
                                                    + wechatErrorRes.getErrcode() + " " + wechatErrorRes.getErrmsg());
                                } else {
                                    listener.onGetWechatAccessCode(false, null, App.getInstance().
                                            getString(R.string.wechat_login_failed));
                                }
                            } catch (JsonSyntaxException e) {
                                listener.onGetWechatAccessCode(false, null, App.getInstance().
                                        getString(R.string.wechat_login_failed));
                            }
                        } else {
                            // A successful body containing neither marker is also treated as a
                            // failure.
                            listener.onGetWechatAccessCode(false, null, App.getInstance().
                                    getString(R.string.wechat_login_failed));
                        }
                    } else {
                        listener.onGetWechatAccessCode(false, null, App.getInstance().
                                getString(R.string.wechat_login_failed));
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                if (listener != null) {
                    listener.onGetWechatAccessCode(false, null,
                            DLException.getException(App.getInstance(), t).getExceptionMsg());
                }
            }
        });
        return call;
    }

    /**
     * Fetches the profile for the token and openid returned by doGetWechatAccessCode. listener is
     * checked in onResponse but called unchecked in onFailure, so it must not be null.
     */
    public Call doGetWechatUserInfo(String token, String openid, final OnGetWechatUserInfoListener listener) {
        Map<String, String> map = doGetWechatUserInfoParams(token, openid);
        Call<String> call = RetrofitUtil.createWechatApi().getWxUserInfo(map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (listener != null) {
                    if (response.isSuccessful() && response.body() != null) {
                        String body = response.body();
                        // Only errcode is looked for here; any successful body without it is
                        // parsed as user info.
                        if (body.contains("errcode")) {
                            try {
                                WechatErrorRes wechatErrorRes = GsonHelper.getGson().fromJson(body,
                                        WechatErrorRes.class);
                                if (wechatErrorRes != null &&
                                        !TextUtils.isEmpty(wechatErrorRes.getErrcode())
                                        && !TextUtils.isEmpty(wechatErrorRes.getErrmsg())) {
                                    listener.onGetWechatUserInfo(false, null,
                                            App.getInstance().getString(R.string.wechat_login_failed) + " "
                                                    + wechatErrorRes.getErrcode() + " " + wechatErrorRes.getErrmsg());
                                } else {
                                    listener.onGetWechatUserInfo(false, null, App.getInstance().
                                            getString(R.string.wechat_login_failed));
                                }
                            } catch (JsonSyntaxException e) {
                                listener.onGetWechatUserInfo(false, null, App.getInstance().
                                        getString(R.string.wechat_login_failed));
                            }
                        } else {
                            try {
                                WechatUserInfoRes wechatUserInfoRes = GsonHelper.getGson().
                                        fromJson(body, WechatUserInfoRes.class);
                                // The profile is given the token used for the request, so the
                                // listener receives both in one object.
                                if (wechatUserInfoRes != null) {
                                    wechatUserInfoRes.setAccess_token(token);
                                    listener.onGetWechatUserInfo(true, wechatUserInfoRes, "");
                                } else {
                                    listener.onGetWechatUserInfo(false, null, App.getInstance().
                                            getString(R.string.wechat_login_failed));
                                }
                            } catch (JsonSyntaxException e) {
                                listener.onGetWechatUserInfo(false, null, App.getInstance().
                                        getString(R.string.wechat_login_failed));
                            }
                        }
                    } else {
                        listener.onGetWechatUserInfo(false, null, App.getInstance().
                                getString(R.string.wechat_login_failed));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.onGetWechatUserInfo(false, null,
                        DLException.getException(App.getInstance(), t).getExceptionMsg());
            }
        });
        return call;
    }

    /**
     * Fields for the code-for-token exchange: code is the one passed in and grant_type is fixed to
     * authorization_code.
     */
    @SuppressWarnings("unchecked")
    private Map<String, String> doGetWechatAccessCodeParams(String code) {
        Map<String, String> map = new HashMap(4);
        map.put("appid", "");
        map.put("secret", "");
        map.put("code", code);
        map.put("grant_type", "authorization_code");
        return map;
    }

    /**
     * Fields for the profile request: the token and openid pair obtained from the token exchange.
     */
    @SuppressWarnings("unchecked")
    private Map<String, String> doGetWechatUserInfoParams(String token, String openid) {
        Map<String, String> map = new HashMap(2);
        map.put("access_token", token);
        map.put("openid", openid);
        return map;
    }
}
