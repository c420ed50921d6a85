/*
 * Base of the room request messages: each nested subclass fixes the type string in its constructor
 * and adds only the fields that request needs, so most carry nothing but the type.
 */
package com.evvovia.games.communication.dlstream.rstp.io.data;

import java.util.List;

/**
 * Room (multi-user / relay) requests to the desktop agent, sent as JSON with their type.
 */
public class RtspRoomReq {
    /**
     * Set once by a subclass constructor and readable through getType; the base constructor is
     * protected, so requests can be made only through subclasses or from this package.
     */
    protected final String type;

    protected RtspRoomReq(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static class DestroyRoom extends RtspRoomReq {
        private final String roomId;
        private final String hostKey;

        /**
         * Both values are stored as given, null included.
         */
        public DestroyRoom(String roomId, String hostKey) {
            super("destroyRoom");
            this.roomId = roomId;
            this.hostKey = hostKey;
        }
    }

    public static class UpdateRoom extends RtspRoomReq {
        public UpdateRoom() {
            super("updateRoom");
        }
    }

    public static class StartRelay extends RtspRoomReq {
        public StartRelay() {
            super("startRelay");
        }
    }

    public static class StopRelay extends RtspRoomReq {
        public StopRelay() {
            super("stopRelay");
        }
    }

    public static class ApplyControl extends RtspRoomReq {
        public ApplyControl() {
            super("applyControl");
        }
    }

    /** The master's answer to a control request: code 0 grants, otherwise rejectMsg says why. */
    public static class ProcessControl extends RtspRoomReq {
        private final int clientId;
        private final int code;
        private final String rejectMsg;

        public ProcessControl(int clientId, int code, String rejectMsg) {
            super("processControl");
            this.clientId = clientId;
            this.code = code;
            this.rejectMsg = rejectMsg;
        }
    }

    public static class RetractControl extends RtspRoomReq {
        private final List<RtspRoomRes.ClientId> clientIds;

        /**
         * The list is kept by reference, so later changes the caller makes to it show up in this
         * request.
         */
        public RetractControl(List<RtspRoomRes.ClientId> clientIds) {
            super("retractControl");
            this.clientIds = clientIds;
        }
    }

    public static class ForgoControl extends RtspRoomReq {
        public ForgoControl() {
            super("forgoControl");
        }
    }
}
