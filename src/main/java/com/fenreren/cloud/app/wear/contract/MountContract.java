/*
 * Declares the mount screen's view callbacks: a save-success signal and delivery of the loaded
 * mount list.
 */
package com.fenreren.cloud.app.wear.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.MountBean;

import java.util.List;

public interface MountContract {
    interface View extends BaseView {
        void success();

        void getMountList(List<MountBean> data);


    }
}
