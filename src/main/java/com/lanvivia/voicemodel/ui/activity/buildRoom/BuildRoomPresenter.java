/*
 * Runs the server calls behind room creation and reports their results to the attached view. A
 * build or live-build reply with code 100 ends in buildSuccess. Code 150 instead triggers
 * uploadJoinRoom, which sends the room's join details and its password setting in parallel and
 * reports uploadRoomSuccess only when both return 100. The other methods fetch user info, the room
 * theme, real-name status, room info, game info and the streaming status, and each hands its
 * result to one view callback.
 */
package com.lanvivia.voicemodel.ui.activity.buildRoom;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.BuildRoomBean;
import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.InfoBean;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.model.JoinRoomResultBean;
import com.lanvivia.voicemodel.model.ObsStatusModel;
import com.lanvivia.voicemodel.model.RealNameModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.RoomThemeModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

public class BuildRoomPresenter extends RxPresenter<BuildRoomContact.View> implements BuildRoomContact.Presenter {

    /**
     * Sends the request wrapped in BuildRoomBean. Code 100 means the room is built. Code 150 means
     * the join details and password must still be uploaded. Any other code is shown as a toast,
     * and the view's progress indicator is stopped.
     */
    @Override
    public void build(final ChatRoomBuildBean bean) {
        addDisposable(mBaseApi.buildRoom(new BuildRoomBean(bean))
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<DLApiResponse<ChatRoomBuildBean>>() {
                    @Override
                    public void onNext(DLApiResponse<ChatRoomBuildBean> beanResult) {
                        LogUtil.e(JsonUtil.toJson(beanResult));
                        if (beanResult.getCode() == 100 || beanResult.getCode() == 150) {//100 建房成功
                            ChatRoomBuildBean buildBean = beanResult.getTemp();
                            LogUtil.e("---->buildRoom result()" + JsonUtil.toJson(buildBean));
                            // A reply without a body falls back to the room id from the request,
                            // so both success paths still have an id.
                            if (buildBean == null) {
                                buildBean = new ChatRoomBuildBean();
                                buildBean.setRoomId(bean.getRoomId());
                            }
                            if (beanResult.getCode() == 100) {
                                mView.buildSuccess(buildBean.getRoomId(), false);
                            }
                            if (beanResult.getCode() == 150) {
                                // The game id becomes a string by concatenation. For example, game
                                // id 7 is sent as "7".
                                JoinModel model = new JoinModel(bean.getGameId() + "", bean.getRoomName(), bean.getRoomCover(), bean.getAudioTag(), bean.getSeatType());
                                uploadJoinRoom(buildBean.getRoomId(), model, true, bean.getPassword());
                            }
                        } else {
                            ToastUtil.show(beanResult.getMessage());
                            mView.stopProgress();
                        }
                    }
                }));
    }

    /**
     * Sends the join details and the password change at once. zip waits for one reply from each
     * and merges their codes and messages into one JoinRoomResultBean. If either request errors,
     * zip errors and onNext is never called. isSuc decides whether the final success callback
     * fires.
     */
    public void uploadJoinRoom(int roomId, JoinModel model, boolean isSuc, String password) {
        Observable<RespResult<JsonElement>> roomObservable = RxUtil.getHttpObservable(mBaseApi.uploadJoinRoom(roomId, model));
        Observable<RespResult<Object>> pwdObservable;
        // An empty or null password clears any room password. Otherwise the password is set with a
        // single "password" entry.
        if (TextUtils.isEmpty(password)) {
            pwdObservable = RxUtil.getHttpObservable(mBaseApi.cancelRoomPwd(roomId));
        } else {
            Map<String, String> params = new HashMap<>(1);
            params.put("password", password);
            pwdObservable = RxUtil.getHttpObservable(mBaseApi.setRoomPwd(roomId, params));
        }
        addDisposable(
                Observable
                        .zip(roomObservable, pwdObservable, (objectDLApiResponse, objectDLApiResponse2) -> {
                            JoinRoomResultBean bean = new JoinRoomResultBean();
                            bean.setJoinCode(objectDLApiResponse.getCode())
                                    .setJoinMsg(objectDLApiResponse.getMessage())
                                    .setPwdCode(objectDLApiResponse2.getCode())
                                    .setPwdMsg(objectDLApiResponse2.getMessage());
                            return bean;
                        })
                        .subscribeWith(new CommonSubscriber<JoinRoomResultBean>() {
                            @Override
                            public void onNext(JoinRoomResultBean bean) {
                                // A join failure takes priority over a password failure: a join
                                // code other than 100 shows its message and closes the screen, and
                                // the password result is ignored.
                                if (bean.getJoinCode() != 100) {
                                    try {
                                        ToastUtil.show(bean.getJoinMsg());
                                        mView.finishAct();
                                    } catch (Exception e) {
                                        // A failure in the toast or in closing the screen is
                                        // printed and otherwise ignored.
                                        e.printStackTrace();
                                    }
                                } else {
                                    // When the join is accepted, a password failure only shows its
                                    // message. The screen stays open and no success is reported.
                                    if (bean.getPwdCode() != 100) {
                                        ToastUtil.show(bean.getPwdMsg());
                                    } else {
                                        if (mView != null && isSuc) {
                                            mView.uploadRoomSuccess(roomId);
                                        }
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * Loads the current user. A null response makes the method issue the same request again, with
     * no limit on retries. A response with a body passes its info to the view and then calls
     * App.rongInit. A response without a body does nothing.
     */
    @Override
    public void reqUserInfo() {
        addHttpSubscribe(mBaseApi.initUserInfo(), new CommonSubscriber<RespResult<InfoBean>>() {
            @Override
            public void onNext(RespResult<InfoBean> response) {
                if (response == null) {
                    BuildRoomPresenter.this.reqUserInfo();
                } else if (response.getIncludeNull() != null) {
                    mView.repUserInfo(response.get().info);
                    App.rongInit();
                }
            }
        });
    }

    /**
     * Passes the theme, which may be null, to the view. Any exception raised while doing so is
     * swallowed.
     */
    @Override
    public void getRoomTheme(int game_id) {
        addHttpSubscribe(mBaseApi.getRoomTheme(game_id), new CommonSubscriber<RespResult<RoomThemeModel>>() {
            @Override
            public void onNext(RespResult<RoomThemeModel> response) {
                try {
                    mView.setRoomTheme(response.getIncludeNull());
                } catch (Exception ignored) {
                }
            }
        });
    }


    /**
     * Normalizes the room type before sending. Type "3" is sent as type "2" with subType 2, and
     * any other type keeps its value with subType 0. The caller's bean is changed in place. Reply
     * codes are handled as in build.
     */
    @Override
    public void buildLive(ChatRoomBuildBean data) {
        if (TextUtils.equals(data.getType(), "3")){
            data.setType("2");
            data.setSubType(2);
        }else {
            data.setSubType(0);
        }
        addHttpSubscribe(mBaseApi.buildLiveRoom(data), new CommonSubscriber<RespResult<ChatRoomBuildBean>>() {
            @Override
            public void onNext(RespResult<ChatRoomBuildBean> response) {
                if (response.getCode() == 100 || response.getCode() == 150) {
                    ChatRoomBuildBean roomInfo = response.getIncludeNull();
                    if (roomInfo == null) {
                        roomInfo = new ChatRoomBuildBean();
                        roomInfo.setRoomId(data.getRoomId());
                    }
                    if (response.getCode() == 100) {
                        mView.buildSuccess(roomInfo.getRoomId(), response.getCode() == 150);
                    }
                    if (response.getCode() == 150) {
                        // Unlike build, the join details carry only the game id, name and cover,
                        // plus the start game id.
                        JoinModel model = new JoinModel(data.getGameId() + "", data.getRoomName(), data.getRoomCover());
                        model.setStartGameId(data.getStartGameId());
                        uploadJoinRoom(roomInfo.getRoomId(), model, true, data.getPassword());
                    }
                } else {
                    ToastUtil.show(response.getMessage());
                    mView.stopProgress();
                }
            }
        });
    }

    /**
     * Forwards the real-name result to the view, which receives null when the response has no
     * body.
     */
    @Override
    public void isRealName() {
        addHttpSubscribe(mBaseApi.isRealName(), new CommonSubscriber<RespResult<RealNameModel>>() {
            @Override
            public void onNext(RespResult<RealNameModel> response) {
                mView.bindUser(response.getIncludeNull());
            }
        });
    }

    /**
     * The caller supplies the subscriber, so handling of the room-update reply lives outside this
     * presenter.
     */
    public void updateRoomInfo(JoinModel bean, CommonSubscriber subscriber) {
        addHttpSubscribe(mBaseApi.updateRoomInfo(bean), subscriber);
    }


    /**
     * Skips the callback when no view is attached. The room passed to the view may be null.
     */
    public void getRoomInfo(int roomId) {
        addHttpSubscribe(mBaseApi.getRoomInfo(roomId), new CommonSubscriber<RespResult<RoomModel>>() {
            @Override
            public void onNext(RespResult<RoomModel> response) {
                if (mView != null) {
                    mView.getRoomInfo(response.getIncludeNull());
                }
            }
        });
    }

    public void getGameInfoById(int id) {
        addHttpSubscribe(mBaseApi.initGameInfo(id), new CommonSubscriber<RespResult<GameBean>>() {
            @Override
            public void onNext(RespResult<GameBean> response) {
                mView.gameResult(response.getIncludeNull());
            }
        });
    }

    /**
     * Reads the streaming status. Code 100 maps to the reply's room_status flag, and other codes
     * produce no callback.
     */
    public void getObsStatus() {
        addDisposable(mBaseApi.getObsStatus()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<DLApiResponse<ObsStatusModel>>() {
                    @Override
                    public void onNext(DLApiResponse<ObsStatusModel> beanResult) {
                        if (beanResult.getCode() == 100) {
                            if (mView != null) {
                                mView.obsStatus(beanResult.getTemp().isRoom_status());
                            }
                        }
                    }

                    // After the default HTTP error handling, a 404 is reported to the view as not
                    // live, so the screen still gets an answer.
                    @Override
                    protected void handleHttpException(HttpException e) {
                        super.handleHttpException(e);
                        if (e.code() == 404) {
                            if (mView != null) {
                                mView.obsStatus(false);
                            }
                        }
                    }
                }));
    }
}
