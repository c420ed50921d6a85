/*
 * Acts as a registered lifecycle callback that tracks the most recently created or resumed
 * activity and a count of started activities; the app counts as in the background while that count
 * is zero or less. The current activity is held weakly and cleared when it is destroyed, and
 * doReceiveEndOfTimeTip shows its dialog on it.
 */
package com.fenreren.cloud.core.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * 记录当前界面与前后台状态（由 BeltetraApplication 注册）
 */
public class ActivityLifeCycleManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifeCycleManager INSTANCE = new ActivityLifeCycleManager();

    /**
     * Weak so a finished activity can be collected; starts empty, so getCurActivity returns null
     * until an activity is created.
     */
    private WeakReference<Activity> mCurActivity = new WeakReference<>(null);
    /**
     * Raised on start and lowered on stop; e.g. going from A to B gives 2 for a moment, since B
     * starts before A stops, and then 1.
     */
    private int mStartedCount;
    /**
     * cId_state key of the last tip shown, used to drop repeats.
     */
    private String mLastEndOfTimeTip;

    public static ActivityLifeCycleManager getInstance() {
        return INSTANCE;
    }

    public Activity getCurActivity() {
        return mCurActivity.get();
    }

    public boolean isAppInTheBackground() {
        return mStartedCount <= 0;
    }

    /**
     * 时长即将用尽的提示：同一会话、同一状态只提示一次
     */
    public void doReceiveEndOfTimeTip(String txt, String cId, Integer state) {
        Activity activity = getCurActivity();
        // e.g. cId "c1" with state 2 gives "c1_2"; a null state gives "c1_null".
        String key = cId + "_" + state;
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(txt) || key.equals(mLastEndOfTimeTip)) {
            return;
        }
        // Recorded before the dialog is posted, so a repeat is dropped even if the first dialog
        // has not appeared yet. Only the last key is kept, so keys A, B, A show three tips.
        mLastEndOfTimeTip = key;
        // runOnUiThread lets a caller on any thread trigger the dialog.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage(txt)
                .setPositiveButton(android.R.string.ok, null)
                .show());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mCurActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is still the current one; destroying an older
        // activity leaves the reference alone.
        if (mCurActivity.get() == activity) {
            mCurActivity.clear();
        }
    }
}
