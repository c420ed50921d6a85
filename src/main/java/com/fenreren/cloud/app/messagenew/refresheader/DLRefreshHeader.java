/*
 * Adds nothing to its parent class; the single constructor passes the Context straight through so
 * this package can use the header.
 */
package com.fenreren.cloud.app.messagenew.refresheader;

import android.content.Context;

/**
 * 下拉刷新头，与语音模块的刷新头相同
 */
public class DLRefreshHeader extends com.lanvivia.voicemodel.widget.DLRefreshHeader {
    public DLRefreshHeader(Context context) {
        super(context);
    }
}
