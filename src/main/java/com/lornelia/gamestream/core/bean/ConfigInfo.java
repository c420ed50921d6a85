/*
 * Carries the session configuration (partner, app key, channel, uuid, version, VIP, product code,
 * game flag, archive id and an optional third-party game) through Android Parcels. The constructor
 * fills nine fields, and thirdPartyGame is filled only through its setter. Parceling turns the
 * whole object into one JSON string with the shared Gson instance and rebuilds it from that
 * string.
 */
package com.lornelia.gamestream.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lornelia.base.util.GsonHelper;

public class ConfigInfo implements INoProguard, Parcelable {
    private String partnerId;
    private String appkey;
    private String channelId;
    private String uuid;
    private String version;
    private String vip;
    private String productCode;
    /**
     * Kept as an int rather than a boolean; the constructor accepts any value unchecked.
     */
    private int hasGame;
    private String gameArchiveId;
    /**
     * The constructor never sets this, so it is null until setThirdPartyGame is called or the JSON
     * read back contains it.
     */
    private com.evvovia.gamestream.core.bean.ThirdPartyGame thirdPartyGame;

    public ConfigInfo(String partnerId, String appkey, String channelId, String uuid, String version, String vip,
                      String productCode, int hasGame, String gameArchiveId) {
        this.partnerId = partnerId;
        this.appkey = appkey;
        this.channelId = channelId;
        this.uuid = uuid;
        this.version = version;
        this.vip = vip;
        this.productCode = productCode;
        this.hasGame = hasGame;
        this.gameArchiveId = gameArchiveId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getHasGame() {
        return hasGame;
    }

    public void setHasGame(int hasGame) {
        this.hasGame = hasGame;
    }

    public String getGameArchiveId() {
        return gameArchiveId;
    }

    public void setGameArchiveId(String gameArchiveId) {
        this.gameArchiveId = gameArchiveId;
    }

    public com.evvovia.gamestream.core.bean.ThirdPartyGame getThirdPartyGame() {
        return thirdPartyGame;
    }

    public void setThirdPartyGame(com.evvovia.gamestream.core.bean.ThirdPartyGame thirdPartyGame) {
        this.thirdPartyGame = thirdPartyGame;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, only the JSON string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a single string, so every field the Gson instance serializes, thirdPartyGame
        // included, travels without any per-field parcel code.
        dest.writeString(GsonHelper.getGson().toJson(this));
    }

    public static final Creator<ConfigInfo> CREATOR = new Creator<ConfigInfo>() {
        @Override
        public ConfigInfo createFromParcel(Parcel in) {
            // Must read exactly the one string written above; the instance is built by Gson from
            // JSON, not through the nine-argument constructor.
            return GsonHelper.getGson().fromJson(in.readString(), ConfigInfo.class);
        }

        @Override
        public ConfigInfo[] newArray(int size) {
            // Slots start null until readers fill them.
            return new ConfigInfo[size];
        }
    };

}
