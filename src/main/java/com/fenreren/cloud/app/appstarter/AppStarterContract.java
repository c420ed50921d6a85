/*
 * Pairs the launch screen view's callbacks, which extend a loading view, with the presenter's
 * requests for login logging, page style and social-show state.
 */
package com.fenreren.cloud.app.appstarter;

import com.fenreren.cloud.core.viewmodule.ILoadingView;

public interface AppStarterContract {

    interface View extends ILoadingView {
        void doJumpNextPage();

        void syncSocialSwitchState();
    }

    interface Presenter {
        void LogLogin();

        void getABType(String version);

        void getSocialShowState();
    }
}
