package com.lornelia.gamestream.core.binding.helper;

import android.text.TextUtils;

import com.evvovia.base.components.AppInfo;
import com.evvovia.base.util.MResource;
import com.evvovia.base.util.cache.GsCache;
import com.evvovia.gamestream.core.bean.QualityDelayTime;
import com.evvovia.gamestream.core.utils.TimeHelper;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.games.communication.dlstream.NvConnection;
import com.lornelia.gamestream.core.base.IGamesListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Network quality of the cloud stream: the time spent with high latency in each quality gear
 * (kept per product in GsCache) and the poor-network tip.
 */
public class QualityHelper {
    private static final int LOSS_EVENT_TIME_THRESHOLD_MS = 60000;

    private final GStreamApp mGStreamApp;
    private final IGamesListener mListener;

    private int mLastGear; // 上次使用的画质档位
    private long mHighDelayTotalTime = 0; // 高延迟总时间
    private long lossEventTipTimestamp; // 丢包提示的时间戳

    public QualityHelper(NvConnection conn, GStreamApp gStreamApp, IGamesListener listener) {
        this.mGStreamApp = gStreamApp;
        this.mListener = listener;
    }

    /** 弱网提示 (not while the bitrate is automatic), at most once a minute. */
    public void notifyPoorNetworkConnection() {
        if (SPController.getInstance().isAutoBitrate()) {
            return;
        }
        if (TimeHelper.getMonotonicMillis() - lossEventTipTimestamp < LOSS_EVENT_TIME_THRESHOLD_MS) {
            return;
        }
        lossEventTipTimestamp = TimeHelper.getMonotonicMillis();
        String name = SPController.getInstance().getBitrate() <= 2000
                ? "nv_conn_exception_poor_network_connection_low" : "nv_conn_exception_poor_network_connection";
        mListener.showXToastLong(AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(), name)));
    }

    public long getHighDelayTotalTime() {
        return mHighDelayTotalTime;
    }

    public void setHighDelayTotalTime(long totalTime) {
        this.mHighDelayTotalTime = totalTime;
    }

    /** @param lastGear the quality gear (1-5) used until now */
    public void setLastGear(int lastGear) {
        this.mLastGear = lastGear;
    }

    /**
     * 保存画质下的延迟时间: adds the high-latency time to the last gear's; with isDefaultGear the
     * times start again (0 for the default gear, -1 for the others).
     */
    public void saveQualityDelayTime(boolean isDefaultGear) {
        String productCode = mGStreamApp.getProductCode();
        if (TextUtils.isEmpty(productCode)) return;

        List<QualityDelayTime> list;
        if (!isDefaultGear) {
            list = GsCache.getQualityDelayTimes(productCode);
            int size = list == null ? 0 : list.size();
            for (int i = 0; i < size; i++) {
                QualityDelayTime item = list.get(i);
                if (item != null && item.getGear() == mLastGear) {
                    item.setTime(mHighDelayTotalTime + (item.getTime() > 0 ? item.getTime() : 0));
                    break;
                }
            }
        } else {
            int defaultGear = SPController.getInstance().getBitrateGrade() + 1;
            list = new ArrayList<>();
            for (int i = 1; i <= 5; i++) {
                list.add(new QualityDelayTime(i, i == defaultGear ? 0 : -1));
            }
        }
        GsCache.putQualityDelayTimes(productCode, list);
    }
}
