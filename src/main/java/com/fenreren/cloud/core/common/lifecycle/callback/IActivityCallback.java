/*
 * Hooks that ActivityMgr forwards from the Application lifecycle; the class of getExecuteAct's
 * Activity filters which activities reach them, and null means all.
 */
package com.fenreren.cloud.core.common.lifecycle.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * <p>Lifecycle callback interface for activity.</p>
 */
public interface IActivityCallback {

	/** Activity this callback is bound to */
	Activity getExecuteAct();

	void onActivityCreate(Activity activity, Bundle savedInstanceState);

	void onActivityStart(Activity activity);

	void onActivityResume(Activity activity);

	void onActivityPause(Activity activity);

	void onActivityStop(Activity activity);

	void onActivitySaveInstanceState(Activity activity, Bundle outState);

	/**
	 * activity is the most recent remaining Activity once the destroyed one is dropped, or null if
	 * none remain.
	 */
	void onActivityDestroyed(Activity destroyedActivity, Activity activity);
}
