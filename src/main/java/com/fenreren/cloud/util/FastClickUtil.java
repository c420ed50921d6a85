/*
 * Debounces three kinds of user action, each with its own static timestamp: clicks within 1000 ms,
 * and refreshes and network changes within 3000 ms. A timestamp moves only when a call is
 * accepted, so rejected calls never extend the window. For example, a click accepted at t is
 * rejected at t+900 and accepted again at t+1200.
 */
package com.fenreren.cloud.util;

public class FastClickUtil {

	private static long lastClickTime = 0;

	private static long lastRefreshTime = 0;

	private static long lastChangeNetTime = 0;

	public static boolean isFastClick() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime < 1000L)
			return true;
		lastClickTime = currentTime;
		return false;
	}

	public static boolean isFastRefresh() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastRefreshTime < 3000L)
			return true;
		lastRefreshTime = currentTime;
		return false;
	}

	public static boolean isFastNetChanged() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastChangeNetTime < 3000L)
			return true;
		lastChangeNetTime = currentTime;
		return false;
	}

}
