package com.lanvivia.voicemodel.base;

/**
 * Callbacks a presenter uses to drive a screen: progress display, page states, error and
 * no-network handling, closing, reloading and the current page number.
 */
public interface BaseView {



    void showProgress();

    void stopProgress();

    void stateLoading();

    void stateError();

    void stateEmpty();

    void stateShowContent();

    void close();

    void initRequest();

    void handleError(String message, String errorCode);

    boolean isEmptyState();

    boolean isNoNetState();

    void showNoNetView();

    void finishAct();

    void finishLoading();

    int getPage();



}
