/*
 * Returns the lowercase hex MD5 digest of a string's UTF-8 bytes, treating null as an empty
 * string.
 */
package com.lanvivia.voicemodel.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * @return 32 位小写 MD5
     */
    public static String md5Decode32(String content) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : hash) {
                // Masking with 0xff keeps negative bytes to two hex digits; for example, byte -1
                // gives ff and byte 10 gives 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is one of the algorithms every Java platform must provide, so this branch is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }
}
