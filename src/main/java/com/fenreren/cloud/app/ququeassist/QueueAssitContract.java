/*
 * Pairs the view callback that reports success or an error message with the presenter request that
 * sets queue assist.
 */
package com.fenreren.cloud.app.ququeassist;

import com.fenreren.cloud.core.viewmodule.ILoadingView;

public interface QueueAssitContract {

    interface View extends ILoadingView {

        void onSetQueueAssist(boolean isSuccess, String error);
    }

    interface Presenter {

        void setQueueAssist(String userId, boolean isOpen);
    }


}
