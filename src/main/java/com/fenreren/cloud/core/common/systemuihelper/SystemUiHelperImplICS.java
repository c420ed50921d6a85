package com.fenreren.cloud.core.common.systemuihelper;

import android.app.Activity;
import android.view.View;

/**
 * Helper class to show and hide system chrome with default Ice Cream Sandwich
 * APIs.
 */
class SystemUiHelperImplICS extends SystemUiHelperImplHC {

	SystemUiHelperImplICS(Activity activity, int level, int flags,	SystemUiHelper.OnVisibilityChangeListener onVisibilityChangeListener) {
		super(activity, level, flags, onVisibilityChangeListener);
	}

	@Override
	protected int createTestFlags() {
		// From level 2 on the navigation bar is hidden, so test for that flag
		return (mLevel >= 2)
				? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_LOW_PROFILE;
	}

	@Override
	protected int createHideFlags() {
		// Those flags are added to the 'clean view' state.
		return (mLevel >= 2)
				? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE
				: View.SYSTEM_UI_FLAG_LOW_PROFILE;
	}

	@Override
	protected int createShowFlags() {
		// Those flags are cleared from the 'clean view' state.
		return 0;
	}
}
