/*
 * Fetches session user info for a GStreamApp and turns it into online-time and billing-switch
 * state for the menu float window. getUserInfo sends the request, and the listener built in the
 * constructor either shows a toast or passes the reply to resetDiscountPeriod. That method stores
 * four flags and one of two prompt messages, pushes the time text and a discount type to the
 * OnViewLogicJumpListener, and starts or stops a one-second timer. The timer thread and the reply
 * callback both write the time fields. Call release when finished.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.evvovia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnGetSessionUserInfoListener;
import com.lornelia.gamestream.core.io.sessionapp.SessionUserInfoRes;
import com.lornelia.gamestream.core.utils.ToastUtil;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class OnLineTimeUtil {

    /**
     * Text passed to setOnLineTime: the server value unchanged in a discount period, otherwise
     * built from mOnLineTimeSeconds.
     */
    private String mOnLineTime;

    /**
     * Parsed from the reply outside a discount period, then incremented once per timer tick.
     */
    private long mOnLineTimeSeconds;

    private boolean mIsCanCancel;//1代表允许取消，0代表不允许
    private boolean mIsDiscount;//1代表优惠时段中，0代表不在优惠时段内
    private boolean mIsCanSwitchAnliang;//1代表允许切换按量，0代表不允许切换为按量计费

    private boolean mIsCanSwitchDiscount;//1代表允许切换优惠时段，0代表不允许切换为优惠时段

    private String mDiscountPeriodMsg;//切换优惠时段提示文案
    private String mToAnliangMsg;//切换按量提示文案
    private Timer mTimer;
    private TimerTask mTimerTask;
    private OnGetSessionUserInfoListener mOnGetSessionUserInfoListener;
    private final Context context;
    private final OnViewLogicJumpListener mOnViewLogicJumpListener;


    public OnLineTimeUtil(Context context, OnViewLogicJumpListener onViewLogicJumpListener) {
        this.context = context;
        this.mOnViewLogicJumpListener = onViewLogicJumpListener;
        initListener();
    }

    /**
     * Returns nothing; the reply arrives later at the listener from initListener. Rent number is
     * sent as the string "1" or "0".
     */
    public void getUserInfo(GStreamApp app) {
        SiteApi.getInstance().getSessionUserInfo(String.valueOf(AppInfo.getVersionCode()), app.getCid(), app.getcType(), app.isRentNumber() ? "1" : "0", app.getTourists(), mOnGetSessionUserInfoListener);
    }

    private void initListener() {
        mOnGetSessionUserInfoListener = new OnGetSessionUserInfoListener() {
            @Override
            public void onGetSessionUserInfoSuccess(SessionUserInfoRes res) {
                // A null reply, a failure flag, or missing data or online time shows the busy
                // toast and leaves every field as it was.
                if (res == null || !res.isSuccess() || res.getData() == null || res.getData().getOnlinetime() == null) {
                    ToastUtil.getInstance().show(context.getString(R.string.dl_the_server_is_busy));
                } else {
                    resetDiscountPeriod(res);
                }
            }

            @Override
            public void onGetSessionUserInfoFailed(DLFailLog dlFailLog) {
                ToastUtil.getInstance().show(context.getString(R.string.dl_exception_msg_net_error));
            }
        };
    }

    private void resetDiscountPeriod(SessionUserInfoRes res) {
        mIsDiscount = (res.getData().getOnlinetime().getTime_slot_in() == 1);//是否在优惠时段内
        mIsCanSwitchAnliang = res.getData().getSwitch_anliang_status() == 1;
        mIsCanCancel = res.getData().getCancel_status() == 1;
        mIsCanSwitchDiscount = res.getData().getTimeSlotStatus() == 1;
        // Outside a discount period the server string is round-tripped through seconds, e.g.
        // "01:02:05" becomes 3725 and then "01:02:05" again.
        if (mIsDiscount) {
            mOnLineTime = res.getData().getOnlinetime().getValue();
        } else {
            mOnLineTimeSeconds = formatToSecond(res.getData().getOnlinetime().getValue());
            mOnLineTime = formatToTime(mOnLineTimeSeconds);
        }

        mOnViewLogicJumpListener.setOnLineTime(mOnLineTime);
        // Discount switching takes precedence: with both switch flags set the type is 2.
        int discountType;
        if (mIsCanSwitchDiscount) {
            discountType = 2;
        } else if (mIsCanSwitchAnliang) {
            discountType = 3;
        } else {
            discountType = 1;
        }
        mOnViewLogicJumpListener.updateDiscount(mIsDiscount, discountType);
        // Outside a discount period with discount switching allowed, the clock runs and only the
        // discount prompt is stored. Otherwise only the per-usage prompt is stored, and a discount
        // period freezes the clock.
        if (mIsCanSwitchDiscount && !mIsDiscount) {
            if (mIsCanSwitchDiscount) {
                if (!TextUtils.isEmpty(mOnLineTime)) {
                    startTheTimer();
                }
                mDiscountPeriodMsg = res.getData().getTimeSlotMsg();
            }
        } else {
            if (mIsDiscount) {
                stopTheTimer();
            } else if (!TextUtils.isEmpty(mOnLineTime)) {
                startTheTimer();
            }
            mToAnliangMsg = res.getData().getSwitch_anliang_msg();
        }
    }

    private synchronized void startTheTimer() {
        // Cancelling first keeps a single task incrementing the counter across repeated replies.
        stopTheTimer();
        mTimer = new Timer(true);
        mTimerTask = new TimerTask() {
            public void run() {
                mOnLineTimeSeconds++;
                mOnLineTime = formatToTime(mOnLineTimeSeconds);
                mOnViewLogicJumpListener.setOnLineTime(mOnLineTime);
            }
        };
        // The daemon timer's first tick runs at once, so the shown time gains a second right after
        // the reply sets it, and then gains one every 1000 ms.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    public synchronized void stopTheTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Up to 99 hours the result is HH:MM:SS, e.g. 3725 gives "01:02:05". At 100 hours or more it
     * is days plus leftover hours with localized units, e.g. 360000 seconds gives 4 days 4 hours.
     */
    private String formatToTime(Long newBal) {
        int seconds = newBal.intValue();
        int minutes = 0;
        int hours = 0;
        // 秒
        if (newBal >= 60) {
            minutes = seconds / 60;
            seconds = seconds % 60;
        }
        // 分
        if (minutes >= 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
        }

        if (hours <= 99) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        int day = hours / 24;
        int hour = hours - day * 24;
        hour %= 24;
        return day + AppInfo.getContext().getString(R.string.dl_day) + " " + hour + AppInfo.getContext().getString(R.string.dl_hour);
    }

    /**
     * Empty input, no colon, fewer than three parts or a non-numeric part all yield 0, because the
     * parse and index errors are caught.
     */
    private long formatToSecond(String data) {
        if (!TextUtils.isEmpty(data) && data.contains(":")) {
            int second = 0;
            int minute;
            int hour;
            try {
                String[] split = data.split(":");
                hour = Integer.parseInt(split[0]);
                minute = Integer.parseInt(split[1]);
                second = Integer.parseInt(split[2]);
            } catch (Exception e) {
                return 0;
            }
            return hour * 3600 + minute * 60 + second;
        }
        return 0;
    }

    public boolean isCanCancel() {
        return mIsCanCancel;
    }

    public boolean isDiscount() {
        return mIsDiscount;
    }

    public boolean isCanSwitchAnliang() {
        return mIsCanSwitchAnliang;
    }

    public boolean isCanSwitchDiscount() {
        return mIsCanSwitchDiscount;
    }

    public String getDiscountPeriodMsg() {
        return mDiscountPeriodMsg;
    }

    public String getToAnliangMsg() {
        return mToAnliangMsg;
    }

    /**
     * Stops the clock and asks SiteApi to cancel requests under the tag given by the listener's
     * toString().
     */
    public void release() {
        stopTheTimer();
        if (mOnGetSessionUserInfoListener != null) {
            SiteApi.getInstance().cancelRequestByTag(mOnGetSessionUserInfoListener.toString());
        }
    }
}
