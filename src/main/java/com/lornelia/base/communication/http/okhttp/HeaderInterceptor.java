/*
 * Adds a Token header and an Authorization header to every outgoing OkHttp request, both built
 * from ConstantData.WSS_TOKEN, with the Authorization scheme chosen by the request URL.
 */
package com.lornelia.base.communication.http.okhttp;

import android.text.TextUtils;

import com.lornelia.gamestream.core.api.BaseApi;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.evvovia.gamestream.core.utils.GSLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // addHeader appends rather than replaces, so a header of the same name already on the
        // request stays next to these.
        Request newRequest = originalRequest.newBuilder()
                .addHeader("Token", ConstantData.WSS_TOKEN == null ? "" : ConstantData.WSS_TOKEN)
                .addHeader("Authorization", getAuthorization(originalRequest.url().toString()))
                .build();

        GSLog.info( "adadad wsstoken = " + (ConstantData.WSS_TOKEN == null ? "null" : "***"));
        return chain.proceed(newRequest);
    }
    public static String getAuthorization(String url){
        String userStr = "";
        // A URL containing BaseApi.BASE_BUSINESS_ADDRESS gets "Bearer <token>", and any other or
        // empty URL gets "Lanvivia-center <token>"; a null token leaves only the scheme and a
        // space, e.g. "Bearer ".
        boolean isBearer = !TextUtils.isEmpty(url) && url.contains(BaseApi.BASE_BUSINESS_ADDRESS);
        return isBearer ? "Bearer "+ (ConstantData.WSS_TOKEN != null ? ConstantData.WSS_TOKEN : userStr)
                : "Lanvivia-center " + (ConstantData.WSS_TOKEN != null ? ConstantData.WSS_TOKEN : userStr);
    }


}
