/*
 * Keeps mutable mouse state that setters change between sends. writePayload emits it as move flag,
 * button mask, x, y, horizontal and vertical scroll as shorts in the buffer's byte order, and a
 * reserved byte: 1+1+1+4×2+1 = 12 with the type byte. reset clears the move flag and scroll but
 * keeps buttons and position, so a scroll value goes out in each packet written until the next
 * reset.
 */
package com.lornelia.games.communication.dlstream.input;

import com.evvovia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;

public class MousePacket extends InputPacket {

    private byte moveFlag;
    private byte buttonMask;
    private short positionX;
    private short positionY;
    private short scrollX;
    private short scrollY;
    private byte reserved;

    public MousePacket() {
        super(INPUT_TYPE_MOUSE_PACKET);
    }

    @Override
    public short getPacketLength() {
        return 12;
    }

    /**
     * Left, middle and right buttons use bits 0, 1 and 2 of the mask, so holding left plus right
     * gives 1 | 4 = 5.
     */
    public void setLeftButton(boolean value) {

        GSLog.info("setLeftMouseButton " + value);
        if (value) {
            buttonMask |= 1;
        } else {
            // Clearing with the inverted bit leaves the other button bits untouched.
            buttonMask &= ~1;
        }
    }

    public void setMoveFlag(byte moveFlag) {
        this.moveFlag = moveFlag;
    }

    public void setMiddleButton(boolean value) {
        GSLog.info("setLeftMouseButton " + value);
        if (value) {
            buttonMask |= 1 << 1;
        } else {
            buttonMask &= ~(1 << 1);
        }
    }

    public void setScrollY(short scrollY) {
        this.scrollY = scrollY;
    }

    public void setRightButton(boolean value) {
        GSLog.info("setMiddleMouseButton " + value);
        if (value) {
            buttonMask |= 1 << 2;
        } else {
            buttonMask &= ~(1 << 2);
        }
    }

    public void setPositionX(short x) {
        positionX = x;
    }

    public void setScrollX(short x) {
        this.scrollX = x;
    }

    public void setReserved(byte reserved) {
        this.reserved = reserved;
    }

    public void setPositionY(short y) {
        positionY = y;
    }

    @Override
    void writePayload(ByteBuffer buffer) {
        buffer.put(moveFlag);
        buffer.put(buttonMask);
        buffer.putShort(positionX);
        buffer.putShort(positionY);
        buffer.putShort(scrollX);
        buffer.putShort(scrollY);
        buffer.put(reserved);
    }

    public void reset() {
        if (moveFlag != 0) {
            moveFlag = 0;
        }
        scrollX = 0;
        scrollY = 0;
    }
}
