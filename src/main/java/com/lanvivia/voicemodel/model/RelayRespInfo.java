/*
 * Holds the fields of a relay reply, namely result, clientId, type, status, userName and an
 * isRelay flag, plus a list of Client entries. Getters return the stored values directly,
 * including the clients List itself, which stays null if never set.
 */
package com.lanvivia.voicemodel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RelayRespInfo {


    /**
     * result : 0
     * clientId : 101
     * type : relay
     * status : 0
     * isRelay : false
     */

    private int result;
    private int clientId;
    private String type;
    private int status;
    private String userName;
    /**
     * Gson binds by field name, so this flag is read from the isRelay key even though its
     * accessors are isRelay() and setRelay().
     */
    private boolean isRelay;
    private List<Client> clients;

    public String getUserName() {
        return userName;
    }

    public RelayRespInfo setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public RelayRespInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getType() {
        return type;
    }

    public RelayRespInfo setType(String type) {
        this.type = type;
        return this;
    }

    public int getResult() {
        return result;
    }

    public RelayRespInfo setResult(int result) {
        this.result = result;
        return this;
    }

    public int getClientId() {
        return clientId;
    }

    public RelayRespInfo setClientId(int clientId) {
        this.clientId = clientId;
        return this;
    }

    public List<Client> getClients() {
        return clients;
    }

    public RelayRespInfo setClients(List<Client> clients) {
        this.clients = clients;
        return this;
    }

    public boolean isRelay() {
        return isRelay;
    }

    public RelayRespInfo setRelay(boolean relay) {
        isRelay = relay;
        return this;
    }


    public static class Client {
        /**
         * isControl : false
         * clientId : 33  // 也可理解为麦位
         * status : 2
         */

        @SerializedName("userName")
        private String uid; // userName
        private int clientId;
        /**
         * Unset primitives keep their defaults, so a missing isControl reads as false and a
         * missing status or clientId as 0.
         */
        private boolean isControl;
        private int status;

        public String getUid() {
            return uid;
        }

        public Client setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public int getClientId() {
            return clientId;
        }

        public void setClientId(int clientId) {
            this.clientId = clientId;
        }

        public boolean isControl() {
            return isControl;
        }

        public void setControl(boolean control) {
            isControl = control;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
