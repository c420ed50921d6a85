/*
 * Serves a group screen: the forbidden list, paged member info for a group or fan group, quitting
 * a group, the owner check, the notice, the card list and a combined user card. Most methods use
 * the inherited addHttpSubscribe and treat code 100 as success, and several check mView for null
 * before calling it. prepareUserCardInfo instead zips four requests, one of them through
 * HttpRequest's gateway API, and adds the resulting Disposable to mCompositeDisposable itself.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.GroupContract;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.GroupInfoModel;
import com.lanvivia.voicemodel.model.GroupNoticeModel;
import com.lanvivia.voicemodel.model.PlayGameModel;
import com.lanvivia.voicemodel.model.UserCardModel;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GroupPresenter extends RxPresenter<GroupContract.View> {
    public void getForbiddenList(String groupCode) {
        addHttpSubscribe(mBaseApi.getGroupForbiddenList(groupCode), new CommonSubscriber<RespResult<ArrayList<ForbiddenModel>>>() {
            @Override
            public void onNext(RespResult<ArrayList<ForbiddenModel>> mRespResult) {
                // Code 100 passes the list, possibly null, straight to the view. Other codes toast
                // the server's message.
                if (mRespResult.getCode() == 100) {
                    mView.setForbiddenList(mRespResult.getIncludeNull());
                } else {
                    ToastUtil.show(mRespResult.getMessage());
                }
            }
        });
    }

    public void getGroupInfo(String groupCode, int page) {
        // Members are requested 20 per page. Non-100 codes are dropped without a message.
        addHttpSubscribe(mBaseApi.getGroupUserInfo(groupCode, page, 20), new CommonSubscriber<RespResult<GroupInfoModel>>() {
            @Override
            public void onNext(RespResult<GroupInfoModel> mRespResult) {
                if (mRespResult.getCode() == 100) {
                    if (mView != null)
                        mView.getGroupInfo(mRespResult.getIncludeNull());
                }
            }
        });
    }

    public void quitGroup(String groupCode, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("groupCode", groupCode);
        // type selects the endpoint: 1 and 2 each call quitGroup on the view after a code-100
        // reply, and any other type sends nothing.
        if (type == 1) {//游戏群
            addHttpSubscribe(mBaseApi.quitGameGroup(map), new CommonSubscriber<RespResult<Object>>() {
                @Override
                public void onNext(RespResult<Object> objectRespResult) {
                    if (objectRespResult.getCode() == 100) {
                        if (mView != null) {
                            mView.quitGroup();
                        }
                    }
                }
            });
        } else if (type == 2) {//应援会
            addHttpSubscribe(mBaseApi.quitFansGroup(map), new CommonSubscriber<RespResult<Object>>() {
                @Override
                public void onNext(RespResult<Object> objectRespResult) {
                    if (objectRespResult.getCode() == 100) {
                        if (mView != null) {
                            mView.quitGroup();
                        }
                    }
                }
            });
        }
    }

    public void getFansInfo(String fansId, int page) {
        // Uses the same page size of 20 and the same getGroupInfo view callback as getGroupInfo,
        // so the view cannot tell which of the two requests answered.
        addHttpSubscribe(mBaseApi.getFansInfo(fansId, page, 20), new CommonSubscriber<RespResult<GroupInfoModel>>() {
            @Override
            public void onNext(RespResult<GroupInfoModel> mRespResult) {
                if (mRespResult.getCode() == 100) {
                    if (mView != null)
                        mView.getGroupInfo(mRespResult.getIncludeNull());
                }
            }
        });
    }

    public void isGroupMaster(String groupCode) {
        addHttpSubscribe(mBaseApi.getGroupMaster(groupCode), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                if (objectRespResult.getCode() == 100) {
                    if (mView != null) {
                        try {
                            // The payload's toString text is parsed as JSON. optBoolean gives
                            // false when "isGroupOwner" is missing or cannot be converted to a
                            // boolean. A null payload or unparsable text is printed, and the view
                            // is not called.
                            JSONObject jsonObject = new JSONObject(objectRespResult.getIncludeNull().toString());
                            boolean isMaster = jsonObject.optBoolean("isGroupOwner");
                            mView.isMaster(isMaster);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public void getNotice(String groupCode) {
        addHttpSubscribe(mBaseApi.getGroupNotice(groupCode), new CommonSubscriber<RespResult<GroupNoticeModel>>() {
            @Override
            public void onNext(RespResult<GroupNoticeModel> mRespResult) {
                // Same shape as getForbiddenList: code 100 forwards the notice, possibly null, and
                // other codes toast the server's message.
                if (mRespResult.getCode() == 100) {
                    mView.getNoticeResult(mRespResult.getIncludeNull());
                } else {
                    ToastUtil.show(mRespResult.getMessage());
                }
            }
        });
    }

    public void prepareUserCardInfo(String userId) {
        // Integer.parseInt runs while the chain is being built, so a non-numeric userId throws
        // here before any request starts. Each of the four sources gets the scheduler helper and
        // transformerHttpResult. zip waits for one item from each source, and an error from any
        // one of them ends the combined stream without calling the combiner.
        Disposable disposable = Observable.zip(mBaseApi.getUserInfo(userId).compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.transformerHttpResult()), HttpRequest
                .instance().getGateWayApi().getUserCardInfo(2, userId).compose(RxUtil
                        .rxSchedulerHelper()).compose(RxUtil.transformerHttpResult()), mBaseApi.getCardList(Integer.parseInt(userId)).compose(RxUtil
                        .rxSchedulerHelper()).compose(RxUtil.transformerHttpResult()), mBaseApi.getGiftWallInfo(userId).compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.transformerHttpResult()), (userModelDLApiResponse, playGameModelDLApiResponse, cardModelDLApiResponse1, giftWallModelDLApiResponse) -> {
                    PlayGameModel playGameModel = playGameModelDLApiResponse.getTemp();
                    UserInfoModel userInfoModel = userModelDLApiResponse.getTemp();
                    // The product name from the game-card response is copied onto the user info
                    // only when that response has a payload. Otherwise the user info keeps its own
                    // value.
                    if (playGameModel != null) {
                        userInfoModel.setProduct_info_name(playGameModel.getProduct_info_name());
                    }
                    // The card list and gift wall payloads go into UserCardModel as they are.
                    return new UserCardModel(userInfoModel, cardModelDLApiResponse1.getTemp(),
                            giftWallModelDLApiResponse.getTemp());
                })
                .subscribeWith(new CommonSubscriber<UserCardModel>() {
                    @Override
                    public void onNext(UserCardModel userCardModelDLApiResponse) {
                        if (mView != null) {
                            mView.showUserCardDialog(userCardModelDLApiResponse);
                        }
                    }
                });
        // Adding the zipped subscription to the shared composite lets it be disposed together with
        // the other requests held there.
        mCompositeDisposable.add(disposable);
    }

    public void getCardList(int userId) {
        addHttpSubscribe(mBaseApi.getCardList(userId), new CommonSubscriber<RespResult<List<GangUpCardModel>>>() {
            @Override
            public void onNext(RespResult<List<GangUpCardModel>> listRespResult) {
                // The view is called only when the code is 100 and the view is attached. Otherwise
                // the list is dropped silently.
                if (listRespResult.getCode() == 100 && mView != null) {
                    mView.getGangUpCard(listRespResult.getIncludeNull());
                }
            }
        });
    }
}
