package com.evvovia.games.communication.dlstream.rstp.io.data;

/**
 * Parts of the room (multi-user) replies.
 */
public class RtspRoomRes {

    /** A client in the room and its token. */
    public static class ClientId {
        private int clientId;
        private String token;

        public ClientId(int clientId, String token) {
            this.clientId = clientId;
            this.token = token;
        }

        public int getClientId() {
            return clientId;
        }

        public String getToken() {
            return token;
        }
    }
}
