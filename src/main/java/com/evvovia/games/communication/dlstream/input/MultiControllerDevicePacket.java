/*
 * Packet of type 4 that carries a device id and a device action byte. Both are set through setters
 * and written as a two-byte payload.
 */
package com.evvovia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

public class MultiControllerDevicePacket extends InputPacket{
    private byte deviceId;
    private byte deviceAction;

    public MultiControllerDevicePacket() {
        super((byte) 4);
    }

    public void setDeviceId(byte deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceAction(byte deviceAction) {
        this.deviceAction = deviceAction;
    }

    @Override
    void toWirePayload(ByteBuffer buffer) {
        buffer.put(deviceId);
        buffer.put(deviceAction);
    }

    @Override
    public short getPacketLength() {
        // One more than the two bytes written above, as with the other input packets.
        return 3;
    }
}
