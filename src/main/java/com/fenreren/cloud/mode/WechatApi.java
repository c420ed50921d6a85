/*
 * Four GET calls whose query strings come wholly from the given maps; the proxy from
 * RetrofitUtil.createWechatApi reads each reply as a raw String.
 */
package com.fenreren.cloud.mode;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface WechatApi {

    /**
     * An absolute base URL that does not change with the environment.
     */
    String Api_Url = "https://api.weixin.qq.com/";

    @GET("sns/userinfo")
    Call<String> getWxUserInfo(@QueryMap Map<String, String> param);

    @GET("sns/auth")
    Call<String> isTokenAvailable(@QueryMap Map<String, String> param);

    @GET("sns/oauth2/refresh_token")
    Call<String> getWxRefreshToken(@QueryMap Map<String, String> param);

    @GET("sns/oauth2/access_token")
    Call<String> getWxLoginToken(@QueryMap Map<String, String> param);

}
