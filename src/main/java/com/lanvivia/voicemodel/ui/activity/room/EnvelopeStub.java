/*
 * Polls a room's envelope list from the server, keeps the first entry as the current envelope, and
 * drives a countdown whose ticks and end are pushed to every registered IEnvelopeCallback.
 * getEnvelope works out the seconds left from the entry's expire time and the response's server
 * date. It then either starts the countdown, or marks the envelope as receivable and schedules
 * mWaitRunnable to fetch again. An empty list falls back to getEnvelopeOld, which retries on a
 * delay through pickLeakRunnable. On the owner's ON_DESTROY the timer is cancelled, both pending
 * runnables are dropped and the callbacks are cleared.
 */
package com.lanvivia.voicemodel.ui.activity.room;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.CompositeDisposablePool;
import com.lanvivia.voicemodel.callback.ITimerCallback;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.EnvelopeInfoModel;
import com.lanvivia.voicemodel.model.EnvelopeModel;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.ui.activity.room.envelope.EnvelopeImpl;
import com.lanvivia.voicemodel.ui.activity.room.envelope.IEnvelopeCallback;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.TimerKit;
import com.lanvivia.voicemodel.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class EnvelopeStub implements GenericLifecycleObserver {
    private static final String TAG = "EnvelopeStub";

    /**
     * mEnvelopeState holds one of these values; getEnvelope starts a countdown only from INIT or
     * EMPTY, and receiveEnable is true only in RECEIVE.
     */
    public static final int INIT = 0;
    public static final int IN_TIMER = 1;   //在计时中
    public static final int RECEIVE = 2;
    public static final int EMPTY = 3;

    /**
     * Written by both getEnvelope and getEnvelopeOld, so it holds whichever response arrived last;
     * getQueueCount and getModeList read it.
     */
    private List<EnvelopeModel> mEnvelopeModels; //当前红包列表
    /**
     * Set to the first entry of the last non-empty list, or null after an empty one;
     * setEnvelopeInfo can also replace it.
     */
    private EnvelopeModel mCurrentEnvelope; //当前红包信息

    private List<IEnvelopeCallback> mIEnvelopeCallbacks; //IEnvelopeCallback集合
    private final CompositeDisposablePool mDisposablePool;

    private int mEnvelopeState; //红包状态
    private TimerKit mTimerKit;
    private SimpleDateFormat mDateFormat;  //倒计时显示格式

    /**
     * Counts the delayed retries of getEnvelopeOld run so far; it goes back to 0 on a hit, after
     * the fifth retry, and when the countdown ends.
     */
    private int count=0;
    //是否为捡漏红包
    private boolean envelopeOld = false;

    /**
     * Tells a caller of clickEnvelopeOld whether the fallback request found any envelope; it is
     * invoked only from the response's onNext.
     */
    public interface checkEnvelopeOld {
        void checkEnvelope(boolean isSuccess);
    }

    /**
     * Stored by getEnvelope so that mWaitRunnable and getEnvelopeOld query the same room.
     */
    private int mRoomId;

    private final Runnable mWaitRunnable = new Runnable() {
        @Override
        public void run() { //30 180秒后重新检测红包
            // Resetting to INIT first matters: a status-1 envelope only gets its countdown worked
            // out while the state is INIT.
            mEnvelopeState = INIT;
            getEnvelope(mRoomId);
        }
    };

    private final Runnable pickLeakRunnable = () -> {
        // Incremented before the request so the miss branch of getEnvelopeOld sees how many
        // retries have run.
        count++;
        getEnvelopeOld(null);//捡漏
    };

    /**
     * Registers itself on the owner's lifecycle so onStateChanged can tear down on destroy; the
     * given impl becomes the first callback.
     */
    public EnvelopeStub(LifecycleOwner lifecycleOwner, EnvelopeImpl impl) {
        mDisposablePool = CompositeDisposablePool.init(lifecycleOwner);
        lifecycleOwner.getLifecycle().addObserver(this);
        mIEnvelopeCallbacks = new ArrayList<>(2);
        mIEnvelopeCallbacks.add(impl);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            if (mTimerKit != null) {
                mTimerKit.cancel();
            }
            // Removing the delayed runnables stops a pending retry from sending requests or
            // notifying callbacks after the owner is gone.
            App.remove(mWaitRunnable);
            App.remove(pickLeakRunnable);
            mIEnvelopeCallbacks.clear();
        }
    }

    public static EnvelopeStub create(LifecycleOwner lifecycleOwner, EnvelopeImpl impl) {
        return new EnvelopeStub(lifecycleOwner, impl);
    }

    /**
     * 获取红包
     */
    public void getEnvelope(int roomId) {
        mRoomId = roomId;
        BaseApi baseApi = Utils.getServiceMethod(0);
        mDisposablePool.addDisposable(RxUtil.addHttpSubscribe(baseApi.getEnvelopes(roomId), new CommonSubscriber<RespResult<List<EnvelopeModel>>>() {
            @Override
            public void onNext(RespResult<List<EnvelopeModel>> airSubjectRespResult) {
                mEnvelopeModels = airSubjectRespResult.getIncludeNull();

                if (!ListUtil.isEmpty(mEnvelopeModels)) {
                    envelopeOld = false;
                    mCurrentEnvelope = mEnvelopeModels.get(0);
                    int envelopeCount = mEnvelopeModels.size();

                    // isSuper is true if any entry has type 2, while the third showEnvelope
                    // argument looks only at the first entry.
                    boolean isSuper = false;
                    for (EnvelopeModel model : mEnvelopeModels) {
                        if (model.getType() == 2) {
                            isSuper = true;
                            break;
                        }
                    }

                    for (IEnvelopeCallback callback : mIEnvelopeCallbacks) {
                        callback.showEnvelope(envelopeCount, isSuper, mCurrentEnvelope.getType() == 2,
                                mCurrentEnvelope.getStatus() == 1);
                    }

                    long time = 0;

                    // Status 2 resets to INIT with time left at 0, and any status other than 1 or
                    // 2 leaves the state as it was. Status 1 recomputes the countdown only in
                    // INIT, so a repeated fetch does not restart a running timer or a pending
                    // wait.
                    if ((mCurrentEnvelope).getStatus() == 2) {
                        //没有找到当前可领取的
                        mEnvelopeState = INIT;
                    } else if ((mCurrentEnvelope).getStatus() == 1) {
                        if (mEnvelopeState == INIT) {
                            //开始计时
                            String expireTime = (mCurrentEnvelope).getExpire_time();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                time = simpleDateFormat.parse(expireTime).getTime();
                                long sTime = simpleDateFormat.parse(airSubjectRespResult.getDate()).getTime();
                                // Seconds left, plus one: an expire time of 12:03:10 against a
                                // server date of 12:00:00 gives 190 + 1 = 191.
                                long expire = (time - sTime) / 1000 + 1; //仅是过期时间
                                // Type 1 keeps the last 30 seconds as a receive window and type 2
                                // the last 180. With expire 191, type 1 counts down 161 seconds
                                // and type 2 counts down 11. Inside the window the state becomes
                                // RECEIVE and mWaitRunnable refetches once the envelope expires.
                                if ((mCurrentEnvelope).getType() == 1) {
                                    if (expire <= 30) {
                                        //过期时间在30秒内
                                        mEnvelopeState = RECEIVE;
                                        App.remove(mWaitRunnable);
                                        App.execute(mWaitRunnable, expire * 1000L);
                                    } else {
                                        //开始拆红包动画
                                        mEnvelopeState = INIT;
                                        time = expire - 30;
                                    }
                                } else if ((mCurrentEnvelope).getType() == 2) {
                                    if (expire <= 180) {
                                        //过期时间在180秒内
                                        mEnvelopeState = RECEIVE;
                                        App.remove(mWaitRunnable);
                                        App.execute(mWaitRunnable, expire * 1000L);
                                    } else {
                                        //开始拆红包动画
                                        mEnvelopeState = INIT;
                                        time = expire - 180;
                                    }
                                }
                                LogUtil.d1(TAG, "过期时间 = %d,time = %d", expire, time);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Only INIT or EMPTY start the countdown, which takes milliseconds; in the
                    // RECEIVE branch time still holds the parsed expire instant, but this state
                    // check skips it.
                    if ((mEnvelopeState == INIT || mEnvelopeState == EMPTY)) {
                        startEnvelopeTimer(time * 1000);
                    }
                } else {
                    // An empty response clears the current envelope, tells callbacks there is
                    // nothing to show, and tries the fallback list.
                    mCurrentEnvelope = null;
                    mEnvelopeState = INIT;
                    for (IEnvelopeCallback callback : mIEnvelopeCallbacks) {
                        callback.showEnvelope(0, false, false, false);
                    }
                    getEnvelopeOld(null);//捡漏
                }
            }
        }));
    }

    /**
     * 捡漏用
     */
    private void getEnvelopeOld(checkEnvelopeOld checkEnvelope) {
        // Dropping any pending retry first means a call through clickEnvelopeOld does not leave a
        // second scheduled retry beside this request.
        App.remove(pickLeakRunnable);
        BaseApi baseApi = Utils.getServiceMethod(0);
        mDisposablePool.addDisposable(
                RxUtil.addHttpSubscribe(
                        baseApi.getEnvelopeOld(mRoomId),
                        new CommonSubscriber<RespResult<List<EnvelopeModel>>>() {
                            @Override
                            public void onNext(RespResult<List<EnvelopeModel>> airSubjectRespResult) {
                                mEnvelopeModels = airSubjectRespResult.getIncludeNull();
                                if (!ListUtil.isEmpty(mEnvelopeModels)) {
                                    // A hit marks the envelope as a fallback one, reports size + 1
                                    // with both type flags false, and sends the fixed label to
                                    // onFinish instead of a countdown; mEnvelopeState is left
                                    // unchanged.
                                    envelopeOld = true;
                                    mCurrentEnvelope = mEnvelopeModels.get(0);
                                    if (checkEnvelope != null) {
                                        checkEnvelope.checkEnvelope(true);
                                    }
                                    for (IEnvelopeCallback callback : mIEnvelopeCallbacks) {
                                        callback.showEnvelope(mEnvelopeModels.size() + 1, false, false,
                                                mCurrentEnvelope.getStatus() == 1);
                                    }
                                    for (IEnvelopeCallback iEnvelopeCallback : mIEnvelopeCallbacks) {
                                        iEnvelopeCallback.onFinish("捡漏");
                                    }
                                    count = 0;
                                }else{
                                    mCurrentEnvelope = null;
                                    for (IEnvelopeCallback callback : mIEnvelopeCallbacks) {
                                        callback.showEnvelope(0, false, false, false);
                                    }
                                    if (checkEnvelope != null) {
                                        checkEnvelope.checkEnvelope(false);
                                    }
                                    // Retry schedule: the first miss waits 120 s, and each retry
                                    // bumps count. Misses at count 1 to 4 wait 60 s each, and a
                                    // miss at count 5 resets count and stops, which gives five
                                    // retries after the first request.
                                    if (count<1){//首次未捡到，120秒后重试
                                        App.execute(pickLeakRunnable, 2 * 60 * 1000L);
                                    }else {//之后每60秒重试
                                        if (count<5){
                                            App.execute(pickLeakRunnable, 60 * 1000L);
                                        }else {//失败5次后重置
                                            count=0;
                                        }
                                    }
                                }

                            }
                        }));
    }

    public void clickEnvelopeOld(checkEnvelopeOld checkEnvelopeOld) {
        getEnvelopeOld(checkEnvelopeOld);
    }


    /**
     * 开启计时器
     */
    private void startEnvelopeTimer(long time) {
        // Cancelling the old timer keeps two countdowns from ticking into the same callbacks.
        if (mTimerKit != null) {
            mTimerKit.cancel();
        }
        // The duration is capped at three minutes, so 400000 ms becomes 180000 ms, with a tick
        // every 1000 ms.
        mTimerKit = new TimerKit(Math.min(time, 3 * 60 * 1000), 1000);
        mTimerKit.setTimerCallback(new ITimerCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Formatting in UTC prints the millisecond count as minutes and seconds, so 161000
                // becomes "02:41"; the three-minute cap keeps it under an hour.
                if (mDateFormat == null) {
                    mDateFormat = new SimpleDateFormat("mm:ss");
                    mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                }
                for (IEnvelopeCallback callback : mIEnvelopeCallbacks) {
                    callback.onTick(mDateFormat.format(new Date(millisUntilFinished)));
                }
            }

            @Override
            public void onFinishWithData(Object o) {
            }

            @Override
            public void onFinish() {
                for (IEnvelopeCallback callback : mIEnvelopeCallbacks) {
                    callback.onFinish(Utils.getString(R.string.voice_text_open));
                }
                // After the countdown the envelope is marked status 1 and stays receivable for 31
                // s, or 181 s for type 2, before mWaitRunnable resets the state and refetches.
                long time = 31000L;
                if (mCurrentEnvelope != null) {
                    mCurrentEnvelope.setStatus(1);
                    if (mCurrentEnvelope.getType() == 2) {
                        time = 181000L;
                    }
                }
                mEnvelopeState = RECEIVE;
                count = 0;
                App.execute(mWaitRunnable, time);
            }
        });
        mTimerKit.start();
        mEnvelopeState = IN_TIMER;
    }

    /**
     * 绑定
     *
     * @param callback {@link IEnvelopeCallback}
     */
    public void addIEnvelopeCallback(IEnvelopeCallback callback) {
        if (mIEnvelopeCallbacks != null) {
            mIEnvelopeCallbacks.add(callback);
        }
    }

    /**
     * 解绑
     *
     * @param callback {@link IEnvelopeCallback}
     */
    public void removeIEnvelopeCallback(IEnvelopeCallback callback) {
        if (mIEnvelopeCallbacks != null) {
            mIEnvelopeCallbacks.remove(callback);
        }
    }

    /**
     * Returns 1 until getEnvelopeOld finds an envelope, then 2 until getEnvelope finds one again.
     */
    public int envelopeReceiveEnable() {
         if (!envelopeOld) {
            return 1;
        } else if (envelopeOld) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Returns the shared list field, which is null before the first response.
     */
    public List<EnvelopeModel> getModeList() {
        return mEnvelopeModels;
    }

    /**
     * 查询红包详情
     */
    public void getCurrentEnvelope(CommonSubscriber<RespResult<EnvelopeInfoModel>> commonSubscriber) {
        // With no current envelope the request is skipped and the subscriber is never invoked.
        if (mCurrentEnvelope == null) {
            return;
        }
        BaseApi baseApi = Utils.getServiceMethod(0);
        int id = mCurrentEnvelope.getId();
        mDisposablePool.addDisposable(RxUtil.addHttpSubscribe(baseApi.getEnvelopeInfo(id), commonSubscriber));
    }

    /**
     * 红包个数
     */
    public int getQueueCount() {
        if (mEnvelopeModels == null) {
            return 0;
        }
        return mEnvelopeModels.size();
    }

    /**
     * RECEIVE is set inside the expiry window or when the countdown ends; hits in getEnvelopeOld
     * do not set it.
     */
    public boolean receiveEnable() {
        return mEnvelopeState == RECEIVE;
    }

    /**
     * Replaces only the current envelope, not the list; later detail queries use its id, and the
     * countdown's end uses its type.
     */
    public void setEnvelopeInfo(EnvelopeModel info){
        mCurrentEnvelope=info;
    }

}
