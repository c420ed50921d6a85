/*
 * Resizes an Activity's content view to the visible window area so the soft keyboard does not
 * cover it. The constructor hooks a global layout listener on the first child of
 * android.R.id.content; on each layout pass the visible frame height is compared with the last one
 * seen and, when it changed, the child's height is set and a relayout requested. getInstance keeps
 * one shared instance, replacing it when the current content child differs, and removeListener
 * unhooks the listener and clears that instance if it is this one.
 */
package com.fenreren.cloud.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * soft input window layout is not correct: a common, sticky problem with soft input
 */
public class AndroidBug5497Workaround {

	private static AndroidBug5497Workaround mInstance;

	private final View mChildOfContent;
	/**
	 * Last visible height acted on; it starts at 0, so the first layout pass always resizes.
	 */
	private int usableHeightPrevious;
	private final FrameLayout.LayoutParams frameLayoutParams;

	private final ViewTreeObserver.OnGlobalLayoutListener _globalListener;

	@SuppressWarnings("ConstantConditions")
	public static void assistActivity(Activity activity) {
		new AndroidBug5497Workaround(activity);
	}

	private AndroidBug5497Workaround(final Activity activity) {
		FrameLayout content = activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		_globalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				possiblyResizeChildOfContent(activity);
			}
		};
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(_globalListener);
		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
	}

	private void possiblyResizeChildOfContent(Activity activity) {
		int usableHeightNow = computeUsableHeight();
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = activity.getWindowManager().getDefaultDisplay().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			// A shrink of over a quarter of the display is taken as the keyboard: with a 2000 px
			// display and 1200 px visible the difference 800 exceeds 500, so the height becomes
			// 1200; with 1950 visible the difference 50 does not, so the height goes back to 2000.
			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				// keyboard probably just became visible
				//处理键盘显示情况，需要注意window高度问题
				frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
			} else {
				// keyboard probably just became hidden
				frameLayoutParams.height = usableHeightSansKeyboard;
			}
			mChildOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}

	private int computeUsableHeight() {
		Rect contentRect = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(contentRect);
		return contentRect.bottom - contentRect.top;
	}


	@SuppressWarnings("ConstantConditions")
	public static AndroidBug5497Workaround getInstance(Activity activity) {
		if (mInstance == null || mInstance.mChildOfContent != ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0)) {
			synchronized (AndroidBug5497Workaround.class) {
				mInstance = new AndroidBug5497Workaround(activity);
			}
		}
		return mInstance;
	}

	public void removeListener() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(_globalListener);
		} else {
			mChildOfContent.getViewTreeObserver().removeGlobalOnLayoutListener(_globalListener);
		}
		synchronized (AndroidBug5497Workaround.class) {
			if (mInstance == this) {
				mInstance = null;
			}
		}

	}


}
