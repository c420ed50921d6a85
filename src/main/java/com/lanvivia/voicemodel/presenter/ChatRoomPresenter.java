/*
 * Runs the voice chat room's requests: group notice, joining groups, image upload, admin and mute
 * lists, emoji favourites and user cards. Most methods hand a mBaseApi request and an anonymous
 * CommonSubscriber to addHttpSubscribe, then forward the payload to mView when the code is 100, or
 * show the server message. prepareUserCardInfo instead zips four requests, two of them from the
 * gateway service, and registers its subscriber in mCompositeDisposable itself. joinGroup chains a
 * second call after the first succeeds, so the order of those two requests is fixed.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.ChatRoomContract;
import com.lanvivia.voicemodel.model.AdminModel;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.GroupNoticeModel;
import com.lanvivia.voicemodel.model.NoTalkModel;
import com.lanvivia.voicemodel.model.PlayGameModel;
import com.lanvivia.voicemodel.model.UserCardModel;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语聊聊天室
 */
public class ChatRoomPresenter extends RxPresenter<ChatRoomContract.View> implements ChatRoomContract.Presenter {
    @Override
    public void getGroupNotice(String groupCode) {
        addHttpSubscribe(mBaseApi.getGroupNotice(groupCode), new CommonSubscriber<RespResult<GroupNoticeModel>>() {
            @Override
            public void onNext(RespResult<GroupNoticeModel> res) {
                // On a non-100 code the server message is shown as a toast and the view receives
                // nothing.
                if (res.getCode() == 100)
                    mView.getNoticeResult(res.getIncludeNull());
                else
                    ToastUtil.show(res.getMessage());
            }
        });
    }

    /**
     * 加入群聊
     *
     * @param mGroupCode 群聊Id
     */
    @Override
    public void joinGroup(String mGroupCode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("groupCode", mGroupCode);
        addHttpSubscribe(mBaseApi.joinGameGroup(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> res) {
                mView.stopProgress();
                if (res.getCode() == 100) {
                    mView.joinGroupSuccess();
                    // This second join is only sent after the first returns 100, and its result is
                    // ignored, so the view is told of success before the second call finishes.
                    addHttpSubscribe(mBaseApi.joinGroup(mGroupCode), new CommonSubscriber<RespResult<Object>>() {
                        @Override
                        public void onNext(RespResult<Object> res) {

                        }
                    });
                } else {
                    ToastUtil.show(res.getMessage());
                }

            }
        });
    }

    @Override
    public void uploadImg(String path) {
        // The outer try covers building the multipart request, so a bad path ends in the
        // retry-selection toast and no request is sent.
        try {
            File file = new File(path);
            Logger.d("---->文件上传" + file.length());
            RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The file is sent under the form field name file, with its own file name.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), photo);
            addHttpSubscribe(mBaseApi.uploadFile(body), new CommonSubscriber<RespResult<JsonElement>>() {
                @Override
                public void onNext(RespResult<JsonElement> res) {
                    mView.stopProgress();
                    // Any exception while reading the payload as a string, such as a payload that
                    // is not a plain string, lands in the catch, which reports null and shows the
                    // send-error toast.
                    try {
                        if (res.getCode() == 100) {
                            Object o = res.getIncludeNull();
                            LogUtil.e("---->onNext():" + String.valueOf(o));
                            String url = res.get().getAsString();
                            mView.uploadResult(url);
                        } else {
                            mView.uploadResult(null);
                            ToastUtil.show(res.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.uploadResult(null);
                        ToastUtil.show(R.string.voice_send_image_error);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.voice_text_retry_select_image);
        }

    }

    @Override
    public void initAdim() {
        addHttpSubscribe(mBaseApi.initAdmin(), new CommonSubscriber<RespResult<AdminModel>>() {
            @Override
            public void onNext(RespResult<AdminModel> res) {
                // A null payload is skipped silently, so setAdmin only ever gets a non-null model.
                AdminModel mAdminList = res.getIncludeNull();
                if (mAdminList != null) {
                    mView.setAdmin(mAdminList);
                }
            }
        });
    }

    @Override
    public void setNoTalk(String groupCode, int time, String userId, String userName) {
        addHttpSubscribe(mBaseApi.setNotalk(new NoTalkModel(groupCode, time, userId)), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                if (objectRespResult.getCode() == 100) {
                    // The view gets the arguments this call was made with, not values from the
                    // response, so it can update that user at once.
                    mView.setNoTalkResult(userId, userName, time);
                } else {
                    ToastUtil.show(objectRespResult.getMessage());
                }
            }
        });
    }

    @Override
    public void getNoTalkList(String groupCode) {
        addHttpSubscribe(mBaseApi.getNoTalk(groupCode), new CommonSubscriber<RespResult<ArrayList<ForbiddenModel>>>() {
            @Override
            public void onNext(RespResult<ArrayList<ForbiddenModel>> res) {
                if (res.getCode() == 100) {
                    // The list is passed straight from res.get(); a non-100 code is only logged,
                    // with no toast.
                    mView.setForbiddenList(res.get());
                } else {
                    Logger.e(res.getMessage());
                }
            }
        });
    }

    /**
     * 获取当前用户信息
     */
    public void getGameSign() {
        // The lookup always uses the signed-in user's id from App.getUid, not a parameter.
        addHttpSubscribe(mBaseApi.getUserInfo(App.getUid()), new CommonSubscriber<RespResult<UserInfoModel>>() {
            @Override
            public void onNext(RespResult<UserInfoModel> resUserInfo) {
                if (resUserInfo.getCode() == 100) {
                    UserInfoModel userInfoBean = resUserInfo.getIncludeNull();
                    mView.getGameSignResult(userInfoBean);
                }
            }
        });
    }

    /**
     * 收藏表情
     */
    public void addEmo(String emojiId, String mSign) {
        Map<String, String> objectMap = new HashMap<>();
        // The server expects the keys image_id and sign, so a change to the names breaks the
        // request.
        objectMap.put("image_id", emojiId);
        objectMap.put("sign", mSign);
        addHttpSubscribe(mBaseApi.favoriteCustomEmo(objectMap), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> res) {
                if (res.getCode() == 100) {
                    mView.updateEmo();
                } else {
                    Logger.e(res.getMessage());
                    ToastUtil.show(res.getMessage());
                }

            }
        });
    }

    /**
     * 获取用户是否是管理员
     */
    public void getUserManager(String userId) {
        addHttpSubscribe(mBaseApi.getUserManager(userId), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> res) {
                if (res.getCode() == 100 && mView != null) {
                    try {
                        // The payload's string form is parsed as JSON, and optBoolean gives false
                        // when isManager is missing. A parse failure is only printed, so the view
                        // is not told.
                        boolean isUserManager = new JSONObject(res.getIncludeNull().toString()).optBoolean("isManager");
                        mView.isUserManager(isUserManager);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 准备卡片信息
     */
    @Override
    public void prepareUserCardInfo(String userId) {
        // zip emits only after all four requests emit, and if any one fails the card dialog is not
        // shown. userId must be a decimal integer string, because parseInt runs before the zip is
        // built and throws NumberFormatException otherwise.
        CommonSubscriber subscriber = Observable.zip(
                mBaseApi.getUserInfo(userId)
                        .compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.transformerHttpResult()),
                HttpRequest.instance().getGateWayApi().getUserCardInfo(2, userId)
                        .compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.transformerHttpResult()),
                mBaseApi.getCardList(Integer.parseInt(userId))
                        .compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.transformerHttpResult()),
                mBaseApi.getGiftWallInfo(userId)
                        .compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.transformerHttpResult()),
                (userResp, gameResp, cardResp, giftResp) -> {
                    // When the gateway returns no game card the user info keeps its own product
                    // name, but userInfo itself is used without a null check.
                    PlayGameModel gameCradinfo = gameResp.getTemp();
                    UserInfoModel userInfo = userResp.getTemp();
                    if (gameCradinfo != null) {
                        userInfo.setProduct_info_name(gameCradinfo.getProduct_info_name());
                    }
                    UserCardModel userCard = new UserCardModel(
                            userInfo, cardResp.getTemp(), giftResp.getTemp());
                    return userCard;
                }).subscribeWith(new CommonSubscriber<UserCardModel>() {
            @Override
            public void onNext(UserCardModel userCard) {
                if (mView != null) {
                    mView.showUserCardDialog(userCard);
                }
            }
        });
        // This subscriber does not go through addHttpSubscribe, so it is added here so it can be
        // disposed with the others.
        mCompositeDisposable.add(subscriber);
    }

    //加入粉丝团
    public void joinFansGroup(String code) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("groupCode", code);
        addHttpSubscribe(mBaseApi.joinFansChat(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> res) {
                // stopProgress runs before the code check, so the indicator ends on success and on
                // a server error, but onError is not overridden.
                mView.stopProgress();
                if (res.getCode() == 100) {
                    mView.joinGroupSuccess();
                } else {
                    ToastUtil.show(res.getMessage());
                }

            }
        });
    }

    /**
     * 获取开黑卡列表
     */
    public void getCardList(int userId) {
        // This takes an int id, while prepareUserCardInfo parses the same id from a string.
        addHttpSubscribe(mBaseApi.getCardList(userId), new CommonSubscriber<RespResult<List<GangUpCardModel>>>() {
            @Override
            public void onNext(RespResult<List<GangUpCardModel>> resCardList) {
                if (resCardList.getCode() == 100 && mView != null) {
                    mView.getGangUpCard(resCardList.getIncludeNull());
                }
            }
        });
    }
}
