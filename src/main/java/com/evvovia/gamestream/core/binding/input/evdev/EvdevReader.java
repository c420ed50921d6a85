/*
 * Reads one length-prefixed input record from a stream: a native-order 4-byte size, then that many
 * bytes holding two leading fields it skips, a 16-bit type, a 16-bit code and a 32-bit value,
 * returned as an EvdevEvent.
 */
package com.evvovia.gamestream.core.binding.input.evdev;

import com.evvovia.gamestream.core.utils.GSLog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EvdevReader {
    public static EvdevEvent read(InputStream inputStream) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
        readAll(inputStream, buffer);
        int size = buffer.getInt();
        // Fewer than 16 bytes cannot hold two 4-byte leading fields plus type, code and value
        // (4+4+2+2+4), so the record is dropped and null returned.
        if (size < 16) {
            GSLog.warning("Short read: " + size);
            return null;
        }
        ByteBuffer eventBuffer = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
        readAll(inputStream, eventBuffer);
        // A 24-byte record has 8-byte leading fields (8+8+2+2+4); any other size of at least 16
        // uses 4-byte fields, and any trailing bytes are ignored.
        if (size == 24) {
            eventBuffer.getLong();
            eventBuffer.getLong();
        }else {
            eventBuffer.getInt();
            eventBuffer.getInt();
        }
        short type = eventBuffer.getShort();
        short code = eventBuffer.getShort();
        int value = eventBuffer.getInt();

        return new EvdevEvent(type, code, value);
    }

    private static void readAll(InputStream inputStream, ByteBuffer buffer) throws IOException {
        byte[] byteBuffer = buffer.array();
        int offset = 0;
        // Loops because one read may return fewer bytes than asked; end of stream aborts with an
        // IOException instead of leaving the buffer partly filled.
        while (offset < byteBuffer.length) {
            int ret = inputStream.read(byteBuffer, offset, byteBuffer.length - offset);
            if (ret <= 0) {
                throw new IOException("Read failed: " + ret);
            }
            offset += ret;
        }
    }
}
