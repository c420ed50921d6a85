package com.evvovia.games.communication.dlstream.mouse;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 54-byte BMP header (file header + BITMAPINFOHEADER) put before raw cursor pixels
 * (32 x 32, 32 bits per pixel, 4096 bytes) so BitmapFactory can decode them.
 */
public class MouseCursorPacket {
    public static final int HEADER_LENGTH = 54;
    public static final int CURSOR_SIZE = 32;
    public static final int PIXEL_BYTES = CURSOR_SIZE * CURSOR_SIZE * 4;

    private final ByteBuffer buffer = ByteBuffer.allocate(HEADER_LENGTH).order(ByteOrder.LITTLE_ENDIAN);

    public void toWritePacket() {
        buffer.clear();
        // BITMAPFILEHEADER
        buffer.put((byte) 'B').put((byte) 'M');
        buffer.putInt(HEADER_LENGTH + PIXEL_BYTES);
        buffer.putShort((short) 0).putShort((short) 0);
        buffer.putInt(HEADER_LENGTH);
        // BITMAPINFOHEADER
        buffer.putInt(40);
        buffer.putInt(CURSOR_SIZE);
        buffer.putInt(CURSOR_SIZE);
        buffer.putShort((short) 1);
        buffer.putShort((short) 32);
        buffer.putInt(0);
        buffer.putInt(PIXEL_BYTES);
        buffer.putInt(0).putInt(0);
        buffer.putInt(0).putInt(0);
    }

    public byte[] getBuffer() {
        return buffer.array();
    }
}
