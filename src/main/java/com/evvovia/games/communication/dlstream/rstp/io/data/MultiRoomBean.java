/*
 * Parcelable data beans that describe multi-connection room state, nested four levels deep: a
 * MultiRoomBean holds a MultiBean, which holds a RoomBean, which holds a RoomRecoverBean of four
 * RecoverBean slots. Each class writes its fields in a fixed order in writeToParcel and reads them
 * back in the same order in its protected Parcel constructor. Its CREATOR calls that constructor.
 * Nested beans go through writeParcelable and readParcelable, so any of them may be null and still
 * round-trip. Every no-arg constructor keeps the field defaults, and setters replace fields one by
 * one.
 */
package com.evvovia.games.communication.dlstream.rstp.io.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvovia.gamestream.core.bean.INoProguard;

/**
 * Parcel layout is the allowMulticonn int followed by the nested MultiBean.
 */
public class MultiRoomBean implements Parcelable, INoProguard {
    private int allowMulticonn = 0;
    private MultiBean multiBean;


    public MultiRoomBean() {
    }

    public MultiRoomBean(int allowMulticonn, MultiBean multiBean) {
        this.allowMulticonn = allowMulticonn;
        this.multiBean = multiBean;
    }

    public int getAllowMulticonn() {
        return allowMulticonn;
    }

    public void setAllowMulticonn(int allowMulticonn) {
        this.allowMulticonn = allowMulticonn;
    }

    public MultiBean getMultiBean() {
        return multiBean;
    }

    public void setMultiBean(MultiBean multiBean) {
        this.multiBean = multiBean;
    }

    /**
     * Reads must follow writeToParcel exactly. Swapping the two lines would make readInt consume
     * the parcelable header and misread every later value.
     */
    protected MultiRoomBean(Parcel in) {
        allowMulticonn = in.readInt();
        multiBean = in.readParcelable(MultiBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(allowMulticonn);
        dest.writeParcelable(multiBean, flags);
    }

    /**
     * Returns 0 because no field holds a file descriptor; the nested beans also return 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android Parcelable framework uses this static field to rebuild instances. newArray only
     * allocates a typed array of nulls.
     */
    public static final Creator<MultiRoomBean> CREATOR = new Creator<MultiRoomBean>() {
        @Override
        public MultiRoomBean createFromParcel(Parcel in) {
            return new MultiRoomBean(in);
        }

        @Override
        public MultiRoomBean[] newArray(int size) {
            return new MultiRoomBean[size];
        }
    };

    /**
     * Per-user part of a multi-connection record: identity, connection status, user name and the
     * room it belongs to.
     */
    public static class MultiBean implements Parcelable, INoProguard {
        private int identity = 0;
        /**
         * This field defaults to 1 while the other int fields default to 0, so a bean built
         * without it already carries status 1.
         */
        private int connectStatus = 1;
        private String userName = "";
        private RoomBean room;


        public MultiBean() {
        }

        public MultiBean(int identity, int connectStatus, String userName, RoomBean room) {
            this.identity = identity;
            this.connectStatus = connectStatus;
            this.userName = userName;
            this.room = room;
        }

        /**
         * Sets only the room and keeps identity 0, connectStatus 1 and the default userName.
         */
        public MultiBean(RoomBean room) {
            this.room = room;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public int getConnectStatus() {
            return connectStatus;
        }

        public void setConnectStatus(int connectStatus) {
            this.connectStatus = connectStatus;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public RoomBean getRoom() {
            return room;
        }

        public void setRoom(RoomBean roomBean) {
            this.room = roomBean;
        }

        /**
         * The parcel order is identity, connectStatus, room, userName, so room comes before
         * userName even though the fields are declared the other way round. Any change has to move
         * both this constructor and writeToParcel together.
         */
        protected MultiBean(Parcel in) {
            identity = in.readInt();
            connectStatus = in.readInt();
            room = in.readParcelable(RoomBean.class.getClassLoader());
            userName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(identity);
            dest.writeInt(connectStatus);
            // Passes the caller's flags to the nested room, unlike RoomBean, which writes its own
            // child with 0.
            dest.writeParcelable(room, flags);
            dest.writeString(userName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MultiBean> CREATOR = new Creator<MultiBean>() {
            @Override
            public MultiBean createFromParcel(Parcel in) {
                return new MultiBean(in);
            }

            @Override
            public MultiBean[] newArray(int size) {
                return new MultiBean[size];
            }
        };
    }


    /**
     * Room settings: number, password, two capacity counts, a kind value, a relay switch and the
     * recovery slots.
     */
    public static class RoomBean implements Parcelable, INoProguard {
        private String no = "";
        private String password = "";
        private int maxMikeNum = 0;
        private int maxControlNum = 0;
        private int kind = 0;
        /**
         * The getter and setter are named getIsRelay and setIsRelay, not isRelay, which matters to
         * any tool that finds properties through accessor names.
         */
        private boolean isRelay = false;
        private RoomRecoverBean recover;

        public RoomBean() {
        }


        public RoomBean(String no, String password, int maxMikeNum, int maxControlNum, int kind, boolean isRelay, RoomRecoverBean recover) {
            this.no = no;
            this.password = password;
            this.maxMikeNum = maxMikeNum;
            this.maxControlNum = maxControlNum;
            this.kind = kind;
            this.isRelay = isRelay;
            this.recover = recover;
        }

        /**
         * The read order no, password, maxMikeNum, maxControlNum, kind, isRelay, recover mirrors
         * writeToParcel.
         */
        protected RoomBean(Parcel in) {
            no = in.readString();
            password = in.readString();
            maxMikeNum = in.readInt();
            maxControlNum = in.readInt();
            kind = in.readInt();
            // The boolean travels as one byte. Any nonzero byte reads as true, and the writer only
            // ever emits 1 or 0.
            isRelay = in.readByte() != 0;
            recover = in.readParcelable(RoomRecoverBean.class.getClassLoader());
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getMaxMikeNum() {
            return maxMikeNum;
        }

        public void setMaxMikeNum(int maxMikeNum) {
            this.maxMikeNum = maxMikeNum;
        }

        public int getMaxControlNum() {
            return maxControlNum;
        }

        public void setMaxControlNum(int maxControlNum) {
            this.maxControlNum = maxControlNum;
        }

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public boolean getIsRelay() {
            return isRelay;
        }

        public void setIsRelay(boolean relay) {
            this.isRelay = relay;
        }

        public RoomRecoverBean getRecover() {
            return recover;
        }

        public void setRecover(RoomRecoverBean recover) {
            this.recover = recover;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(no);
            dest.writeString(password);
            dest.writeInt(maxMikeNum);
            dest.writeInt(maxControlNum);
            dest.writeInt(kind);
            dest.writeByte((byte) (isRelay ? 1 : 0));
            // The nested recover bean is written with flags 0 whatever flags the caller passed.
            dest.writeParcelable(recover, 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RoomBean> CREATOR = new Creator<RoomBean>() {
            @Override
            public RoomBean createFromParcel(Parcel in) {
                return new RoomBean(in);
            }

            @Override
            public RoomBean[] newArray(int size) {
                return new RoomBean[size];
            }
        };
    }

    /**
     * Four fixed recovery slots, P1 to P4, each holding a RecoverBean or null.
     */
    public static class RoomRecoverBean implements Parcelable, INoProguard {
        private RecoverBean P1;
        private RecoverBean P2;
        private RecoverBean P3;
        private RecoverBean P4;


        public RoomRecoverBean() {
        }


        public RoomRecoverBean(RecoverBean p1, RecoverBean p2, RecoverBean p3, RecoverBean p4) {
            P1 = p1;
            P2 = p2;
            P3 = p3;
            P4 = p4;
        }

        /**
         * Reads the four slots in P1 to P4 order, matching writeToParcel. Each read resolves its
         * class through RoomBean's class loader.
         */
        protected RoomRecoverBean(Parcel in) {
            P1 = in.readParcelable(RoomBean.class.getClassLoader());
            P2 = in.readParcelable(RoomBean.class.getClassLoader());
            P3 = in.readParcelable(RoomBean.class.getClassLoader());
            P4 = in.readParcelable(RoomBean.class.getClassLoader());
        }

        public static final Creator<RoomRecoverBean> CREATOR = new Creator<RoomRecoverBean>() {
            @Override
            public RoomRecoverBean createFromParcel(Parcel in) {
                return new RoomRecoverBean(in);
            }

            @Override
            public RoomRecoverBean[] newArray(int size) {
                return new RoomRecoverBean[size];
            }
        };

        public RecoverBean getP1() {
            return P1;
        }

        public void setP1(RecoverBean p1) {
            P1 = p1;
        }

        public RecoverBean getP2() {
            return P2;
        }

        public void setP2(RecoverBean p2) {
            P2 = p2;
        }

        public RecoverBean getP3() {
            return P3;
        }

        public void setP3(RecoverBean p3) {
            P3 = p3;
        }

        public RecoverBean getP4() {
            return P4;
        }

        public void setP4(RecoverBean p4) {
            P4 = p4;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Slots are written in fixed order with flags 0; a null slot is written as a null
            // marker and comes back as null.
            dest.writeParcelable(P1, 0);
            dest.writeParcelable(P2, 0);
            dest.writeParcelable(P3, 0);
            dest.writeParcelable(P4, 0);
        }
    }


    /**
     * A pair of ints, clientId and status, recorded for one recovery slot.
     */
    public static class RecoverBean implements Parcelable, INoProguard {
        private int clientId;
        private int status;

        public RecoverBean() {
        }


        public RecoverBean(int clientId, int status) {
            this.clientId = clientId;
            this.status = status;
        }

        public int getClientId() {
            return clientId;
        }

        public void setClientId(int clientId) {
            this.clientId = clientId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * clientId is read first and status second, matching writeToParcel.
         */
        protected RecoverBean(Parcel in) {
            clientId = in.readInt();
            status = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(clientId);
            dest.writeInt(status);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RecoverBean> CREATOR = new Creator<RecoverBean>() {
            @Override
            public RecoverBean createFromParcel(Parcel in) {
                return new RecoverBean(in);
            }

            @Override
            public RecoverBean[] newArray(int size) {
                return new RecoverBean[size];
            }
        };
    }

}
