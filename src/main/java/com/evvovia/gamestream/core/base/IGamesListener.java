package com.evvovia.gamestream.core.base;

import android.app.Activity;

/**
 * Callbacks from the local stream helpers to the stream view.
 */
public interface IGamesListener {
    void playDecodeAudio(short[] audioData);

    void onAssistantRes(int type, int status);

    void showToast(String msg);

    void showMouseEffect(boolean isLeftMouse);

    void setSupportHevc(boolean supportHevc);

    void showFastLoginTipsView();

    void showInputMethodTip();

    void showWordKeyboard(boolean showGuide, String openType);

    void openControlPanel();

    void onTouchHoldViewChange(int state, float x, float y);

    void refreshResolution(String resolution);

    void showRequestAudioDlg(Activity activity);

    void onGamesConnectionStarted();

    void showXToastLong(String msg);

    void showMouseModeTipDialog();

    void hideFastLoginTipsView();

    void showPermanentScaleTips(boolean isShow);
}
