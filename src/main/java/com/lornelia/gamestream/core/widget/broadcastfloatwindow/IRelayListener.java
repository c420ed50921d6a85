package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

/**
 * Result of starting or stopping the relay of the game.
 */
public interface IRelayListener {
    void setGameRelayRes(boolean isSuccess, int code);
}
