/*
 * Tracks the app's live activities and passes Android activity lifecycle events on to registered
 * adapters and to foreground/background listeners. Once init registers the single instance with an
 * Application, each created, started or resumed activity moves to the end of an ordered list, so
 * its last element is the most recent activity. Destroyed activities leave the list. An event
 * reaches adapters bound to the same activity class as the event's activity, and also adapters
 * bound to no activity. A count of started activities decides when foreground and background are
 * posted.
 */
package com.lanvivia.voicemodel.component.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lanvivia.voicemodel.component.lifecycle.callback.ActivityCallbackAdapter;
import com.fenreren.cloud.core.common.lifecycle.callback.OnAppStatusChangedCallback;
import com.lanvivia.voicemodel.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ActivityMgr implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityMgr";

    /**
     * Single shared instance; the private constructor keeps it the only one. Call init on it
     * before lifecycle events can arrive.
     */
    public static final ActivityMgr INST = new ActivityMgr();

    private Application application;

    /**
     * Guards curActivities inside the private list helpers; being static, it is one lock for the
     * whole process.
     */
    private static final Object LOCK_LASTACTIVITIES = new Object();
    /**
     * Ordered list whose last element is the most recently created, started or resumed activity.
     */
    private List<Activity> curActivities = new ArrayList<>();

    private List<ActivityCallbackAdapter> callbacks = new ArrayList<>();

    private ActivityMgr() {
    }

    /**
     * Unregisters from any earlier Application first, so calling init twice does not deliver each
     * event twice.
     */
    public void init(Application application) {
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }

        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
    }

    public void release() {
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        clearCurActivities();
        clearActivityCallbacks();

        this.application = null;
    }

    public void registerActivityEvent(ActivityCallbackAdapter adapter) {
        callbacks.add(adapter);
        LogUtil.d(callbacks.size());
    }

    public void unRegisterActivityEvent(ActivityCallbackAdapter adapter) {
        callbacks.remove(adapter);
        LogUtil.d(callbacks.size());
    }

    /**
     * Drops every adapter whose bound activity has the same class as the given one; the i-- keeps
     * the loop from skipping the element that shifts into slot i. Adapters with no bound activity
     * stay, because equals is false when its first argument is null.
     */
    public void removeDestroyEvent(Activity activity) {
        for (int i = 0; i < callbacks.size(); i++) {
            if (equals(callbacks.get(i).getExecuteAct(), activity)) {
                callbacks.remove(i);
                i--;
            }
        }
    }

    public void clearActivityCallbacks() {
        callbacks.clear();
    }

    public Activity getLastActivity() {
        return getLastActivityInner();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.d("BaseActivity:  " + activity.getClass().getSimpleName());

        setCurActivity(activity);
        // Loops over a copy so an adapter may register or unregister during its own callback
        // without breaking the iteration.
        for (ActivityCallbackAdapter adapter : new ArrayList<>(callbacks)) {
            if (!needCallback(adapter.getExecuteAct(), activity)) continue;
            adapter.onActivityCreate(activity);
        }
    }


    @Override
    public void onActivityStarted(Activity activity) {
        // Counts started activities; only the step from 0 to 1 posts foreground, e.g. starting A
        // gives 1 and posts true, then starting B gives 2 and posts nothing.
        if (activeCount < 0) {
            activeCount = 0;
        }
        activeCount++;

        if (activeCount == 1) {
            postStatus(true);
        }

        setCurActivity(activity);
        for (ActivityCallbackAdapter adapter : new ArrayList<>(callbacks)) {
            if (!needCallback(adapter.getExecuteAct(), activity)) continue;
            adapter.onActivityStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurActivity(activity);
        for (ActivityCallbackAdapter adapter : new ArrayList<>(callbacks)) {
            if (!needCallback(adapter.getExecuteAct(), activity)) continue;
            adapter.onActivityResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityCallbackAdapter adapter : new ArrayList<>(callbacks)) {
            if (!needCallback(adapter.getExecuteAct(), activity)) continue;
            adapter.onActivityPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // With A and B started the count is 2; stopping B gives 1 and posts nothing, stopping A
        // gives 0 and posts background.
        activeCount--;
        if (activeCount <= 0) {
            activeCount = 0;
            postStatus(false);
        }

        for (ActivityCallbackAdapter adapter : new ArrayList<>(callbacks)) {
            if (!needCallback(adapter.getExecuteAct(), activity)) continue;
            adapter.onActivityStop(activity);
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing first means adapters receive, as the second argument, the activity now at the
        // end of the list rather than the one being destroyed.
        removeActivity(activity);
        for (ActivityCallbackAdapter adapter : new ArrayList<>(callbacks)) {
            if (!needCallback(adapter.getExecuteAct(), activity)) continue;
            adapter.onActivityDestroyed(activity, getLastActivityInner());
        }
        // Adapters bound to this class are dropped after their destroy call, so a later instance
        // of the same class does not reach them.
        removeDestroyEvent(activity);
    }

    //----------------lastActivity相关Start-------------
    private void removeActivity(Activity activity) {
        synchronized (LOCK_LASTACTIVITIES) {
            curActivities.remove(activity);
        }
    }

    /**
     * Moves an activity to the end without duplicating it, e.g. resuming A in [A, B, C] gives [B,
     * C, A]; if it is already last, the list is left as is.
     */
    private void setCurActivity(Activity activity) {
        synchronized (LOCK_LASTACTIVITIES) {
            int i = curActivities.indexOf(activity);
            if (i == -1) {
                curActivities.add(activity);
            } else if (i < curActivities.size() - 1) {
                curActivities.remove(activity);
                curActivities.add(activity);
            }
        }
    }


    private Activity getLastActivityInner() {
        synchronized (LOCK_LASTACTIVITIES) {
            try {
                return curActivities.size() <= 0 ? null : curActivities
                        .get(curActivities.size() - 1);
            } catch (Exception e) {
                return null;
            }
        }
    }

    //关闭第一个属于指定类的界面
    public void finishActivity(Class<?> clazz) {

        try {
            if (curActivities == null || curActivities.size() == 0) return;
            for (Activity activity : curActivities) {
                if (activity == null) continue;
                // Matches the exact runtime class, not subclasses, scanning from the oldest entry;
                // returning right after the removal stops iteration over the changed list.
                if (activity.getClass().equals(clazz)) {
                    activity.finish();
                    removeActivity(activity);
                    return;
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void finishAllActivity() {
        if (curActivities == null) return;
        int length = curActivities.size();
        for (int i = 0; i < length; i++) {
            if (curActivities.get(i) != null) {
                curActivities.get(i).finish();
            }
        }
        curActivities.clear();
    }

    /**
     * Returns the internal list itself, so changes made by the caller change the tracked
     * activities.
     */
    public List<Activity> getStashList() {
        return curActivities;
    }

    private void clearCurActivities() {
        synchronized (LOCK_LASTACTIVITIES) {
            curActivities.clear();
        }
    }
    //----------------lastActivity相关End-------------

    //------------------------------app前后台-------------------------begin
    private int activeCount = 0;

    /**
     * Keyed by owner object; registering again under the same key replaces the earlier callback.
     */
    final HashMap<Object, OnAppStatusChangedCallback> mStatusListenerMap
            = new HashMap<>();

    public void postStatus(final boolean isForeground) {
        LogUtil.d1("ActivityMgr", "应用后台 = %b", isForeground);

        if (mStatusListenerMap.isEmpty()) return;
        for (OnAppStatusChangedCallback onAppStatusChangedListener
                : new ArrayList<>(mStatusListenerMap.values())) {
            if (onAppStatusChangedListener == null) return;
            if (isForeground) {
                onAppStatusChangedListener.onForeground();
            } else {
                onAppStatusChangedListener.onBackground();
            }
        }
    }


    /**
     * A null bound activity means the adapter takes events from every activity; otherwise only
     * activities of the same class match.
     */
    private boolean needCallback(Activity needActivity, Activity curActivity) {
        if (needActivity == null) return true;
        return equals(needActivity, curActivity);
    }

    private boolean equals(Activity act1, Activity act2) {
        return null != act1 && act1.getClass().equals(act2.getClass());
    }


    public void registerAppStatusChangedCallback(final Object object,
                                                 final OnAppStatusChangedCallback onAppStatusChangedCallback) {
        mStatusListenerMap.put(object, onAppStatusChangedCallback);
        LogUtil.d1("ActivityMgr", "map = %s", mStatusListenerMap.toString());
    }

    public void unRegisterAppStatusChangedCallback(final Object object) {
        mStatusListenerMap.remove(object);
        LogUtil.d1("ActivityMgr", "map = %s", mStatusListenerMap.toString());
    }

    /**
     * True when no activity is between its start and stop callbacks.
     */
    public boolean isBackground() {
        return activeCount <= 0;
    }
    //------------------------------app前后台-------------------------end
}
