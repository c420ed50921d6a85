/*
 * Pairs a request that takes no arguments with a View callback that gets the backgrounds as an
 * ArrayList of BackGroundModel.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.BackGroundModel;

import java.util.ArrayList;

public interface VoiceBackGroundContract {
    interface View extends BaseView {
        void setBackGround(ArrayList<BackGroundModel> backGroundModels);
    }

    interface Presenter {
        void getBackGround();
    }
}
