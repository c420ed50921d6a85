package com.lornelia.gamestream.core.task;

import android.app.Activity;
import android.app.Dialog;

import com.lornelia.gamestream.core.bean.INoProguard;

/**
 * What the stream module asks of the app hosting it (web pages, recharge, feedback, audio, session end).
 */
public interface IInteractiveApp extends INoProguard {
    void startWebViewActivity(String url, String title, boolean isFullscreen, String extra);

    void startRechargeActivity(String url, String title, boolean isFullscreen, String from, String gamedata);

    void finishWebView();

    void playDecodeAudio(short[] audioData);

    void startFeedbackActivity(Activity activity);

    void terminateService(int errorCode);

    void showRechargeDialog(Activity activity, int typeID);

    Dialog getRechargeDialog();

    void postNetworkInfo(int code, String string, boolean b);

    void showLocalConnectHintDialog();
}
