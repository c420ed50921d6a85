/*
 * Pairs one send request, taking a TalkDataModel, with a View that has a success callback taking a
 * string and an error callback taking an Exception.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.TalkDataModel;

public interface TalkContract {
    interface View extends BaseView {

        void sendSuccess(String result);

        /**
         * Takes the Exception itself, so the View decides how to show it.
         */
        void sendError(Exception e);
    }

    interface Presenter {
        void reqSend(TalkDataModel result);
    }

}
