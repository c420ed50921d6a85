/*
 * Contract for the muted-user screen, in which the view receives the loaded list through
 * getNotTalkList.
 */
package com.lanvivia.voicemodel.ui.activity.chatIm;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.ForbiddenModel;

import java.util.ArrayList;

public interface NotTalkUserListContact {

    interface View extends BaseView {

        void getNotTalkList(ArrayList<ForbiddenModel> list);
    }
}
