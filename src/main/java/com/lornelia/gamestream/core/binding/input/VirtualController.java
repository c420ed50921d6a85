package com.lornelia.gamestream.core.binding.input;

import android.content.Context;

import com.lornelia.games.communication.dlstream.NvConnection;

/**
 * The on-screen gamepad of the cloud stream (see the local stream's VirtualController), sending
 * over this stream's connection.
 */
public class VirtualController extends com.evvovia.gamestream.core.binding.input.VirtualController {

    private final NvConnection conn;

    public VirtualController(Context context, NvConnection conn) {
        super(context, null);
        this.conn = conn;
    }

    /** @param add true adds the virtual pad on the host, false removes it */
    public void addController(boolean add) {
        if (add) {
            addJosystick();
        } else {
            removeJosystick();
        }
    }

    public void removeController() {
        removeJosystick();
    }

    @Override
    protected boolean hasConnection() {
        return conn != null;
    }

    @Override
    protected void sendSpecialOperate(short operate, short event) {
        conn.sendSpecialOperate(operate, event, 0, 0, 0);
    }

    @Override
    protected void sendControllerInput(ControllerInputContext c) {
        conn.sendControllerInput((short) 0, (short) 1, c.inputMap, c.leftTrigger, c.rightTrigger,
                c.leftStickX, c.leftStickY, c.rightStickX, c.rightStickY);
    }
}
