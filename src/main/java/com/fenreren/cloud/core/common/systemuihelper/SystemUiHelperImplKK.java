package com.fenreren.cloud.core.common.systemuihelper;

import android.app.Activity;
import android.view.View;

/**
 * Helper class to show and hide system chrome with Kitkat and newer APIs.
 */
class SystemUiHelperImplKK extends SystemUiHelperImplJB {

	SystemUiHelperImplKK(Activity activity, int level, int flags,	SystemUiHelper.OnVisibilityChangeListener onVisibilityChangeListener) {
		super(activity, level, flags, onVisibilityChangeListener);
	}

	@Override
	protected int createHideFlags() {
		int flags = super.createHideFlags();
		// At level 3 add immersive mode, sticky when flag bit 2 is set
		if (mLevel == 3) {
			flags |= ((mFlags & 2) != 0)
					? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_IMMERSIVE;
		}
		return flags;
	}
}
