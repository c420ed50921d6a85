/*
 * Turns text into AES ciphertext carried as unwrapped Base64 and back again, and computes MD5
 * digests as lowercase hex. Both AES methods build the key the same way from the key text. Both
 * log and return null when any step fails, such as bad Base64 or bad padding.
 */
package com.evvovia.gamestream.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding, Base64 text) for the messages to the tool service, and MD5 hex digests.
 * The AES key is the UTF-8 key text cut or zero-padded to 16 bytes.
 */
public class EncryptUtil {

    private static SecretKeySpec keySpec(String key) {
        // Arrays.copyOf fixes the key at 16 bytes: a 3-byte key gets 13 zero bytes appended, and a
        // 20-byte key loses its last 4.
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }

    public static String encryptAES(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            GSLog.severe("encryptAES " + e);
            return null;
        }
    }

    public static String decryptAES(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            // Trimming first keeps surrounding spaces or a trailing newline from breaking the
            // Base64 decode.
            byte[] out = cipher.doFinal(Base64.decode(data.trim(), Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            GSLog.severe("decryptAES " + e);
            return null;
        }
    }

    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0–255 makes a negative byte such as -1 print as ff, so the digest is
                // always 32 characters. If hashing fails, the input text comes back unchanged.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return text;
        }
    }
}
