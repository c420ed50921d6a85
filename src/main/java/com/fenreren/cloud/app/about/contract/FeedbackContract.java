/*
 * Contract between the feedback screen and its presenter: the presenter uploads the form, and the
 * view disables submit and closes the page.
 */
package com.fenreren.cloud.app.about.contract;

import com.fenreren.cloud.core.viewmodule.ILoadingView;

import java.io.File;
import java.util.List;

public interface FeedbackContract {

    interface View extends ILoadingView {

        void noClick();

        void closePage();
    }

    interface Presenter {
        void uploadFeedback(List<File> files,
                            String contact,
                            String friend_auth,
                            String desc,
                            int question_type);
    }
}
