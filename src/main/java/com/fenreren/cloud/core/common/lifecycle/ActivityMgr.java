package com.fenreren.cloud.core.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fenreren.cloud.core.common.lifecycle.callback.ActivityCallbackAdapter;
import com.fenreren.cloud.core.common.lifecycle.callback.OnAppStatusChangedCallback;
import com.fenreren.cloud.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ActivityMgr implements Application.ActivityLifecycleCallbacks {

    public static final ActivityMgr INST = new ActivityMgr();


    /**
     * <p>Lock guarding the list of current activities.</p>
     */
    private static final Object LOCK_LASTACTIVITIES = new Object();


    private Application application;

    /**
     * <p>This is the app's current Activity.</p>
     */
    private final List<Activity> curActivities = new ArrayList<>();

    /**
     * <p>Registered Activity lifecycle callbacks.</p>
     */
    private final List<ActivityCallbackAdapter> callbacks = new ArrayList<>();

    /**
     * <p>Number of started (foreground) activities.</p>
     */
    private int activeCount = 0;

    /**
     * <p>Listeners for app foreground/background changes.</p>
     */
    final HashMap<Object, OnAppStatusChangedCallback> mStatusListenerMap = new HashMap<>();

    /**
     * <p>private constructors for singletons.</p>
     */
    private ActivityMgr() {
    }

    /**
     * <p>Initialize the Application objects.</p>
     *
     * @param application Application objects
     */
    public void init(Application application) {
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * <p>Release resources.</p>
     */
    public void release() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        clearCurActivities();
        clearActivityCallbacks();
        application = null;

    }

    /**
     * <p>Customize Activity Lifecycle callbacks.</p>
     */
    public void registerActivityEvent(ActivityCallbackAdapter activityEventCallback) {
        callbacks.add(activityEventCallback);
    }

    /**
     * <p>Cancel the callback of the Activity lifecycle.</p>
     */
    public void unRegisterActivityEvent(ActivityCallbackAdapter activityEventCallback) {
        callbacks.remove(activityEventCallback);
    }

    /**
     * <p>Removes the callbacks bound to the class of the given Activity.</p>
     */
    public void removeDestroyEvent(final Activity activity) {
        for (int i = 0; i < callbacks.size(); i++) {
            final ActivityCallbackAdapter activityCallback = callbacks.get(i);
            if (!equals(activityCallback.getExecuteAct(), activity)) {
                continue;
            }
            callbacks.remove(i--);
        }
    }

    /**
     * <p>Clean up all registered Activity lifecycle callback.</p>
     */
    public void clearActivityCallbacks() {
        callbacks.clear();
    }

    /**
     * <p>Get the current Activity.</p>
     *
     * @return Return the current Activity
     */
    public Activity getLastActivity() {
        return getLastActivityInner();
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.d("BaseActivity:  " + activity.getClass().getSimpleName());

        setCurActivity(activity);
        final ArrayList<ActivityCallbackAdapter> iterator = new ArrayList<>(callbacks);
        for (ActivityCallbackAdapter activityCallback : iterator) {
            if (!needCallback(activityCallback.getExecuteAct(), activity)) {
                continue;
            }
            activityCallback.onActivityCreate(activity, savedInstanceState);
        }
    }


    @Override
    public void onActivityStarted(Activity activity) {
        if (activeCount < 0) {
            activeCount = 0;
        }
        if ((++activeCount) == 1) {
            postStatus(true);
        }
        setCurActivity(activity);
        for (ActivityCallbackAdapter activityCallback : new ArrayList<>(callbacks)) {
            if (!needCallback(activityCallback.getExecuteAct(), activity)) {
                continue;
            }
            activityCallback.onActivityStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurActivity(activity);
        for (ActivityCallbackAdapter activityCallback : new ArrayList<>(callbacks)) {
            if (!needCallback(activityCallback.getExecuteAct(), activity)) {
                continue;
            }
            activityCallback.onActivityResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityCallbackAdapter activityCallback : new ArrayList<>(callbacks)) {
            if (!needCallback(activityCallback.getExecuteAct(), activity)) {
                continue;
            }
            activityCallback.onActivityPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if ((--activeCount) <= 0) {
            activeCount = 0;
            postStatus(false);
        }
        for (ActivityCallbackAdapter activityCallback : new ArrayList<>(callbacks)) {
            if (!needCallback(activityCallback.getExecuteAct(), activity)) {
                continue;
            }
            activityCallback.onActivityStop(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (ActivityCallbackAdapter activityCallback : new ArrayList<>(callbacks)) {
            if (!needCallback(activityCallback.getExecuteAct(), activity)) {
                continue;
            }
            activityCallback.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
        for (ActivityCallbackAdapter activityCallback : new ArrayList<>(callbacks)) {
            if (!needCallback(activityCallback.getExecuteAct(), activity)) {
                continue;
            }
            activityCallback.onActivityDestroyed(activity, getLastActivityInner());
        }
        removeDestroyEvent(activity);
    }

    /**
     * <p>delete the incoming activity.</p>
     */
    private void removeActivity(Activity activity) {
        synchronized (LOCK_LASTACTIVITIES) {
            curActivities.remove(activity);
        }

    }

    /**
     * <p>Save the current Activity and move back to the top of the stack.</p>
     */
    private void setCurActivity(Activity activity) {
        synchronized (LOCK_LASTACTIVITIES) {
            int index = curActivities.indexOf(activity);
            if (index == -1) {
                curActivities.add(activity);
            } else if (index < curActivities.size() - 1) {
                curActivities.remove(activity);
                curActivities.add(activity);
            }
        }
    }

    /**
     * <p>Get the most recently used Activity.</p>
     *
     * @return the last Activity, or null if there is none
     */
    private Activity getLastActivityInner() {
        synchronized (LOCK_LASTACTIVITIES) {
            if (curActivities.size() > 0) {
                return curActivities.get(curActivities.size() - 1);
            }
        }
        return null;
    }


    /**
     * <p>End Activity with the class name .</p>
     */
    public void finishActivity(Class<?> cls) {
        Activity activity = getActivity(cls);
        if (activity != null) {
            activity.finish();
            removeActivity(activity);
        }
    }

    /**
     * <p>Return Activity by class name .</p>
     */
    public Activity getActivity(Class<?> cls) {
        if (curActivities == null || curActivities.size() == 0) return null;
        for (Activity activity : curActivities) {
            if (activity == null) continue;
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }


    /**
     * <p>Finish all current activities.</p>
     */
    public void finishAllActivity() {
        if (curActivities == null) {
            return;
        }
        for (int i = 0, size = curActivities.size(); i < size; i++) {
            if (null != curActivities.get(i)) {
                curActivities.get(i).finish();
            }
        }
        curActivities.clear();
    }


    /**
     * <p>Clear curActivity data.</p>
     */
    private void clearCurActivities() {
        synchronized (LOCK_LASTACTIVITIES) {
            curActivities.clear();
        }
    }

    /**
     * <p>Notify listeners whether the app is in the foreground or background.</p>
     */
    private void postStatus(boolean isForeground) {
        if (mStatusListenerMap.isEmpty()) {
            return;
        }
        for (OnAppStatusChangedCallback onAppStatusChangedCallback : new ArrayList<>(mStatusListenerMap.values())) {
            if (onAppStatusChangedCallback == null) {
                return;
            }
            if (isForeground) {
                onAppStatusChangedCallback.onForeground();
            } else {
                onAppStatusChangedCallback.onBackground();
            }
        }
    }

    /**
     * <p>Whether a callback bound to needCallActivity (null for any) should handle the activity.</p>
     */
    private boolean needCallback(Activity needCallActivity, Activity activity) {
        return null == needCallActivity || equals(needCallActivity, activity);
    }


    /**
     * <p>Whether both activities are of the same class.</p>
     */
    private boolean equals(Activity a, Activity b) {
        return a != null && a.getClass().equals(b.getClass());
    }

    /**
     * <p>Register a callback for app foreground/background changes.</p>
     */
    public void registerAppStatusChangedCallback(final Object o, final OnAppStatusChangedCallback onAppStatusChangedCallback) {
        mStatusListenerMap.put(o, onAppStatusChangedCallback);
    }

    /**
     * <p>Unregister the app status callback for the given key.</p>
     */
    public void unRegisterAppStatusChangedCallback(final Object o) {
        mStatusListenerMap.remove(o);
    }

    /**
     * <p>Whether the app is running in the background.</p>
     *
     * @return true if no activity is started
     */
    public boolean isBackground() {
        return activeCount <= 0;
    }


}
