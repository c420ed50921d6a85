/*
 * Backs the follow screen: it loads the followed-users list page by page, unfollows a user,
 * fetches a room's details, builds a home recommendation list and loads the data for the view's
 * emptyData callback. Most calls go through addHttpSubscribe and check for code 100. getHomeRoom
 * instead subscribes with a CommonObserver and reads a DLApiResponse.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.FollowContract;
import com.lanvivia.voicemodel.model.FollowModel2;
import com.lanvivia.voicemodel.model.MyFollowModel;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowPresenter extends RxPresenter<FollowContract.View> implements FollowContract.Presenter {

    @Override
    public void getAttentionList(int currentPage, int pageSize) {
        addHttpSubscribe(mBaseApi.getAttentionList(currentPage, pageSize), new CommonSubscriber<RespResult<MyFollowModel>>() {
            @Override
            public void onNext(RespResult<MyFollowModel> myAttentionModelRespResult) {
                // A null payload is ignored without a message.
                MyFollowModel myFollowModel = myAttentionModelRespResult.getIncludeNull();
                if (myFollowModel != null) {
                    mView.getAttentionListResult(myFollowModel);
                }
            }
        });
    }

    @Override
    public void deleteFollow(int userId, final int index) {
        Map<String, String> map = new HashMap<>();
        // The int user id is sent as a string under "user_id". Only code 100 calls deleteSuccess,
        // with the caller's index returned unchanged, and other codes are silent.
        map.put("user_id", userId + "");
        addHttpSubscribe(mBaseApi.cancelAttention(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                if (objectRespResult.getCode() == 100) {
                    mView.deleteSuccess(index);
                }
            }
        });
    }

    @Override
    public void getRoomInfo(int roomId) {
        // A room id of 0 sends no request and gives the view no callback.
        if (roomId == 0) return;
        addHttpSubscribe(mBaseApi.getRoomInfo(roomId), new CommonSubscriber<RespResult<RoomModel>>() {
            @Override
            public void onNext(RespResult<RoomModel> roomModelRespResult) {
                RoomModel roomModel = roomModelRespResult.getIncludeNull();
                if (roomModel != null) {
                    mView.getRoomInfoResult(roomModel);
                } else {
                    ToastUtil.show(R.string.voice_get_room_info_failure);
                }
            }
        });
    }

    @Override
    public void getHomeRoom() {
        // Asks for page 1 of the recommendation list with a page size of 40.
        mBaseApi.recommendRoomList(1, 40).compose(RxUtil.rxSchedulerHelper()).subscribe(new CommonObserver<DLApiResponse<RecommendRoomModel>>() {
            @Override
            public void onNext(DLApiResponse<RecommendRoomModel> responseBody) {
                super.onNext(responseBody);
                RecommendRoomModel recommendRoomModel = responseBody.getTemp();
                if (recommendRoomModel == null) return;
                // 获取置顶房间
                RecommendRoomModel.RoomInfo roomInfo = recommendRoomModel.getFirstRoom();
                List<RecommendRoomModel.RoomInfo> rooms = recommendRoomModel.getData();
                if (rooms == null) rooms = new ArrayList<>();
                // A pinned room with a non-zero id is marked recent and put first. For data [A, B]
                // and pinned room P with id 7, the list becomes [P, A, B]; with id 0 or no pinned
                // room it stays [A, B]. A null data list is first replaced by an empty one so the
                // insert still works.
                if (roomInfo != null && roomInfo.getId() != 0) {
                    roomInfo.setRecent(true);
                    rooms.add(0, roomInfo);
                }
                // With no data list and no usable pinned room the list is empty, and the view is
                // not called.
                if (ListUtil.isEmpty(rooms)) return;
                mView.homeRecommend(rooms);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    @Override
    public void getFollowEmptyData() {
        addHttpSubscribe(mBaseApi.getFollowEmptyData(), new CommonSubscriber<RespResult<FollowModel2>>() {
            @Override
            public void onNext(RespResult<FollowModel2> mRespResult) {
                // Any code other than 100 shows a fetch-error toast. On code 100 the payload is
                // passed on even when it is null.
                if (mRespResult.getCode() != 100) {
                    ToastUtil.show(R.string.voice_data_fetch_error);
                } else {
                    mView.emptyData(mRespResult.getIncludeNull());
                }
            }
        });
    }
}
