/*
 * Declares the MVP pair for room listing. The Presenter requests game info by id, user info, room
 * creation and a page of rooms. The View's rep-prefixed callbacks take ChatroomInfos,
 * ChatRoomBuildBean, GameBean and UserBean results.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.UserBean;

public interface VoiceRoomContract {

    public interface View extends BaseView {

        void repRoomList(ChatroomInfos model);

        void repBuildRoom(ChatRoomBuildBean bean);

        void repGameInfo(GameBean gameBean);

        void repUserInfo(UserBean userBean);
    }

    public interface Presenter extends BasePresenter<View> {

        void initGameInfo(int gameId);

        void initUserInfo();

        void reqBuildRoomInfo(ChatRoomBuildBean roombean);

        void reqRoomList(int page, int pagesize);
    }
}
