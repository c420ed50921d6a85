/*
 * Backs a live voice or video room screen: each public method issues one or more HTTP calls
 * through the inherited mBaseApi, moves them onto the schedulers given by RxUtil, and hands the
 * outcome either to a caller-supplied subscriber or to the contract View held in mView. Most
 * subscriptions are registered with addDisposable or addHttpSubscribe so the base presenter can
 * track them. The presenter also keeps room-scoped caches that later calls read: preloaded gifts,
 * backpack gifts, lottery entries, gift group configs, the online user list and the open mic-user
 * dialog. Backpack gift sending runs dispatchPackSend, then sendSinglePack or sendMultiPack, then
 * reward or rewards, then rewardPackSuccess, which broadcasts through ImKit and updates the view.
 * preLoadGift is expected to run before getGifts so that queued gift callbacks can be served from
 * the cache it fills.
 */
package com.lanvivia.voicemodel.presenter;

import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.callback.IGiftDataResult;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.callback.gift.IGiftConfigCallback;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.AgoraTokenModel;
import com.lanvivia.voicemodel.model.BackGroundModel;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.BattleInfo;
import com.lanvivia.voicemodel.model.BlackListModel;
import com.lanvivia.voicemodel.model.BooleanModel;
import com.lanvivia.voicemodel.model.BubbleModel;
import com.lanvivia.voicemodel.model.ChestModel;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.DoubleHitModel;
import com.lanvivia.voicemodel.model.DragonCoinModel;
import com.lanvivia.voicemodel.model.EntryEffectModel;
import com.lanvivia.voicemodel.model.FansGroupV2Model;
import com.lanvivia.voicemodel.model.FirstRechargeModel;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.model.GameGroupModel;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.GiftGroupConfigModel;
import com.lanvivia.voicemodel.model.GiftZipModel;
import com.lanvivia.voicemodel.model.HotValueModel;
import com.lanvivia.voicemodel.model.InviteCodeModel;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.model.JoinRoomModel;
import com.lanvivia.voicemodel.model.LiquidationModel;
import com.lanvivia.voicemodel.model.LotteryModel;
import com.lanvivia.voicemodel.model.LuckyOpenResultBean;
import com.lanvivia.voicemodel.model.MallExchangeModel;
import com.lanvivia.voicemodel.model.MallRecordModel;
import com.lanvivia.voicemodel.model.MicUserInfoResultModel;
import com.lanvivia.voicemodel.model.MountBean;
import com.lanvivia.voicemodel.model.ObsUrlModel;
import com.lanvivia.voicemodel.model.OpenFanGroupModel;
import com.lanvivia.voicemodel.model.OpenScratchModel;
import com.lanvivia.voicemodel.model.OrderModel;
import com.lanvivia.voicemodel.model.PackGiftDomain;
import com.lanvivia.voicemodel.model.PayOrderModel;
import com.lanvivia.voicemodel.model.PayOrderResultModel;
import com.lanvivia.voicemodel.model.PlayGameModel;
import com.lanvivia.voicemodel.model.PushEnvelopeModel;
import com.lanvivia.voicemodel.model.RecommendAnchor;
import com.lanvivia.voicemodel.model.RecommendMessageModel;
import com.lanvivia.voicemodel.model.RewardResult;
import com.lanvivia.voicemodel.model.RobotInfoModel;
import com.lanvivia.voicemodel.model.RoomBannerModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.RoomShareGroupModel;
import com.lanvivia.voicemodel.model.ScratchInfoModel;
import com.lanvivia.voicemodel.model.ScratchShopModel;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.SeatsCrystalModel;
import com.lanvivia.voicemodel.model.ShareVoiceRoomModel;
import com.lanvivia.voicemodel.model.SignGiftModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.model.VoiceManagerModel;
import com.lanvivia.voicemodel.model.VoiceRoomUsers;
import com.lanvivia.voicemodel.model.YundouModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.ui.activity.agoraroom.dialog.RoomUserInfoDialog;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.MD5Utils;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Room presenter bound to VoiceContract.View. Except where a method checks mView for null, its
 * callbacks call mView directly, so they assume the view is still attached when a response
 * arrives.
 */
public class VoicePresenter extends RxPresenter<VoiceContract.View> implements VoiceContract.VoicePresenter {

    /**
     * Log tag used by the gift preload, backpack removal and gift config logging below.
     */
    private static final String TAG = "VoicePresenter";

    /**
     * Reports that the user joined the room. On response code 100 it reads the free-gift flag and
     * chat bubble style from the payload; on any other code it shows the server message and closes
     * the screen.
     */
    @Override
    public void uploadJoinRoom(int roomId) {
        // Sent as an empty body; the room id goes in as a separate argument.
        JoinModel model = new JoinModel();
        addDisposable(mBaseApi.uploadJoinRoom(roomId, model)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<DLApiResponse<JsonElement>>() {
                    @Override
                    public void onNext(DLApiResponse<JsonElement> listBaseModel) {
                        LogUtil.d1("voicedev", "加入房间上报--%d" + roomId, listBaseModel.getCode());
                        // Code 100 is the success code used throughout this presenter; any other
                        // code counts as a failed join.
                        if (listBaseModel.getCode() == 100) {
                            JsonElement temp = listBaseModel.getTemp();
                            // Defaults used when the payload is not a JSON object or cannot be
                            // parsed: no free gift and a bubble with its flag left unset.
                            boolean hasFreeGift = false;
                            BubbleModel bubbleModel = new BubbleModel();
                            // Only an object payload is parsed. A JSON array or null payload still
                            // counts as a successful join, using the defaults above.
                            if (temp instanceof JsonObject) {
                                JoinRoomModel model = JsonUtil.fromJson(temp.getAsJsonObject(), JoinRoomModel.class);
                                hasFreeGift = model != null && model.isHasFreeGift();
                                // 设置气泡信息
                                bubbleModel.setHasBubble(model != null && model.isHasChatEffect());
                                // Tail image, background color and border color are copied only
                                // when effect info exists, so a user without a bubble keeps an
                                // empty BubbleModel.
                                if (model != null && model.getChatEffectInfo() != null) {
                                    bubbleModel.setBubbleStr(model.getChatEffectInfo().getTail_url());
                                    bubbleModel.setBgColor(model.getChatEffectInfo().getBackground_color());
                                    bubbleModel.setSkColor(model.getChatEffectInfo().getBorder_color());
                                }
                            }
                            mView.joinRoomSuccess(hasFreeGift, bubbleModel);
                        } else {
                            // The toast and finishAct are wrapped in a try block, so an exception
                            // from either is printed and does not reach the subscriber.
                            try {
                                ToastUtil.show(listBaseModel.getMessage());
                                mView.finishAct();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }));
    }

    /*********************
     * 房间在线人数列表
     */
    @Override
    public void getVoiceRoomUsers(int roomId, CommonSubscriber<RespResult<VoiceRoomUsers>> subscriber, int page) {
        // Paging is left to the caller; each call requests one page and reports through the given
        // subscriber, registered with the base presenter's click subscription helper.
        addClickSubScribe(mBaseApi.getVoiceRoomUsers(roomId, page), subscriber);
    }

    /******
     *
     * 关注用户
     */
    @Override
    public void attention(String userUid, CommonObserver<DLApiResponse<Object>> commonObserver) {
        // The caller's observer gets the raw response, including non-success codes; this method
        // does no checking of its own.
        addDisposable(mBaseApi.attention(userUid)
                // 线程调度
                .compose(RxUtil.rxSchedulerHelper())
                // 订阅者
                .subscribeWith(commonObserver));
    }

    /*********************
     * 关注机器人fm
     */
    public void attentionRobot(String userId, CommonSubscriber<DLApiResponse<Object>> subscriber) {
        // Same flow as attention, but hits the robot follow endpoint and takes a CommonSubscriber.
        addDisposable(mBaseApi.attentionRobot(userId)
                // 线程调度
                .compose(RxUtil.rxSchedulerHelper())
                // 订阅者
                .subscribeWith(subscriber));
    }

    /********
     * 取消关注
     */
    public void cancelAttention(String userUid, CommonObserver<DLApiResponse<Object>> commonObserver) {
        // The unfollow endpoint takes a form map, so the target id is sent under the key user_id.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userUid);
        addDisposable(mBaseApi.cancelAttention(map)
                // 线程调度
                .compose(RxUtil.rxSchedulerHelper())
                // 订阅者
                .subscribeWith(commonObserver));
    }

    /*********************
     * 取消关注机器人fm
     */
    public void cancelAttentionRobot(String userId, CommonObserver<DLApiResponse<Object>> commonObserver) {
        // Same body shape as cancelAttention, aimed at the robot unfollow endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        addDisposable(mBaseApi.cancelAttentionRobot(map)
                // 线程调度
                .compose(RxUtil.rxSchedulerHelper())
                // 订阅者
                .subscribeWith(commonObserver));
    }

    /*******
     * 查询用户亲密关系
     */
    public void getReleationShip(String userUid, CommonObserver<DLApiResponse<UserBean>> dlApiResponseCommonObserver) {
        // An empty or null uid returns without a request, so the observer is never called in that
        // case.
        if (TextUtils.isEmpty(userUid)) {
            return;
        }
        addDisposable(mBaseApi.getReleationShip(userUid)
                // 线程调度
                .compose(RxUtil.rxSchedulerHelper())
                // 订阅者
                .subscribeWith(dlApiResponseCommonObserver));
    }

    /**
     * Online user list set by bindOnlineList and read by index in getUserAtIndex; it stays null
     * until bound.
     */
    private List<UserBean> list;

    /**
     * Returns null instead of throwing for a null or empty list, a negative position or a position
     * at or past the end. Example: with 3 users, position 3 gives null and position 2 gives the
     * last user.
     */
    public UserBean getUserAtIndex(int position) {
        if (this.list != null && !this.list.isEmpty() && position > -1) {
            try {
                return position < this.list.size() ? this.list.get(position) : null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Keeps the caller's list object, so later changes the caller makes to that list are seen by
     * getUserAtIndex.
     */
    public void bindOnlineList(List<UserBean> micUsers) {
        this.list = micUsers;
    }

    /**
     * Dialog showing a mic user's card; notifyMicUserInfoChange pushes seat updates into it while
     * it is visible.
     */
    private RoomUserInfoDialog micUserInfoDialog;
    /**
     * Uid of the seat whose dialog is open, so callers can check whether an update concerns that
     * user.
     */
    private String micUserInfoDialogWithUid;

    /************
     * 麦位弹出框打开时，保存打开时麦位的uid
     *
     * @param uid
     * @param dialog
     */
    public void bindMicUserInfoDialogWithUid(String uid, RoomUserInfoDialog dialog) {
        micUserInfoDialogWithUid = uid;
        this.micUserInfoDialog = dialog;
    }

    public String getMicUserInfoDialogWithUid() {
        return micUserInfoDialogWithUid;
    }

    /**
     * Does nothing if no dialog is bound or the dialog has been dismissed, so seat updates can be
     * sent here at any time.
     */
    public void notifyMicUserInfoChange(SeatBean user) {
        if (micUserInfoDialog != null && micUserInfoDialog.isShowing()) {
            micUserInfoDialog.updateUserInfo(user);
        }
    }

    /**
     * Callbacks from getGifts that are waiting for preLoadGift to finish. Each callback removes
     * itself once it has run.
     */
    private final List<SimpleCallback1<Vector<GiftDomain.GiftInfo>>> mGiftCallbacks = new ArrayList<>(2);

    /**
     * Gift list filled by preLoadGift. While it is null or empty, getGifts queues a callback and
     * getGiftData goes to the network.
     */
    private Vector<GiftDomain.GiftInfo> mPreLoadGifts;

    /**
     * Opens the gift panel. With a cache it refreshes crystals and shows the cached gifts at once;
     * without one it turns on the progress state and waits for preLoadGift to deliver. The
     * relativeLayout argument is not read.
     */
    public void getGifts(RelativeLayout relativeLayout) {
        if (ListUtil.isEmpty(mPreLoadGifts)) {
            Utils.notifyProgressState(true);
            SimpleCallback1<Vector<GiftDomain.GiftInfo>> callback1 = new SimpleCallback1<Vector<GiftDomain.GiftInfo>>() {
                @Override
                public void callback(Vector<GiftDomain.GiftInfo> result) {
                    getCrystal();
                    // A null result becomes an empty Vector, so the view never receives null.
                    mView.handlerGiftContainerState(true, result == null ? new Vector<>(1) : result);
                    // Self-removal is possible because preLoadGift iterates over a copy of
                    // mGiftCallbacks, so removing from the live list during delivery does not
                    // throw ConcurrentModificationException.
                    mGiftCallbacks.remove(this);
                }
            };
            mGiftCallbacks.add(callback1);
        } else {
            getCrystal();
            mView.handlerGiftContainerState(true, mPreLoadGifts);
        }
    }

    /**
     * Gift whose id is 115, found during preload. It is marked expensive, and whether it was found
     * changes the free-gift position shift in preLoadGift.
     */
    private GiftDomain.GiftInfo mSifterInfo;

    public void prepareLandGiftView() {
        mView.prepareLandGiftView();
    }

    /**
     * Loads gifts through getGiftData, caches them, marks the free gifts enabled or disabled,
     * works out the free gift's displayed position, resets the backpack selection and then serves
     * any queued getGifts callbacks.
     */
    public void preLoadGift(boolean enable) {
        getGiftData(result -> {
            mPreLoadGifts = result;
            int index = 0;
            int freeGiftPosition = -1;
            // A free gift has zero crystal cost and is not an envelope. If several match,
            // freeGiftPosition ends at the last one.
            for (GiftDomain.GiftInfo giftInfo : mPreLoadGifts) {
                if (giftInfo.getCrystal() == 0 && !giftInfo.isEnvelope()) {
                    giftInfo.setFreeEnable(enable);
                    freeGiftPosition = index;
                }
                if (giftInfo.getId() == 115) {
                    mSifterInfo = giftInfo;
                    mSifterInfo.setExpensive(true);
                }
                index++;
            }
            LogUtil.d1(TAG, "原本的免费礼物位子 = %d", freeGiftPosition);
            // Shifts the raw index to the position shown in the grid. Without mSifterInfo, indexes
            // above 6 move by 1; with it, indexes above 5 move by 2. Example: raw 8 with no sifter
            // gives 9; raw 5 with a sifter stays 5; raw 6 with a sifter gives 8; -1 (no free gift)
            // stays -1.
            freeGiftPosition = freeGiftPosition > (mSifterInfo == null ? 7 : 6) - 1 ? freeGiftPosition + (mSifterInfo == null ? 1 : 2) : freeGiftPosition;
            mView.setFreeGiftInfo(freeGiftPosition, enable);
            // Runs after getGiftData has refilled mPreLoadPackGifts, so the first backpack item is
            // selected in the new list.
            checkPackSelectState();
            if (this.mGiftCallbacks != null) {
                // Iterates a snapshot because each callback removes itself from mGiftCallbacks
                // while it runs.
                for (SimpleCallback1<Vector<GiftDomain.GiftInfo>> mGiftCallback : new ArrayList<>(this.mGiftCallbacks)) {
                    mGiftCallback.callback(mPreLoadGifts);
                }
            }
        });
    }

    /**
     * Selects only the first backpack gift and clears the flag on all others; an empty or null
     * list is left as is.
     */
    private void checkPackSelectState() {
        if (ListUtil.isEmpty(mPreLoadPackGifts)) return;
        int index = 0;
        for (PackGiftDomain.GiftInfo packGift : mPreLoadPackGifts) {
            packGift.setSelect(index == 0);
            index += 1;
        }
    }

    /**
     * Removes by equality from the cached backpack list, for example once an item has been used
     * up; does nothing before the list has loaded.
     */
    public void removePackInfo(Object info) {
        if (mPreLoadPackGifts != null) {
            mPreLoadPackGifts.remove(info);
            LogUtil.d1(TAG, "removePackInfo success");
        }
    }

    /******
     * 请求礼物数据
     *
     * @param result
     */
    @Override
    public void getGiftData(IGiftDataResult result) {
        // 如果预加载过礼物，就不请求数据了
        if (!ListUtil.isEmpty(mPreLoadGifts)) {
            // The cached path calls back synchronously with the same Vector instance, so changes
            // made to it by the receiver affect the cache.
            if (result != null) {
                result.onResult(mPreLoadGifts);
            }
        } else {
            // 如果是视频房间, room_type 传 video, 如果是语音房间, room_type 传 audio
            String roomType = mView.getRoomType() == 2 ? "video" : "audio";
            // Fetches page 1 with up to 100 gifts for the current room id.
            Observable<RespResult<GiftDomain>> gifts = mBaseApi.getGift(
                    roomType, 1, 100, getRoomId())
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleHttpResult());

            // Backpack gifts are fetched with the same page size of 100.
            Observable<RespResult<PackGiftDomain>> packGifts = mBaseApi.getPackGift(1, 100)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleHttpResult());

            // The blind box list is one of the three zipped sources; it is placed into the gift
            // list in onNext.
            Observable<RespResult<List<GiftDomain.GiftInfo>>> mysteryBoxGifts = RxUtil.getHttpObservable(mBaseApi.getMysteryBox());

            // 同时请求礼物、背包和盲盒数据
            CommonSubscriber<GiftZipModel> subscription = Observable.zip(gifts, packGifts,
                    mysteryBoxGifts,
                    (giftDomainRespResult, packGiftBRespResult, mysteryBoxResult) -> new GiftZipModel(giftDomainRespResult.getIncludeNull(), packGiftBRespResult.getIncludeNull(), null, mysteryBoxResult.getIncludeNull()))
                    // 任一接口报错时只取gifts数据, 其余数据为null
                    .onErrorResumeNext(new Observable<GiftZipModel>() {
                        // Fallback after any error in the zip: it resubscribes to the gifts call
                        // alone, so the regular gift list can still arrive with no backpack or
                        // blind box data. If gifts fails again, the error reaches onError below.
                        @Override
                        protected void subscribeActual(Observer<? super GiftZipModel> observer) {
                            gifts.map(listBaseModel -> new GiftZipModel(listBaseModel.getIncludeNull(), null, null, null))
                                    .subscribe(observer);
                        }
                    })
                    .subscribeWith(new CommonSubscriber<GiftZipModel>() {
                        @Override
                        public void onNext(GiftZipModel zipModel) {
                            // 处理礼物接口返回的数据
                            GiftDomain giftDomain = zipModel.getGiftDomain();
                            Vector<GiftDomain.GiftInfo> domains = giftDomain == null ? new Vector<>() : giftDomain.getData();
                            // 添加盲盒
                            List<GiftDomain.GiftInfo> mysteryInfos = zipModel.getMysteryBox();
                            if (!ListUtil.isEmpty(mysteryInfos)) {
                                // The first blind box entry's position holds "row,column", both
                                // counted from 1. Both parts are parsed and the whole list is
                                // inserted there.
                                String[] position = mysteryInfos.get(0).getPosition().split(",");
                                int row = ParseUtil.toInt(position[0]);
                                int column = ParseUtil.toInt(position[1]);
                                // A parsed 0 in either part means no placement, and the blind box
                                // list is left out.
                                if (row != 0 && column != 0) {
                                    LogUtil.d1(TAG, "盲盒位子  %s", mysteryInfos.get(0).getPosition());
                                    // Turns row and column into an index in a grid 8 wide.
                                    // Example: "2,3" gives (2-1)*8 + (3-1) = 10, so the blind
                                    // boxes are inserted before the eleventh gift.
                                    int addPosition = (row - 1) * 8 + (column -1);
                                    LogUtil.d1(TAG, "盲盒 addPosition = %d", addPosition);
                                    domains.addAll(addPosition, mysteryInfos);
                                }
                            }
                            // 处理背包礼物接口返回的数据
                            mPreLoadPackGifts = zipModel.getPackGiftDomain() == null ? new Vector<>() : zipModel.getPackGiftDomain().getData();
                            mPreLuckDraw = zipModel.getLotteryDomain() == null ? Collections.emptyList() : zipModel.getLotteryDomain();
                            // The backpack tip is shown only when at least one backpack gift
                            // exists.
                            mView.setGiftTipState(!ListUtil.isEmpty(mPreLoadPackGifts));
                            if (result != null) {
                                result.onResult(domains);
                            }
                        }

                        // Reached when the gifts-only fallback also fails. The caller still gets
                        // an empty Vector, so a waiting preLoadGift completes.
                        @Override
                        public void onError(Throwable exception) {
                            super.onError(exception);
                            mView.setGiftTipState(false);
                            if (result != null) {
                                result.onResult(new Vector<>());
                            }
                        }
                    });
            addDisposable(subscription);
        }
    }

    /**
     * Backpack gifts cached by getGiftData and getPackGift. checkPackSelectState, removePackInfo
     * and getPackGifts all use this same list.
     */
    private Vector<PackGiftDomain.GiftInfo> mPreLoadPackGifts;

    /**
     * Returns the cached list itself, or null before the first load.
     */
    public List<PackGiftDomain.GiftInfo> getPackGifts() {
        return mPreLoadPackGifts;
    }

    /**
     * Lottery entries taken from the last gift load; null until getGiftData has run the network
     * path.
     */
    private List<LotteryModel> mPreLuckDraw;

    public List<LotteryModel> getLuckDraw() {
        return mPreLuckDraw;
    }

    /********
     * 打赏
     */
    @Override
    public void reward(String userId, String giftId, String timestamp, String nonce, String expirationDate, CommonObserver<DLApiResponse<JsonElement>> commonObserver, int qty) {
        Map<String, String> map = new HashMap<>(4);
        map.put("userId", userId);
        map.put("giftId", giftId);
        map.put("num", String.valueOf(qty));
        map.put("timestamp", timestamp);
        map.put("nonce", nonce);
        // 加入房间号和房间类型
        map.put("roomId", String.valueOf(mView.getRoomId()));
        map.put("roomType", String.valueOf(mView.getRoomType()));
        map.put("expirationDate", expirationDate);
        addDisposable(mBaseApi.reward(map)
                // 线程调度
                .compose(RxUtil.rxSchedulerHelper())
                // 订阅者
                .subscribeWith(commonObserver));
    }

    /*******
     * 一键打赏
     */
    public void rewards(String[] usrIds, String giftId, String timestamp, String nonce, String expirationDate, CommonObserver<DLApiResponse<JsonElement>> dlApiResponseCommonObserver, int qty) {
        Map<String, Object> map = new HashMap<>(4);
        map.put("userIdArr", usrIds);
        map.put("giftId", giftId);
        map.put("num", String.valueOf(qty));
        map.put("timestamp", timestamp);
        map.put("nonce", nonce);
        // 加入房间号和房间类型
        map.put("roomId", String.valueOf(mView.getRoomId()));
        map.put("roomType", String.valueOf(mView.getRoomType()));
        map.put("expirationDate", expirationDate);
        addDisposable(mBaseApi.rewards(map)
                // 线程调度
                .compose(RxUtil.rxSchedulerHelper())
                // 订阅者
                .subscribeWith(dlApiResponseCommonObserver));
    }

    /*********
     * 上报双击信息
     */
    public void doubleHitGift(int giftId, List<String> anchorIds, int roomId, int roomType, CommonObserver<DLApiResponse<DoubleHitModel>> hitObserver) {
        Map<String, Object> map = new HashMap<>(4);
        map.put("gift_id", giftId);
        map.put("anchor_ids", anchorIds);
        map.put("room_id", roomId);
        map.put("room_type", roomType);
        addDisposable(mBaseApi.postGiftHit(map)
                // 线程调度
                .compose(RxUtil.rxSchedulerHelper())
                // 订阅者
                .subscribeWith(hitObserver));
    }

    /**
     * 双击打赏上报
     *
     * @param hits       双击次数
     * @param timeStatus 双击结束后状态
     */
    public void putGiftHit(int hits, int timeStatus, CommonObserver<DLApiResponse<Object>> objectCommonObserver) {
        // The sign is the 32-character MD5 of timestamp followed by nonce. buyScratch and
        // emptySeatsCrystal build their signatures the same way.
        Map<String, Object> map = new HashMap<>(6);
        String ts = TimeUtils.getOfficalTime();
        String nonce = Utils.getLiveStacsNonce();
        String sign = MD5Utils.md5Decode32(ts + nonce);
        map.put("timestamp", ts);
        map.put("nonce", nonce);
        map.put("sign", sign);
        map.put("hits", hits);
        map.put("status", timeStatus);

        addDisposable(mBaseApi.putGiftHit(map)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(objectCommonObserver));
    }

    /********
     * 获取云豆：
     */
    @Override
    public void initYundou() {
        // Only a non-null model updates the view; parse or view exceptions are printed and
        // dropped.
        addHttpSubscribe(mBaseApi.getYundou(), new CommonSubscriber<RespResult<YundouModel>>() {
            @Override
            public void onNext(RespResult<YundouModel> baseModel) {
                try {
                    YundouModel model = baseModel.getIncludeNull();
                    if (model != null) {
                        mView.setYundou(model.getYundou());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*********
     * 请求下单
     */
    @Override
    public void payOrder(PayOrderModel payOrderModel) {
        addDisposable(mBaseApi.payOrder(payOrderModel)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<DLApiResponse<OrderModel>>() {

                    @Override
                    public void onNext(DLApiResponse<OrderModel> orderModelDLApiResponse) {
                        OrderModel orderModel = orderModelDLApiResponse.getTemp();
                        // Any code other than 100 counts as a server error: a generic toast, then
                        // result 3.
                        if (orderModelDLApiResponse.getCode() != 100) {
                            ToastUtil.show(R.string.voice_server_error);
                            mView.payOrderResult(3);
                        } else {
                            // A success response with no order body produces no callback to the
                            // view.
                            if (orderModel != null) {
                                orderModel.setPayType(payOrderModel.getPayment_method());
                                mView.payOrderListener(orderModel);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    protected void handleHttpException(HttpException he) {
                        // An HTTP 400 also reports result 3, showing the HTTP status message;
                        // other HTTP errors are handled only by the base class.
                        if (he.code() == 400) {
                            ToastUtil.show(he.message());
                            mView.payOrderResult(3);
                        }
                        super.handleHttpException(he);
                    }

                }));
    }

    /*********
     * 轮询下单结果
     *
     * @param orderId
     * @param count
     */
    @Override
    public void loopPayOrder(long orderId, int count) {
        addDisposable(mBaseApi.loopPayOrder(String.valueOf(orderId))
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<DLApiResponse<PayOrderResultModel>>() {
                    @Override
                    public void onNext(DLApiResponse<PayOrderResultModel> payOrderResultModelBaseModel) {
                        if (payOrderResultModelBaseModel == null) {
                        } else {
                            try {
                                // Status "paid" reports 1. Otherwise count above 5 reports 2 and
                                // anything lower reports 0 so the caller keeps polling. Example:
                                // count 6 with status pending reports 2.
                                if (payOrderResultModelBaseModel.getTemp().getStatus().equals("paid")) {
                                    //充值成功
                                    mView.payOrderResult(1);
                                } else {
                                    if (count > 5) {
                                        //充值超时
                                        mView.payOrderResult(2);
                                    } else {
                                        mView.payOrderResult(0);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }));
    }

    /**
     * 获取用户水晶
     */
    @Override
    public void getCrystal() {
        // Reads the user's crystal balance; a null model shows a fetch-error toast instead of
        // updating the view.
        addHttpSubscribe(mBaseApi.getCrystal(), new CommonSubscriber<RespResult<CrystalModel>>() {
            @Override
            public void onNext(RespResult<CrystalModel> crystalModelBaseModel) {
                try {
                    CrystalModel model = crystalModelBaseModel.getIncludeNull();
                    if (model != null) {
                        mView.crystalResult(model);
                    } else {
                        ToastUtil.show(R.string.voice_crystal_fetch_error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*****
     * 获取积分信息
     */

    @Override
    public void getPoints() {
        addHttpSubscribe(mBaseApi.getPoints(), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> pointsModelBaseModel) {
                try {
                    // The payload is turned into a string and parsed as JSON; optInt gives 0 when
                    // the points key is missing or not numeric.
                    JSONObject object = new JSONObject(pointsModelBaseModel.getIncludeNull().toString());
                    int points = object.optInt("points");
                    mView.pointsResult(points + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*******
     * 更新房间信息
     */

    @Override
    public void updateRoomRoomInfo(JoinModel joinModel, CommonSubscriber<RespResult<Object>> commonSubscriber) {
        addHttpSubscribe(mBaseApi.updateRoomInfo(joinModel), commonSubscriber);
    }

    /**
     * Same update request with a subscriber that ignores the response.
     */
    public void updateRoomRoomInfo(JoinModel joinModel) {
        addHttpSubscribe(mBaseApi.updateRoomInfo(joinModel), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> respResult) {

            }
        });
    }

    /**
     * The view builds the request body for the given option; with no view attached nothing is
     * sent.
     */
    public void updateRoomInfo(String option, CommonSubscriber<RespResult<Object>> commonSubscriber) {
        if (mView != null) {
            JoinModel joinModel = mView.getJoinModel(option);
            updateRoomRoomInfo(joinModel, commonSubscriber);
        }
    }

    /*******
     * 获取房间热度值
     *
     * @param roomId
     */
    @Override
    public void getHotValue(int roomId) {
        // Updates the heat value shown in the view; a null payload or a detached view is ignored.
        addHttpSubscribe(mBaseApi.getHotValue(roomId), new CommonSubscriber<RespResult<HotValueModel>>() {
            @Override
            public void onNext(RespResult<HotValueModel> hotValueModelRespResult) {
                HotValueModel value = hotValueModelRespResult.getIncludeNull();
                if (value != null && mView != null) {
                    LogUtil.e("---->获取热度值()" + value.getHotValue());
                    mView.showHotValue(value.getHotValue());
                }
            }
        });
    }

    @Override
    public void getFansWithOwner(String targetUid, String ownerUid, CommonObserver<DLApiResponse<UserBean>> fansBean) {
        // Subscribed directly and not passed to addDisposable, so the base presenter does not
        // track this request.
        mBaseApi.getFansWithOwner(targetUid, ownerUid)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(fansBean);
    }

    /***************
     * 加入粉丝团
     *
     * @param roomUid
     * @param trySubscriber
     */
    public void joinFanGroup(String roomUid, CommonSubscriber<RespResult<OpenFanGroupModel>> trySubscriber) {
        // The fan group owner is sent under the key user_id.
        HashMap<String, String> rutMap = new HashMap<>(1);
        rutMap.put("user_id", roomUid);
        addHttpSubscribe(mBaseApi.joinFansGroup(rutMap), trySubscriber);
    }

    /**************
     * 粉丝团成员信息
     * @param roomUid
     * @param trySubscriber
     */

    public void getGroupMember(String roomUid, CommonSubscriber<RespResult<FansGroupV2Model>> trySubscriber, int page, int pageSize) {
        // Paged fan group member list; page and pageSize pass straight to the API.
        addHttpSubscribe(mBaseApi.getFansGroupMember(roomUid, page, pageSize), trySubscriber);
    }

    /**************
     * 获取房间信息
     * @param roomId
     */
    public void getRoomInfo(int roomId) {

        // Loads room info and the fan group name together; the zip emits once both have answered,
        // and the group name is written into the room model before the view gets it.
        CommonSubscriber<RoomModel> disposable = Observable.zip(RxUtil.getHttpObservable(mBaseApi.getRoomInfo(roomId)),
                RxUtil.getHttpObservable(mBaseApi.getFanGroupName(mView.getRoomId())), new BiFunction<RespResult<RoomModel>, RespResult<Object>, RoomModel>() {
                    @Override
                    public RoomModel apply(RespResult<RoomModel> roomModelRespResult, RespResult<Object> group) throws Exception {
                        RoomModel roomModel = roomModelRespResult.getIncludeNull();
                        // The group name is added only on code 100. Its absence is not an error,
                        // so the room model is returned either way.
                        if (group.getCode() == 100 && mView != null) {
                            try {
                                // A payload equal to "[]" means no fan group, and parsing is
                                // skipped.
                                if (!"[]".equals(group.getIncludeNull())) {
                                    JSONObject object = new JSONObject(group.getIncludeNull().toString());
                                    JSONObject group_info = object.getJSONObject("fansGroup");
                                    String groupName = group_info.optString("groupName");
                                    roomModel.setFanName(groupName);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return roomModel;
                    }
                }).subscribeWith(new CommonSubscriber<RoomModel>() {
            @Override
            public void onNext(RoomModel roomModelRespResult) {
                mView.getRoomInfoResult(roomModelRespResult);
            }
        });
        addDisposable(disposable);


    }

    /**
     * 禁言接口
     *
     * @param time
     * @param userId
     */
    @Override
    public void forbidden(int time, String userId, String userName) {
        HashMap<String, String> map = new HashMap<>();
        // The room id comes from ImKit, not from the view.
        map.put("roomId", String.valueOf(ImKit.getInstance().getRoomId()));
        // time is a duration in seconds, sent under the key second.
        map.put("second", String.valueOf(time));
        map.put("userId", userId);
        addHttpSubscribe(mBaseApi.forbidden(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> listBaseModel) {
                if (listBaseModel.getCode() == 100) {
                    LogUtil.d1("voicedev", "禁言成功");
                    ToastUtil.show(R.string.voice_this_user_has_muted);
                    // After a successful mute, ImKit broadcasts it so other clients learn the
                    // user's mute and its duration.
                    ImKit.getInstance().sendForbiddenMsg(userId, time, true, userName);
                } else {
                    LogUtil.d1("voicedev", "禁言失败");
                }
            }
        });
    }

    /*************
     * 获取禁言列表
     */
    @Override
    public void getForbiddenList(CommonSubscriber<RespResult<List<ForbiddenModel>>> commonSubscriber) {
        // Uses the ImKit room id, turned into a string, like the other mute endpoints.
        addHttpSubscribe(mBaseApi.getRoomForbiddenList(String.valueOf(ImKit.getInstance().getRoomId())), commonSubscriber);
    }

    /***************
     * 从禁言列表中移除这个人
     */
    @Override
    public void cancelRoomForbidden(String friendId, CommonSubscriber<RespResult<Object>> commonSubscriber) {
        addHttpSubscribe(mBaseApi.cancelRoomForbidden(String.valueOf(ImKit.getInstance().getRoomId()), friendId), commonSubscriber);
    }

    /********
     * 举报
     */

    @Override
    public void report(String userUid, String report, String type, String content, CommonSubscriber<RespResult<Object>> commonSubscriber) {
        HashMap<String, String> parmas = new HashMap<>(4);
        parmas.put("userId", userUid);
        parmas.put("type", type);
        parmas.put("content", report);
        parmas.put("reason", content);
        addHttpSubscribe(mBaseApi.report(parmas), commonSubscriber);
    }

    /********
     * 获取背景列表
     */
    @Override
    public void getRoomBgList() {
        // The payload, possibly null, is passed to the view as is.
        addHttpSubscribe(mBaseApi.getBackGround(), new CommonSubscriber<RespResult<ArrayList<BackGroundModel>>>() {

            @Override
            public void onNext(RespResult<ArrayList<BackGroundModel>> arrayListRespResult) {
                if (mView != null) {
                    mView.roomBackGroundListResult(arrayListRespResult.getIncludeNull());
                }
            }
        });
    }

    /*****
     * 获取房间banner和宝箱信息
     *
     * @param type
     */
    public void getRoomOption(int type) {
        // Room type 2 requests banner type 6; any other type requests 5.
        int roomBannerType = type == 2 ? 6 : 5;
        Observable<DLApiResponse<List<ChestModel>>> chest = mBaseApi.getChest()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.transformerHttpResult());
        Observable<DLApiResponse<List<BannerModel>>> bannerModels = mBaseApi.banner(roomBannerType, 0, getRoomId())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.transformerHttpResult());
        RoomBannerModel model = new RoomBannerModel();
        // Banners and chests are zipped into one RoomBannerModel created before the request. It is
        // filled in the zipper and emitted once both calls have answered.
        CommonSubscriber<RoomBannerModel> subscription = bannerModels.zipWith(chest, (BiFunction<DLApiResponse<List<BannerModel>>, DLApiResponse<List<ChestModel>>, RoomBannerModel>) (listBaseModel, chestModel) -> {
            model.setBanner(listBaseModel.getTemp());
            model.setChest(chestModel.getTemp());
            return model;
        }).subscribeWith(new CommonSubscriber<RoomBannerModel>() {
            @Override
            public void onNext(RoomBannerModel roomBannerModel) {
                if (mView != null) {
                    mView.showRoomBanner(roomBannerModel);
                }
            }
        });
        addDisposable(subscription);
    }


    /*****
     * 获取群代号
     */
    public void prepareGameCode(String groupCode) {
        // On code 100 the view gets the group code and name, or two empty strings when the payload
        // is null; other codes produce no callback.
        addHttpSubscribe(mBaseApi.getChatRoomCode(groupCode), new CommonSubscriber<RespResult<RoomShareGroupModel>>() {
            @Override
            public void onNext(RespResult<RoomShareGroupModel> handleBooleanResponse) {
                if (handleBooleanResponse.getCode() == 100 && mView != null) {
                    if (handleBooleanResponse.getIncludeNull() != null) {
                        try {
                            RoomShareGroupModel model = handleBooleanResponse.getIncludeNull();
                            String group_code = model.getGroup_code();
                            String group_name = model.getGroup_name();
                            mView.onGetChatRoomCodeResult(group_code, group_name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mView.onGetChatRoomCodeResult("", "");
                    }
                }
            }
        });
    }

    /*****
     * 每次点击分享按钮时请求接口
     *
     * @param view
     */
    public void getShareStatus(boolean view) {
        // The try flag is the opposite of view: true for a dry run, false when the share is
        // actually performed.
        HashMap<String, Boolean> map = new HashMap<>();
        map.put("try", !view);
        addHttpSubscribe(mBaseApi.share(ImKit.getInstance().getRoomId(), map),
                new CommonSubscriber<RespResult<JsonElement>>() {
                    @Override
                    public void onNext(RespResult<JsonElement> jsonElementRespResult) {
                        if (mView != null) {
                            JsonElement result = jsonElementRespResult.getIncludeNull();
                            if (result != null) {
                                // An object payload carries the remaining cooldown in seconds.
                                if (result.isJsonObject()) {
                                    ShareVoiceRoomModel shareVoiceRoomModel = JsonUtil.fromJson(result.getAsJsonObject(), ShareVoiceRoomModel.class);
                                    mView.shareStatus(shareVoiceRoomModel.getWaitSeconds(), view);
                                } else if (result.isJsonArray()) {
                                    //当请求成功，返回数据为json数组，则视为冷却时间为0
                                    if (jsonElementRespResult.getCode() == 100) {
                                        // An array payload on code 100 is reported as zero seconds
                                        // of cooldown.
                                        mView.shareStatus(0, view);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 退出房间
     *
     * @param roomId
     * @param mySeat
     */
    @Override
    public void leaveRoom(int roomId, SeatBean mySeat) {
        if (mySeat == null) {
            setLeaveRoom(roomId);
        } else {
            int seatIndex = mySeat.getSeatIndex();
            // Seat index 0 or below, like a null seat, skips the seat release.
            if (seatIndex > 0) {
                HashMap<String, String> map = new HashMap<>(1);
                // This subscription is not passed to addDisposable.
                mBaseApi.leaveSeat("" + roomId, seatIndex, map)
                        .compose(RxUtil.rxSchedulerHelper())
                        .subscribe(new CommonSubscriber<DLApiResponse<LinkedHashMap<String, SeatBean>>>() {
                            @Override
                            public void onNext(DLApiResponse<LinkedHashMap<String, SeatBean>> response) {
                                // This endpoint checks for code 200, not the 100 used elsewhere;
                                // on 200 the new seat map is broadcast through ImKit.
                                if (response.getCode() == 200) {
                                    LinkedHashMap<String, SeatBean> seatBeans = response.getTemp();
                                    ImKit.getInstance().sendMicUpdateMsg(seatBeans);
                                }
                                // Called on any response code, so leaving the room does not depend
                                // on leaving the seat.
                                setLeaveRoom(roomId);
                            }

                            @Override
                            protected void handleHttpException(HttpException he) {
                                super.handleHttpException(he);
                                // HTTP failures also continue to leaving the room; other error
                                // kinds go only to the base handler.
                                setLeaveRoom(roomId);
                            }
                        });
            } else {
                setLeaveRoom(roomId);
            }
        }
    }

    /**
     * Calls the room leave endpoint; the view gets the settlement model and a success flag that is
     * true only on code 100.
     */
    private void setLeaveRoom(int roomId) {
        addHttpSubscribe(mBaseApi.leaveRoom(roomId), new CommonSubscriber<RespResult<LiquidationModel>>() {
            @Override
            public void onNext(RespResult<LiquidationModel> liquidationModelBaseModel) {
                mView.leaveResult(liquidationModelBaseModel.getIncludeNull(), liquidationModelBaseModel.getCode() == 100);
            }

            @Override
            protected void handleHttpException(HttpException he) {
                super.handleHttpException(he);
                // On an HTTP error the view still gets a callback, with a null model and false, so
                // it can finish leaving.
                mView.leaveResult(null, false);
            }
        });
    }

    /********
     * 是否是管理员
     *
     * @param roomId
     * @param uid
     */
    @Override
    public void isManager(int roomId, String uid) {
        addHttpSubscribe(mBaseApi.isManager(roomId, uid), new CommonSubscriber<RespResult<BooleanModel>>() {
            @Override
            public void onNext(RespResult<BooleanModel> listBaseModel) {
                if (listBaseModel.getCode() == 100) {
                    BooleanModel result = listBaseModel.getIncludeNull();
                    // The result is read only on code 100 and is not null-checked.
                    mView.setManager(result.isResult());
                }
            }
        });
    }

    @Override
    public void getManager(int roomId) {
        addHttpSubscribe(mBaseApi.getVoiceManagerList(roomId), new CommonSubscriber<RespResult<ArrayList<VoiceManagerModel>>>() {
            @Override
            public void onNext(RespResult<ArrayList<VoiceManagerModel>> baseModel) {
                if (baseModel.getCode() == 100) {
                    // Passes the manager list to the list overload of setManager; on failure the
                    // server message is shown.
                    mView.setManager(baseModel.getIncludeNull());
                } else {
                    ToastUtil.show(baseModel.getMessage());
                }

            }
        });
    }

    /***************
     * 黑名单列表
     *
     * @param trySubscriber
     */
    public void inBlackList(CommonSubscriber<RespResult<BlackListModel>> trySubscriber) {
        // Fetches the current user's blacklist for the caller's subscriber.
        addHttpSubscribe(mBaseApi.inBlackList(), trySubscriber);
    }

    @Override
    public void getPackGift() {
        // Refreshes only the backpack list, with the same page size of 100 as the preload. The
        // cache and the view are updated only when the data list is non-null.
        addHttpSubscribe(mBaseApi.getPackGift(1, 100), new CommonSubscriber<RespResult<PackGiftDomain>>() {
            @Override
            public void onNext(RespResult<PackGiftDomain> listBaseModel) {
                PackGiftDomain packGiftDomain = listBaseModel.getIncludeNull();
                if (packGiftDomain != null && packGiftDomain.getData() != null) {
                    mPreLoadPackGifts = packGiftDomain.getData();
                    mView.refreshPackGiftsResult(mPreLoadPackGifts);
                }
            }
        });
    }

    /**
     * 处理背包礼物的打赏逻辑
     *
     * @param mInfo       礼物实体
     * @param curSeatInfo 在麦用户的userId、userName
     * @param sendAtPage  发送时所在页，-1 时按横屏发送完成处理
     * @param index       位置
     * @param selectAll   是否全麦
     * @param qty         数量
     */
    @Override
    public void dispatchPackSend(PackGiftDomain.GiftInfo mInfo, HashSet<SeatBean> curSeatInfo, int sendAtPage, int index, boolean selectAll, int qty, String effect) {
        if (mInfo == null) {
            mView.resumeSendPackEnable();
            return;
        }
        if (curSeatInfo == null || curSeatInfo.isEmpty()) {
            ToastUtil.show(mContext.getResources().getString(R.string.send_gift_whitout_user));
            mView.resumeSendPackEnable();
            return;
        }
        // Needs at least one item per recipient. Example: 2 items and 3 selected seats shows the
        // not-enough toast and sends nothing.
        if (mInfo.getQty() < curSeatInfo.size()) {
            ToastUtil.show(mContext.getResources().getString(R.string.send_pack_not_enough));
            mView.resumeSendPackEnable();
            return;
        }
        int size = curSeatInfo.size();
        List<String> listMic = new ArrayList<>();

        // With exactly one seat the single send starts inside the loop after that id is added;
        // listMic then holds one id, so the multi-send branch below is skipped.
        for (SeatBean SeatBean : curSeatInfo) {
            listMic.add(SeatBean.getUserId());
            if (size == 1) {
                sendSinglePack(mInfo, curSeatInfo, sendAtPage, index, SeatBean, qty, effect, listMic);
            }
        }
        // With more than one recipient the id order is shuffled before the batch send.
        if (listMic.size() > 1) {
            Collections.shuffle(listMic);
            sendMultiPack(listMic, mInfo, selectAll, curSeatInfo, sendAtPage, index, qty, effect);
        }
    }

    /**
     * 处理背包礼物-龙币的打赏接口
     *
     * @param mInfo
     * @param curSeatInfo 在麦用户的userId、userName
     * @param sendAtPage  发送时所在页，-1 时按横屏发送完成处理
     * @param index       位置
     * @param selectAll   是否全麦
     * @param qty         数量
     */
    @Override
    public void dispatchPackDragonCoin(PackGiftDomain.GiftInfo mInfo, HashSet<SeatBean> curSeatInfo, int sendAtPage, int index, boolean selectAll, int qty) {
        if (mInfo == null) {
            mView.resumeSendPackEnable();
            return;
        }
        if (curSeatInfo == null || curSeatInfo.isEmpty()) {
            ToastUtil.show(mContext.getResources().getString(R.string.send_gift_whitout_user));
            mView.resumeSendPackEnable();
            return;
        }
        if (mInfo.getQty() < curSeatInfo.size()) {
            ToastUtil.show(mContext.getResources().getString(R.string.send_pack_not_enough));
            mView.resumeSendPackEnable();
            return;
        }
        int size = curSeatInfo.size();
        List<String> listMic = new ArrayList<>();
        for (SeatBean SeatBean : curSeatInfo) {
            // A selected seat belonging to the current user stops the whole send, with a toast and
            // the button restored.
            if (SeatBean.getUserId().equals(App.getUid())) {
                ToastUtil.show(R.string.voice_send_longbi_to_self);
                mView.resumeSendPackEnable();
                return;
            }
            listMic.add(SeatBean.getUserId());
        }
        if (!listMic.isEmpty()) {
            Collections.shuffle(listMic);
            // The array is sized to the seat count, which equals the number of ids collected since
            // the loop adds one per seat.
            String[] uids = listMic.toArray(new String[size]);
            Map<String, Object> map = new HashMap<>(2);
            map.put("to_user_ids", uids);
            // amount is the per-recipient quantity taken from qty.
            map.put("amount", qty);
            addHttpSubscribe(mBaseApi.dragonCoin(map), new CommonSubscriber<RespResult<DragonCoinModel>>() {
                @Override
                public void onNext(RespResult<DragonCoinModel> rewardResultDLApiResponse) {
                    // The button is restored before the code is checked, so non-100 responses need
                    // no extra handling for it.
                    mView.resumeSendPackEnable();
                    if (rewardResultDLApiResponse.getCode() == 100) {
                        // Recipients whose transfer failed are listed by the server and left out
                        // of the broadcast text.
                        String[] failureUids = rewardResultDLApiResponse.getIncludeNull().getFailedUserIds();
                        rewardDragonCoinSuccess(mInfo, failureUids, selectAll, curSeatInfo, sendAtPage, index, qty);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    mView.resumeSendPackEnable();
                    mView.landSendPackComplete(false, 0, 0);
                }
            });
        }
    }

    /**
     * 处理背包礼物-多用户打赏
     *
     * @param listMic    打赏的用户
     * @param mInfo      礼物实体
     * @param selectAll  是否全麦
     * @param allSeats   选中的麦位用户
     * @param sendAtPage 发送时所在页
     * @param index      位置
     * @param qty        数量
     */
    private void sendMultiPack(List<String> listMic, PackGiftDomain.GiftInfo mInfo, boolean selectAll, HashSet<SeatBean> allSeats, int sendAtPage, int index, int qty, String effectType) {
        long mLastSendTimestamp = System.currentTimeMillis();
        int INT_MAX_VALUE = Integer.MAX_VALUE;
        // The long difference is cast to int, keeping only its low 32 bits.
        int nonce = (int) (INT_MAX_VALUE - mLastSendTimestamp);
        String[] arrayDst = listMic.toArray(new String[]{});
        // Each numeric user id is ORed into the nonce; a non-numeric id is skipped with a printed
        // stack trace. Example: ids "3" and "5" give nonce | 3 | 5, which is nonce | 7.
        for (String str : arrayDst) {
            try {
                int s = Integer.parseInt(str);
                nonce = nonce | s;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // This string goes out as the nonce, and the expected reply signature is the MD5 of the
        // timestamp followed by this string.
        String sign = String.valueOf(nonce);
        rewards(arrayDst, String.valueOf(mInfo.getId()), String.valueOf(mLastSendTimestamp), sign, mInfo.getExpiration_date(), new CommonObserver<DLApiResponse<JsonElement>>() {
            @Override
            public void onNext(DLApiResponse<JsonElement> rewardResultDLApiResponse) {
                super.onNext(rewardResultDLApiResponse);
                if (rewardResultDLApiResponse.getCode() == 100) {
                    JsonElement elementResult = rewardResultDLApiResponse.getTemp();
                    if (elementResult instanceof JsonObject) {
                        RewardResult rewardResult = JsonUtil.fromJson((JsonObject) elementResult, RewardResult.class);
                        if (rewardResult != null) {
                            String confirm = rewardResult.getSign();
                            // A success reply counts only when its sign matches; a mismatch ends
                            // the landscape send as failed.
                            if (TextUtils.equals(MD5Utils.md5Decode32(mLastSendTimestamp + sign), confirm)) {
                                // When the reply's flow flag is set, a follow-success toast is
                                // shown.
                                if (rewardResult.isFlow()) {
                                    ToastUtil.show(R.string.voice_text_follow_success);
                                }
                                String[] failureUids = rewardResult.getFailUserId();
                                rewardPackSuccess(mInfo, failureUids, selectAll, allSeats, sendAtPage, index, qty, effectType, listMic);
                            } else {
                                mView.landSendPackComplete(false, 0, 0);
                            }
                        } else {
                            mView.landSendPackComplete(false, 0, 0);
                        }
                    }
                } else if (rewardResultDLApiResponse.getCode() == 101) {
                    if (!TextUtils.isEmpty(rewardResultDLApiResponse.getMessage())) {
                        ToastUtil.show(rewardResultDLApiResponse.getMessage());
                    }
                    mView.landSendPackComplete(false, 0, 0);
                } else if (rewardResultDLApiResponse.getCode() == 429) {
                    ToastUtil.show(R.string.voice_fast_click);
                    mView.landSendPackComplete(false, 0, 0);
                }
                // The send button is restored for every response code, after any success or
                // failure handling above.
                mView.resumeSendPackEnable();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mView.resumeSendPackEnable();
                mView.landSendPackComplete(false, 0, 0);
            }
        }, qty);
    }

    /**
     * 处理背包礼物-单用户打赏
     *
     * @param mInfo       礼物实体
     * @param curSeatInfo 在麦用户的userId、userName
     * @param sendAtPage  发送时所在页
     * @param index       位置
     * @param user        当前麦位用户
     * @param qty         数量
     * @param listMic     打赏的用户
     */
    private void sendSinglePack(PackGiftDomain.GiftInfo mInfo, HashSet<SeatBean> curSeatInfo, int sendAtPage, int index, SeatBean user, int qty, String effectType, List<String> listMic) {
        String sign = String.valueOf(SystemClock.uptimeMillis());
        String users = user.getUserId();
        String giftId = String.valueOf(mInfo.getId());
        // Arguments are user id, gift id, timestamp (uptime string), nonce (the user id),
        // expiration date, then the observer and quantity.
        reward(users, giftId, sign, users, mInfo.getExpiration_date(), new CommonObserver<DLApiResponse<JsonElement>>() {
            @Override
            public void onNext(DLApiResponse<JsonElement> rewardResultDLApiResponse) {
                super.onNext(rewardResultDLApiResponse);
                mView.resumeSendPackEnable();
                JsonElement elementResult = rewardResultDLApiResponse.getTemp();
                if (rewardResultDLApiResponse.getCode() == 100 && elementResult instanceof JsonObject) {
                    RewardResult rewardResult = JsonUtil.fromJson((JsonObject) elementResult, RewardResult.class);
                    if (rewardResult != null) {
                        String confirm = rewardResult.getSign();
                        // The expected signature is the MD5 of the uptime string followed by the
                        // user id; a mismatch ends the send as failed.
                        if (TextUtils.equals(MD5Utils.md5Decode32(sign + users), confirm)) {
                            String[] failureUids = rewardResult.getFailUserId();
                            // selectAll is passed as false here, so a single send is never flagged
                            // as a lottery broadcast.
                            rewardPackSuccess(mInfo, failureUids, false, curSeatInfo, sendAtPage, index, qty, effectType, listMic);
                        } else {
                            mView.landSendPackComplete(false, 0, 0);
                        }
                    } else {
                        mView.landSendPackComplete(false, 0, 0);
                    }
                } else {
                    // Any non-100 code, or a non-object payload, ends the send as failed and shows
                    // the server message.
                    mView.landSendPackComplete(false, 0, 0);
                    ToastUtil.show(rewardResultDLApiResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mView.resumeSendPackEnable();
                mView.landSendPackComplete(false, 0, 0);
            }
        }, qty);
    }

    /**
     * After a dragon coin transfer, builds the receiver text from the seats that did not fail,
     * broadcasts a gift message, queues the effect and reports completion to the landscape or
     * paged panel.
     */
    private void rewardDragonCoinSuccess(PackGiftDomain.GiftInfo mInfo, String[] failureUids, boolean selectAll, HashSet<SeatBean> mCurSeatInfo, int sendAtPage, int index, int qty) {
        int receiveSize = mCurSeatInfo.size();
        // If every selected seat failed, only a failure toast is shown and the view gets no
        // completion call.
        if (failureUids != null && receiveSize == failureUids.length) {
            ToastUtil.show(R.string.voice_gift_send_failure);
            return;
        }
        // 当前打赏人数
        int userCount = 0;
        StringBuilder receiver = new StringBuilder();
        for (SeatBean SeatBean : mCurSeatInfo) {
            String userUid = SeatBean.getUserId();
            if (!TextUtils.isEmpty(userUid)) {
                // 找到赠送失败的人
                boolean failure = false;
                if (failureUids != null) {
                    for (String failureUid : failureUids) {
                        if (TextUtils.equals(failureUid, userUid)) {
                            failure = true;
                            break;
                        }
                    }
                }
                if (failure) continue;
                // 拼接收礼人信息
                if (userCount != 0) {
                    receiver.append("送了");
                }
                receiver.append(SeatBean.getUserName());
                receiver.append(" ");
                receiver.append(qty);
                receiver.append("个");
                receiver.append(mInfo.getGift().getName());
                userCount += 1;
                // No newline follows the entry that brings userCount up to the seat count. When
                // some seats failed that count is never reached, so the text ends with a newline.
                if (userCount != receiveSize) {
                    receiver.append("\n");
                }
            }
        }

        // The lottery flag needs an all-mic send and more than 3 successful recipients.
        boolean isLotteryGift = selectAll && userCount > 3;
        ImKit.getInstance().sendGiftMsg(Utils.getSafeCurrentUserName(), receiver.toString(), mInfo.getGift().getImg_url(), true, isLotteryGift, mInfo.getGift().getFull_screen() == 1, mInfo.getGift().isExpensive(), userCount * qty, mInfo.getGift().getName());
        ToastUtil.show(R.string.voice_longbi_send_success);
        // The effect count is userCount * qty, with a floor of 1 when no seat had a non-empty id.
        mView.enqueuePackEffect(mInfo, userCount == 0 ? 1 : userCount * qty, "", App.getUid(), App.getRealName(), App.getUserIcon(), "", null, "");
        // sendAtPage -1 marks a landscape send; any other value is the page passed to
        // sendPackFinish.
        if (sendAtPage == -1) {
            mView.landSendPackComplete(true, index, userCount * qty);
        } else {
            mView.sendPackFinish(sendAtPage, index, userCount * qty, false);
        }
    }


    /**
     * 赠送成功
     *
     * @param info 得到的礼物
     */
    private void rewardPackSuccess(PackGiftDomain.GiftInfo info, String[] failureUids, boolean selectAll, HashSet<SeatBean> mCurSeatInfo, int sendAtPage, int index, int qty, String myGiftManager, List<String> listMic) {
        // With no effect string or no seats it only shows the success toast and returns; the view
        // gets no completion call.
        if (TextUtils.isEmpty(info.getGift().getEffect()) || mCurSeatInfo.isEmpty()) {
            LogUtil.d1("voicedev", "--gift success but effect or user miss ");
            ToastUtil.show(R.string.voice_gift_send_success);
            return;
        }
        // If the failure list is as long as the seat set, a not-enough toast replaces the
        // broadcast.
        if (failureUids != null && failureUids.length == mCurSeatInfo.size()) {
            ToastUtil.show(R.string.voice_gift_count_not_enough);
            return;
        }
        int receiveSize = mCurSeatInfo.size();
        // 当前打赏人数
        int userCount = 0;
        StringBuilder receiver = new StringBuilder();

        for (SeatBean SeatBean : mCurSeatInfo) {
            String userUid = SeatBean.getUserId();
            if (!TextUtils.isEmpty(userUid)) {
                // 找到赠送失败的人
                boolean failure = false;
                if (failureUids != null) {
                    for (String failureUid : failureUids) {
                        if (TextUtils.equals(failureUid, userUid)) {
                            failure = true;
                            break;
                        }
                    }
                }
                if (failure) continue;
                // 拼接收礼人信息
                if (userCount != 0) {
                    receiver.append("送了");
                }
                receiver.append(SeatBean.getUserName());
                receiver.append(" ");
                receiver.append(qty);
                receiver.append("个");
                receiver.append(info.getGift().getName());
                userCount += 1;
                if (userCount != receiveSize) {
                    receiver.append("\n");
                }
            }
        }

        // Same lottery rule as for dragon coins: an all-mic send with more than 3 successful
        // recipients.
        boolean isLotteryGift = selectAll && userCount > 3;

        ImKit.getInstance().sendGiftCountMsg(info.getGift().getName(), info.getGift().getImg_url(), Utils.getSageCurrentUid(), Utils.getSafeCurrentUserName(), App.getUserBean().getAvatar(), userCount * qty, info.isExpensive());
        String img_url = "";
        String operate_user_id = "";
        // 有砸蛋特效时按单次数量播放, 否则按总数量
        int effectCount;
        // With a smash effect the effect plays per unit, carries the gift image and the sender id,
        // and keeps the recipient list; without one the list is cleared and the effect count
        // becomes the total. Example: 3 recipients, qty 2 gives 2 with smash and 6 without.
        if (info.getGift().getSmash_effect() > 0) {
            img_url = info.getGift().getImg_url();
            operate_user_id = App.getUid();
            effectCount = qty;
        } else {
            operate_user_id = "";
            listMic = null;
            effectCount = userCount * qty;
        }
        // A non-empty effectType argument replaces the gift's own effect in the broadcast.
        ImKit.getInstance().sendGiftMsg(Utils.getSafeCurrentUserName(), receiver.toString(), TextUtils.isEmpty(myGiftManager) ? info.getGift().getEffect() : myGiftManager, true, isLotteryGift, info.getGift().getFull_screen() == 1, info.isExpensive(), effectCount, info.getGift().getName(), img_url, qty, listMic, operate_user_id, false);
        ToastUtil.show(R.string.voice_gift_send_success);
        mView.enqueuePackEffect(info, effectCount, myGiftManager, App.getUid(), App.getRealName(), App.getUserIcon(), img_url, listMic, operate_user_id);
        if (sendAtPage == -1) {
            mView.landSendPackComplete(true, index, userCount * qty);
        } else {
            mView.sendPackFinish(sendAtPage, index, userCount * qty, false);
        }
        // sendPackGift is called for every seat with a non-empty user id, using qty per seat.
        for (SeatBean SeatBean : mCurSeatInfo) {
            String userUid = SeatBean.getUserId();
            if (!TextUtils.isEmpty(userUid)) {
                mView.sendPackGift(info, SeatBean, qty);
            }
        }
    }

    /*****************
     * 获取用户基本资料
     *
     * @param userId
     * @param observer
     */
    public void getUserInfo(String userId, CommonObserver<DLApiResponse<UserInfoModel>> observer) {
        // An empty id returns without a request or callback.
        if (TextUtils.isEmpty(userId)) return;
        addDisposable(mBaseApi.getUserInfo(userId)
                // 线程调度
                .compose(RxUtil.rxSchedulerHelper())
                // 订阅者
                .subscribeWith(observer));
    }

    /**
     * Builds the user card for a seat from six calls zipped together: profile, fan relation to the
     * room owner, game product info, play cards, manager status and gift wall. The card is shown
     * only after all six emit.
     */
    public void prepareUserCardInfo(SeatBean bean, int seatIndex) {
        String userId = bean.getUserId();
        if (TextUtils.isEmpty(userId)) return;

        Observable<RespResult<UserInfoModel>> infoModel = mBaseApi.getUserInfo(userId).compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleHttpResult());
        Observable<RespResult<UserBean>> userBean = mBaseApi.getFansWithOwner(userId, mView.getOwnerUid()).compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleHttpResult());
        Observable<RespResult<PlayGameModel>> gameMode = HttpRequest.instance().getGateWayApi().getUserCardInfo(2, userId).compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleYunResult());
        // The user id goes through Integer.parseInt, so a non-numeric id throws here before any
        // request starts.
        Observable<RespResult<List<GangUpCardModel>>> cards = mBaseApi.getCardList(Integer.parseInt(userId)).compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleHttpResult());
        Observable<RespResult<BooleanModel>> manager = mBaseApi.isManager(mView.getRoomId(), userId).compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleHttpResult());

        addDisposable(Observable.zip(
                infoModel, userBean, gameMode, cards, manager,
                mBaseApi.getGiftWallInfo(userId).compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleHttpResult()),
                (userInfoResult, userBeanResult, playGameResult, cardListResult, booleanModelResult, giftListResult) -> {
                    PlayGameModel playGameInfo = playGameResult.getIncludeNull();
                    UserInfoModel userInfo = userInfoResult.getIncludeNull();
                    List<GangUpCardModel> cardList = cardListResult.getIncludeNull();
                    boolean isManage = false;
                    // The game product name, when present, is copied onto the profile so the card
                    // shows it.
                    if (playGameInfo != null) {
                        String str = playGameInfo.getProduct_info_name();
                        if (userInfo != null) {
                            userInfo.setProduct_info_name(str);
                        }
                    }
                    // Manager status defaults to false when that call returned no body.
                    if (booleanModelResult.getIncludeNull() != null) {
                        isManage = booleanModelResult.getIncludeNull().isResult();
                    }
                    return new MicUserInfoResultModel(userBeanResult.getIncludeNull(), userInfo, cardList, isManage, giftListResult.getIncludeNull());
                }
        ).subscribeWith(new CommonSubscriber<MicUserInfoResultModel>() {
            @Override
            public void onNext(MicUserInfoResultModel userCardInfoBean) {
                mView.showUserCardInfo(userCardInfoBean, bean, seatIndex);
            }
        }));
    }


    /***************
     * 获取房间招募
     */

    public void getRoomRecruit() {
        // Banner type 3 supplies the recruit entries for this room.
        addHttpSubscribe(mBaseApi.banner(3, 0, getRoomId()), new CommonSubscriber<RespResult<List<BannerModel>>>() {
            @Override
            public void onNext(RespResult<List<BannerModel>> listBaseModel) {
                if (mView != null) {
                    mView.onTransformRegionResult(listBaseModel.getIncludeNull());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView != null) {
                    // On error the view gets an empty list, so it can clear the recruit area.
                    mView.onTransformRegionResult(Collections.emptyList());
                }
            }
        });

    }

    /*********
     * 获取房间内麦位信息
     */
    public void getRoomSeats(int roomId) {
        addHttpSubscribe(mBaseApi.getRoomSeats(String.valueOf(roomId))
                ,
                new CommonSubscriber<RespResult<LinkedHashMap<String, SeatBean>>>() {
                    @Override
                    public void onNext(RespResult<LinkedHashMap<String, SeatBean>> listBaseModel) {
                        // The seat map may be null and is passed on as is; the view is then asked
                        // to refresh seat crystal counts.
                        LinkedHashMap<String, SeatBean> map = listBaseModel.getIncludeNull();
                        mView.seatUpdate(map, false);
                        mView.getSeatCrystal();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure gives the view a null map, so it can drop stale seats.
                        mView.seatUpdate(null, false);
                    }
                });
    }

    /*******
     * 获取声网token
     *
     * @param roomId 房间号
     * @param role   角色
     */
    public void getChannelToken(String roomId, int role) {
        Map<String, String> map = new HashMap<>(2);
        map.put("roomId", roomId);
        map.put("role", String.valueOf(role));

        addHttpSubscribe(mBaseApi.getAgoraToken(map), new CommonSubscriber<RespResult<AgoraTokenModel>>() {
            @Override
            public void onNext(RespResult<AgoraTokenModel> listBaseTokenModel) {
                if (mView != null) {
                    AgoraTokenModel model = listBaseTokenModel.getIncludeNull();
                    mView.renewToken(model == null ? "" : model.getToken());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView != null) {
                    mView.renewToken("");
                }
            }
        });

    }

    /**
     * Same fan group name parsing as in getRoomInfo, but the name goes straight to the view.
     */
    public void getFanNike() {
        addHttpSubscribe(mBaseApi.getFanGroupName(mView.getRoomId()), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> mBaseModel) {
                if (mBaseModel.getCode() == 100 && mView != null) {
                    try {
                        // A payload equal to "[]" means no fan group; a missing fansGroup object
                        // is caught as JSONException.
                        if (!"[]".equals(mBaseModel.getIncludeNull())) {
                            JSONObject object = new JSONObject(mBaseModel.getIncludeNull().toString());
                            JSONObject group_info = object.getJSONObject("fansGroup");
                            String groupName = group_info.optString("groupName");
                            mView.setFanName(groupName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取房间内宝箱信息
     */
    public void getChestInfo() {
        addHttpSubscribe(mBaseApi.getChest(), new CommonSubscriber<RespResult<List<ChestModel>>>() {
            @Override
            public void onNext(RespResult<List<ChestModel>> listBaseModel) {
                if (mView != null) {
                    List<ChestModel> chest = listBaseModel.getIncludeNull();
                    if (mView != null) {
                        mView.onChestResult(chest);
                    }
                }
            }
        });
    }


    /**
     * 获取房间推荐留言列表
     */
    public void getRecommendMsgList() {
        // Room type 2 is sent as 2 and every other type as 1.
        int roomType = mView.getRoomType() == 2 ? 2 : 1;
        addHttpSubscribe(mBaseApi.getRoomRecommendMsgList(roomType), new CommonSubscriber<RespResult<List<RecommendMessageModel>>>() {
            @Override
            public void onNext(RespResult<List<RecommendMessageModel>> listBaseModel) {
                if (mView != null) {
                    mView.onRecommendMsgListResult(listBaseModel.getIncludeNull());
                }
            }
        });
    }

    /****
     * 检查用户是否可以参与首充
     *
     */

    public void checkFirstRecharge(boolean customer) {
        addHttpSubscribe(mBaseApi.checkFirstRecharge(), new CommonSubscriber<RespResult<FirstRechargeModel>>() {
            @Override
            public void onNext(RespResult<FirstRechargeModel> model) {
                if (mView != null) {
                    boolean validated = model.getCode() == 100;
                    FirstRechargeModel bean = model.getIncludeNull();
                    // Enabled only when the code is 100, the body exists and it reports available.
                    mView.firstRechargeEnable(validated && bean != null && bean.isAvailable(), customer);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView != null) {
                    // Errors count as not eligible, so the view can hide the first-recharge entry.
                    mView.firstRechargeEnable(false, customer);
                }
            }
        });
    }

    /********
     * 获取机器人信息
     *
     */
    public void getRobotInfo(String robotId) {
        addHttpSubscribe(mBaseApi.getRobotUserInfo(robotId), new CommonSubscriber<RespResult<RobotInfoModel>>() {
            @Override
            public void onNext(RespResult<RobotInfoModel> model) {
                if (mView != null) {
                    mView.onGetRobotInfo(model.getIncludeNull());
                }
            }
        });
    }

    public void clickSendEnvelope() {
        if (mView != null) {
            mView.showSendEnvelope();
        }
    }

    /************
     * 获取开黑卡片列表
     *
     */
    public void getCardList(int userId) {
        addHttpSubscribe(mBaseApi.getCardList(userId), new CommonSubscriber<RespResult<List<GangUpCardModel>>>() {
            @Override
            public void onNext(RespResult<List<GangUpCardModel>> listBaseModel) {
                if (listBaseModel.getCode() == 100 && mView != null) {
                    mView.getGangUpCard(listBaseModel.getIncludeNull());
                }
            }
        });
    }

    /*****
     * 获取推荐列表
     *
     * @param roomUid
     * @param flag
     * @param observer
     */

    public void getRecommended(String roomUid, int flag, CommonObserver<DLApiResponse<List<RecommendAnchor>>> observer) {
        if (TextUtils.isEmpty(roomUid)) return;
        addDisposable(mBaseApi.getRecommended(roomUid, flag)
                // 线程调度
                .compose(RxUtil.rxSchedulerHelper())
                // 订阅者
                .subscribeWith(observer));
    }

    /**
     * Broadcasts the given envelope id to all clients through the message API; the response is
     * ignored.
     */
    public void sendSuperEnvelopeNotify(int id) {
        PushEnvelopeModel model = new PushEnvelopeModel();
        model.setId(id);
        Map<String, Object> params = new HashMap<>();
        params.put("system", "sampletech");
        params.put("platform", "android");
        // The PushEnvelopeModel carrying only the id is turned into JSON and sent as a string
        // field.
        params.put("sendData", JsonUtil.toJson(model));
        params.put("merchantCode", "YOUR_MERCHANT_CODE");

        addHttpSubscribe(HttpRequest.instance().getWssApi().sendMsgToAll(params), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> listBaseModel) {
            }
        });
    }

    /*********
     * 获取进场特效
     */

    public void getEntryEffect(String effectId) {
        addHttpSubscribe(mBaseApi.getEffect(effectId), new CommonSubscriber<RespResult<EntryEffectModel>>() {
            @Override
            public void onNext(RespResult<EntryEffectModel> entryEffectModelRespResult) {
                if (mView != null) {
                    if (entryEffectModelRespResult.getCode() == 100 && entryEffectModelRespResult.getIncludeNull() != null) {
                        EntryEffectModel entryEffect = entryEffectModelRespResult.getIncludeNull();
                        mView.getEntryEffect(entryEffect.getId(), entryEffect.getImg_url());
                    } else {
                        // A failed lookup reports id 0 and an empty image url so the view can skip
                        // the entry effect.
                        mView.getEntryEffect(0, "");
                    }
                }
            }
        });
    }


    /********
     * 签到
     */
    public void getSignCheck() {
        addHttpSubscribe(mBaseApi.getSignData(), new CommonSubscriber<RespResult<SignGiftModel>>() {
            @Override
            public void onNext(RespResult<SignGiftModel> model) {
                if (mView != null && model.getCode() == 100) {
                    mView.setSignCheck(model.getIncludeNull());
                }
            }
        });
    }

    /********
     * 获取当前用户的聊天气泡信息
     */

    public void setFiveDayBubble() {
        String uid = App.getUid();
        // The current uid must be numeric; parseInt throws otherwise.
        int uids = Integer.parseInt(uid);
        CommonSubscriber<DLApiResponse<JoinRoomModel.EffectInfo>> disposable = mBaseApi.getChatBubble(uids)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<DLApiResponse<JoinRoomModel.EffectInfo>>() {
                    @Override
                    public void onNext(DLApiResponse<JoinRoomModel.EffectInfo> effectInfoDLApiResponse) {
                        if (effectInfoDLApiResponse.getCode() == 100) {
                            JoinRoomModel.EffectInfo info = effectInfoDLApiResponse.getTemp();
                            if (info != null) {
                                // On success the bubble is stored in ImKit for outgoing chat
                                // messages; a missing payload leaves ImKit unchanged.
                                ImKit.getInstance().setBubble(true, info.getTail_url(), info.getBorder_color(), info.getBackground_color());
                            }
                        }
                    }
                });
        addDisposable(disposable);
    }

    /******
     * 上麦
     *
     * @param roomId
     * @param prepareUpUserName
     * @param prepareUpUid
     * @param prepareUpSeatIndex
     */

    public void uploadMicWhiteList(int roomId, String prepareUpUserName, String prepareUpUid, int prepareUpSeatIndex) {
        addHttpSubscribe(mBaseApi.uploadMicWhiteList(roomId, prepareUpSeatIndex, prepareUpUid), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> refreshResult) {
                if (refreshResult.getCode() == 100) {
                    ImKit.getInstance().sendUpMicMsg(prepareUpUserName, prepareUpSeatIndex, prepareUpUid);
                    ToastUtil.show(R.string.voice_has_send_invite_msg);
                } else {
                    // Outside debug mode a failure shows the same invite-sent toast as success;
                    // debug builds show the server message.
                    ToastUtil.show(Utils.debugMode() ? refreshResult.getMessage() : Utils.getString(R.string.voice_has_send_invite_msg));
                }
            }
        });
    }

    /****
     * 获取粉丝团--全站通用
     * @param targetUid
     * @param fansGroup
     */
    public void getFansGroup(String targetUid, CommonSubscriber<RespResult<Object>> fansGroup) {
        addHttpSubscribe(mBaseApi.getFansGroup(targetUid), fansGroup);
    }


    /****
     * 获取游戏群代号
     * @param productCode
     */

    public void getGameGroupCode(String productCode) {

        // A null product code becomes "0", and every "PRODUCT" substring is removed. Example:
        // "PRODUCT12" becomes "12".
        String gameId = productCode == null ? "0" : productCode;

        gameId = gameId.replaceAll("PRODUCT", "");

        addHttpSubscribe(mBaseApi.getGameGroupCode(gameId),
                new CommonSubscriber<RespResult<GameGroupModel>>() {
                    @Override
                    public void onNext(RespResult<GameGroupModel> handleBooleanResponse) {
                        if (handleBooleanResponse.getCode() == 100 && mView != null) {
                            // The view is told a group exists when the returned list is non-empty.
                            mView.isGroup(!ListUtil.isEmpty(handleBooleanResponse.getIncludeNull().getList()));
                        }
                    }
                });
    }

    /***
     * 获取邀请码
     */

    public void getInviteCode() {
        // Registered through RxUtil's static helper, not this presenter's addHttpSubscribe.
        RxUtil.addHttpSubscribe(HttpRequest.instance().getGateWayApi().getInviteCode(), new CommonSubscriber<RespResult<InviteCodeModel>>() {
            @Override
            public void onNext(RespResult<InviteCodeModel> infoModelRespResult) {
                if (mView != null) {
                    InviteCodeModel model = infoModelRespResult.getIncludeNull();
                    if (model != null) {
                        mView.setInviteCode(model.getInvite_code());
                    }
                }
            }
        });

    }

    /**
     * Returns an empty string when no view is attached.
     */
    public String getProductCode() {
        if (mView != null) {
            return mView.getProductCode();
        }
        return "";
    }

    public void getObsPlayUrl(int roomId) {
        addHttpSubscribe(mBaseApi.getObsPlayUrl(roomId), new CommonSubscriber<RespResult<ObsUrlModel>>() {
            @Override
            public void onNext(RespResult<ObsUrlModel> urlModelRespResult) {
                if (urlModelRespResult.getCode() == 100 && mView != null) {
                    ObsUrlModel url = urlModelRespResult.getIncludeNull();
                    // The URL is read only on code 100 and the model is not null-checked.
                    mView.setObsUrl(url.getPlay_url());
                }
            }
        });
    }

    /*****
     * 获取麦位上水晶数
     * @param uids
     * @param entrustSeatsCrystalCallback
     */
    @Override
    public void getSeatCrystal(List<Integer> uids, CommonObserver<DLApiResponse<List<SeatsCrystalModel>>> entrustSeatsCrystalCallback) {

        Map<String,Object> map = new HashMap<>();
        // Seat user ids go in the body as an array under userIdArr, alongside the current room id.
        map.put("userIdArr", uids);
        addDisposable(mBaseApi.getSeatsCrystal(getRoomId(), map)
                // 线程调度
                .compose(RxUtil.rxSchedulerHelper())
                // 订阅者
                .subscribeWith(entrustSeatsCrystalCallback));
    }

    /******
     * 清除麦位水晶数
     */

    public void emptySeatsCrystal() {
        Map<String, String> param = new HashMap<>(3);
        String timestamp = TimeUtils.getOfficalTime();
        String nonce = Utils.getLiveStacsNonce();
        String sign = MD5Utils.md5Decode32(timestamp + nonce);
        param.put("timestamp", timestamp);
        param.put("nonce", nonce);
        param.put("sign", sign);
        addHttpSubscribe(mBaseApi.cleanCrystal(getRoomId(), param), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                if (objectRespResult.getCode() == 100) {
                    ImKit.getInstance().updateSeatCrystal();
                }
            }
        });
    }

    @Override
    public void startPk(int roomId,
                        Map<String, String> body,
                        CommonObserver<DLApiResponse<BattleInfo>> battleSubscriber) {
        // Subscribed directly without addDisposable; the observer receives the battle info
        // response.
        mBaseApi.startPK(roomId, body)
                // 线程调度
                .compose(RxUtil.rxSchedulerHelper())
                // 订阅者
                .subscribe(battleSubscriber);
    }

    // 获取房间id
    public int getRoomId() {
        // Falls back to 0 when no view is attached, so requests built from it still go out.
        return mView == null ? 0 : mView.getRoomId();
    }

    //开启幸运宝箱
    @Override
    public void openLucky(String option, int pos, SimpleCallback1<Boolean> callback1, int id) {
        // The view gets the result model, which may be null, and the callback gets true only on
        // code 100; errors give false.
        addHttpSubscribe(mBaseApi.openLucky(pos, id, getRoomId()), new CommonSubscriber<RespResult<LuckyOpenResultBean>>() {
            @Override
            public void onNext(RespResult<LuckyOpenResultBean> respResult) {
                LuckyOpenResultBean model = respResult.getIncludeNull();
                mView.openLuckyBoxResult(model);
                callback1.callback(respResult.getCode() == 100);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback1.callback(false);
            }
        });
    }

    @Override
    public void openMysteryBox(int boxId, String senderId, SeatBean receiver, int chestType, SimpleCallback1<GiftDomain.GiftInfo> seatBeanGiftInfoSimpleCallback1) {
        Map<String, String> body = new HashMap<>(4);
        body.put("roomId", String.valueOf(getRoomId()));
        body.put("roomType", String.valueOf(mView.getRoomType()));
        body.put("sendUserId", receiver.getUserId());
        body.put("mysteryBoxesId", senderId);

        addHttpSubscribe(mBaseApi.openMysteryBox(body), new CommonSubscriber<RespResult<JsonElement>>() {
            @Override
            public void onNext(RespResult<JsonElement> jsonObjectRespResult) {
                if (jsonObjectRespResult.getCode() == 100) {
                    JsonElement dataBean = jsonObjectRespResult.getIncludeNull();
                    // On code 100 only an object payload produces a callback; any other payload
                    // shape produces none.
                    if (dataBean instanceof JsonObject) {
                        GiftDomain.GiftInfo giftInfo = (GiftDomain.GiftInfo) JsonUtil.fromJson(dataBean, GiftDomain.GiftInfo.class);
                        seatBeanGiftInfoSimpleCallback1.callback(giftInfo);
                    }
                } else {
                    seatBeanGiftInfoSimpleCallback1.callback(null);
                    // Other codes call back with null; code 101 also shows the server message.
                    if (jsonObjectRespResult.getCode() == 101) {
                        ToastUtil.show(jsonObjectRespResult.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                seatBeanGiftInfoSimpleCallback1.callback(null);
            }
        });
    }

    /**
     * Gift group configs for type 1 (gifts) and type 2 (backpack), cached so a callback set later
     * can still get them.
     */
    private List<GiftGroupConfigModel> mGiftGroupDefaultConfig;
    private List<GiftGroupConfigModel> mPackGiftGroupDefaultConfig;

    /**
     * Sends two independent requests; each caches its list and notifies the callback if one is
     * already set.
     */
    @Override
    public void getGiftDefaultGroupConfig() {
        addHttpSubscribe(mBaseApi.getGiftDefaultGroupConfig(1), new CommonSubscriber<RespResult<List<GiftGroupConfigModel>>>() {
            @Override
            public void onNext(RespResult<List<GiftGroupConfigModel>> listRespResult) {
                mGiftGroupDefaultConfig = listRespResult.getIncludeNull();
                notifyGiftConfigResult(1, mGiftGroupDefaultConfig);
            }
        });
        addHttpSubscribe(mBaseApi.getGiftDefaultGroupConfig(2), new CommonSubscriber<RespResult<List<GiftGroupConfigModel>>>() {
            @Override
            public void onNext(RespResult<List<GiftGroupConfigModel>> listRespResult) {
                mPackGiftGroupDefaultConfig = listRespResult.getIncludeNull();
                notifyGiftConfigResult(2, mPackGiftGroupDefaultConfig);
            }
        });
    }

    private IGiftConfigCallback mIGiftConfigCallback;

    /**
     * Only the first non-null callback is kept; later calls just replay the cached configs to it.
     * This covers configs that arrived before the callback was set.
     */
    public void setGiftConfigCallback(IGiftConfigCallback callback) {
        if (mIGiftConfigCallback == null) {
            mIGiftConfigCallback = callback;
        }
        if (mIGiftConfigCallback == null) return;
        notifyGiftConfigResult(1, mGiftGroupDefaultConfig);
        notifyGiftConfigResult(2, mPackGiftGroupDefaultConfig);
    }

    /**
     * Skips delivery when there is no callback or the list is null or empty, so a replay before
     * the configs load does nothing.
     */
    private void notifyGiftConfigResult(int type, List<GiftGroupConfigModel> models) {
        if (mIGiftConfigCallback == null || ListUtil.isEmpty(models))
            return;
        LogUtil.d1(TAG, "notifyGiftConfigResult type = " + type + " result = " + models.size());
        mIGiftConfigCallback.onConfigResult(type, models);
    }

    @Override
    public void getScratchInfo(CommonSubscriber<RespResult<ScratchInfoModel>> commonSubscriber) {
        addHttpSubscribe(mBaseApi.getScratchInfo(), commonSubscriber);
    }

    @Override
    public void buyScratch(int stuffId, int num, CommonSubscriber<RespResult<Object>> commonSubscriber) {

        // Same signature scheme as putGiftHit: MD5 of timestamp followed by nonce.
        String timestamp = TimeUtils.getOfficalTime();
        String nonce = Utils.getLiveStacsNonce();
        String sign = MD5Utils.md5Decode32(timestamp + nonce);

        Map<String, String> body = new HashMap<>(5);
        // The item id and count go in as strings with the signature fields.
        body.put("id", stuffId + "");
        body.put("num", num + "");
        body.put("timestamp", timestamp);
        body.put("nonce", nonce);
        body.put("sign", sign);
        addHttpSubscribe(mBaseApi.buyScratch(body), commonSubscriber);
    }

    @Override
    public void openScratch(String days, CommonSubscriber<RespResult<OpenScratchModel>> commonSubscriber) {
        // days passes straight through to the open endpoint.
        addHttpSubscribe(mBaseApi.openScratch(days), commonSubscriber);
    }

    @Override
    public void getShop(String type, CommonSubscriber<RespResult<ScratchShopModel>> commonSubscriber) {
        addHttpSubscribe(mBaseApi.getCommodityList(type), commonSubscriber);
    }

    @Override
    public void buyOrders(int exchangeId, int qty, CommonSubscriber<RespResult<MallExchangeModel>> commonSubscriber) {
        // The exchange item and quantity are sent as numbers under item_id and qty.
        Map<String, Object> body = new HashMap<>(2);
        body.put("item_id", exchangeId);
        body.put("qty", qty);
        addHttpSubscribe(mBaseApi.buyOrders(body), commonSubscriber);
    }

    @Override
    public void exchangeRecord(int page, int pageSize, CommonSubscriber<RespResult<MallRecordModel>> commonSubscriber) {
        addHttpSubscribe(mBaseApi.getRecord(page, pageSize), commonSubscriber);
    }

    /*********
     * 获取坐骑
     *
     */
    public void getMountInfo(String roomId){
        // The view gets the mount model only on code 100.
        addHttpSubscribe(mBaseApi.getMountInfo(roomId), new CommonSubscriber<RespResult<MountBean>>() {
            @Override
            public void onNext(RespResult<MountBean> mountBeanRespResult) {
                if (mountBeanRespResult.getCode() == 100 && mView != null) {
                    mView.getMountInfo(mountBeanRespResult.getIncludeNull());
                }
            }
        });
    }

    @Override
    public void setRoomPwd(String pwd) {
        // Progress is shown before the request; this method does not hide it.
        mView.showProgress();
        Map<String, String> body = new HashMap<>(1);
        body.put("password", pwd);
        addHttpSubscribe(
                mBaseApi.setRoomPwd(mView.getRoomId(), body),
                new CommonSubscriber<RespResult<Object>>() {
                    @Override
                    public void onNext(RespResult<Object> objectRespResult) {
                        if (objectRespResult.getCode() == 100) {
                            ToastUtil.show(R.string.voice_room_has_set_psw);
                            // On success the cached room info gets the new password, and the view
                            // switches to locked mode.
                            mView.getRoomInfo().setPassWord(pwd);
                            mView.onRoomPwdModelChange(true);
                        }
                    }
                });
    }

    @Override
    public void cancelRoomPwd() {
        mView.showProgress();
        addHttpSubscribe(
                mBaseApi.cancelRoomPwd(mView.getRoomId()),
                new CommonSubscriber<RespResult<Object>>() {
                    @Override
                    public void onNext(RespResult<Object> objectRespResult) {
                        if (objectRespResult.getCode() == 100) {
                            // Clearing sets the cached password to an empty string, and the view
                            // switches to unlocked mode.
                            mView.getRoomInfo().setPassWord("");
                            ToastUtil.show(R.string.voice_room_has_cancel_psw);
                            mView.onRoomPwdModelChange(false);
                        }
                    }
                });
    }
}
