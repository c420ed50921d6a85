/*
 * Shows short messages from any context through one shared instance. The overloads fill in
 * defaults and all lead to one method. That method finds the Activity behind the context and drops
 * a repeat of the last message while XToastHandler still has queued toasts. Without an Activity it
 * falls back to ToastUtil; otherwise it posts an XToast to the main thread after an optional
 * delay.
 */
package com.lornelia.gamestream.core.widget.toast;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.lornelia.gamestream.core.utils.ToastUtil;

/**
 * 吐司工具类
 */
public class XToastUtil {

	private static XToastUtil INSTANCE;
	private String mLastMsg;
	/**
	 * Bound to the main looper, so callers on any thread end up creating the XToast on the UI
	 * thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Both checks run inside the outer class lock, so creation happens once and every caller gets
	 * the same instance.
	 */
	public static XToastUtil getInstance() {
		synchronized (XToastUtil.class) {
			if (INSTANCE == null) {
				synchronized (XToastUtil.class) {
					if (INSTANCE == null) {
						INSTANCE = new XToastUtil();
					}
				}
			}
			return INSTANCE;
		}
	}

	/**
	 * Defaults along the chain are a duration of 2000, type 1, no listener, empty button text and
	 * zero delay.
	 */
	public void show(final Context context, final String msg) {
		show(context, msg, 2000);
	}

	public void show(final Context context, final String msg, final int duation) {
		show(context, msg, duation, 1);
	}

	public void show(final Context context, final String msg, final int duation, final int type) {
		show(context, msg, duation, type, null);
	}

	public void show(final Context context, final String msg, final int duation,
					 final int type, final XToast.OnButtonClickListener listener) {
		show(context, msg, duation, type, listener, "");
	}

	public void show(final Context context, final String msg, final int duation,
					 final int type, final XToast.OnButtonClickListener listener, final String btnText) {
		show(context, msg, duation, type, listener, btnText, 0);
	}

	/**
	 * Delayed variants reuse those defaults; showDelay(ctx, msg, 500) ends as show(ctx, msg, 2000,
	 * 1, null, "", 500).
	 */
	public void showDelay(final Context context, final String msg, final int delay) {
		showDelay(context, msg, 2000, delay);
	}

	public void showDelay(final Context context, final String msg, final int duation, final int delay) {
		showDelay(context, msg, duation, 1, delay);
	}

	public void showDelay(final Context context, final String msg, final int duation,
						  final int type, final int delay) {
		showDelay(context, msg, duation, type, null, delay);
	}

	public void showDelay(final Context context, final String msg, final int duation,
						  final int type, final XToast.OnButtonClickListener listener, final int delay) {
		show(context, msg, duation, type, listener, "", delay);
	}

	public void show(final Context shownFrom, final String msg, final int duation,
					 final int type, final XToast.OnButtonClickListener listener, final String btnText, final int delay) {
		// a dialog's (or a view's) context shows the message on the page it wraps
		Context page = shownFrom;
		// Peels ContextWrapper layers until an Activity appears; if none is found, the original
		// context is kept and the native toast path below is taken.
		while (page instanceof ContextWrapper && !(page instanceof Activity)) {
			page = ((ContextWrapper) page).getBaseContext();
		}
		final Context context = page instanceof Activity ? page : shownFrom;
		// A repeat is dropped only while XToastHandler's queue is non-empty, so once it drains the
		// same text can show again. msg must not be null because equals is called on it.
		if (!XToastHandler.getInstance().isQueueEmpty() && msg.equals(mLastMsg)) {
			return;
		}

		// 如果不是activity就用原生的Toast显示
		if (!(context instanceof Activity)) {
			(ToastUtil.getInstance()).show(msg);
			return;
		}

		if (((Activity) context).isFinishing()) {
			return;
		}

		// Only messages that reach the XToast path are remembered; native toasts leave mLastMsg
		// unchanged.
		mLastMsg = msg;
		// Even with a delay of 0 the toast is built on a later pass of the main loop, not inside
		// this call.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				XToast.create(context, msg, 1).setButtonOnClickListener(listener).setButtonText(btnText).setDuration(duation).setType(type).show();
			}
		}, delay);
	}

	/**
	 * 立刻取消显示的toast
	 */
	public void cancelToast() {
		// Delegates to XToastHandler, which owns the toast queue checked in show.
		XToastHandler.getInstance().clearToast();
	}



}
