/*
 * Declares a second MVP contract for the service-info page. The Presenter loads base info and the
 * expand list for a game id, toggles expands one at a time or all at once by an int type, and
 * fetches overtime cards. The View shows the results, dialogs and page finish.
 */
package com.fenreren.cloud.app.serviceinfo.newserviceinfo;

import com.fenreren.cloud.bean.ExpandOneKeyBean;
import com.fenreren.cloud.bean.ExpandStartListBean;
import com.fenreren.cloud.bean.ServiceInfoBean;
import com.fenreren.cloud.core.viewmodule.ILoadingView;
import com.fenreren.cloud.event.GameQuitShowFeedbackEvent;

public interface ServiceInfoContractNew {
    /**
     * Members of an interface are implicitly public and static, so this View and the Presenter
     * below are public without saying so.
     */
    interface View extends ILoadingView {

        void setBaseInfo(ServiceInfoBean bean);

        void setGameExpandList(ExpandStartListBean bean);

        void finishPage();

        void applySuccess();

        void oneKeyOpenOrClose(ExpandOneKeyBean bean);

        void singleOpenOrClose(boolean isOpen);

        void showResidueOvertimeCardDialog();

        void showNewOvertimeCardDialog(String cardUrl,String cardTips);

        void showReleaseDialog(String srialNo);

        void showFeedbackAndAdDialog(GameQuitShowFeedbackEvent gameQuitEvent);
    }

    interface Presenter {
        void getServiceInfo(String gameId);
        void getGameExpandList(String gameId);
        void shareTask();
        void oneKeyOpenOrClose(String gameId, int type);
        void singleOpenOrClose(String gameId, int type);
        /**
         * Passes the GameQuitShowFeedbackEvent through, matching the View's
         * showFeedbackAndAdDialog that takes the same event type.
         */
        void getOvertimeCardList(String serid, GameQuitShowFeedbackEvent gameQuitEvent, String srialNo, boolean isFreePlay);
    }
}
