package com.fenreren.cloud.core.common.lifecycle.callback;

/** app  front end or backgroud change callback*/
public interface OnAppStatusChangedCallback {

	/**on the front end*/
	void onForeground();

	/**on the background*/
	void onBackground();
}
