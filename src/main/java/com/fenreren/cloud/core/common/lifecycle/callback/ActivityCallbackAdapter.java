/*
 * Supplies empty bodies for every IActivityCallback hook, so a subclass overrides only the events
 * it needs; the optional bound Activity decides, by its class, which activities ActivityMgr
 * forwards events for.
 */
package com.fenreren.cloud.core.common.lifecycle.callback;

import android.app.Activity;
import android.os.Bundle;

public class ActivityCallbackAdapter implements IActivityCallback {

	/** Activity whose class this callback is bound to; null for all activities */
	private Activity mActivity;

	public ActivityCallbackAdapter() {
	}
	
	/**
	 * Any later instance of this activity's class also matches, since only classes are compared.
	 */
	public ActivityCallbackAdapter(Activity activity) {
		mActivity = activity;
	}

	@Override
	public Activity getExecuteAct() {
		return mActivity;
	}

	@Override
	public void onActivityCreate(Activity activity,Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStart(Activity activity) {
	}

	@Override
	public void onActivityResume(Activity activity) {
	}

	@Override
	public void onActivityPause(Activity activity) {
	}

	@Override
	public void onActivityStop(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity destroyedActivity, Activity activity) {
	}

}
