/*
 * Builds a keyboard input packet of type 1 that reports the whole set of held keys instead of
 * single events. setKeyCode keeps up to six distinct key codes in the order they were pressed.
 * toWirePayload writes the lock status, the key count, a six-byte zero-padded key array and a
 * reserve byte.
 */
package com.evvovia.games.communication.dlstream.input;

import com.evvovia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class KeyboardPacket extends InputPacket {
    public static final byte MODIFIER_SHIFT = 0x01;
    public static final byte MODIFIER_CTRL = 0x02;
    public static final byte MODIFIER_ALT = 0x04;

    public static final byte KEY_DOWN = 0x03;
    public static final byte KEY_UP = 0X04;

    private Queue<Byte> mKeyList;
    private byte mLockStatus;
    private byte mArrayKey[];
    private byte mReserve;

    public KeyboardPacket() {
        super((byte) 1);

		mKeyList = new LinkedList<Byte>();
		mArrayKey = new byte[6];
	}

	public void setKeyCode(short key, byte keyAction, byte modifier) {
        // Only the low byte of the key is kept. The modifier argument is not used.
        byte keyCode = (byte) key;
        if(keyAction == KEY_DOWN){
            // A repeated down for a held key changes nothing, and a seventh held key is dropped
            // without notice. This keeps the list within the six array slots.
            if(!mKeyList.contains(keyCode) && mKeyList.size() < 6) {
                mKeyList.add(keyCode);
            }
        } else if (keyAction == KEY_UP){
            mKeyList.remove(keyCode);
        }
	}
	
	@Override
	void toWirePayload(ByteBuffer bb) {
		bb.put(mLockStatus);
		bb.put((byte)mKeyList.size());

		Iterator<Byte> ite = mKeyList.iterator();
		int index = 0;
		// The array is cleared first so that a key released since the last write does not linger
		// in its old slot. Example: held keys A and B are written as A, B, 0, 0, 0, 0.
		for(int i = 0; i < 6; i++) 
			mArrayKey[i] = 0;
		
		while (ite.hasNext()) {
			byte key = ite.next();
			mArrayKey[index++] = key;
			GSLog.info("-i-> " + index);
		}

        bb.put( mArrayKey);
		bb.put( mReserve);
	}

    @Override
    public short getPacketLength() {
        // One more than the nine payload bytes written above.
        return 10;
    }
}
