/*
 * Sends packet type 5 with four caller-chosen bytes copied unchanged into the payload, so its
 * length is the type byte plus four, 5 in all. No value is checked.
 */
package com.lornelia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

public class KeyboardPacket2 extends InputPacket {

    /**
     * Fixed here rather than taken from one of the base class type constants.
     */
    private static final byte PACKET_TYPE = 5;
    private byte firstByte;
    private byte secondByte;
    private byte thirdByte;
    private byte fourthByte;

    public KeyboardPacket2(byte firstByte, byte secondByte, byte thirdByte, byte fourthByte) {
        super(PACKET_TYPE);
        this.firstByte = firstByte;
        this.secondByte = secondByte;
        this.thirdByte = thirdByte;
        this.fourthByte = fourthByte;
    }

    @Override
    public short getPacketLength() {
        return 5;
    }

    @Override
    void writePayload(ByteBuffer buffer) {
        buffer.put(firstByte);
        buffer.put(secondByte);
        buffer.put(thirdByte);
        buffer.put(fourthByte);
    }
}
