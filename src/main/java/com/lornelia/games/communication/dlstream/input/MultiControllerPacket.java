/*
 * Holds one controller's state, set field by field and kept between sends, and writes it as packet
 * type 3. The layout is controller number, a 16-bit active-controllers value, button flags, left
 * trigger, four stick shorts and the right trigger last. That gives a length of 1+1+2+1+1+4×2+1 =
 * 15.
 */
package com.lornelia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

public class MultiControllerPacket extends InputPacket {

    private byte controllerNumber;

    private short activeControllers;

    /**
     * A single byte, so at most eight flag bits fit.
     */
    private byte buttonFlags;

    /**
     * Trigger bytes above 127 read as negative in Java but are written unchanged.
     */
    private byte leftTrigger;

    private short leftStickX;

    private short leftStickY;

    private short rightStickX;

    private short rightStickY;

    private byte rightTrigger;

    public MultiControllerPacket() {
        super(INPUT_TYPE_MULTI_CONTROLLER_PACKET);
    }

    public void setControllerNumber(byte controllerNumber) {
        this.controllerNumber = controllerNumber;
    }

    public void setButtonFlags(byte buttonFlags) {
        this.buttonFlags = buttonFlags;
    }

    public void setLeftStickY(short leftStickY) {
        this.leftStickY = leftStickY;
    }

    public void setLeftTrigger(byte leftTrigger) {
        this.leftTrigger = leftTrigger;
    }

    public void setRightStickY(short rightStickY) {
        this.rightStickY = rightStickY;
    }

    public void setActiveControllers(short activeControllers) {
        this.activeControllers = activeControllers;
    }

    public void setLeftStickX(short leftStickX) {
        this.leftStickX = leftStickX;
    }

    public void setRightTrigger(byte rightTrigger) {
        this.rightTrigger = rightTrigger;
    }

    public void setRightStickX(short rightStickX) {
        this.rightStickX = rightStickX;
    }

    @Override
    public short getPacketLength() {
        return 15;
    }

    /**
     * The triggers are not adjacent: left comes before the sticks and right after them, so the
     * order must be kept as written.
     */
    @Override
    void writePayload(ByteBuffer buffer) {
        buffer.put(controllerNumber);
        buffer.putShort(activeControllers);
        buffer.put(buttonFlags);
        buffer.put(leftTrigger);
        buffer.putShort(leftStickX);
        buffer.putShort(leftStickY);
        buffer.putShort(rightStickX);
        buffer.putShort(rightStickY);
        buffer.put(rightTrigger);
    }
}
