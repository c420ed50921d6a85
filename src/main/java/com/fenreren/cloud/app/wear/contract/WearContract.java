/*
 * Pairs the header frame screen's view callbacks (save success, frame list, cover URL) with
 * presenter requests to save a state flag, load the frames and load the picture frame.
 */
package com.fenreren.cloud.app.wear.contract;

import com.fenreren.cloud.bean.WearPicFrameBean;
import com.fenreren.cloud.core.viewmodule.ILoadingView;

import java.util.List;

public interface WearContract {
    interface View extends ILoadingView {

        void success();

        void getFrameList(List<WearPicFrameBean.PicFrame> data);

        void getCoverFrame(String url);
    }

    interface Presenter {
        void saveState(String flag);

        void getFrameList();

        void getPicFrame();
    }
}
