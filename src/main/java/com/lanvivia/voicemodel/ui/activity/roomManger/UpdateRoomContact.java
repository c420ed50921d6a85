/*
 * Declares the contract between the room-editing screen and its presenter: the view receives a
 * RoomThemeModel and a RoomModel, and the presenter declares only getRoomTheme.
 */
package com.lanvivia.voicemodel.ui.activity.roomManger;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.RoomThemeModel;

public interface UpdateRoomContact {
    interface View extends BaseView {
        void setRoomTheme(RoomThemeModel roomThemeModel);
        void getRoomInfo(RoomModel roomModel);
    }

    interface Presenter{
         void getRoomTheme(int roomId);
    }
}
