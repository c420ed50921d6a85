/*
 * Callback base for player events; every method has an empty body, so subclasses override only the
 * events they need.
 */
package com.lanvivia.voicemodel.ui.obsroom;

public abstract class SuperPlayerObserver {
    public void onError(int i, String msg) {
    }

    public void onPlayBegin(String name) {
    }

    public void onPlayerTypeChange(SuperPlayerDef.PlayerType playerType) {
    }

    public void onPlayPause() {
    }

    public void onPlayStop() {
    }

    public void onPlayLoading() {
    }

    public void onConnect() {
    }
}
