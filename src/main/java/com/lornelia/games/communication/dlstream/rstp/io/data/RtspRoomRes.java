/*
 * Holds a room reply in plain fields: a command name, a result code, the room key and a list of
 * clients, each an id paired with a token. The getters hand back the stored values as they are.
 */
package com.lornelia.games.communication.dlstream.rstp.io.data;

import com.lornelia.gamestream.core.bean.INoProguard;

import java.util.List;

/**
 * Reply of the host's control channel about the shared room (relay): its key and its clients.
 */
public class RtspRoomRes implements INoProguard {
    private String cmd;
    private int code;
    private String room_key;
    /**
     * Null when the reply carried no client list. The getter returns this same list object, not a
     * copy.
     */
    private List<ClientId> client_ids;

    public String getCmd() {
        return cmd;
    }

    public int getCode() {
        return code;
    }

    public String getRoom_key() {
        return room_key;
    }

    public List<ClientId> getClient_ids() {
        return client_ids;
    }

    public static class ClientId implements INoProguard {
        private int client_id;
        private String token;

        public ClientId(int client_id, String token) {
            this.client_id = client_id;
            this.token = token;
        }

        public int getClient_id() {
            return client_id;
        }

        public String getToken() {
            return token;
        }
    }
}
