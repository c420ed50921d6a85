/*
 * Mouse event packet of type 6 carrying an action, a button, two pairs of signed 16-bit
 * coordinates, a wheel byte and a reserve byte. After construction, only the relative pair can be
 * read or changed.
 */
package com.evvovia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

public class MousePacket2 extends InputPacket {
    private static final byte MOUSE_PACKET_TYPE = 6;

    private byte keyAction;
    private byte button;
    private short deltaX;
    private short deltaY;
    private short relativeX;
    private short relativeY;
    private byte wheel;
    private byte reserve;

    public MousePacket2(byte keyAction, byte button, short deltaX, short deltaY, short relativeX, short relativeY, byte wheel, byte reserve) {
        super(MOUSE_PACKET_TYPE);
        this.keyAction = keyAction;
        this.button = button;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.relativeX = relativeX;
        this.relativeY = relativeY;
        this.wheel = wheel;
        this.reserve = reserve;
    }

    @Override
    void toWirePayload(ByteBuffer bb) {
        bb.put(keyAction);
        bb.put(button);
        // ByteBuffer writes each short as two bytes in the buffer's byte order, which is
        // big-endian unless the caller changed it. The full payload is 12 bytes.
        bb.putShort(deltaX);
        bb.putShort(deltaY);
        bb.putShort(relativeX);
        bb.putShort(relativeY);
        bb.put(wheel);
        bb.put(reserve);
    }

    public short getRelativeX() {
        return relativeX;
    }

    public void setRelativeX(short relativeX) {
        this.relativeX = relativeX;
    }

    public short getRelativeY() {
        return relativeY;
    }

    public void setRelativeY(short relativeY) {
        this.relativeY = relativeY;
    }

    @Override
    public short getPacketLength() {
        // One more than the twelve payload bytes.
        return 13;
    }
}
