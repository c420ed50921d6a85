/*
 * Fetches gift lists over HTTP and caches them in three Vector fields for voice, video and pack
 * gifts. prepareGift and getPackGift each start a request through RxUtil.addHttpSubscribe and
 * store the response data only in onNext. The fields therefore stay null until a response has been
 * handled, and they keep their old value when the response body is null.
 */
package com.lanvivia.voicemodel.model;

import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.util.Vector;

public class RoomGiftModel {

    private static final String TAG = "RoomGiftModel";

    private Vector<GiftDomain.GiftInfo> mVoiceGifts;

    private Vector<GiftDomain.GiftInfo> mVideoGifts;

    private Vector<PackGiftDomain.GiftInfo> mPackGifts;

    /**
     * 获取礼物清单
     * @param roomType 2 video, 其他 voice
     */
    public void prepareGift(int roomType){
        // roomType 2 requests the video list; any other value, such as 1, requests audio, and the
        // callback tests roomType again so the result lands in the matching field.
        String type = roomType == 2 ? "video" : "audio";
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getGift(type, 1, 100, 0),
                new CommonSubscriber<RespResult<GiftDomain>>() {
                    @Override
                    public void onNext(RespResult<GiftDomain> giftDomainRespResult) {
                        GiftDomain giftDomain = giftDomainRespResult.getIncludeNull();
                        // A null body returns early, leaving the cached list as it was and
                        // skipping the log line.
                        if (giftDomain == null)return;
                        if (roomType == 2){
                            setVideoGifts(giftDomain.getData());
                        }else {
                            setVoiceGifts(giftDomain.getData());
                        }
                        LogUtil.d1(TAG,"prepareGift finish with type = %d",roomType);

                    }
                });
    }

    /**
     * 获取用户背包中的礼物信息
     */
    public void getPackGift(){
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getPackGift(1, 100),
                new CommonSubscriber<RespResult<PackGiftDomain>>() {
                    @Override
                    public void onNext(RespResult<PackGiftDomain> packGiftDomainRespResult) {
                        PackGiftDomain packGiftDomain = packGiftDomainRespResult.getIncludeNull();
                        // Same null guard as in prepareGift: with no body, mPackGifts is left
                        // unchanged.
                        if (packGiftDomain != null) {
                            setPackGifts(packGiftDomain.getData());
                            LogUtil.d1(TAG,"getPackGift finish");
                        }
                    }
                });
    }

    public Vector<GiftDomain.GiftInfo> getVoiceGifts() {
        return mVoiceGifts;
    }

    /**
     * Setters store the given Vector reference without copying, so later changes to that Vector
     * show through the getters.
     */
    public RoomGiftModel setVoiceGifts(Vector<GiftDomain.GiftInfo> voiceGifts) {
        mVoiceGifts = voiceGifts;
        return this;
    }

    public Vector<GiftDomain.GiftInfo> getVideoGifts() {
        return mVideoGifts;
    }

    public RoomGiftModel setVideoGifts(Vector<GiftDomain.GiftInfo> videoGifts) {
        mVideoGifts = videoGifts;
        return this;
    }

    public Vector<PackGiftDomain.GiftInfo> getPackGifts() {
        return mPackGifts;
    }

    public RoomGiftModel setPackGifts(Vector<PackGiftDomain.GiftInfo> packGifts) {
        mPackGifts = packGifts;
        return this;
    }
}
