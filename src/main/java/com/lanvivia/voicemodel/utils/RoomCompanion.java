/*
 * Holds room state for the voice module in one shared instance: the raw join-room JSON, the
 * current RoomModel, and helpers that fetch the Yundou value and the seat map. Callers store the
 * join response with setJoinRoomJsonElement before calling parseJoinRoomJsonElement, which turns
 * it into a JoinRoomModel. The fields are plain instance fields on the singleton, so every caller
 * sees the latest value set by any other.
 */
package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.JoinRoomModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.YundouModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.google.gson.JsonElement;

import java.util.LinkedHashMap;

/**
 * 房间业务辅助
 */
public class RoomCompanion {
    private static final String TAG = RoomCompanion.class.getSimpleName();

    /**
     * The private constructor, together with the holder class, leaves getInstance as the only way
     * to obtain an instance.
     */
    private RoomCompanion() {}

    /**
     * The holder class is initialized on the first getInstance call, so INSTANCE is created lazily
     * at that point.
     */
    private static class SingletonInstance {
        private static final RoomCompanion INSTANCE = new RoomCompanion();
    }

    public static RoomCompanion getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /* * * * * * * * * * * * * * * * * * * * *
     *         各大厅通用方法提取区域           *
     * * * * * * * * * * * * * * * * * * * * */

    /**
     * 更新云豆数量
     */
    public void refreshYunDou(final SimpleCallback1<Integer> callback) {
        // The callback fires only when the payload and the callback are both non-null; with no
        // onError override, a failed request never reaches it.
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0)
                .getYundou(), new CommonSubscriber<RespResult<YundouModel>>() {
            @Override
            public void onNext(RespResult<YundouModel> data) {
                YundouModel model = data.getIncludeNull();
                if (model != null && callback != null) {
                    callback.callback(model.getYundou());
                }
            }
        });
    }

    public void refreshMic(String roomId, final SimpleCallback1<LinkedHashMap<String, SeatBean>> callback) {
        RequestUtils.refreshMic(roomId, callback);
    }


    public void prepareGift(int roomType) {
    }

    public void getPackGift() {
    }


    /* * * * * * * * * * * * * * * * * * * * *
     *        加入房间服务器返回数据解析区域     *
     * * * * * * * * * * * * * * * * * * * * */

    private JsonElement mJoinRoomJsonElement;

    public JsonElement getJoinRoomJsonElement() {
        return mJoinRoomJsonElement;
    }

    /**
     * Returns this so the setter can be chained straight into parseJoinRoomJsonElement.
     */
    public RoomCompanion setJoinRoomJsonElement(JsonElement element) {
        mJoinRoomJsonElement = element;
        return this;
    }

    /**
     * Returns null when no element was stored; otherwise it parses again on every call, so each
     * call yields a new model and changes to an earlier one are not carried over.
     */
    public JoinRoomModel parseJoinRoomJsonElement() {
        if (mJoinRoomJsonElement == null) {
            return null;
        }
        return (JoinRoomModel) JsonUtil.fromJson(mJoinRoomJsonElement, JoinRoomModel.class);
    }

    /* * * * * * * * * * * * * * * * * * * * *
     *          房间信息解析处理逻辑区域          *
     * * * * * * * * * * * * * * * * * * * * */

    private RoomModel mRoomModel;


    public RoomModel getRoomModel() {
        return mRoomModel;
    }

    public RoomCompanion setRoomModel(RoomModel roomModel) {
        mRoomModel = roomModel;
        return this;
    }
}
