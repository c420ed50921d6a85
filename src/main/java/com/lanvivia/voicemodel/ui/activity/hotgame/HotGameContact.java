/*
 * Declares the callback the hot-game presenter uses to hand a loaded page of rooms to its view.
 */
package com.lanvivia.voicemodel.ui.activity.hotgame;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.EntertainModel;

public interface HotGameContact {
    interface View extends BaseView {
        void getHotGameList(EntertainModel entertainModel);
    }
}
