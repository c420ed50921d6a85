/*
 * Carries the settings of one local session as a Parcelable that is written and read field by
 * field. The Parcel constructor and writeToParcel must visit the fields in exactly the same order
 * and with matching types, each starting with the superclass's part, because a parcel holds no
 * field names and one mismatch shifts every later read. Most values go as plain strings and ints.
 * Booleans go as bytes, the list as a string list, SensorConfigBean through its own Parcelable,
 * and LoadingBean as JSON text.
 */
package com.lornelia.base.communication.dlstream.http;

import android.os.Parcel;

import com.evvovia.base.communication.dlstream.http.GStreamAppSub;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.bean.LoadingBean;
import com.lornelia.gamestream.core.bean.SensorConfigBean;

import java.util.ArrayList;

import java.util.List;

/**
 * One local (remote PC) stream session as the app hands it to GameStreamActivity: the signalling ids and
 * tokens, the user, and what the stream screens show.
 */
public class GStreamAppLocal extends GStreamAppSub {
    private String wssToken;
    private String uid;
    private int userType;
    private String nickName;
    private int isVIP;
    private int VIPLevel;
    private String cid;
    private String cType;
    private String abPage;
    private String serverIdcId;
    private String tourists;
    private String pubPrams;
    private String orderId;
    private String adUrl;
    private String adPicUrl;
    private String innerip;
    private SensorConfigBean sensorConfigBean;
    private ArrayList<String> gameTeachUrls;
    private String gameTeachTitle;
    private boolean forcePointerMode;
    private boolean isRentNumber;
    private LoadingBean loadingBean;
    private String token;
    private String signToken;
    private String handShake;
    private String channelCode;
    private String account;
    private String useTip;
    private String deviceName;
    private String platformVersion;
    private String appVersion;
    private int netType;

    public GStreamAppLocal() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, starting with super(in), which takes the
     * superclass's part written by super.writeToParcel; a single added, removed or reordered read
     * shifts every later value.
     */
    protected GStreamAppLocal(Parcel in) {
        super(in);
        wssToken = in.readString();
        uid = in.readString();
        // Each int and string read must pair with a write of the same type at the same position.
        userType = in.readInt();
        nickName = in.readString();
        isVIP = in.readInt();
        VIPLevel = in.readInt();
        cid = in.readString();
        cType = in.readString();
        abPage = in.readString();
        serverIdcId = in.readString();
        tourists = in.readString();
        pubPrams = in.readString();
        orderId = in.readString();
        adUrl = in.readString();
        adPicUrl = in.readString();
        innerip = in.readString();
        // writeParcelable stores the class name first; the SensorConfigBean class loader lets
        // readParcelable find that class, and a null written there reads back null.
        sensorConfigBean = in.readParcelable(SensorConfigBean.class.getClassLoader());
        // Null when writeStringList was given null, otherwise a new ArrayList.
        gameTeachUrls = in.createStringArrayList();
        gameTeachTitle = in.readString();
        // Booleans travel as one byte each, 1 or 0; any non-zero byte reads as true.
        forcePointerMode = in.readByte() != 0;
        isRentNumber = in.readByte() != 0;
        // A null bean was written as a null string and is mapped back to null without calling
        // Gson.
        String loading = in.readString();
        loadingBean = loading == null ? null : GsonHelper.getGson().fromJson(loading, LoadingBean.class);
        token = in.readString();
        signToken = in.readString();
        handShake = in.readString();
        channelCode = in.readString();
        account = in.readString();
        useTip = in.readString();
        deviceName = in.readString();
        platformVersion = in.readString();
        appVersion = in.readString();
        // netType is the last value; a new field must be appended after it here and after
        // writeInt(netType) in writeToParcel, with the same type.
        netType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part comes first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(wssToken);
        dest.writeString(uid);
        dest.writeInt(userType);
        dest.writeString(nickName);
        dest.writeInt(isVIP);
        dest.writeInt(VIPLevel);
        dest.writeString(cid);
        dest.writeString(cType);
        dest.writeString(abPage);
        dest.writeString(serverIdcId);
        dest.writeString(tourists);
        dest.writeString(pubPrams);
        dest.writeString(orderId);
        dest.writeString(adUrl);
        dest.writeString(adPicUrl);
        dest.writeString(innerip);
        // Writes the class name and then the bean's own parcel data, passing the flags on to it.
        dest.writeParcelable(sensorConfigBean, flags);
        dest.writeStringList(gameTeachUrls);
        dest.writeString(gameTeachTitle);
        dest.writeByte((byte) (forcePointerMode ? 1 : 0));
        dest.writeByte((byte) (isRentNumber ? 1 : 0));
        dest.writeString(loadingBean == null ? null : GsonHelper.getGson().toJson(loadingBean));
        dest.writeString(token);
        dest.writeString(signToken);
        dest.writeString(handShake);
        dest.writeString(channelCode);
        dest.writeString(account);
        dest.writeString(useTip);
        dest.writeString(deviceName);
        dest.writeString(platformVersion);
        dest.writeString(appVersion);
        dest.writeInt(netType);
    }

    /**
     * Android looks up this static field by name to rebuild the object; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<GStreamAppLocal> CREATOR = new Creator<GStreamAppLocal>() {
        @Override
        public GStreamAppLocal createFromParcel(Parcel in) {
            return new GStreamAppLocal(in);
        }

        @Override
        public GStreamAppLocal[] newArray(int size) {
            // Array slots start null.
            return new GStreamAppLocal[size];
        }
    };

    public String getWssToken() {
        return wssToken;
    }

    /**
     * Plain setters like this one store values as given; a null string comes through the parcel as
     * null, since writeString and readString carry null.
     */
    public void setWssToken(String wssToken) {
        this.wssToken = wssToken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getIsVIP() {
        return isVIP;
    }

    public void setIsVIP(int isVIP) {
        this.isVIP = isVIP;
    }

    public int getVIPLevel() {
        return VIPLevel;
    }

    public void setVIPLevel(int VIPLevel) {
        this.VIPLevel = VIPLevel;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getAbPage() {
        return abPage;
    }

    public void setAbPage(String abPage) {
        this.abPage = abPage;
    }

    public String getServerIdcId() {
        return serverIdcId;
    }

    public void setServerIdcId(String serverIdcId) {
        this.serverIdcId = serverIdcId;
    }

    public String getTourists() {
        return tourists;
    }

    public void setTourists(String tourists) {
        this.tourists = tourists;
    }

    public String getPubPrams() {
        return pubPrams;
    }

    public void setPubPrams(String pubPrams) {
        this.pubPrams = pubPrams;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdPicUrl() {
        return adPicUrl;
    }

    public void setAdPicUrl(String adPicUrl) {
        this.adPicUrl = adPicUrl;
    }

    public String getInnerip() {
        return innerip;
    }

    public void setInnerip(String innerip) {
        this.innerip = innerip;
    }

    public SensorConfigBean getSensorConfigBean() {
        return sensorConfigBean;
    }

    public void setSensorConfigBean(SensorConfigBean sensorConfigBean) {
        this.sensorConfigBean = sensorConfigBean;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<String> getGameTeachUrls() {
        return gameTeachUrls;
    }

    public void setGameTeachUrls(ArrayList<String> gameTeachUrls) {
        this.gameTeachUrls = gameTeachUrls;
    }

    public String getGameTeachTitle() {
        return gameTeachTitle;
    }

    public void setGameTeachTitle(String gameTeachTitle) {
        this.gameTeachTitle = gameTeachTitle;
    }

    public boolean isForcePointerMode() {
        return forcePointerMode;
    }

    public void setForcePointerMode(boolean forcePointerMode) {
        this.forcePointerMode = forcePointerMode;
    }

    public boolean isRentNumber() {
        return isRentNumber;
    }

    public void setRentNumber(boolean isRentNumber) {
        this.isRentNumber = isRentNumber;
    }

    public LoadingBean getLoadingBean() {
        return loadingBean;
    }

    public void setLoadingBean(LoadingBean loadingBean) {
        this.loadingBean = loadingBean;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSignToken() {
        return signToken;
    }

    public void setSignToken(String signToken) {
        this.signToken = signToken;
    }

    public String getHandShake() {
        return handShake;
    }

    public void setHandShake(String handShake) {
        this.handShake = handShake;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * This getter and the four below have no setters; in this class only the Parcel constructor
     * assigns their fields, so an object built with the no-arg constructor returns null or 0 from
     * them.
     */
    public String getUseTip() {
        return useTip;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getNetType() {
        return netType;
    }

}
