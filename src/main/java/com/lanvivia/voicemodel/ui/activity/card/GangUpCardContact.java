/*
 * Success callbacks that the card presenter calls on the screen.
 */
package com.lanvivia.voicemodel.ui.activity.card;

import com.lanvivia.voicemodel.base.BaseView;

public interface GangUpCardContact {
    interface View extends BaseView {
        void addCard();

        void deleteCard();
    }
}
