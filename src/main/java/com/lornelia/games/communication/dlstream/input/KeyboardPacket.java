/*
 * Keeps the set of held keys across events and serializes it as modifiers, key count, six key
 * slots and a reserved byte. With the type byte that gives 1+1+1+6+1 = 10.
 */
package com.lornelia.games.communication.dlstream.input;

import com.evvovia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class KeyboardPacket extends InputPacket {

    public static final byte KEY_DOWN = 0x03;

    public static final byte KEY_UP = 0x04;
    public static final byte MODIFIER_SHIFT = 0x01;
    public static final byte MODIFIER_CTRL = 0x02;
    public static final byte MODIFIER_ALT = 0x04;

    private byte modifiers;

    private Queue<Byte> pressedKeys = new LinkedList<>();

    private byte reserved;

    private byte[] keyCodeBuffer = new byte[6];

    public KeyboardPacket() {
        super(INPUT_TYPE_KEYBOARD_PACKET);
    }

    @Override
    public short getPacketLength() {
        return 10;
    }

    public void onKeyEvent(short keyCode, byte type, byte modifiers) {
        // Only the low 8 bits of the key code are kept, so 0x0141 becomes 0x41.
        byte fixedCode = (byte) keyCode;
        // Modifiers are replaced on every event, including types that are neither down nor up.
        this.modifiers = modifiers;
        if (type == KEY_DOWN) {
            // Duplicate downs are ignored and a seventh held key is dropped, so the six slots
            // never overflow.
            if (!pressedKeys.contains(fixedCode) && pressedKeys.size() < 6) {
                pressedKeys.add(fixedCode);
            }
        } else if (type == KEY_UP) {
            pressedKeys.remove(fixedCode);
        }
    }

    @Override
    void writePayload(ByteBuffer buffer) {
        buffer.put(modifiers);
        buffer.put((byte) (pressedKeys.size()));
        Iterator<Byte> iterator = pressedKeys.iterator();
        int index = 0;
        // Zeroing first stops the codes of released keys from lingering in slots past the current
        // count.
        for (int i = 0; i < 6; i++) {
            keyCodeBuffer[i] = 0;
        }
        while (iterator.hasNext()) {
            keyCodeBuffer[index++] = iterator.next();
            GSLog.info("-i-> " + index);
        }
        buffer.put(keyCodeBuffer);
        buffer.put(reserved);
    }

}
