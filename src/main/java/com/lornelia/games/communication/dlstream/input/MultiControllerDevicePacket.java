/*
 * Sends packet type 4 with a device index byte and a device state byte, both zero until set, so
 * the length is 3 with the type byte.
 */
package com.lornelia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

public class MultiControllerDevicePacket extends InputPacket {

    private byte deviceIndex;

    private byte deviceState;

    public MultiControllerDevicePacket() {
        super(INPUT_TYPE_MULTI_CONTROLLER_DEVICE_PACKET);
    }

    public void setDeviceState(byte deviceState) {
        this.deviceState = deviceState;
    }

    public void setDeviceIndex(byte deviceIndex) {
        this.deviceIndex = deviceIndex;
    }

    @Override
    public short getPacketLength() {
        return 3;
    }

    @Override
    void writePayload(ByteBuffer buffer) {
        buffer.put(deviceIndex);
        buffer.put(deviceState);
    }
}
