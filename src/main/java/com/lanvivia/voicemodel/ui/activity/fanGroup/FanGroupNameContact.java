/*
 * Declares the callbacks the presenter uses to pass fan-group name results back to the screen.
 */
package com.lanvivia.voicemodel.ui.activity.fanGroup;

import com.lanvivia.voicemodel.base.BaseView;

public interface FanGroupNameContact {

    interface View extends BaseView {

        void getFanGroupName(String name);

        void updateFanMame(String name);

        void validateName();

        void forbidden();

        void verifyName(int code, String msg);

    }
}
