/*
 * Builds a 54-byte little-endian bitmap header: a 14-byte file part, then a 40-byte info part,
 * describing a 32 by 32 image at 32 bits per pixel. fillHeaders must run exactly once before
 * getBytes. Before it runs, the bytes are all zero. A second run writes past byte 54 and throws
 * BufferOverflowException.
 */
package com.lornelia.games.communication.dlstream.bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BmpHeader {

    private ByteBuffer buffer;

    private short fileType = 0x4D42;
    /**
     * Header plus pixels: 54 + 4096 = 4150.
     */
    private int fileSize = 4150;
    private short reserved1;
    private short reserved2;
    private int dataOffset = 54;
    private int infoSize = 40;
    private int width = 32;
    /**
     * Negative height marks rows stored top to bottom.
     */
    private int height = -32;
    private short planes = 1;
    private short bitCount = 32;
    private int compression = 0;
    /**
     * 32 x 32 pixels x 4 bytes = 4096.
     */
    private int imageSize = 4096;
    private int xPixelsPerMeter;
    private int yPixelsPerMeter;
    private int colorsUsed;
    private int colorsImportant;

    public BmpHeader() {
        buffer = ByteBuffer.allocate(54).order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buffer).rewind();
    }

    private void writeFileHeader() {
        buffer.putShort(fileType);
        buffer.putInt(fileSize);
        buffer.putShort(reserved1);
        buffer.putShort(reserved2);
        buffer.putInt(dataOffset);
    }

    private void writeInfoHeader() {
        buffer.putInt(infoSize);
        buffer.putInt(width);
        buffer.putInt(height);
        buffer.putShort(planes);
        buffer.putShort(bitCount);
        buffer.putInt(compression);
        buffer.putInt(imageSize);
        buffer.putInt(xPixelsPerMeter);
        buffer.putInt(yPixelsPerMeter);
        buffer.putInt(colorsUsed);
        buffer.putInt(colorsImportant);
    }

    /**
     * Returns the buffer's backing array itself, not a copy, so a later fillHeaders call shows
     * through in an array already handed out.
     */
    public byte[] getBytes() {
        return buffer.array();
    }

    public void fillHeaders() {
        writeFileHeader();
        writeInfoHeader();
    }
}
