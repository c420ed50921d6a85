package com.lanvivia.voicemodel.callback.gift;

import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.model.DoubleHitModel;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.PackGiftDomain;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.google.gson.JsonElement;

import java.util.HashSet;
import java.util.List;

public interface IGiftContainerEvent {

    /**
     * 切换配置请求结果回调
     *
     * @param position 布局位置 从0开始
     */
    void onLayoutFinish(int position);

    /**
     * 更新送礼时间
     *
     * @param freeGiftTime 送礼时间
     */
    void updateFreeGiftInfo(long freeGiftTime);

    /**
     * 打开幸运礼物
     *
     * @param giftId   选中礼物id
     * @param count    选中礼物数量
     * @param callback 回调
     * @param type     类型 0送出 1赠送
     */
    void openLucky(String giftId, int count, SimpleCallback1<Boolean> callback, int type);

    /**
     * 送出礼物
     *
     * @param giftDomain 礼物对象
     * @param seats      送礼麦位列表
     * @param count      礼物数量
     * @param roomId     房间id
     * @param isFree     是否是背包
     */
    void dispatchPackSend(PackGiftDomain.GiftInfo giftDomain,
                          HashSet<SeatBean> seats,
                          int count,
                          int roomId,
                          boolean isFree,
                          int type,
                          String packId);

    /**
     * 送出礼物
     *
     * @param giftDomain 礼物对象
     * @param seats      送礼麦位列表
     * @param count      礼物数量
     * @param roomId     房间id
     * @param isFree     是否是背包
     */
    void dispatchPackDragonCoin(PackGiftDomain.GiftInfo giftDomain,
                                HashSet<SeatBean> seats, int count, int roomId,
                                boolean isFree, int type);

    /**
     * 奖励
     *
     * @param giftId   礼物id
     * @param uid      用id
     * @param name     用户名称
     * @param roomId   房间id
     * @param extra    附加信息
     * @param observer 回调
     * @param count    数量
     */
    void reward(String giftId, String uid, String name, String roomId,
                String extra, CommonObserver<DLApiResponse<JsonElement>> observer, int count);

    /**
     * 连送看广告领取礼物
     *
     * @param giftIds  礼物id组
     * @param uid      用id
     * @param name     用户名称
     * @param roomId   房间id
     * @param extra    附加信息
     * @param observer 回调
     * @param count    数量
     */
    void rewards(String[] giftIds, String uid, String name, String roomId,
                 String extra, CommonObserver<DLApiResponse<JsonElement>> observer, int count);

    /**
     * 停止连送进度
     */
    void onStopProgress();

    /**
     * 点击关闭后回到普通背包
     *
     * @param giftDomain
     */
    void removePack(PackGiftDomain.GiftInfo giftDomain);

    /**
     * 礼物入队等待执行动画
     *
     * @param id         礼物id
     * @param isMysterious 是否是神秘礼物
     * @param animation 是否有动画
     * @param count      礼物数量
     * @param type       礼物类型
     * @param note       赠送留言
     */
    void enqueueGiftEffect(String id,
                           boolean isMysterious,
                           boolean animation, int count,
                           int type, String targetMic, String note, List<String> userId, String levelIds);

    /**
     * 翻倍
     *
     * @param giftId
     * @param seatList
     * @param observer
     */
    void doubleHitGift(int giftId, List<String> seatList, CommonObserver<DLApiResponse<DoubleHitModel>> observer);

    /**
     * 再来一个
     *
     * @param giftId      礼物id
     * @param clickNumber 累计点击次数
     */
    void putGiftHit(int giftId, int clickNumber, CommonObserver<DLApiResponse<Object>> observer);

    /**
     * 跳转到个人中心，打开充值页面
     */
    void recharge();

    /**
     * 刷新用户数据
     */
    void refreshUserMoney();

    /**
     * 打开开运宝箱
     */
    void openMysteryBox(GiftDomain.GiftInfo selectGift, SeatBean seat, SimpleCallback1<GiftDomain.GiftInfo> callback);

    /**
     * 刮刮卡游戏
     */
    void showScratchDialog();

    /**
     * 开宝箱前根据需求类型，判断是否展示资源购买类型或小助手剩余免费次数类型的dialog
     */
    void showMysteryDescDialog();

    /**
     * 发红包
     */
    void prepareSendEnvelope();

    /**
     * 埋点：用户点击发送礼物的个数、数量、麦位
     *
     * @param giftDomain 礼物对象
     * @param seats      送礼麦位列表
     * @param count      礼物数量
     */
    void trackSendGift(GiftDomain.GiftInfo giftDomain,
                       SeatBean seats,
                       int count);
}
