/*
 * Declares the contract between the room-building screen and its presenter. The presenter takes a
 * build request or a query, calls the server and reports the results back through the View
 * callbacks.
 */
package com.lanvivia.voicemodel.ui.activity.buildRoom;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.RealNameModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.RoomThemeModel;
import com.lanvivia.voicemodel.model.UserBean;

public interface BuildRoomContact {

    interface View extends BaseView {
        /**
         * Receives the room id from the server reply, or the requested id when the reply carries
         * none.
         */
        void buildSuccess(int roomId, boolean isLive);

        /**
         * Called after a build once the room's join details and its password setting have both
         * been accepted.
         */
        void uploadRoomSuccess(int roomId);

        /**
         * 更新个人用户信息
         *
         * @param userBean userInfo
         */
        void repUserInfo(UserBean userBean);

        void gameResult(GameBean gameBean);

        void setRoomTheme(RoomThemeModel themeModel);

        void bindUser(RealNameModel model);

        void getRoomInfo(RoomModel room);

        void obsStatus(boolean isLive);
    }

    interface Presenter {


        void build(ChatRoomBuildBean bean);

        /**
         * 获取用户信息
         */
        void reqUserInfo();

        void getRoomTheme(int themeId);

        /**
         * 新建直播间
         *
         * @param bean ChatRoomBuildBean
         */
        void buildLive(ChatRoomBuildBean bean);

        void isRealName();
    }
}
