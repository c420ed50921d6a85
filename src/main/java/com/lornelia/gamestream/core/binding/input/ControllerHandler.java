/*
 * Game-controller handler that keeps the base handler's logic but overrides its two outgoing
 * hooks, special operations and pad state. Both are sent over the NvConnection given at
 * construction, and the connection is held for the handler's lifetime.
 */
package com.lornelia.gamestream.core.binding.input;

import com.lornelia.base.communication.dlstream.http.GStreamAppSub;
import com.lornelia.games.binding.input.driver.UsbDriverListener;
import com.lornelia.games.communication.dlstream.NvConnection;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.binding.helper.InputHelper;

/**
 * The game-controller handler of the cloud stream: the local stream's handler, sending the pad
 * state over this stream's connection and taking the pads of this stream's UsbDriverService.
 */
public class ControllerHandler extends com.evvovia.gamestream.core.binding.input.ControllerHandler
        implements UsbDriverListener {

    private final NvConnection conn;

    public ControllerHandler(NvConnection conn, GStreamAppSub app, boolean multiController, IGamesListener gamesListener) {
        // The base receives null for three of its arguments, and app and gamesListener are not
        // kept here; sending goes through conn in the overrides below.
        super(null, null, multiController, null);
        this.conn = conn;
    }

    public void setInputHelper(InputHelper inputHelper) {
        // The helper becomes the base's input target.
        setInputTarget(inputHelper);
    }

    @Override
    protected void sendSpecialOperate(short operate, int one, int two, int three, int four) {
        // Requires a non-null conn from the constructor, since it is used with no check.
        conn.sendSpecialOperate(operate, one, two, three, four);
    }

    @Override
    protected void sendControllerInput(short controllerNumber, short mask, short buttonFlags, byte leftTrigger,
                                       byte rightTrigger, short leftStickX, short leftStickY,
                                       short rightStickX, short rightStickY) {
        // Every argument passes through unchanged, in the same order the base supplies them.
        conn.sendControllerInput(controllerNumber, mask, buttonFlags, leftTrigger, rightTrigger,
                leftStickX, leftStickY, rightStickX, rightStickY);
    }
}
