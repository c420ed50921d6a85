package com.lanvivia.voicemodel.net.api;

import com.lanvivia.voicemodel.model.InviteCodeModel;
import com.lanvivia.voicemodel.model.PlayGameModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 网关接口
 */
public interface GateWayApi {
    //获取卡片信息
    @GET("v1/user/get_user_extend_info")
    Observable<DLApiResponse<PlayGameModel>> getUserCardInfo(@Query("platform_id") int platform_id, @Query("uid") String uid);

    //获取邀请码
    @GET("v1/invite/code")
    Observable<DLApiResponse<InviteCodeModel>> getInviteCode();

}
