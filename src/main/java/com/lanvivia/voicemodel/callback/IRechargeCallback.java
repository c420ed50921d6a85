/*
 * Two callbacks, one to keep watching and one to start the game.
 */
package com.lanvivia.voicemodel.callback;

public interface IRechargeCallback {

    void keepWatch();

    void startGame();
}
