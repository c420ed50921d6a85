/*
 * Keeps a periodic heartbeat request going while the user has a JWT. start posts a Runnable to a
 * main-looper Handler; the Runnable sends once, then reposts itself every 30 seconds while
 * isRunning stays true. sendHeartbeat skips a tick when offline, stops the loop when the JWT is
 * empty, and calls api.heartbeat on an IO thread with results delivered on the main thread. A
 * reply body without "success", or a CommonHttException with code 401 or 403, calls stop. stop
 * clears the flag, removes the pending post and disposes in-flight requests.
 */
package com.fenreren.cloud.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.beltetra.matisse.utils.NetUtil;
import com.evvovia.base.components.AppInfo;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.net.api.BusinessCenterApi;
import com.fenreren.cloud.net.exception.CommonHttException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 心跳保活管理器
 * 负责定时发送心跳，保持 Token 有效
 */
public class HeartbeatManager {
    private static final String TAG = "HeartbeatManager";
    /**
     * 30 * 1000 = 30000 ms, counted from when a send is issued, not from when its reply arrives.
     */
    private static final long HEARTBEAT_INTERVAL = 30 * 1000; // 30秒
    
    private static HeartbeatManager instance;
    private Handler handler;
    private Runnable heartbeatTask;
    /**
     * The Runnable reads this before reposting, so setting it false in stop ends the loop after
     * the current tick.
     */
    private boolean isRunning = false;
    /**
     * Holds in-flight heartbeat subscriptions; each one removes itself when it ends, and stop
     * disposes any that remain.
     */
    private CompositeDisposable disposables;
    private BusinessCenterApi api;
    
    private HeartbeatManager() {
        // The main looper makes ticks, flag checks and reply handling all run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        disposables = new CompositeDisposable();
		api = ApiUtil.INSTANCE.getBusinessCenterApi();
    }
    
    public static HeartbeatManager getInstance() {
        if (instance == null) {
            synchronized (HeartbeatManager.class) {
                if (instance == null) {
                    instance = new HeartbeatManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 启动心跳任务
     */
    public void start() {
        // Prevents a second self-reposting Runnable, which would double the send rate.
        if (isRunning) {
            Log.d(TAG, "心跳已在运行");
            return;
        }
        
        // 检查是否已登录
        if (TextUtils.isEmpty(DLUserManager.getInstance().getJwt())) {
            Log.w(TAG, "用户未登录，不启动心跳");
            return;
        }
        
        Log.d(TAG, "开始心跳，30秒一次");
        isRunning = true;
        
        heartbeatTask = new Runnable() {
            @Override
            public void run() {
                sendHeartbeat();
                // 继续下一次心跳
                if (isRunning) {
                    // If sendHeartbeat called stop during this tick, isRunning is already false
                    // here and the chain ends.
                    handler.postDelayed(this, HEARTBEAT_INTERVAL);
                }
            }
        };
        
        // 立即执行一次
        handler.post(heartbeatTask);
    }
    
    /**
     * 发送心跳请求
     */
    private void sendHeartbeat() {
        // 检查网络
        if (!NetUtil.isNetAvailable(AppInfo.getContext())) {
            // Being offline skips only this tick; the loop keeps running and tries again 30
            // seconds later.
            Log.w(TAG, "网络不可用，跳过心跳");
            return;
        }
        
        // 检查是否已登录
        if (TextUtils.isEmpty(DLUserManager.getInstance().getJwt())) {
            Log.w(TAG, "Token为空，停止心跳");
            stop();
            return;
        }
        
        Log.d(TAG, "发送心跳...");
        
        // A one-element array lets the doFinally lambda reach the Disposable, which exists only
        // after subscribe returns.
        final Disposable[] holder = new Disposable[1];
        Disposable disposable = api.heartbeat()
				.subscribeOn(Schedulers.io())  // 使用 subscribeOn 切换到 IO 线程
                .observeOn(AndroidSchedulers.mainThread())  // 使用 observeOn 切换到主线程
                .doFinally(() -> disposables.delete(holder[0]))
                .subscribe(
                    responseBody -> {
                        // 读取后端返回的响应（必须消费 body，否则连接可能无法正确回收）
                        try {
                            // If reading the body fails, the catch below only logs it and the loop
                            // continues.
                            String responseString = responseBody.string();
                            Log.d(TAG, "收到原始响应: " + responseString);
                            
                            // 检查是否包含 "success" 关键词，不包含则视为服务不可用
                            boolean isSuccess = responseString != null && responseString.contains("success");
                            
                            if (isSuccess) {
                                Log.d(TAG, "心跳成功");
                                // 记录心跳时间
                                SPUtils.put(AppInfo.getContext(), "last_heartbeat_time", System.currentTimeMillis());
                            } else {
                                Log.e(TAG, "检测到服务不可用 (非 success)，正在停止心跳任务");
                                // 后端返回不对（非 success），停止任务
                                stop();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "解析心跳响应失败", e);
                        }
                    },
                    error -> {
                        Log.e(TAG, "心跳失败", error);
                        // Other errors, such as timeouts or other HTTP codes, are only logged, and
                        // the next tick retries.
                        if (error instanceof CommonHttException) {
                            int code = ((CommonHttException) error).getCode();
                            if (code == 401 || code == 403) {
                                // Token 过期，需要重新登录
                                Log.w(TAG, "Token过期，需要重新登录");
                                stop();
                            }
                        }
                    }
                );
        
        holder[0] = disposable;
        disposables.add(disposable);
    }
    
    /**
     * 停止心跳任务
     */
    public void stop() {
        if (!isRunning) {
            return;
        }
        
        Log.d(TAG, "停止心跳");
        isRunning = false;
        
        if (heartbeatTask != null) {
            // Drops the pending delayed repost so no further tick runs.
            handler.removeCallbacks(heartbeatTask);
            heartbeatTask = null;
        }
        
        // 清除所有订阅
        if (disposables != null) {
            disposables.clear();
        }
    }
    
    /**
     * 检查心跳是否正在运行
     */
    public boolean isRunning() {
        return isRunning;
    }
}
