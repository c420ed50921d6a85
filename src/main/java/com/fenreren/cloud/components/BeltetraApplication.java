/*
 * Abstract Application base that stores a static reference to itself and initializes SPUtils while
 * being constructed. onCreate logs the system display size, collects app info and registers the
 * activity lifecycle manager. It then calls the three subclass hooks in a fixed order:
 * startLogService, initApplication, initWebsocket. Static helpers look up a process name by pid.
 * They return "default" until the stored consent flag is true, and "" when the lookup fails.
 */
package com.fenreren.cloud.components;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evvovia.base.components.AppInfo;
import com.fenreren.cloud.core.common.ActivityLifeCycleManager;
import com.fenreren.cloud.util.SPUtils;

import java.util.List;

public abstract class BeltetraApplication extends Application {

    private static BeltetraApplication mInstance;

    public BeltetraApplication() {
        // Assigned in the constructor, before onCreate, so getInstance returns this object from
        // construction onward and returns null before it.
        mInstance = this;
        // SPUtils is ready before onCreate runs, so the hooks and getProcessName can read stored
        // preferences.
        SPUtils.init(this);
    }

    public static BeltetraApplication getInstance() {
        return mInstance;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        Rect rect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        Log.d("initImageLoader()宽高：", rect.width() + " " + rect.height());
        AppInfo.obtainAppInfo(BeltetraApplication.this);
        // Registered before the subclass hooks run, so every activity lifecycle event after this
        // point reaches the manager.
        registerActivityLifecycleCallbacks(ActivityLifeCycleManager.getInstance());

        startLogService();
        initApplication();

        initWebsocket();
    }

    protected abstract void startLogService() ;

    protected abstract void initApplication() ;

    protected abstract void initWebsocket() ;

    protected static String getCurrentProcessName(Context context){
        return getProcessName(context, android.os.Process.myPid());
    }

    protected static String getProcessName(Context context, int pid){
        // While the consent flag is false, the ActivityManager is never queried and callers get
        // "default" instead of a real name.
        boolean already_agree_use_app = Boolean.valueOf(SPUtils.get("already_agree_use_app", false)) ;
        if (!already_agree_use_app){
            return "default" ;
        }
        // A null service, a null process list or a pid that matches no entry all return "".
        // Callers can tell this failure apart from "default", which means no consent.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null){
            return "" ;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
        if (runningAppProcessInfos == null){
            return "" ;
        }
        // Linear scan that returns the first entry whose pid matches.
        for (ActivityManager.RunningAppProcessInfo  appProcessInfo : runningAppProcessInfos){
            if (appProcessInfo.pid == pid){
                return appProcessInfo.processName;
            }
        }
        return "";
    }
}
