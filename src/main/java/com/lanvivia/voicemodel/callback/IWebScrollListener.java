/*
 * Reports the new vertical scroll offset in one callback.
 */
package com.lanvivia.voicemodel.callback;

public interface IWebScrollListener {

    void onScrollChanged(int scrollY);
}
