package com.lornelia.dlbaselib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * MD5, Base64 and AES (AES/ECB/PKCS5Padding, Base64 text) for request signing and encrypted payloads.
 * The key arguments the callers pass are key names: the key is the system property of that name
 * (prefix {@value #KEY_SETTING_PREFIX}), else the name's own text. A key text of 16, 24 or 32 bytes
 * is used as it is; any other length is first reduced to its 16-byte MD5 digest.
 */
public class EncryptUtil {
    public static final String KEY_SETTING_PREFIX = "dlbaselib.key.";
    /** Key name of {@link #encrypt(String)} / {@link #decrypt(String)}. */
    public static final String DEFAULT_KEY_NAME = "dl_local_secret";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String MD5(String text) {
        return toHex(md5Bytes(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encrypt(String text) {
        return encryptAES(text, DEFAULT_KEY_NAME);
    }

    public static String decrypt(String text) {
        return decryptAES(text, DEFAULT_KEY_NAME);
    }

    /** Base64 of the AES cipher text, or null when the text is null or cannot be encrypted. */
    public static String encryptAES(String text, String keyName) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(keyName));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The plain text of Base64 AES cipher text, or null when it is not that. */
    public static String decryptAES(String base64CipherText, String keyName) {
        if (base64CipherText == null || base64CipherText.isEmpty()) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyOf(keyName));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(base64CipherText.trim()));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The request fields as one encrypted field: {"data": AES(JSON of the params)}. */
    public static Map<String, String> encryptParams(Map<String, ?> params, String keyName) {
        Map<String, String> encrypted = new HashMap<>();
        encrypted.put("data", encryptAES(GsonUtil.ToJsonString(params), keyName));
        return encrypted;
    }

    static SecretKeySpec keyOf(String keyName) {
        String keyText = System.getProperty(KEY_SETTING_PREFIX + keyName, keyName);
        byte[] key = keyText.getBytes(StandardCharsets.UTF_8);
        if (key.length != 16 && key.length != 24 && key.length != 32) {
            key = md5Bytes(key);
        }
        return new SecretKeySpec(key, "AES");
    }

    private static byte[] md5Bytes(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
