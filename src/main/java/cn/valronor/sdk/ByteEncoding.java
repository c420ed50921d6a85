/*
 * Converts cipher bytes to and from Base64 text with Android's default flags, and passes null
 * through in both directions.
 */
package cn.valronor.sdk;

import android.util.Base64;

/**
 * Base64 text form of the cipher bytes.
 */
public final class ByteEncoding {

    private ByteEncoding() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Malformed Base64 gives null instead of throwing.
            return null;
        }
    }
}
