/*
 * Wraps calls on the base service into RxJava streams and callbacks for crystal, follow, fans,
 * level, user, seat and online-user data. Most methods return an Observable that applies
 * RxUtil.rxSchedulerHelper and then unwraps each DLApiResponse to its getTemp payload, so no
 * request runs until the caller subscribes. refreshMic and getCrystalUser instead subscribe at
 * once through RxUtil.addHttpSubscribe and report through a SimpleCallback1, passing null when the
 * request fails. getVoiceOnlineUser zips two room requests and merges their results according to
 * the voice view held by SocialBridge.
 */
package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.GameLiveBean;
import com.lanvivia.voicemodel.model.MineDataInfo;
import com.lanvivia.voicemodel.model.MyFollowModel;
import com.lanvivia.voicemodel.model.RoomCystalUserInfo;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.model.UserLevelModel;
import com.lanvivia.voicemodel.model.VoiceRoomUsers;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 请求工具类
 */
public class RequestUtils {

    /**
     * 获取水晶
     */
    public static Observable<CrystalModel> getCrystal() {
        // When the response carries no payload the stream completes without emitting, so
        // subscribers get onComplete and never onNext.
        return HttpRequest.instance().getBaseService(0).getCrystal()
                .compose(RxUtil.rxSchedulerHelper())
                .flatMap(new Function<DLApiResponse<CrystalModel>, ObservableSource<CrystalModel>>() {
                    @Override
                    public ObservableSource<CrystalModel> apply(DLApiResponse<CrystalModel> apiResponse) {
                        if (apiResponse.getTemp() != null) {
                            return Observable.just(apiResponse.getTemp());
                        }
                        return Observable.empty();
                    }
                });
    }


    /**
     * 获取关注数
     */
    public static Observable<Integer> getFollow() {
        // Asks for page 1 with a page size of Integer.MAX_VALUE, but only the total count is read
        // from the model and the list itself is discarded.
        return HttpRequest.instance().getBaseService(0).getAttentionList(1, Integer.MAX_VALUE).compose(RxUtil.rxSchedulerHelper())
                .flatMap(new Function<DLApiResponse<MyFollowModel>, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(DLApiResponse<MyFollowModel> apiResponse) {
                        // Defaults to 0 so a response without payload still emits one count
                        // instead of completing empty as getCrystal does.
                        int result = 0;
                        if (apiResponse.getTemp() != null) {
                            result = apiResponse.getTemp().getTotal();
                        }
                        return Observable.just(result);
                    }
                });
    }


    /**
     * 获取粉丝数
     */
    public static Observable<Integer> getFans() {
        // Same shape as getFollow but against the fans list: exactly one emission of the total, or
        // 0 when the response has no payload.
        return HttpRequest.instance().getBaseService(0).getFansList(1, Integer.MAX_VALUE).compose(RxUtil.rxSchedulerHelper())
                .flatMap(new Function<DLApiResponse<MyFollowModel>, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(DLApiResponse<MyFollowModel> apiResponse) {
                        int result = 0;
                        if (apiResponse.getTemp() != null) {
                            result = apiResponse.getTemp().getTotal();
                        }
                        return Observable.just(result);
                    }
                });
    }

    /**
     * 我的界面数据
     */
    public static Observable<MineDataInfo> getMineSocialData() {
        // Forwards the payload as it is, with no empty branch like the one in getCrystal.
        return HttpRequest.instance().getBaseService(0).getMineDataInfo()
                .compose(RxUtil.rxSchedulerHelper())
                .flatMap(new Function<DLApiResponse<MineDataInfo>, ObservableSource<MineDataInfo>>() {
                    @Override
                    public ObservableSource<MineDataInfo> apply(DLApiResponse<MineDataInfo> apiResponse) {
                        return Observable.just(apiResponse.getTemp());
                    }
                });
    }

    /**
     * 获取直播标记
     */
    public static Observable<GameLiveBean> getGameLiveFlag() {
        return HttpRequest.instance().getBaseService(0).getLiveTag()
                .compose(RxUtil.rxSchedulerHelper())
                .flatMap(new Function<DLApiResponse<GameLiveBean>, ObservableSource<GameLiveBean>>() {
                    @Override
                    public ObservableSource<GameLiveBean> apply(DLApiResponse<GameLiveBean> apiResponse) {
                        return Observable.just(apiResponse.getTemp());
                    }
                });
    }

    /**
     * 拉取用户等级
     */
    public static Observable<UserLevelModel> getUserLevel(String userId) {
        // userId goes straight to the service, and the emission is the level model taken from the
        // response.
        return HttpRequest.instance().getBaseService(0).getUserLevel(userId)
                .compose(RxUtil.rxSchedulerHelper())
                .flatMap(new Function<DLApiResponse<UserLevelModel>, ObservableSource<UserLevelModel>>() {
                    @Override
                    public ObservableSource<UserLevelModel> apply(DLApiResponse<UserLevelModel> apiResponse) {
                        return Observable.just(apiResponse.getTemp());
                    }
                });
    }


    /**
     * 获取当前用户信息
     */
    public static Observable<UserInfoModel> getNamePlate() {
        // The uid is read from App when this method is called, not when the returned Observable is
        // subscribed, so a stream built earlier keeps the uid it started with.
        String uid = App.getUid();
        return HttpRequest.instance().getBaseService(0).getUserInfo(uid).compose(RxUtil.rxSchedulerHelper())
                .flatMap(new Function<DLApiResponse<UserInfoModel>, ObservableSource<UserInfoModel>>() {
                    @Override
                    public ObservableSource<UserInfoModel> apply(DLApiResponse<UserInfoModel> apiResponse) {
                        return Observable.just(apiResponse.getTemp());
                    }
                });
    }

    /**
     * 刷新Mic位信息
     */
    public static void refreshMic(String roomId, final SimpleCallback1<LinkedHashMap<String, SeatBean>> callback) {
        // Subscribes immediately; on success the callback gets whatever getIncludeNull returns,
        // and on error it gets null.
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0)
                .getRoomSeats(roomId), new CommonSubscriber<RespResult<LinkedHashMap<String, SeatBean>>>() {
            @Override
            public void onNext(RespResult<LinkedHashMap<String, SeatBean>> data) {
                callback.callback(data.getIncludeNull());
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first so whatever CommonSubscriber does on error still
                // happens before the caller is told of the failure.
                super.onError(e);
                callback.callback(null);
            }
        });


    }

    /**
     * 获取水晶用户信息
     */
    public static void getCrystalUser(int crystalDirection, final SimpleCallback1<List<RoomCystalUserInfo>> callback) {
        // Mirrors refreshMic for the room crystal user list, passing crystalDirection and a fixed
        // 3 to the service.
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0)
                .getRoomCrystalUser(crystalDirection, 3), new CommonSubscriber<RespResult<List<RoomCystalUserInfo>>>() {
            @Override
            public void onNext(RespResult<List<RoomCystalUserInfo>> t) {
                callback.callback(t.getIncludeNull());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.callback(null);
            }
        });

    }

    /**
     * 获取当前在线用户
     */
    public static void getVoiceOnlineUser(int crystalDirection, final OnlineUserDelegate.OnlineData onlineData) {
        BaseApi baseApi = Utils.getServiceMethod(0);
        // zip waits for one result from each request and pairs them; if either request errors, the
        // combined stream errors and the BiFunction is never called.
        Observable.zip(
                RxUtil.getHttpObservable(baseApi.getRoomCrystalUser(crystalDirection, 3)),
                RxUtil.getHttpObservable(baseApi.getVoiceRoomUsers(crystalDirection, 50)),
                new BiFunction<RespResult<List<RoomCystalUserInfo>>, RespResult<VoiceRoomUsers>, VoiceRoomUsers>() {
                    @Override
                    public VoiceRoomUsers apply(RespResult<List<RoomCystalUserInfo>> respList,
                                                RespResult<VoiceRoomUsers> respUsers) throws Exception {
                        List<RoomCystalUserInfo> list = respList.getIncludeNull();
                        List<UserBean> dataList = new ArrayList<>();
                        // The view is fetched once and decides both branches below; when it is
                        // null no crystal user is kept and no super manager is removed.
                        VoiceContract.View view = SocialBridge.getInstance().getVoiceView();

                        if (!ListUtil.isEmpty(list)) {
                            for (RoomCystalUserInfo userInfo : list) {
                                UserBean userBean = userInfo.getUser();

                                // A crystal user is kept only with a user object, a crystal count
                                // above zero and a view whose pwdRoomState is false; the count is
                                // copied onto the UserBean before it is added.
                                if (userBean != null && userInfo.getCrystal() > 0) {
                                    if (view != null && !view.pwdRoomState()) {
                                        userBean.setRoomCrystal(userInfo.getCrystal());
                                        dataList.add(userBean);
                                    }
                                }
                            }
                        }

                        VoiceRoomUsers users = respUsers.getIncludeNull();
                        if (users == null) {
                            users = new VoiceRoomUsers();
                        }

                        // Crystal holders, when there are any, replace the online list entirely
                        // and are not cut to three. Example: two crystal users with counts 5 and 0
                        // leave one entry, which becomes the whole list.
                        if (!dataList.isEmpty()) {
                            users.setList(dataList);
                        } else {
                            List<UserBean> userBeans = users.getList();
                            if (view != null && view.pwdRoomState()) {
                                // Iterator.remove lets entries be dropped while walking the list
                                // without a ConcurrentModificationException.
                                Iterator<UserBean> iterator = userBeans.iterator();
                                while (iterator.hasNext()) {
                                    UserBean userBean = iterator.next();
                                    if (SocialBridge.getInstance().isSuperManager(userBean.getUserId())) {
                                        iterator.remove();
                                    }
                                }
                            }

                            // Keeps at most the first three. Example: six users in a password room
                            // with one super manager removed leave five, and the list becomes the
                            // first three of them. subList is a view backed by the original list,
                            // not a copy.
                            users.setList(userBeans.subList(0, Math.min(3, userBeans.size())));
                        }

                        return users;
                    }
                })
                .subscribeWith(new CommonSubscriber<VoiceRoomUsers>() {
                    @Override
                    public void onNext(VoiceRoomUsers voiceRoomUsers) {
                        // Only num and the list are passed on; onError is not overridden, so
                        // failures get CommonSubscriber's handling and onlineData hears nothing.
                        if (onlineData != null) {
                            onlineData.onDataResult(voiceRoomUsers.getNum(), voiceRoomUsers.getList());
                        }
                    }
                });
    }

    /**
     * 获取游戏信息列表
     */
    public static Observable<Object> getGameInformation(String appId, int page, int size) {
        // page and size are forwarded unchanged, and the untyped payload is emitted as Object,
        // leaving its parsing to the subscriber.
        return HttpRequest.instance().getBaseService(0)
                .getGameInformation(appId, page, size)
                .compose(RxUtil.rxSchedulerHelper())
                .flatMap(new Function<DLApiResponse<Object>, ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> apply(DLApiResponse<Object> apiResponse) {
                        return Observable.just(apiResponse.getTemp());
                    }
                });
    }

}
