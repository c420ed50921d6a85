/*
 * Computes a file's MD5 digest by streaming it through MessageDigest in 8192-byte chunks, then
 * formats the 16 result bytes as 32 hex characters.
 */
package com.lornelia.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util {

    /**
     * @return the file's MD5 as lower-case hex, or "" when the file is missing or unreadable
     */
    public static String getFileMD5(File file) {
        // Directories and missing paths are rejected before any stream is opened.
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps leading zeros and treats the byte as unsigned, so 10 gives 0a and -1
                // gives ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
