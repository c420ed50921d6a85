/*
 * Declares the follow-list contract. The Presenter pages the attention list, deletes a follow,
 * loads one room by int id, loads home rooms and fetches empty-state data. Each request has its
 * own View callback: MyFollowModel, a position, RoomModel, a RecommendRoomModel.RoomInfo list and
 * FollowModel2.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.FollowModel2;
import com.lanvivia.voicemodel.model.MyFollowModel;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.model.RoomModel;

import java.util.List;

public interface FollowContract {
    interface View extends BaseView {
        void getAttentionListResult(MyFollowModel model);

        void deleteSuccess(int pos);

        void getRoomInfoResult(RoomModel model);

        void homeRecommend(List<RecommendRoomModel.RoomInfo> list);

        void emptyData(FollowModel2 model);

    }

    interface Presenter {
        void getAttentionList(int page, int size);

        /**
         * deleteSuccess takes only a position, matching the pos argument given here.
         */
        void deleteFollow(int userId, int pos);

        void getRoomInfo(int id);

        void getHomeRoom();

        /**
         * The View gets this data through emptyData, as a FollowModel2.
         */
        void getFollowEmptyData();
    }
}
