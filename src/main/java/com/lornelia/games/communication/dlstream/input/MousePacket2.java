/*
 * Sends packet type 6 with all fields fixed at construction except scroll, which setters and
 * getters let a caller adjust before each send. The payload is move flag, button mask, four shorts
 * for position and scroll, then two reserved bytes, giving 1+1+1+4×2+2 = 13 with the type byte.
 */
package com.lornelia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

public class MousePacket2 extends InputPacket {

    private static final byte PACKET_TYPE = 6;
    private byte moveFlag;
    private byte buttonMask;
    private short positionX;
    private short positionY;
    private short scrollX;
    private short scrollY;
    private byte reservedA;
    private byte reservedB;

    public MousePacket2(byte moveFlag, byte buttonMask, short positionX, short positionY, short scrollX, short scrollY, byte reservedA, byte reservedB) {
        super(PACKET_TYPE);
        this.moveFlag = moveFlag;
        this.buttonMask = buttonMask;
        this.positionX = positionX;
        this.positionY = positionY;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.reservedA = reservedA;
        this.reservedB = reservedB;
    }

    @Override
    public short getPacketLength() {
        return 13;
    }

    public void setScrollX(short scrollX) {
        this.scrollX = scrollX;
    }

    public short getScrollX() {
        return this.scrollX;
    }

    public void setScrollY(short scrollY) {
        this.scrollY = scrollY;
    }

    public short getScrollY() {
        return this.scrollY;
    }

    /**
     * Field order here fixes the wire layout. Changing the order or a field's width also means
     * changing getPacketLength.
     */
    @Override
    void writePayload(ByteBuffer buffer) {
        buffer.put(moveFlag);
        buffer.put(buttonMask);
        buffer.putShort(positionX);
        buffer.putShort(positionY);
        buffer.putShort(scrollX);
        buffer.putShort(scrollY);
        buffer.put(reservedA);
        buffer.put(reservedB);
    }
}
