/*
 * Shows a first-recharge offer dialog at most once per local calendar day, after a delay counted
 * from app start. startTimer reads the delay and the last show and start times from SPUtils. It
 * returns early if the dialog already appeared today, and otherwise schedules a one-shot task on a
 * java.util.Timer. On the timer thread, the task postpones itself by five minutes while certain
 * screens or another dialog are showing. Otherwise it requests the nonmember-stay data and cancels
 * the timer, and the response decides whether RechargeGuideFirstDialog is shown on the top
 * activity's UI thread. The timer, task and disposable container are shared singleton state, and
 * startTimer must run first because it creates the container the task adds to.
 */
package com.fenreren.cloud.util.common;

import android.app.Activity;
import android.util.Log;

import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lanvivia.voicemodel.ui.activity.ChatRoomActivity;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.NonmemberBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.common.lifecycle.ActivityMgr;
import com.fenreren.cloud.net.response.CommonErrRes;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.dialog.RechargeGuideFirstDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class GlobalTimerManager {
    /**
     * Created by startTimer and set to null once the request has been issued; self-rescheduling
     * tasks reuse it while it is non-null.
     */
    private Timer timer;
    private TimerTask timerTask;
    private static GlobalTimerManager instance;
    /**
     * Recreated on every startTimer call and disposed only after the dialog has been shown.
     */
    private CompositeDisposable mCompositeDisposable;
    //首次充值优惠倒计时时间
    public static final String TIME_TO_SHOW_DIALOG="TIME_TO_SHOW_DIALOG";//对话框弹出时间
    /**
     * Holds epoch milliseconds; startTimer compares only its local yyyy-MM-dd date with today's.
     */
    public static final String SHOW_DIALOG_TIME="SHOW_DIALOG_TIME";//上次对话框弹出时间
    public static final String CLOSE_APP_TIME="CLOSE_APP_TIME";//关闭app时间
    /**
     * Epoch milliseconds of the latest scheduling startTimer call, reset to 0 once the request is
     * answered, so the next start uses the full delay.
     */
    public static final String START_APP_TIME="START_APP_TIME";//再次打开app时间
    public static final String OTHER_DIALOG_IS_SHOWING="OTHER_DIALOG_IS_SHOWING";//是否有其他的dialog正在展示
    public static final String TIME_TO_COUPON_EXPIRE = "TIME_TO_COUPON_EXPIRE";

    /**
     * Double-checked locking, so only the first caller constructs the instance.
     */
    public  static GlobalTimerManager getInstance(){
        if (instance==null){
            synchronized (GlobalTimerManager.class){
                if (instance==null){
                    instance=new GlobalTimerManager();
                }
            }
        }
        return instance;
    }

    public void startTimer(){
        mCompositeDisposable=new CompositeDisposable();
        // The stored value is in minutes; the default of 10 gives 10 * 60 * 1000 = 600000 ms.
        int timeTemp=SPUtils.get(TIME_TO_SHOW_DIALOG, 10);
        Log.d("mrj", "startTimer: "+timeTemp);
        long time=timeTemp*60*1000;

        long showDialogTime=SPUtils.get(SHOW_DIALOG_TIME,0l);
        long startTime=SPUtils.get(START_APP_TIME,0l);
        String s = getDateToString(System.currentTimeMillis());
        String s1 = getDateToString(showDialogTime);
        if (s.equals(s1)) {
            //同一天内不再请求接口
            return;
        }
        // When a previous start is recorded and more than the full delay has passed since it, the
        // wait drops to five minutes, e.g. a 10-minute delay and a start 30 minutes ago give
        // 300000 ms.
        if (startTime>0&&(System.currentTimeMillis()-startTime)>time){
            time=5*60*1000;
        }
        //每次开启都记录上次开启的时间
        SPUtils.put(START_APP_TIME,System.currentTimeMillis());
        timer=new Timer();
        if (timer!=null){
            timer.schedule(initTimerTask(),time);
        }
    }

    private TimerTask initTimerTask() {
        // Each call builds a new task and overwrites the field, so the field points at the most
        // recently scheduled task.
        timerTask=new TimerTask() {
            @Override
            public void run() {
                try {
                    Activity lastActivity = ActivityMgr.INST.getLastActivity();
                    // java.util.Timer allows a task to schedule another on its own timer; the new
                    // task repeats these checks five minutes later.
                    if(lastActivity instanceof ChatRoomActivity || lastActivity instanceof VoiceActivity || lastActivity instanceof GameStreamActivity){
                        //在特定的界面中延迟一下
                        if (timer!=null){
                            timer.schedule(initTimerTask(),5*60*1000);
                        }
                        return;
                    }
                    if (lastActivity instanceof WebViewActivity){
                        if (((WebViewActivity) lastActivity).getWebUrl().contains("rechargeRestruction")){
                            //在特定的界面中延迟一下
                            if (timer!=null){
                                timer.schedule(initTimerTask(),5*60*1000);
                            }
                            return;
                        }
                    }
                    // The flag is read from SPUtils rather than a field, so any screen that sets
                    // it holds off the dialog.
                    if (SPUtils.get(OTHER_DIALOG_IS_SHOWING,false)){
                        //有其他dialog是弹出状态，延迟5分钟
                        if (timer!=null){
                            timer.schedule(initTimerTask(),5*60*1000);
                        }
                        return;
                    }
                 // The request runs asynchronously, and its subscription is kept in the container
                 // so it can be disposed after the dialog shows.
                 mCompositeDisposable.add(RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBusinessCenterApi().nonmemberStay(),new CommonSubscriber<RespResult<NonmemberBean>>(){
                                @Override
                                public void onNext(RespResult<NonmemberBean> result) {
                                    if (!result.isEmpty()&&200==result.getCode()){
                                        // Fetched again because the top activity may have changed
                                        // during the request; if none remains, nothing is
                                        // recorded, so a later startTimer can try again the same
                                        // day.
                                        Activity lastActivity = ActivityMgr.INST.getLastActivity();
                                        if(lastActivity==null)return;
                                        lastActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Android views must be built on the main thread,
                                                // hence runOnUiThread around the dialog.
                                                RechargeGuideFirstDialog dialog=new RechargeGuideFirstDialog(lastActivity,result.get().getCoupon().getDiscount());
                                                dialog.show();
                                                // Recording the show time blocks further dialogs for
                                                // the rest of the day, and clearing START_APP_TIME
                                                // makes the next start use the full delay.
                                                SPUtils.put(SHOW_DIALOG_TIME,System.currentTimeMillis());
                                                SPUtils.put(START_APP_TIME,0l);
                                                if (!mCompositeDisposable.isDisposed()){
                                                    mCompositeDisposable.dispose();
                                                }
                                            }
                                        });
                                    }else {
                                        // An empty or non-200 response gets the same bookkeeping
                                        // as a shown dialog, so no new attempt is made until the
                                        // next day.
                                        SPUtils.put(SHOW_DIALOG_TIME,System.currentTimeMillis());
                                        SPUtils.put(START_APP_TIME,0l);
                                    }
                                }
                                @Override
                                protected void handleHttpExceptionResponse(CommonErrRes exResponse) {
                                    super.handleHttpExceptionResponse(exResponse);
                                    // An HTTP error gets the same bookkeeping after the base
                                    // handling.
                                    SPUtils.put(SHOW_DIALOG_TIME,System.currentTimeMillis());
                                    SPUtils.put(START_APP_TIME,0l);
                                }
                 }));
                    // Runs right after the request is issued, not after its response, so the timer
                    // thread ends while the subscription stays in the container.
                    if (timer!=null) {
                        timer.cancel();
                        timer=null;
                    }
                    if (timerTask!=null) {
                        timerTask.cancel();
                        timerTask=null;
                    }
                }catch (Exception e){
                    // Any exception, such as scheduling on an already cancelled timer, is only
                    // printed, and the task ends without rescheduling.
                    e.printStackTrace();
                }
            }
        };
        return timerTask;
    }

    private String getDateToString(long time) {
        Date d = new Date(time);
        // Formats in the default time zone, so "same day" follows the device's local calendar.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }
}
