/*
 * Declares the MVP contract for the service-info screen as two nested interfaces. The Presenter
 * takes requests such as loading service info, checking server state, connecting to a serial, and
 * resetting, releasing or repairing a server by IP. The View receives the results through its
 * setter and refresh callbacks.
 */
package com.fenreren.cloud.app.serviceinfo.newserviceinfo;

import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.fenreren.cloud.bean.HomeOrderBean;
import com.fenreren.cloud.bean.MaybeLikeProductBean;
import com.fenreren.cloud.bean.ServiceInfo;
import com.fenreren.cloud.core.viewmodule.ILoadingView;
import com.fenreren.cloud.data.io.connection.ServerConnectionRes;

public class ServiceInfoContractFNew {

    /**
     * Extends ILoadingView, so any implementer must also provide that interface's loading
     * callbacks besides the result callbacks below.
     */
    public interface View extends ILoadingView {
        void setGameCommand(String gameCommand);

        void refreshOrder(HomeOrderBean bean);

        void setServerState(ServerConnectionRes serverConnectionRes);

        void setServiceInfo(ServiceInfo serviceinfo);

        void setServiceInfoMaybeLike(MaybeLikeProductBean maybeLikeProductBean);

        void setBtnStatus(boolean run, boolean or);

        void authFangkuaiGame(String gameId);
    }

    public interface Presenter {
        void getChangeServerText(String serial);

        void getServerState();

        void orderRequest(int cmd);

        void getServiceInfo(String serviceId);

        void getServiceInfoMaybeLike(String gameId, String type, String game);

        void connect(String serial, boolean isAutoRun, boolean isAction, boolean isInterrupt);

        void resetServer(String serverIP);

        void releaseServer(String serverIP);

        void repairServer(String serverIP, boolean auto);

        void checkGameStatusAndConnect(boolean isBeiGui, boolean isLandscape, boolean isFangKuai
                , int guideCheck, boolean isCheckOpenType);

        void checkFangkuaiGame(String gameId);

        /**
         * Takes the same flag set as checkGameStatusAndConnect, plus a GameAccountInfo and with
         * the same guideCheck and isCheckOpenType values, so callers pass the flags in the same
         * order.
         */
        void updateSelectGameInfo(boolean isBeiGui, boolean isLandscape, boolean isFangKuai
                , GameAccountInfo gameAccountInfo, int guideCheck, boolean isCheckOpenType);
    }
}
