/*
 * Keeps an edge-to-edge Activity's content clear of the bottom system inset. The constructor
 * registers itself as a lifecycle observer, asks for insets once the content child is attached,
 * and on API 20+ sets a decor insets listener that copies a nonzero bottom inset into the child's
 * bottom margin and resets the margin to 0 when the inset drops back to 0. On ON_DESTROY it
 * unregisters from the lifecycle.
 */
package com.fenreren.cloud.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * 沉浸式+键盘修正逻辑补充
 */
public class AndroidBug5497Workaround2 implements GenericLifecycleObserver {
	private final View mChildOfContent;
	private int mInitBottomBarHeight;
	private int mNavHeight;

	public AndroidBug5497Workaround2(Activity activity) {
		if(activity instanceof LifecycleOwner) {
			((LifecycleOwner) activity).getLifecycle().addObserver(this);
		}
		FrameLayout content = activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		requestWindowInset();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			Window window = activity.getWindow();
			View decor = window.getDecorView();
			decor.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
				@Override
				public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
					if (insets != null) {
						int bottomBarHeight = insets.getSystemWindowInsetBottom();
						if (bottomBarHeight != 0) {
							mNavHeight = bottomBarHeight;
							mInitBottomBarHeight = mNavHeight;
							if (mChildOfContent != null) {
								// The cast needs the child's layout params to be a
								// MarginLayoutParams subclass.
								ViewGroup.MarginLayoutParams params
										= (ViewGroup.MarginLayoutParams) mChildOfContent.getLayoutParams();
								params.bottomMargin = mInitBottomBarHeight;
								mChildOfContent.setLayoutParams(params);
							}
						}
						// mNavHeight remembers that a margin was applied, so a zero inset clears
						// the margin once after a nonzero one, not on every pass.
						if (bottomBarHeight == 0 && mNavHeight != 0) {
							mNavHeight = bottomBarHeight;
							if (mChildOfContent != null) {
								ViewGroup.MarginLayoutParams params
										= (ViewGroup.MarginLayoutParams) mChildOfContent.getLayoutParams();
								params.bottomMargin = 0;
								mChildOfContent.setLayoutParams(params);
							}
						}
					}
					return insets;
				}
			});
		}

	}

	private void requestWindowInset() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			// A null window token means the child is not attached yet, so the request is deferred
			// to the attach callback.
			if (mChildOfContent.getWindowToken() != null) {
				mChildOfContent.requestApplyInsets();
			} else {
				// 未attach时等attach后再请求insets
				mChildOfContent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
					@TargetApi(20)
					@Override
					public void onViewAttachedToWindow(View v) {
						// The listener removes itself first, so insets are requested only on the
						// first attach.
						v.removeOnAttachStateChangeListener(this);
						v.requestApplyInsets();
					}

					@Override
					public void onViewDetachedFromWindow(View v) {
					}
				});
			}
		}
	}

	@Override
	public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
		//destroy시점에 메모리 해재를 시포한다.
		if (event == Lifecycle.Event.ON_DESTROY) {
			source.getLifecycle().removeObserver(this);
		}
	}
}
