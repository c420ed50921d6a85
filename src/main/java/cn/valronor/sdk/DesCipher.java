/*
 * Encrypts and decrypts strings with triple-DES in CBC mode and PKCS#5 padding, converting
 * ciphertext to and from text through ByteEncoding. Encryption turns the string into UTF-8 bytes,
 * runs doCipher, then encodes and strips line breaks. Decryption runs those steps in reverse.
 * doCipher derives the key from the passphrase's MD5 hex digest and falls back to a fixed IV when
 * none is passed. Cipher and digest exceptions are logged and yield null.
 */
package cn.valronor.sdk;

import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
    private static final String transformation = "DESede/CBC/PKCS5Padding";
    private static final String algorithm = "DESede";
    private static final String tag = "<wo_sdk>";
    /**
     * Eight bytes, matching the DESede block size.
     */
    private static final byte[] defaultIv = new byte[]{'a', 'n', 'w', 'x', 'p', 'o', 'r', 'e'};

    /**
     * Decrypts an encoded DESede message.
     *
     * @param message Encoded string to be decrypted.
     * @param key Key to use for decryption.
     * @return Decrypted string or null if there was an error.
     */
    public static String decrypt(String message, String key) {
        return decryptWithCharset(message, key, StandardCharsets.UTF_8);
    }

    /**
     * Returns null when ByteEncoding.decode rejects the input; the charset only affects how the
     * decrypted bytes become text.
     */
    private static String decryptWithCharset(String message, String key, Charset charset) {
        byte[] encrypted = ByteEncoding.decode(message);
        if (encrypted == null) {
            return null;
        }

        byte[] decrypted = decryptBytes(encrypted, key);
        if (decrypted == null) {
            return null;
        }

        return new String(decrypted, charset);
    }

    // The cipher key is the first 24 characters of the key's MD5 hex digest.
    private static SecretKey deriveKey(String key) {
        String hashed = md5Hex(key);
        if (hashed == null) {
            return null;
        }
        // The 32-character hex digest is all ASCII, so 24 characters give exactly the 24 key bytes
        // DESede takes; the last 8 digits, 32 bits of the hash, are dropped.
        byte[] keyBytes = hashed.substring(0, 24).getBytes(StandardCharsets.UTF_8);
        return new SecretKeySpec(keyBytes, algorithm);
    }

    private static IvParameterSpec createIv(byte[] iv) {
        return new IvParameterSpec(iv);
    }

    private static byte[] doCipher(String key, int mode, byte[] iv, byte[] input) {
        SecretKey secretKey = deriveKey(key);
        // Both public methods pass null, so encryption and decryption share defaultIv, which
        // decryption needs.
        IvParameterSpec ivSpec = iv == null ? createIv(defaultIv) : createIv(iv);

        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(mode, secretKey, ivSpec);
            // With a wrong key or corrupted data, decryption usually fails here with
            // BadPaddingException, which the catch turns into null.
            return cipher.doFinal(input);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException |
                 InvalidAlgorithmParameterException | IllegalBlockSizeException |
                 BadPaddingException e) {
            Log.e(tag, e.toString());
            return null;
        }
    }

    private static byte[] decryptBytes(byte[] message, String key) {
        return doCipher(key, Cipher.DECRYPT_MODE, null, message);
    }

    private static String md5Hex(String plaintext) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e(tag, e.toString());
            return null;
        }

        digest.update(plaintext.getBytes(StandardCharsets.UTF_8));
        return new String(toHex(digest.digest()));
    }

    public static String encrypt(String message, String key) {
        return encryptWithCharset(message, key, StandardCharsets.UTF_8);
    }

    private static String encryptWithCharset(String message, String key, Charset charset) {
        byte[] encrypted = encryptBytes(message.getBytes(charset), key);
        if (encrypted == null) {
            return null;
        }
        String encoded = ByteEncoding.encode(encrypted);
        if (encoded == null) {
            return null;
        }

        // Removes any CR or LF in the encoded output so the result is one line.
        return encoded.replaceAll("[\\n\\r]", "");
    }

    private static byte[] encryptBytes(byte[] message, String key) {
        return doCipher(key, Cipher.ENCRYPT_MODE, null, message);
    }

    private static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    private static char[] toHex(byte[] data) {
        char[] result = new char[data.length * 2];
        int outIndex = 0;

        for (byte value : data) {
            // Masking before the shift keeps the index in 0..15: byte -1 (0xFF) gives index 15,
            // 'f', so each byte becomes two lowercase digits, high nibble first.
            result[outIndex++] = hexDigits[(value & 0xF0) >>> 4];
            result[outIndex++] = hexDigits[value & 0x0F];
        }

        return result;
    }
}
