/*
 * Base lifecycle callback with empty hooks, so subclasses override only what they need. An
 * optional activity given to the constructor is exposed through getExecuteAct.
 */
package com.lanvivia.voicemodel.component.lifecycle.callback;

import android.app.Activity;

/**
 * Activity 生命周期回调，只关心需要的方法时继承它
 */
public class ActivityCallbackAdapter {

    /** 只回调这个 Activity 的事件，null 时回调所有 Activity */
    private Activity mActivity;

    public ActivityCallbackAdapter() {
    }

    public ActivityCallbackAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns null when built with the no-argument constructor.
     */
    public Activity getExecuteAct() {
        return mActivity;
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityDestroyed(Activity destroyedActivity, Activity lastActivity) {
    }
}
