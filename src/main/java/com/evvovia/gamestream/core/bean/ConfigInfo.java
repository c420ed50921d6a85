package com.evvovia.gamestream.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Game configuration sent to the tool service on the remote desktop (as JSON).
 */
public class ConfigInfo implements Parcelable, INoProguard {
    private String uuid;
    private String gameArchiveId;

    public ConfigInfo() {
    }

    protected ConfigInfo(Parcel in) {
        uuid = in.readString();
        gameArchiveId = in.readString();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getGameArchiveId() {
        return gameArchiveId;
    }

    public void setGameArchiveId(String gameArchiveId) {
        this.gameArchiveId = gameArchiveId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(gameArchiveId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConfigInfo> CREATOR = new Creator<ConfigInfo>() {
        @Override
        public ConfigInfo createFromParcel(Parcel in) {
            return new ConfigInfo(in);
        }

        @Override
        public ConfigInfo[] newArray(int size) {
            return new ConfigInfo[size];
        }
    };
}
