/*
 * Mutable holder for share content (title, description, icon, jump link, statistics type) that
 * travels through Parcels as one JSON string.
 */
package com.lornelia.gamestream.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lornelia.base.util.GsonHelper;

public class ShareData implements INoProguard, Parcelable {
    /**
     * There is no explicit constructor, so every field starts null until a setter or
     * deserialization fills it.
     */
    private String shareTitle;
    private String shareDesc;
    private String shareIcon;
    private String jumpUrl;
    private String statisticsType;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getStatisticsType() {
        return statisticsType;
    }

    public void setStatisticsType(String statisticsType) {
        this.statisticsType = statisticsType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object as one JSON string, so new fields need no extra parcel code.
        dest.writeString(GsonHelper.getGson().toJson(this));
    }

    public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
        @Override
        public ShareData createFromParcel(Parcel in) {
            // Must consume exactly the one string written above, or any later reads from the same
            // parcel would shift.
            return GsonHelper.getGson().fromJson(in.readString(), ShareData.class);
        }

        @Override
        public ShareData[] newArray(int size) {
            // Slots start null.
            return new ShareData[size];
        }
    };

}
