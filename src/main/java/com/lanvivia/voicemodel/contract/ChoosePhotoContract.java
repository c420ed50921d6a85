/*
 * Pairs a photo upload request that takes a local path with a View callback that takes a URL
 * string.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;

public interface ChoosePhotoContract {
    interface presenter{
        void uploadPhoto(String path);
    }
    interface View extends BaseView{
        void ChossePhoto(String url);
    }

}
