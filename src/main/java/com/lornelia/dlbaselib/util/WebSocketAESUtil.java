package com.lornelia.dlbaselib.util;

/**
 * AES for the business / IM websocket frames, as {@link EncryptUtil#encryptAES} with the key named
 * {@value #KEY_NAME} (system property {@code dlbaselib.key.websocket_secret}).
 */
public class WebSocketAESUtil {
    public static final String KEY_NAME = "websocket_secret";

    public static String encryptAES(String text) {
        return EncryptUtil.encryptAES(text, KEY_NAME);
    }

    public static String decryptAES(String base64CipherText) {
        return EncryptUtil.decryptAES(base64CipherText, KEY_NAME);
    }
}
