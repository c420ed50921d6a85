/*
 * Forwards host activity events to the view: window focus for the caller and for itself, key down,
 * up and multiple, permission results and destroy, plus entering the game and leaving full stream
 * mode.
 */
package com.lanvivia.voicemodel.callback.relay;

import android.view.KeyEvent;

/**
 * 接力游戏画面的事件，由游戏流画面实现
 */
public interface IGameViewEvent {

    void prepareEnterGame();

    void exitFullStreamMode();

    void onCallerWindowFocusChanged(boolean hasFocus);

    void onWindowFocusChanged(boolean hasFocus);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onDestroy();
}
