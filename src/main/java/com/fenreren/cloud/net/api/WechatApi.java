/*
 * Retrofit service for the WeChat OAuth endpoints. Each method is a GET whose query string is
 * built from the given map, and the body is returned unparsed as a String for the caller to
 * decode.
 */
package com.fenreren.cloud.net.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface WechatApi {

    /**
     * This is the absolute base URL for api.weixin.qq.com, and any Retrofit instance built for
     * this service needs a converter that yields String bodies.
     */
    String BASE_RUL = "https://api.weixin.qq.com/";

    /**
     * 根据wx_code获取token
     */
    @GET("sns/oauth2/access_token")
    Call<String> getWxLoginToken(@QueryMap Map<String, String> params);

    /**
     * 刷新token
     */
    @GET("sns/oauth2/refresh_token")
    Call<String> getWxRefreshToken(@QueryMap Map<String, String> params);

    /**
     * 判断该token是否有用
     */
    @GET("sns/auth")
    Call<String> isTokenAvailable(@QueryMap Map<String, String> params);

    /**
     * 获取用户个人信息（UnionID机制）
     */
    @GET("sns/userinfo")
    Call<String> getWxUserInfo(@QueryMap Map<String, String> params);
}
