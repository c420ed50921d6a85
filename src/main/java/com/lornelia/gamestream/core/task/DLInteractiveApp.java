/*
 * Process-wide forwarder for actions handled by a host app. getInstance returns one lazily created
 * instance, init stores the IInteractiveApp that does the work, and each interface method passes
 * its arguments on to it unchanged. Until init is given a non-null delegate, every void method
 * does nothing and getRechargeDialog returns null.
 */
package com.lornelia.gamestream.core.task;

import android.app.Activity;
import android.app.Dialog;

public class DLInteractiveApp implements IInteractiveApp {
    private IInteractiveApp mInteractiveApp;

    /**
     * Public and non-final, so code outside getInstance can read or replace the shared instance
     * directly.
     */
    public static DLInteractiveApp INSTANCE;

    /**
     * Double-checked creation under the class lock, so that concurrent first calls share a single
     * instance.
     */
    public static DLInteractiveApp getInstance() {
        if (DLInteractiveApp.INSTANCE == null) {
            synchronized (DLInteractiveApp.class) {
                if (DLInteractiveApp.INSTANCE == null) {
                    DLInteractiveApp.INSTANCE = new DLInteractiveApp();
                }
            }
        }
        return DLInteractiveApp.INSTANCE;
    }

    /**
     * Replaces any earlier delegate; all later calls go to the new one, and passing null turns
     * every method back into a no-op.
     */
    public void init(IInteractiveApp app) {
        mInteractiveApp = app;
    }

    @Override
    public void startWebViewActivity(String url, String title, boolean isFullscreen, String extra) {
        if (null != mInteractiveApp) {
            mInteractiveApp.startWebViewActivity(url, title, isFullscreen, extra);
        }
    }

    @Override
    public void startRechargeActivity(String url, String title, boolean isFullscreen, String from, String gamedata) {
        if (null != mInteractiveApp) {
            mInteractiveApp.startRechargeActivity(url, title, isFullscreen, from, gamedata);
        }
    }

    @Override
    public void finishWebView() {
        if (null != mInteractiveApp) {
            mInteractiveApp.finishWebView();
        }
    }

    @Override
    public void playDecodeAudio(short[] audioData) {
        if (null != mInteractiveApp) {
            mInteractiveApp.playDecodeAudio(audioData);
        }
    }

    @Override
    public void startFeedbackActivity(Activity activity) {
        if (null != mInteractiveApp) {
            mInteractiveApp.startFeedbackActivity(activity);
        }
    }

    @Override
    public void terminateService(int errorCode) {
        if (null != mInteractiveApp) {
            mInteractiveApp.terminateService(errorCode);
        }
    }

    @Override
    public void showRechargeDialog(Activity activity, int typeID) {
        if (null != mInteractiveApp) {
            mInteractiveApp.showRechargeDialog(activity, typeID);
        }
    }

    @Override
    public Dialog getRechargeDialog() {
        // Returns null when no delegate is set, so callers must allow for a missing dialog.
        return null == mInteractiveApp ? null : mInteractiveApp.getRechargeDialog();
    }

    @Override
    public void postNetworkInfo(int code, String string, boolean b) {
        if (null != mInteractiveApp) {
            mInteractiveApp.postNetworkInfo(code, string, b);
        }
    }

    @Override
    public void showLocalConnectHintDialog() {
        if (mInteractiveApp != null) {
            mInteractiveApp.showLocalConnectHintDialog();
        }
    }
}
