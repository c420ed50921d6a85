/*
 * Pairs the submit-comment screen with its presenter; the view adds nothing to ILoadingView, and
 * the presenter exposes a single submit call.
 */
package com.fenreren.cloud.app.serviceinfo.submitcomments;

import com.fenreren.cloud.core.viewmodule.ILoadingView;

public interface SubmitCommentsContract {
    interface View extends ILoadingView {

    }

    interface Presenter {
        void submitComments(String product_code, String content, String star_level, int pId);
    }
}
