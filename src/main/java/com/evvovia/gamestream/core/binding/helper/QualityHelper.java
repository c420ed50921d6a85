/*
 * Turns periodic packet-loss samples into bitrate changes sent over the connection, and keeps
 * per-product records of time spent at high delay for each quality gear. doAutoQuality sorts each
 * sample into one of four loss bands, each with its own count and window start. When a band's
 * window expires, it either triggers notifySwitchQuality or restarts the band. setLastGear and
 * setHighDelayTotalTime supply the values that saveQualityDelayTime writes to GsCache.
 */
package com.evvovia.gamestream.core.binding.helper;

import android.text.TextUtils;

import com.evvovia.base.communication.dlstream.http.GStreamAppSub;
import com.evvovia.base.components.AppInfo;
import com.evvovia.base.io.data.SPController;
import com.evvovia.base.util.MResource;
import com.evvovia.base.util.cache.GsCache;
import com.evvovia.games.communication.dlstream.NvConnection;
import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.bean.QualityDelayTime;
import com.evvovia.gamestream.core.utils.TimeHelper;

import java.util.ArrayList;
import java.util.List;

public class QualityHelper {

    private GStreamAppSub mGStreamAppSub;
    private NvConnection mConn;
    private IGamesListener mListener;

    //丢包率，严重丢包
    private static final float LOSS_RATE_SERVER = 15f;

    //丢包率，中度丢包
    private static final float LOSS_RATE_MIDDLE = 5f;

    //丢包率，低丢包
    private static final float LOSS_RATE_LOW = 1f;

    /**
     * Minimum gap, on the monotonic clock, between two poor-network warnings.
     */
    private static final int LOSS_EVENT_TIME_THRESHOLD_MS = 60000;

    /**
     * Each band pairs a window start with a sample count. The start is set on the band's first
     * sample after its count was cleared, and moved to now whenever its window expires.
     */
    private long mMiddleLossRateStartTimeStamp;
    private int mMiddleLossRateCount;
    private long mServerLossRateStartTimeStamp;
    private int mServerLossRateCount;
    private long mLowLossRateStartTimeStamp; //上次进入低丢包率的时间
    private int mLowLossRateCount; //低丢包率进入的次数
    private int mLastGear; //上次使用的画质档位
    private long mNoLossStartTimeStamp;
    private int mNoLossCount; //无丢包的次数
    private long mLastLowTimeStamp;//上次低码率弹窗提示时间戳
    private long mHighDelayTotalTime = 0; //高延迟总时间
    private long lossEventTipTimestamp;//丢包提示的时间戳

    public QualityHelper(NvConnection conn, GStreamAppSub gStreamAppSub, IGamesListener listener) {
        this.mConn = conn;
        this.mListener = listener;
        this.mGStreamAppSub = gStreamAppSub;
    }

    /**
     * 根据丢包率自动调画质
     *
     * @param lossRate 丢包率
     */
    public void doAutoQuality(float lossRate) {
        // Only the counts are cleared; the window starts keep their old values.
        if (!SPController.getInstance().isAutoBitrate()) {
            //非自动码率时将相关次数清零
            mServerLossRateCount = 0;
            mMiddleLossRateCount = 0;
            mLowLossRateCount = 0;
            mNoLossCount = 0;
            return;
        }

        // A severe sample counts toward both the severe and the middle band, so a run of severe
        // loss also fills the 30 second window.
        if (lossRate >= LOSS_RATE_SERVER) {
            if (mServerLossRateCount < 1) {
                mServerLossRateStartTimeStamp = System.currentTimeMillis();
            }
            mMiddleLossRateCount++;
            mServerLossRateCount++;
        } else if (lossRate >= LOSS_RATE_MIDDLE) {
            if (mMiddleLossRateCount < 1) {
                mMiddleLossRateStartTimeStamp = System.currentTimeMillis();
            }
            mMiddleLossRateCount++;
        } else if (lossRate >= LOSS_RATE_LOW) {
            if (mLowLossRateCount < 1) {
                mLowLossRateStartTimeStamp = System.currentTimeMillis();
            }
            mLowLossRateCount++;
        } else {
            if (mNoLossCount < 1) {
                mNoLossStartTimeStamp = System.currentTimeMillis();
            }
            mNoLossCount++;
        }

        //10秒内严重丢包超过9次 - 降一档
        //超过10秒，如果未达到丢包要求，将次数归零
        if ((System.currentTimeMillis() - mServerLossRateStartTimeStamp) > 10 * 1000) {
            // Windows are checked only when a sample arrives, so each decision uses every sample
            // counted since the window opened. Since timestamps start at 0, the first call finds
            // every untouched window expired and restarts it. Example: eleven severe samples, the
            // last arriving more than 10 s after the first, give a count above 9, so bitrate drops
            // one step and the remaining checks are skipped.
            if (mServerLossRateCount > 9) {
                mMiddleLossRateCount = 0;
                mServerLossRateCount = 0;
                mServerLossRateStartTimeStamp = System.currentTimeMillis();
                notifySwitchQuality(false);
                return;
            } else {
                // A failed severe window clears only its own count; the middle count keeps the
                // severe samples.
                mServerLossRateCount = 0;
                mServerLossRateStartTimeStamp = System.currentTimeMillis();
            }
        }

        //30秒内中度丢包超过29次 - 降一档
        //超过30秒，如果未达到丢包要求，将次数归零
        if ((System.currentTimeMillis() - mMiddleLossRateStartTimeStamp) > 30 * 1000) {
            if (mMiddleLossRateCount > 29) {
                mMiddleLossRateCount = 0;
                mMiddleLossRateStartTimeStamp = System.currentTimeMillis();
                notifySwitchQuality(false);
                return;
            } else {
                mMiddleLossRateCount = 0;
                mMiddleLossRateStartTimeStamp = System.currentTimeMillis();
            }
        }

        //超过1分钟，将低丢包次数归零并重设时间戳
        if ((System.currentTimeMillis() - mLowLossRateStartTimeStamp) > 60 * 1000) {
            // Low-loss samples never trigger a change; the band is just restarted each minute.
            if (mLowLossRateCount > 0 && mLowLossRateCount < 10) {
                mLowLossRateCount = 0;
                mLowLossRateStartTimeStamp = System.currentTimeMillis();
            }
            mLowLossRateCount = 0;
            mLowLossRateStartTimeStamp = System.currentTimeMillis();
        }

        //1分钟内无丢包超过50次 - 升一档
        if ((System.currentTimeMillis() - mNoLossStartTimeStamp) > 60 * 1000) {
            // More than 50 loss-free samples in the window raise bitrate one step, and the count
            // restarts either way.
            if (mNoLossCount > 50) {
                mNoLossCount = 0;
                mNoLossStartTimeStamp = System.currentTimeMillis();
                notifySwitchQuality(true);
            }
            mNoLossCount = 0;
            mNoLossStartTimeStamp = System.currentTimeMillis();
        }
    }

    /**
     * 调节码率
     *
     * @param isIncrease true - 增加，false - 减少
     */
    private void notifySwitchQuality(boolean isIncrease) {
        // Steps are 2000 kbps, and the value is sent multiplied by 1000. Example: decreasing from
        // 4000 sends 2000000, and increasing from 6000 sends 8000000. An increase at exactly 8000
        // does nothing.
        int currentBitrate = SPController.getInstance().getBitrate(); //kbps
        if (isIncrease) {
            //最高码率 8000kbps
            if (currentBitrate == 8000) {
                return;
            }
            currentBitrate += 2000;
        } else {
            currentBitrate -= 2000;
            // A decrease from 2000 would reach 0, so nothing is sent. A low-network toast is shown
            // instead, at most once per 50 s.
            if (currentBitrate == 0) {
                if (System.currentTimeMillis() - mLastLowTimeStamp < 50 * 1000) {
                    return;
                }
                mLastLowTimeStamp = System.currentTimeMillis();
                mListener.showXToastLong(AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_poor_network_connection_low")));
                return;
            }
        }
        mConn.sendSpecialOperate((short) 3, currentBitrate * 1000, 0, 0, 0);
    }

    /**
     * 弱网提示
     */
    public void notifyPoorNetworkConnection() {
        //自动码率时不进行弱网提示
        if (SPController.getInstance().isAutoBitrate()) {
            return;
        }
        // Warns at most once a minute, and only when automatic bitrate is off, since the auto path
        // adjusts bitrate itself.
        if (TimeHelper.getMonotonicMillis() - lossEventTipTimestamp < LOSS_EVENT_TIME_THRESHOLD_MS) {
            return;
        }
        lossEventTipTimestamp = TimeHelper.getMonotonicMillis();
        // At 2000 kbps or below, the low-bitrate variant of the message is chosen.
        String toastStr =
                SPController.getInstance().getBitrate() <= 2000?
                        AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_poor_network_connection_low")):
                        AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_poor_network_connection"));

        mListener.showXToastLong(toastStr);
    }

    /**
     * @return 高延迟总时间
     */
    public long getHighDelayTotalTime() {
        return mHighDelayTotalTime;
    }

    /**
     * 设置高延迟总时间
     *
     * @param totalTime 高延迟总时间
     */
    public void setHighDelayTotalTime(long totalTime) {
        this.mHighDelayTotalTime = totalTime;
    }

    /**
     * 设置刚才使用画质循环的是第几档
     *
     * @param lastGear 上一次所使用的画质档位
     */
    public void setLastGear(int lastGear) {
        // Kept for saveQualityDelayTime, which credits delay time to this gear, and also passed to
        // the connection.
        this.mLastGear = lastGear;
        mConn.setImageQuality(lastGear);
    }

    /**
     * 更改分辨率
     *
     * @param width  宽
     * @param height 高
     */
    public void changeResolution(int width, int height) {
        mConn.changeStreamResolution(width, height);
    }

    /**
     * 更改fps
     */
    public void changeFps(int fps) {
        mConn.changeStreamFps(fps);
    }

    /**
     * 保存画质下的延迟时间
     *
     * @param isDefaultGear 重置画质时间，会传入默认的画质，时间置为0
     */
    public void saveQualityDelayTime(boolean isDefaultGear) {
        String productCode = mGStreamAppSub.getProductCode();

        // Without a product code there is no cache key, so nothing is saved.
        if (TextUtils.isEmpty(productCode)) return;

        List<QualityDelayTime> qualityDelayTimeList;

        if (!isDefaultGear) {
            //累计画质时延时间
            qualityDelayTimeList = GsCache.getQualityDelayTimes(productCode);
            QualityDelayTime qualityDelayTime;

            // A negative stored time counts as 0 before the total is added: a stored -1 plus 3000
            // gives 3000, and a stored 2000 plus 3000 gives 5000. Only the first matching gear is
            // updated, and the list is written back even if no gear matched.
            int size = qualityDelayTimeList == null ? 0 : qualityDelayTimeList.size();
            for (int i = 0; i < size; i++) {
                qualityDelayTime = qualityDelayTimeList.get(i);
                if (qualityDelayTime == null) continue;
                if (qualityDelayTime.getGear() == mLastGear) {
                    qualityDelayTime.setTime(
                            mHighDelayTotalTime + (qualityDelayTime.getTime() > 0 ? qualityDelayTime.getTime() : 0)
                    );
                    break;
                }
            }
        } else {
            //重置时延时间
            int defaultGear = SPController.getInstance().getBitrateGrade() + 1;
            qualityDelayTimeList = new ArrayList<>();
            QualityDelayTime item;
            for (int i = 1; i <= 5; i++) {
                item = (i == defaultGear) ? new QualityDelayTime(i, 0) : new QualityDelayTime(i, -1);
                qualityDelayTimeList.add(item);
            }
        }

        GsCache.putQualityDelayTimes(productCode, qualityDelayTimeList);
    }
}
