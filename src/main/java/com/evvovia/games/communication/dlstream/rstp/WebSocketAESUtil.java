package com.evvovia.games.communication.dlstream.rstp;

import com.evvovia.gamestream.core.constant.ConstantData;
import com.evvovia.gamestream.core.utils.EncryptUtil;

/**
 * Decrypts the binary frames of the signalling WebSocket: AES (as EncryptUtil) keyed with the
 * session's WebSocket token.
 */
public class WebSocketAESUtil {

    public static String decryptAES(String data) {
        return EncryptUtil.decryptAES(data, ConstantData.WSS_TOKEN);
    }
}
