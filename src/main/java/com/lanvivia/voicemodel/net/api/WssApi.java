/*
 * Retrofit declaration of one POST endpoint that sends a parameter map as the body of a
 * server-wide broadcast message.
 */
package com.lanvivia.voicemodel.net.api;

import com.lanvivia.voicemodel.net.response.DLApiResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WssApi {
    /**
     * 向全服发送消息
     *
     * @param params 请求参数
     */
    @POST("v1/sendAll")
    Observable<DLApiResponse<Object>> sendMsgToAll(@Body Map<String, Object> params);
}
