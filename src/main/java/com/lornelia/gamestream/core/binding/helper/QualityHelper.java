package com.lornelia.gamestream.core.binding.helper;

import android.text.TextUtils;

import com.evvovia.base.components.AppInfo;
import com.evvovia.base.util.cache.GsCache;
import com.evvovia.gamestream.core.bean.QualityDelayTime;
import com.evvovia.gamestream.core.utils.TimeHelper;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.games.communication.dlstream.NvConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Quality of the cloud stream: weak-network tips and the time spent with high delay in each quality gear
 * (the cloud twin of the evvovia QualityHelper; the bitrate itself is sent by the caller).
 */
public class QualityHelper {

    private static final int LOSS_EVENT_TIME_THRESHOLD_MS = 60000;

    private final GStreamApp mGStreamApp;
    private final IGamesListener mListener;

    private int mLastGear; //上次使用的画质档位
    private long mHighDelayTotalTime = 0; //高延迟总时间
    private long lossEventTipTimestamp;//丢包提示的时间戳

    public QualityHelper(NvConnection conn, GStreamApp gStreamApp, IGamesListener listener) {
        this.mListener = listener;
        this.mGStreamApp = gStreamApp;
    }

    /**
     * 弱网提示
     */
    public void notifyPoorNetworkConnection() {
        //自动码率时不进行弱网提示
        if (SPController.getInstance().isAutoBitrate()) {
            return;
        }
        if (TimeHelper.getMonotonicMillis() - lossEventTipTimestamp < LOSS_EVENT_TIME_THRESHOLD_MS) {
            return;
        }
        lossEventTipTimestamp = TimeHelper.getMonotonicMillis();
        mListener.showXToastLong(AppInfo.getContext().getString(SPController.getInstance().getBitrate() <= 2000
                ? R.string.nv_conn_exception_poor_network_connection_low
                : R.string.nv_conn_exception_poor_network_connection));
    }

    public long getHighDelayTotalTime() {
        return mHighDelayTotalTime;
    }

    public void setHighDelayTotalTime(long totalTime) {
        this.mHighDelayTotalTime = totalTime;
    }

    /**
     * @param lastGear 当前所使用的画质档位
     */
    public void setLastGear(int lastGear) {
        this.mLastGear = lastGear;
    }

    /**
     * 保存画质下的延迟时间
     *
     * @param isDefaultGear 重置画质时间，会传入默认的画质，时间置为0
     */
    public void saveQualityDelayTime(boolean isDefaultGear) {
        String productCode = mGStreamApp.getProductCode();
        if (TextUtils.isEmpty(productCode)) return;

        List<QualityDelayTime> qualityDelayTimeList;
        if (!isDefaultGear) {
            qualityDelayTimeList = GsCache.getQualityDelayTimes(productCode);
            int size = qualityDelayTimeList == null ? 0 : qualityDelayTimeList.size();
            for (int i = 0; i < size; i++) {
                QualityDelayTime qualityDelayTime = qualityDelayTimeList.get(i);
                if (qualityDelayTime != null && qualityDelayTime.getGear() == mLastGear) {
                    qualityDelayTime.setTime(mHighDelayTotalTime + Math.max(qualityDelayTime.getTime(), 0));
                    break;
                }
            }
        } else {
            int defaultGear = SPController.getInstance().getBitrateGrade() + 1;
            qualityDelayTimeList = new ArrayList<>();
            for (int i = 1; i <= 5; i++) {
                qualityDelayTimeList.add(new QualityDelayTime(i, i == defaultGear ? 0 : -1));
            }
        }
        GsCache.putQualityDelayTimes(productCode, qualityDelayTimeList);
    }
}
