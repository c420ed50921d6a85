/*
 * Checks the exact bytes the keyboard and mouse packets write into a little-endian buffer, and a
 * few key translations. Each test compares the first getPacketLength() bytes of the buffer's
 * backing array with an expected array.
 */
package com.evvovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.evvovia.games.communication.dlstream.input.KeyboardPacket2;
import com.evvovia.games.communication.dlstream.input.MousePacket2;
import com.evvovia.gamestream.core.binding.input.KeyboardTranslator;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/** Input packets of the local stream as they go on the data channel (little-endian buffers). */
public class InputPacketLayoutTest {

    /**
     * Reads from index 0 of the backing array, whatever the buffer's position. The bytes compared
     * are therefore the ones written at the start.
     */
    private static byte[] wire(ByteBuffer bb, int length) {
        return Arrays.copyOf(bb.array(), length);
    }

    @Test
    public void keyboardPacketCarriesTheWindowsKeyCode() {
        ByteBuffer bb = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
        // Converts the Android key code with the translator under test. The result is narrowed to
        // a byte for the packet.
        short vk = KeyboardTranslator.translate(KeyEvent.KEYCODE_A);
        KeyboardPacket2 packet = new KeyboardPacket2((byte) 3, (byte) vk, (byte) 0, (byte) 0);
        packet.toWire(bb);
        assertArrayEquals(new byte[]{5, 3, 0x41, 0, 0}, wire(bb, packet.getPacketLength()));
        assertEquals(0x1B, KeyboardTranslator.translate(KeyEvent.KEYCODE_ESCAPE));
        // A key code without a mapping translates to 0.
        assertEquals(0, KeyboardTranslator.translate(KeyEvent.KEYCODE_UNKNOWN));
    }

    @Test
    public void mousePacketWritesFromTheStartEachTime() {
        ByteBuffer bb = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
        // Writing a keyboard packet first moves the buffer's position. The mouse packet's bytes
        // must still begin at index 0 for the comparison to hold.
        new KeyboardPacket2((byte) 3, (byte) 0x41, (byte) 0, (byte) 0).toWire(bb);
        MousePacket2 packet = new MousePacket2((byte) 7, (byte) 1, (short) 0x0102, (short) 0x0304,
                (short) -1, (short) 2, (byte) 0, (byte) 0);
        packet.toWire(bb);
        assertArrayEquals(new byte[]{6, 7, 1, 2, 1, 4, 3, -1, -1, 2, 0, 0, 0}, wire(bb, packet.getPacketLength()));
    }
}
