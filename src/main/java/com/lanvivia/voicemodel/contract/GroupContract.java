/*
 * Declares a View-only group contract with no Presenter. It receives group info, the mute list, a
 * notice, gang-up cards, star prompts, a user card, a master flag and a quit signal. Six of these
 * methods have exactly the same signatures as methods in ChatRoomContract.View. The two interfaces
 * are not related by inheritance, so a change to one does not reach the other.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.GroupInfoModel;
import com.lanvivia.voicemodel.model.GroupNoticeModel;
import com.lanvivia.voicemodel.model.UserCardModel;

import java.util.ArrayList;
import java.util.List;

public interface GroupContract {
    interface View extends BaseView {
        /**
         * 群信息回调
         *
         * @param groupInfoModel
         */
        void getGroupInfo(GroupInfoModel groupInfoModel);

        /***
         *禁言列表
         */
        void setForbiddenList(ArrayList<ForbiddenModel> list);

        void getNoticeResult(GroupNoticeModel noticeModel);

        void getGangUpCard(List<GangUpCardModel> carModels);

        void starSingle();

        /**
         * Takes four strings by position after the two numbers, so the argument order must match
         * what the caller means.
         */
        void starGangUp(boolean isMore, int current, String GroupName, String headImg, String userName, String RongYunID);

        /**
         * 用户信息小弹窗
         */
        void showUserCardDialog(UserCardModel userCardModel);
        /**
         * 是否为群组
         * @param isWill
         */
        void isMaster(boolean isWill);
        /**
         * 退媒圈
         */
        void quitGroup();

    }
}
