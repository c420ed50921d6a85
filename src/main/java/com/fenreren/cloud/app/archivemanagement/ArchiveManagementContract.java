/*
 * Pairs the archive management screen's view and presenter. The presenter takes an
 * ArchiveManagementRequest to load or delete games, and the view receives a game list through
 * updateGameList and a delete outcome through delGameCallBack.
 */
package com.fenreren.cloud.app.archivemanagement;

import com.fenreren.cloud.app.archivemanagement.bean.requestbean.ArchiveManagementRequest;
import com.fenreren.cloud.app.archivemanagement.bean.responsebean.Game;
import com.fenreren.cloud.core.viewmodule.ILoadingView;

import java.util.List;

public interface ArchiveManagementContract {

    /**
     * Loading-state behaviour comes from ILoadingView.
     */
    interface View extends ILoadingView {

        void updateGameList(List<Game> mGameList);

        void delGameCallBack(boolean isSuccess);
    }

    interface Presenter {

        void getGamesRequest(ArchiveManagementRequest request);

        void delGameRequest(ArchiveManagementRequest request);
    }
}
