/*
 * Gamepad-state packet of type 3. Setters store a device id, a 16-bit button flags field, two
 * trigger bytes, four stick axes and a reserve byte, and toWirePayload writes them in a fixed
 * order as a fourteen-byte payload. Fields keep their last set values, so a reused instance sends
 * unchanged axes again.
 */
package com.evvovia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

public class MultiControllerPacket extends InputPacket {
	private byte deviceId;
    private short buttonFlags;
    /**
     * Java bytes are signed. A caller passing 200 casts it to -56 here, and put writes the same
     * bit pattern.
     */
    private byte leftTrigger;
    private byte rightTrigger;
    private short leftThumbX;
    private short leftThumbY;
    private short rightThumbX;
    private short rightThumbY;
    private byte reserve;

    public MultiControllerPacket() {
		super((byte) 3);
    }

    public void setDeviceId(byte deviceId) {
        this.deviceId = deviceId;
    }

    public void setButtonFlags(short buttonFlags) {
        this.buttonFlags = buttonFlags;
    }

    public void setLeftTrigger(byte leftTrigger) {
        this.leftTrigger = leftTrigger;
    }

    public void setRightTrigger(byte rightTrigger) {
        this.rightTrigger = rightTrigger;
    }

    public void setLeftThumbX(short leftThumbX) {
        this.leftThumbX = leftThumbX;
    }

    public void setLeftThumbY(short leftThumbY) {
        this.leftThumbY = leftThumbY;
    }

    public void setRightThumbX(short rightThumbX) {
        this.rightThumbX = rightThumbX;
    }

    public void setRightThumbY(short rightThumbY) {
        this.rightThumbY = rightThumbY;
    }

    public void setReserve(byte reserve) {
        this.reserve = reserve;
    }


    @Override
    void toWirePayload(ByteBuffer buffer) {
        buffer.put(deviceId);
        // Byte offsets in the payload: device id 0, buttons 1 to 2, triggers 3 and 4, stick axes 5
        // to 12, reserve 13.
        buffer.putShort(buttonFlags);
        buffer.put(leftTrigger);
        buffer.put(rightTrigger);
        buffer.putShort(leftThumbX);
        buffer.putShort(leftThumbY);
        buffer.putShort(rightThumbX);
        buffer.putShort(rightThumbY);
        buffer.put(reserve);
    }

    @Override
    public short getPacketLength() {
        // One more than the fourteen payload bytes.
        return 15;
    }
}
