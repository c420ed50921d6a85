package com.evvovia.gamestream.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game account bound to a desktop, sent to the tool service for automatic login.
 */
public class GameAccountInfo implements Parcelable, INoProguard {
    private int startmode;
    private String steamArgs;
    private String steamGameArgs;
    public String keyboard_txt;
    private String keyboard;

    public GameAccountInfo() {
    }

    protected GameAccountInfo(Parcel in) {
        startmode = in.readInt();
        steamArgs = in.readString();
        steamGameArgs = in.readString();
        keyboard_txt = in.readString();
        keyboard = in.readString();
    }

    public int getStartmode() {
        return startmode;
    }

    public void setStartmode(int startmode) {
        this.startmode = startmode;
    }

    public String getSteamArgs() {
        return steamArgs;
    }

    public void setSteamArgs(String steamArgs) {
        this.steamArgs = steamArgs;
    }

    public String getSteamGameArgs() {
        return steamGameArgs;
    }

    public void setSteamGameArgs(String steamGameArgs) {
        this.steamGameArgs = steamGameArgs;
    }

    /** Id of the keyboard to open for this account. */
    public String getKeyboard() {
        return keyboard;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(startmode);
        dest.writeString(steamArgs);
        dest.writeString(steamGameArgs);
        dest.writeString(keyboard_txt);
        dest.writeString(keyboard);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameAccountInfo> CREATOR = new Creator<GameAccountInfo>() {
        @Override
        public GameAccountInfo createFromParcel(Parcel in) {
            return new GameAccountInfo(in);
        }

        @Override
        public GameAccountInfo[] newArray(int size) {
            return new GameAccountInfo[size];
        }
    };
}
