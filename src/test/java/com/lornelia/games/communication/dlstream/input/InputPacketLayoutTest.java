/*
 * Serializes keyboard and mouse input packets into a 128-byte little-endian buffer and compares
 * the first getPacketLength bytes with the expected layouts. The keyboard packet keeps held keys
 * in press order, drops released ones and caps the list at six. The mouse packet packs its buttons
 * into one bitmask, and reset clears the move flag and scroll but keeps buttons and position.
 */
package com.lornelia.games.communication.dlstream.input;

import static org.junit.Assert.assertArrayEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;

/** The input packets' bytes as the stream receives them (little-endian buffers, as NvConnection sends). */
public class InputPacketLayoutTest {

    /**
     * Copies only the packet's own length, so the rest of the scratch buffer is not compared.
     */
    private static byte[] bytes(InputPacket packet) {
        ByteBuffer buffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
        packet.serialize(buffer);
        return Arrays.copyOf(buffer.array(), packet.getPacketLength());
    }

    @Test
    public void keyboardPacketListsHeldKeysInPressOrder() {
        KeyboardPacket packet = new KeyboardPacket();
        packet.onKeyEvent((short) 0x41, KeyboardPacket.KEY_DOWN, (byte) 0);
        packet.onKeyEvent((short) 0x42, KeyboardPacket.KEY_DOWN, (byte) 0);
        packet.onKeyEvent((short) 0x41, KeyboardPacket.KEY_DOWN, (byte) 0);
        packet.onKeyEvent((short) 0x43, KeyboardPacket.KEY_DOWN, (byte) 0);
        packet.onKeyEvent((short) 0x41, KeyboardPacket.KEY_UP, (byte) 0);

        // The third byte counts the held keys (2), and 0x42 and 0x43 follow in press order; the
        // slots left over stay zero.
        assertArrayEquals(new byte[]{1, 0, 2, 0x42, 0x43, 0, 0, 0, 0, 0}, bytes(packet));
    }

    @Test
    public void keyboardPacketHoldsAtMostSixKeys() {
        KeyboardPacket packet = new KeyboardPacket();
        // Presses eight keys, 0x30 to 0x37; only the first six, 0x30 to 0x35, are kept and the
        // count stays 6.
        for (short key = 0x30; key < 0x38; key++) {
            packet.onKeyEvent(key, KeyboardPacket.KEY_DOWN, (byte) 0);
        }

        assertArrayEquals(new byte[]{1, 0, 6, 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0}, bytes(packet));
    }

    @Test
    public void mousePacketCarriesButtonsPositionAndScroll() {
        MousePacket packet = new MousePacket();
        packet.setMoveFlag((byte) 1);
        packet.setLeftButton(true);
        packet.setRightButton(true);
        packet.setMiddleButton(true);
        packet.setMiddleButton(false);
        packet.setPositionX((short) 0x1234);
        packet.setPositionY((short) -2);
        packet.setScrollX((short) 3);
        packet.setScrollY((short) -1);

        // Left and right set and middle cleared give 0b101. x = 0x1234 is stored low byte first as
        // 0x34 0x12, and -2 as 0xfe 0xff.
        assertArrayEquals(new byte[]{2, 1, 0b101, 0x34, 0x12, (byte) 0xfe, (byte) 0xff, 3, 0, (byte) 0xff, (byte) 0xff, 0},
                bytes(packet));

        // After reset, the move flag and both scroll values are zero, while the buttons and
        // position stay as they were.
        packet.reset();
        assertArrayEquals(new byte[]{2, 0, 0b101, 0x34, 0x12, (byte) 0xfe, (byte) 0xff, 0, 0, 0, 0, 0}, bytes(packet));
    }
}
