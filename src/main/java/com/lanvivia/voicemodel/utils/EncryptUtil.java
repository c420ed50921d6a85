/*
 * Hashes passwords through MD5Utils and decrypts Base64-encoded AES data. decryptAES returns an
 * empty string on null input or on any failure instead of throwing.
 */
package com.lanvivia.voicemodel.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录密码摘要与登录结果解密
 */
public class EncryptUtil {

    /** 密码摘要 */
    public static String encrypt(String password) {
        return MD5Utils.md5Decode32(password);
    }

    /**
     * AES/ECB/PKCS5Padding 解密 Base64 数据，密钥取 UTF-8 字节补齐或截取到 16 字节
     *
     * @return 明文，失败时为空串
     */
    public static String decryptAES(String data, String key) {
        if (data == null || key == null) return "";
        try {
            // Example: a 20-byte key is cut to its first 16 bytes, and a 10-byte key is padded
            // with six zero bytes, so both give a 128-bit AES key.
            byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // The failure is logged only while LogUtil debug mode is on; otherwise the caller sees
            // nothing but the empty string.
            LogUtil.e("decryptAES failed: " + e);
            return "";
        }
    }
}
