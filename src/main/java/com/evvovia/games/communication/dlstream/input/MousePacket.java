/*
 * Mutable mouse-state packet of type 2 that is reused across events. Setters update the wheel, a
 * button bitmask and absolute and relative coordinates. toWirePayload writes an eleven-byte
 * payload, and reset clears the per-event values.
 */
package com.evvovia.games.communication.dlstream.input;

import com.evvovia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;

public class MousePacket extends InputPacket {
	private byte mWheel;
	private byte mMouseButton;
	private short mAbsX;
	private short mAbsY;
	private short mRelX;
	private short mRelY;
	private byte mReserve;
	
	public MousePacket() {		
		super((byte) 2);
	}


	public void setWheel(byte wheel) {
		mWheel = wheel;
	}

	public void setLeftMouseButton(boolean left_pressing) {
        GSLog.info("setLeftMouseButton " + left_pressing);
		if (left_pressing) {
			// Each button is its own bit. Pressing left and then right gives 0x03. Releasing left
			// then clears only bit 0, leaving 0x02.
			mMouseButton |= 0x01;
		} else {
			mMouseButton &= (~0x01);
		}
	}
	
	public void setRightMouseButton(boolean right_pressing) {
        GSLog.info("setLeftMouseButton " + right_pressing);
		if (right_pressing) {
			mMouseButton |= 0x02;
		} else {
			mMouseButton &= (~0x02);
		}

	}
	
	public void setMiddleMouseButton(boolean middle_pressing) {
        GSLog.info("setMiddleMouseButton " + middle_pressing);
		if (middle_pressing) {
			mMouseButton |= 0x04;
		} else {
			mMouseButton &= (~0x04);
		}
	}
	
	public void setAbsX(short absx) {
		mAbsX = absx;
	}
	
	public void setAbsY(short absy) {
		mAbsY = absy;
	}
	
	public void setRelX(short relx) {
		mRelX = relx;
	}
	
	public void setRelY(short rely) {
		mRelY = rely;
	}
	
	public void setReserve(byte reserve) {
		mReserve = reserve;
	}
	
	@Override
	void toWirePayload(ByteBuffer buffer) {
		buffer.put(mWheel);
        buffer.put(mMouseButton);
		buffer.putShort(mAbsX);
		buffer.putShort(mAbsY);
		buffer.putShort(mRelX);
		buffer.putShort(mRelY);
		buffer.put(mReserve);
	}
	
	public void reset() {
		// Only the wheel and the relative deltas return to zero. Button bits and absolute
		// coordinates carry over, so a held button is still reported in the next packet.
		if (mWheel != 0)
			mWheel = 0;
		
		mRelX = 0;
		mRelY = 0;
	}

    @Override
    public short getPacketLength() {
        // One more than the eleven bytes written by toWirePayload.
        return 12;
    }
}
