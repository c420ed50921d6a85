/*
 * Static helpers for entering a cloud stream session. connect fetches connection info for the
 * meal's product code and, when server info is present, tags it with that code and hands it to
 * EntrySteamDesktopListener with the expand archive. handleRelay attaches room info to the app and
 * launches the stream activity from the topmost tracked activity. The other helpers release a
 * connection, delegate the teenage dialog to ConnectionHelper and wrap the archive into the list
 * sent with account data. Requests go through RxUtil.addHttpSubscribe with a CommonSubscriber that
 * overrides only onNext.
 */
package com.fenreren.cloud.app.serviceinfo;

import android.app.Activity;
import android.content.Context;

import com.beltetra.matisse.utils.ActivityListUtil;
import com.evvovia.base.components.AppInfo;
import com.evvovia.games.communication.dlstream.rstp.io.data.MultiRoomBean;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.connection.ConnectionHelper;
import com.fenreren.cloud.api.connection.EntrySteamDesktopListener;
import com.fenreren.cloud.app.queuefloating.QueueFloatingProxy;
import com.fenreren.cloud.bean.Connect;
import com.fenreren.cloud.bean.ExpandArchiveBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.data.io.connection.ServerConnectionRes;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.PartnerUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 连接云机的公共流程：旧版分配结果(Meal)取连接信息进入串流、好友接力、取消服务器、防沉迷提示、扩展包
 */
public class ConnectUtil {

    /**
     * 分配到服务器后，取该产品的连接信息并进入串流
     */
    public static void connect(Context context, Connect.Meal meal, boolean serviceUnconnect, ExpandArchiveBean archiveBean) {
        // A null meal sends no request.
        if (meal == null) {
            return;
        }
        String productCode = meal.getProductcode();
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBcApi().serverConnection(productCode, PartnerUtil.getPartnerParams()),
                new CommonSubscriber<RespResult<ServerConnectionRes>>() {
                    @Override
                    public void onNext(RespResult<ServerConnectionRes> result) {
                        // A missing payload or missing server info shows the server error toast
                        // and stops there.
                        if (result.get() == null || result.get().getServer_info() == null) {
                            ToastUtil.getInstance().show(ResUtil.getS(R.string.server_err));
                            return;
                        }
                        // Copies the requested product code onto the server info before it is
                        // passed on.
                        result.get().getServer_info().setProductCode(productCode);
                        // serviceUnconnect and the archive are passed through unchanged.
                        new EntrySteamDesktopListener(result, context, true, serviceUnconnect, false).onExpandLoad(archiveBean);
                    }
                });
    }

    /**
     * 接力/多人房间：带上房间信息进入串流
     */
    public static void handleRelay(GStreamApp app, MultiRoomBean multiRoomBean, boolean isFriendRelay) {
        if (app == null) {
            return;
        }
        // A null room keeps whatever room the app already carries.
        if (multiRoomBean != null) {
            app.setMultiRoomBean(multiRoomBean);
        }
        // The queue floating window is dismissed before the stream starts.
        QueueFloatingProxy.getInstance().dismissFloating();
        List<Activity> activities = ActivityListUtil.init().getAll();
        // Launches from the most recently tracked activity and falls back to the application
        // context when none is tracked; with [Home, Detail] tracked, it uses Detail.
        Context context = activities.isEmpty() ? AppInfo.getContext() : activities.get(activities.size() - 1);
        GameStreamActivity.launchForGameStreamActivity(context, app);
    }

    /**
     * 放弃已分配的服务器
     */
    public static void cancelServer(String cData, String loginName, String isRentAccount) {
        // Sends only cData; onNext does nothing with the result.
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBcApi().releaseConnect(cData), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
            }
        });
    }

    public static void showCloseTeenageDlg(Context context, String msg) {
        ConnectionHelper.Companion.showCloseTeenageDlg(context, msg);
    }

    /**
     * 进入游戏时加载的扩展包数据，随账号信息发给云机
     */
    public static List<Object> getExpandList(Context context, ExpandArchiveBean archiveBean, String productCode) {
        // Returns a new list on each call, holding one element when archiveBean is set and empty
        // otherwise.
        List<Object> list = new ArrayList<>();
        if (archiveBean != null) {
            list.add(archiveBean);
        }
        return list;
    }
}
