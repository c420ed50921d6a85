/*
 * Describes a third-party game: an app key plus a nested config that holds a user name. Both
 * classes are Parcelable, so an instance can travel through an Android Parcel. The outer object
 * writes its string and then embeds the config as a nested parcelable. Each CREATOR rebuilds an
 * object through the protected Parcel constructor.
 */
package com.evvovia.gamestream.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 第三方游戏
 */
public class ThirdPartyGame implements Parcelable,INoProguard {
    private String appkey;
    private GameConfig config;

    public ThirdPartyGame(String appkey,GameConfig config){
        this.appkey = appkey;
        this.config = config;
    }

    public GameConfig getConfig(){
        return config;
    }

    public void setConfig(GameConfig config){
        this.config = config;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: appkey, then config. If either
     * side changes its order alone, unparcelling breaks.
     */
    protected ThirdPartyGame(Parcel in) {
        appkey = in.readString();
        // Uses the current thread's context class loader to find the config's class when reading
        // it back.
        config = in.readParcelable(Thread.currentThread().getContextClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appkey);
        // A null config is written as a null marker and read back as null.
        dest.writeParcelable(config, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThirdPartyGame> CREATOR = new Creator<ThirdPartyGame>() {
        @Override
        public ThirdPartyGame createFromParcel(Parcel in) {
            return new ThirdPartyGame(in);
        }

        @Override
        public ThirdPartyGame[] newArray(int size) {
            return new ThirdPartyGame[size];
        }
    };

    /**
     * Carries only the user name, parcelled as a single string so it can be nested inside
     * ThirdPartyGame.
     */
    public static class GameConfig implements Parcelable, INoProguard {

        /**
         * 用户名
         */
        private String uname;

        public GameConfig(String uname){
            this.uname = uname;
        }

        public String getUname(){
            return uname;
        }

        public void setUname(String uname){
            this.uname = uname;
        }

        /**
         * Reads back the one string written by writeToParcel.
         */
        protected GameConfig(Parcel in) {
            uname = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uname);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GameConfig> CREATOR = new Creator<GameConfig>() {
            @Override
            public GameConfig createFromParcel(Parcel in) {
                return new GameConfig(in);
            }

            @Override
            public GameConfig[] newArray(int size) {
                return new GameConfig[size];
            }
        };
    }
}
