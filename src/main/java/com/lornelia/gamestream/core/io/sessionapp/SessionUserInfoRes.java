/*
 * Typed reply of the session's billing state. Its data is SessionUserInfo, which nests OnlineTime.
 * No field has a setter, so each holds what deserialization fills in, or else 0 and null.
 */
package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.io.ResponseBean;

/** The session's billing state: time online, discount period, and which switches the user may make. */
public class SessionUserInfoRes extends ResponseBean<SessionUserInfoRes.SessionUserInfo> {

    public static class SessionUserInfo implements INoProguard {
        /**
         * Each status int stays 0 when it is not filled.
         */
        private int cancel_status;
        /**
         * Stays null when not filled, so check it before reading value or time_slot_in.
         */
        private OnlineTime onlinetime;
        private int switch_anliang_status;
        private String switch_anliang_msg;
        private int timeSlotStatus;
        private String timeSlotMsg;

        public int getCancel_status() {
            return cancel_status;
        }

        public OnlineTime getOnlinetime() {
            return onlinetime;
        }

        public int getSwitch_anliang_status() {
            return switch_anliang_status;
        }

        public String getSwitch_anliang_msg() {
            return switch_anliang_msg;
        }

        public int getTimeSlotStatus() {
            return timeSlotStatus;
        }

        public String getTimeSlotMsg() {
            return timeSlotMsg;
        }
    }

    public static class OnlineTime implements INoProguard {
        // time online, as the site formats it
        private String value;
        /**
         * An int flag that stays 0 unless it is set.
         */
        private int time_slot_in;

        public String getValue() {
            return value;
        }

        public int getTime_slot_in() {
            return time_slot_in;
        }
    }
}
