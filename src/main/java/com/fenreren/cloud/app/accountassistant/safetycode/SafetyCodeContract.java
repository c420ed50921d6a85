/*
 * Pairs the safety-code screen with its presenter: the view switches layouts for a reset status
 * and pending time, and the presenter fetches, changes and formats that status.
 */
package com.fenreren.cloud.app.accountassistant.safetycode;

import com.fenreren.cloud.core.mvp.BasePresenter;
import com.fenreren.cloud.core.mvp.BaseView;

public interface SafetyCodeContract {

    interface View extends BaseView<SafetyCodeContract.Presenter>
    {
         /**
          * SafetyCodePresenter passes status 1 or 3, and resettime is empty unless a reset is
          * pending.
          */
         void showCorrespondingLayout(int status, String resettime);
         void showResetUi();
         void showCancelResetUi();
         void  setTitle(String title);
    }
    interface Presenter extends BasePresenter
    {
        void getSafetyCodeResetData(boolean b);
        void setResetState();
        void setCancelResetState();
        void setResetState(int i);

        String formatTime(long reset_time);

        boolean isViewNotNull();
    }
}
