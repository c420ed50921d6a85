/*
 * Parcelable holder for an app's display name and package name, so it can be passed between
 * Android components; CREATOR rebuilds instances through the Parcel constructor.
 */
package com.fenreren.cloud.data.io;

import android.os.Parcel;
import android.os.Parcelable;

public class AppEntity implements Parcelable {

    public static final Parcelable.Creator<AppEntity> CREATOR = new Parcelable.Creator<AppEntity>() {
        @Override
        public AppEntity createFromParcel(Parcel source) {
            return new AppEntity(source);
        }

        @Override
        public AppEntity[] newArray(int size) {
            return new AppEntity[size];
        }
    };
    /**
     * New instances start with empty strings, though a value read back from a Parcel can be null
     * if null was written.
     */
    private String appName = "";
    private String packageName = "";

    public AppEntity() {
    }

    /**
     * Reads in the same order writeToParcel writes, appName then packageName; changing one order
     * without the other swaps the two values.
     */
    protected AppEntity(Parcel in) {
        this.appName = in.readString();
        this.packageName = in.readString();
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appName);
        dest.writeString(this.packageName);
    }

    @Override
    public String toString() {
        return "AppEntity{" +
                "appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
