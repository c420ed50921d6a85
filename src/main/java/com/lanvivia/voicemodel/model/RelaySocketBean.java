/*
 * Builds socket messages that share a type string: SyncSocketBean carries one user's userId,
 * mikeId, connect and identity values with a nested SyncRoom, and RelaySocketUpdateBean carries an
 * isRelay flag with a user list. Both SyncRoom and the update bean hold seats as MikeInfo records.
 * Every setter returns this, but setType is declared on the base and returns RelaySocketBean, so
 * calling it first in a chain loses the subclass type; call subclass setters first or cast.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class RelaySocketBean {

    private String type;

    public String getType() {
        return type;
    }

    public RelaySocketBean setType(String type) {
        this.type = type;
        return this;
    }

    public static class SyncSocketBean extends RelaySocketBean {

        private String userId;
        private int mikeId;
        /**
         * connect starts at 1, so a new SyncSocketBean carries 1 unless setConnect changes it.
         */
        private int connect = 1;
        private int identity;
        private SyncRoom room;

        public String getUserId() {
            return userId;
        }

        public SyncSocketBean setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public int getMikeId() {
            return mikeId;
        }

        public SyncSocketBean setMikeId(int mikeId) {
            this.mikeId = mikeId;
            return this;
        }

        public int getIdentity() {
            return identity;
        }

        public SyncSocketBean setIdentity(int identity) {
            this.identity = identity;
            return this;
        }

        public SyncRoom getRoom() {
            return room;
        }

        public SyncSocketBean setRoom(SyncRoom room) {
            this.room = room;
            return this;
        }

        public int getConnect() {
            return connect;
        }

        public SyncSocketBean setConnect(int connect) {
            this.connect = connect;
            return this;
        }

        /**
         * SyncRoom starts with password set to an empty string rather than null and mikeCount at
         * 7, while mike stays null until setMike.
         */
        public static class SyncRoom {
            private String no;
            private String password = "";
            /**
             * mikeCount is independent of the mike list and nothing here checks that the list size
             * matches it, so a room built with defaults reports 7 even while mike is null.
             */
            private int mikeCount = 7;
            private boolean isRelay;
            private List<MikeInfo> mike;

            public String getNo() {
                return no;
            }

            public SyncRoom setNo(String no) {
                this.no = no;
                return this;
            }

            public String getPassword() {
                return password;
            }

            public SyncRoom setPassword(String password) {
                this.password = password;
                return this;
            }

            public int getMikeCount() {
                return mikeCount;
            }

            public SyncRoom setMikeCount(int mikeCount) {
                this.mikeCount = mikeCount;
                return this;
            }

            public boolean isRelay() {
                return isRelay;
            }

            public SyncRoom setRelay(boolean relay) {
                isRelay = relay;
                return this;
            }

            public List<MikeInfo> getMike() {
                return mike;
            }

            public SyncRoom setMike(List<MikeInfo> mike) {
                this.mike = mike;
                return this;
            }
        }
    }


    /**
     * Update message holding isRelay and user, a list of MikeInfo entries; both start unset, as
     * false and null.
     */
    public static class RelaySocketUpdateBean extends RelaySocketBean{
        private boolean isRelay;
        private List<MikeInfo> user;

        public boolean isRelay() {
            return isRelay;
        }

        public RelaySocketUpdateBean setRelay(boolean relay) {
            isRelay = relay;
            return this;
        }

        public List<MikeInfo> getUser() {
            return user;
        }

        public RelaySocketUpdateBean setUser(List<MikeInfo> user) {
            this.user = user;
            return this;
        }
    }

    /**
     * Seat record shared by SyncRoom.mike and RelaySocketUpdateBean.user, so a single MikeInfo
     * class serves both message shapes.
     */
    public static class MikeInfo {
        private String userId;
        private int mikeId;
        private boolean isControl;

        public String getUserId() {
            return userId;
        }

        public MikeInfo setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public int getMikeId() {
            return mikeId;
        }

        public MikeInfo setMikeId(int mikeId) {
            this.mikeId = mikeId;
            return this;
        }

        public boolean isControl() {
            return isControl;
        }

        public MikeInfo setControl(boolean control) {
            isControl = control;
            return this;
        }

        @Override
        public String toString() {
            // Prints all three fields, quoting userId and leaving mikeId and isControl unquoted.
            return "MikeInfo{" +
                    "userId='" + userId + '\'' +
                    ", mikeId=" + mikeId +
                    ", isControl=" + isControl +
                    '}';
        }
    }


}
