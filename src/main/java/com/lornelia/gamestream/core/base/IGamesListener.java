/*
 * Callback contract through which stream-side code pushes decoded audio, UI requests such as
 * toasts, tips, keyboards, dialogs and the control panel, analytics events, and state changes like
 * resolution or HEVC support. Every method returns void, so information flows one way only, to the
 * implementer.
 */
package com.lornelia.gamestream.core.base;

import android.app.Activity;

import java.util.Map;

/**
 * What the stream helpers report to the stream screen.
 */
public interface IGamesListener {
    void playDecodeAudio(short[] data);

    void onAssistantRes(int type, int val);

    void showToast(String str);

    void analysysTrack(String event);

    /**
     * Same event name as the one-argument overload, plus a map of extra parameters.
     */
    void analysysTrack(String event, Map<String, Object> params);

    void showMouseEffect(boolean isLeftMouse);

    void setSupportHevc(boolean support);

    void showFastLoginTipsView();

    void showInputMethodTip();

    void showWordKeyboard(boolean isForceShow, String openType);

    void openControlPanel();

    void onTouchHoldViewChange(int state, float x, float y);

    void refreshResolution(String resolution);

    void showRequestAudioDlg(Activity activity);

    void onGamesConnectionStarted();

    void showXToastLong(String str);

    void showMouseModeTipDialog();

    void hideFastLoginTipsView();

    void showPermanentScaleTips(boolean isShow);
}
