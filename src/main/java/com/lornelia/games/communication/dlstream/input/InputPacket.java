/*
 * Base for input packets. serialize rewinds the buffer to position zero, writes the one type byte,
 * then writes the subclass payload. The caller's buffer must hold getPacketLength bytes, and each
 * subclass counts that length including the type byte.
 */
package com.lornelia.games.communication.dlstream.input;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class InputPacket {

    public static final byte INPUT_TYPE_KEYBOARD_PACKET = 0x01;

    public static final byte INPUT_TYPE_MOUSE_PACKET = 0x02;

    public static final byte INPUT_TYPE_MULTI_CONTROLLER_PACKET = 0x03;

    public static final byte INPUT_TYPE_MULTI_CONTROLLER_DEVICE_PACKET = 0x04;

    private byte packetType;

    public InputPacket(byte packetType) {
        this.packetType = packetType;
    }

    public abstract short getPacketLength();

    public void serialize(ByteBuffer buffer) {
        ((Buffer) buffer).rewind();
        writeHeader(buffer);
        writePayload(buffer);
    }

    public void writeHeader(ByteBuffer buffer) {
        buffer.put(packetType);
    }

    abstract void writePayload(ByteBuffer buffer);

}
