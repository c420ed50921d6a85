/*
 * A singleton that fans out network-change notifications: notification posts a NetChangedEvent on
 * RxBus (connected unless the status is -1) and calls each registered observer. On API 24 and
 * above, init registers a ConnectivityManager callback that records each loss and reports the next
 * availability more than a second later on the main thread. AppBroadCastReceiver also calls
 * notification from its own debounced check. init, register and unRegister do nothing when the
 * network-state or Wi-Fi-state permission is missing.
 */
package com.fenreren.cloud.receiver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.beltetra.matisse.utils.MLog;
import com.beltetra.matisse.utils.NetUtil;
import com.evvovia.base.components.AppInfo;
import com.fenreren.cloud.event.NetChangedEvent;
import com.fenreren.cloud.util.RxBus;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * desc 网络变化监听类，主要用于网络变化的一些处理
 */
public class NetChangeListener implements NetChangeObservable {
    private long lostTime;
    private long availableTime;
    /**
     * A copy-on-write list lets notification iterate while observers are added or removed on other
     * threads. It is created lazily by init or register.
     */
    private CopyOnWriteArrayList<NetChangeObserver> netChangeObservers;
    /**
     * Starts false, so an onAvailable after init is reported only once onLost or netStatus(-1) has
     * set this flag.
     */
    private boolean updata = false;
    private final long min_interval = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String ACCESS_NETWORK_STATE = "android.permission.ACCESS_NETWORK_STATE";
    private final String ACCESS_WIFI_STATE = "android.permission.ACCESS_WIFI_STATE";

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that thread-safe.
     */
    public static class NetChangeListenerHoder {
        private static final NetChangeListener INSTANCE = new NetChangeListener();
    }

    public static NetChangeListener getInstance() {
        return NetChangeListenerHoder.INSTANCE;
    }

    /**
     * Returns true at the first denied permission and false when all are granted or none are
     * passed.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 检查该权限是否已经获取
                int i = ContextCompat.checkSelfPermission(AppInfo.getContext(), permission);
                // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
                if (i == PackageManager.PERMISSION_DENIED) {
                    return true;
                }
            } else {
                int i = PermissionChecker.checkSelfPermission(AppInfo.getContext(), permission);
                if (i == PermissionChecker.PERMISSION_DENIED) {
                    return true;
                }
            }
        }
        return false;
    }

    public void init() {
        if (lacksPermissions(ACCESS_NETWORK_STATE, ACCESS_WIFI_STATE)) {
            MLog.e("cz_tag", "无网络变化权限");
            return;
        }
        // 注册网络监听服务类
        if (netChangeObservers == null) {
            netChangeObservers = new CopyOnWriteArrayList();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppInfo.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return;
            }
            // Uses a default NetworkRequest. onAvailable posts to mainHandler so the flag check
            // and the observer calls run on the main thread.
            connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (updata) {
                                availableTime = System.currentTimeMillis();
                                // Example: lost at 10000 and available at 10800 gives 800 <= 1000,
                                // so nothing is reported and updata stays true for the next
                                // onAvailable.
                                if (Math.abs(availableTime - lostTime) <= min_interval) {
                                    return;
                                }
                                notification(NetUtil.getNetType(AppInfo.getContext()));
                                updata = false;
                            }

                        }
                    });
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    // Writes lostTime and updata directly on the callback's thread, not through
                    // mainHandler.
                    lostTime = System.currentTimeMillis();
                    updata = true;
                }
            });
        }
    }

    @Override
    public void register(NetChangeObserver observer) {
        if (lacksPermissions(ACCESS_NETWORK_STATE, ACCESS_WIFI_STATE)) {
            return;
        }
        if (netChangeObservers == null) {
            netChangeObservers = new CopyOnWriteArrayList();
        }
        // The contains check makes registering the same observer twice a no-op.
        if (!netChangeObservers.contains(observer))
            netChangeObservers.add(observer);
    }

    @Override
    public void unRegister(NetChangeObserver observer) {
        if (lacksPermissions(ACCESS_NETWORK_STATE, ACCESS_WIFI_STATE)) {
            return;
        }
        if (netChangeObservers == null || netChangeObservers.isEmpty()) {
            return;
        }
        netChangeObservers.remove(observer);
    }

    @Override
    public void notification(int netStatus) {
        // Only -1 means no network, so the event carries false for -1 and true for any other
        // value.
        RxBus.getDefault().post(new NetChangedEvent(netStatus != -1));
        if (null != netChangeObservers) {
            for (NetChangeObserver observer : netChangeObservers) {
                observer.onNetChangeListener(netStatus);
            }
        }
    }

    /**
     * Only -1 has an effect: it sets updata so that the next onAvailable is reported.
     */
    public void netStatus(int netType) {
        // -1 表示无网络
        if (netType == -1) {
            updata = true;
        }
    }
}
