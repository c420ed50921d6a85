/*
 * Runs the automatic network-latency test as a lazily created singleton. startTestNet waits for an
 * idle moment on the calling thread's message queue, then schedules a public-IP lookup one second
 * later on a single-thread scheduler. If that IP is already cached and a usable-IDC list exists,
 * the flow completes without testing; otherwise it stores the IP and requests the server list,
 * whose result goes to prepareTestNet in the base class. getUsableIdcList lets an outside caller
 * attach a callback and then either get the cached result at once, restart the flow, or receive
 * the current progress.
 */
package com.fenreren.cloud.app.testserver.util;

import android.os.Looper;
import android.os.MessageQueue;

import com.beltetra.matisse.utils.MLog;
import com.beltetra.matisse.utils.NetUtil;
import com.evvovia.base.components.AppInfo;
import com.fenreren.cloud.api.listener.OnGetTestServerListListener;
import com.fenreren.cloud.api.testserver.TestServerApi;
import com.fenreren.cloud.app.testserver.bean.TestServerDelayData;
import com.fenreren.cloud.app.testserver.bean.UseableIdc;
import com.fenreren.cloud.mode.GetIpMode;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.UserInfoCache;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 外部功能调用接口
 */
public class AutoTestNetDelayManager extends BaseTestNetManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile AutoTestNetDelayManager mInstance = null;
    private static final String TAG = "AutoTestNetDelayManager";
    private TestServerApi mTestServerApi;
    /**
     * One worker thread, so scheduled IP lookups run one after another rather than in parallel.
     */
    private final ScheduledExecutorService mScheduled = new ScheduledThreadPoolExecutor(1);

    private AutoTestNetDelayManager() {
    }

    public static AutoTestNetDelayManager getInstance() {
        if (mInstance == null) {
            //线程锁
            synchronized (AutoTestNetDelayManager.class) {
                if (mInstance == null) {
                    //创建实例
                    mInstance = new AutoTestNetDelayManager();
                }
            }
        }
        return mInstance;
    }

    public static boolean isInstanceNull() {
        return mInstance == null;
    }

    /**
     * 销毁单例
     */
    public static void destroyInstance() {
        // Shuts down the old instance's scheduler; the next getInstance builds a new instance with
        // a fresh scheduler.
        if (mInstance != null) {
            mInstance.mScheduled.shutdown();
        }
        mInstance = null;
    }

    public void startTestNet() {

        // Returns early when FastClickUtil.isFastNetChanged reports true, or when automatic IDC
        // selection is turned off for the user.
        if (FastClickUtil.isFastNetChanged()) {
            return;
        }
        if (!UserInfoCache.isAutoSelectIdc()) {
            return;
        }

        //不耽误任务尽可能去执行测网逻辑
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {

                // Must be called on a thread that has a Looper, since Looper.myQueue() is used on
                // it; the idle handler only schedules, and getUserIp runs later on the scheduler
                // thread.
                mScheduled.schedule(new Runnable() {
                    @Override
                    public void run() {
                        getUserIp();
                    }
                }, 1, TimeUnit.SECONDS);


                // Returning false removes the idle handler after one run, so each startTestNet
                // call triggers at most one lookup.
                return false;
            }
        });

    }

    /**
     * 获取最好的idc列表
     * mCallBack 不为null 说明是外部调用，外部调用知道每个流程情况
     * mCallBack 为null 时，说明是内部调用，不需要进行任何操作
     */
    public void getUsableIdcList(TestServerCallBack mCallBack) {
        // Stored in the shared base field, where setTestStatus reports to it and clears it on
        // completion; passing null drops any earlier callback.
        this.mCallBack = mCallBack;
        if (getTestStatus() == STATUS_NONE || getTestStatus() == STATUS_COMPLETE) {
            // A cached result is reused only when both the usable-IDC list and the user IP list
            // are present.
            List<UseableIdc> useableIdc = Cache.getUseableIdc();
            List<String> userIpList = Cache.getUserIpList();
            if (useableIdc == null || userIpList == null) {
                getUserIp();
            } else {
                if (mCallBack != null) {
                    mCallBack.onTestServerResult(STATUS_COMPLETE, 100, null, useableIdc);
                }
                this.mCallBack = null;
            }
        } else if (getTestStatus() == STATUS_ERROR) {
            // After an error the whole flow restarts from the IP lookup.
            getUserIp();
        } else if (getTestStatus() == STATUS_TESTING) {
            // While a test runs, the caller gets the current progress now, and the stored callback
            // receives the later updates.
            if (mCallBack != null) {
                mCallBack.onTestServerResult(STATUS_TESTING, mTestingProgress, null, null);
            }
        }
    }

    private void getUserIp() {
        // Without a network the flow ends as ERROR before any lookup.
        if (!NetUtil.isNetAvailable(AppInfo.getContext())) {
            setTestStatus(STATUS_ERROR, null);
            return;
        }
        //缓存不存在或ip变更. 需获取idc list列表以及要测网的idc列表
        mTestingProgress = 0;
        // Progress is reset and status set to TESTING before the asynchronous IP call, so a
        // concurrent getUsableIdcList sees TESTING.
        setTestStatus(STATUS_TESTING, null);
        GetIpMode.getIp(AppInfo.getContext(), new GetIpMode.CallBack() {
            @Override
            public void onResult(boolean isSuccess, String ip) {
                if (isSuccess) {
                    List<String> userIpList = Cache.getUserIpList();
                    if (userIpList != null) {//ip表有自己的ip
                        for (String s : userIpList) {
                            if (ip.equals(s)) {//一样的ip直接退出
                                // A known IP with no cached IDC list still needs the server list
                                // and a test.
                                if (Cache.getUseableIdc() == null) {
                                    getTestServerList();
                                    return;
                                }
                                //ip同一个取缓存
                                setTestStatus(STATUS_COMPLETE, null);
                                MLog.i(TAG, "old ip = new ip");
                                return;
                            }
                        }
                    }
                    MLog.i(TAG, "new ip:" + ip);
                    // The new IP is cached before the test runs.
                    Cache.putUserIp(ip);
                    getTestServerList();
                } else {
                    // A failed IP lookup does not stop the flow; the server list is still fetched
                    // and tested.
                    getTestServerList();
                }
            }
        });

    }

    private void getTestServerList() {
        if (mTestServerApi == null) {
            mTestServerApi = new TestServerApi();
        }
        String loginName = UserInfoCache.getUserType();
        String appversion = "";
        // Users whose type is not "member" send a fixed appversion value; members send an empty
        // one.
        if (!"member".equals(loginName)) {
            appversion = "PRODUCT119";
        }
        // onSuccess passes the listener's isAuto flag to prepareTestNet, which selects filtered or
        // unfiltered ranking; any failure ends as ERROR.
        mTestServerApi.doGetTestServerList(appversion, true, new OnGetTestServerListListener() {
            @Override
            public void onSuccess(TestServerDelayData mData, boolean isAuto) {
                prepareTestNet(mData, isAuto);
            }

            @Override
            public void onFail(boolean isAuto, String msg) {
                setTestStatus(STATUS_ERROR, null);
            }
        });

    }
}
