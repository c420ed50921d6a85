package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.base;

/**
 * Life of a keyboard screen's presenter: started with its view, ended when the view goes.
 */
public interface BasePresenter {
    void onCreate();

    void onDestroy();
}
