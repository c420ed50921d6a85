/*
 * Holds the settings of one cloud session as plain fields with getters and setters, on top of what
 * GStreamAppSub carries, and makes the whole object Parcelable by turning it into a single JSON
 * string. writeToParcel serializes it with the shared Gson instance and CREATOR parses that string
 * back into a new object, so no field needs parcel code of its own and no read order has to be
 * kept. A field comes through only if the shared Gson both writes it and can build it back.
 */
package com.lornelia.base.communication.dlstream.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvovia.games.communication.dlstream.rstp.io.data.MultiRoomBean;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.bean.LoadingBean;
import com.lornelia.gamestream.core.bean.SensorConfigBean;

import java.util.ArrayList;

import java.util.List;

/**
 * One cloud stream session as the app hands it to GameStreamActivity: host and ports, the user, the product and
 * what the stream screens show.
 */
public class GStreamApp extends GStreamAppSub implements Parcelable {
    /**
     * Each field travels under its Java name as a JSON key, so the writing and reading side must
     * share the same class shape.
     */
    private String productCode;
    private String cid;
    private String cType;
    private String abPage;
    private String serverIdcId;
    private String tourists;
    private String pubPrams;
    private String orderId;
    private String adUrl;
    private String adPicUrl;
    private String wssToken;
    private String nickName;
    private int isVIP;
    private int VIPLevel;
    private String innerip;
    /**
     * This bean and the two below go out as nested JSON objects inside the same string, not
     * through a Parcelable of their own, so their fields must also be ones Gson can rebuild.
     */
    private SensorConfigBean sensorConfigBean;
    private MultiRoomBean multiRoomBean;
    private ArrayList<String> gameTeachUrls;
    private String gameTeachTitle;
    private LoadingBean loadingBean;
    private String token;
    private String signToken;
    private String handShake;
    private String channelCode;
    private String account;
    private boolean isRentNumber;
    /**
     * Primitive fields like these come back as false or 0 when the JSON has no entry for them.
     */
    private boolean isMouseMode;
    private boolean forcePointerMode;
    private int touchMode;
    private int tcpvideoport;
    private String useTip;
    private int productType;
    private int useMode;
    private String deviceName;
    private String platformVersion;
    private String appVersion;
    private int netType;

    public String getProductCode() {
        return productCode;
    }

    /**
     * Setters store values as given; nothing here checks for null or empty text, and a null comes
     * back null after the JSON round trip.
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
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

    public String getWssToken() {
        return wssToken;
    }

    public void setWssToken(String wssToken) {
        this.wssToken = wssToken;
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

    public MultiRoomBean getMultiRoomBean() {
        return multiRoomBean;
    }

    public void setMultiRoomBean(MultiRoomBean multiRoomBean) {
        this.multiRoomBean = multiRoomBean;
    }

    /**
     * Returns the stored list itself, so a caller's later changes show up here and in any parcel
     * written afterwards.
     */
    public ArrayList<String> getGameTeachUrls() {
        return gameTeachUrls;
    }

    /**
     * Keeps the caller's list rather than a copy.
     */
    public void setGameTeachUrls(ArrayList<String> gameTeachUrls) {
        this.gameTeachUrls = gameTeachUrls;
    }

    public String getGameTeachTitle() {
        return gameTeachTitle;
    }

    public void setGameTeachTitle(String gameTeachTitle) {
        this.gameTeachTitle = gameTeachTitle;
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

    public boolean isRentNumber() {
        return isRentNumber;
    }

    public void setRentNumber(boolean isRentNumber) {
        this.isRentNumber = isRentNumber;
    }

    public boolean isMouseMode() {
        return isMouseMode;
    }

    public void setMouseMode(boolean isMouseMode) {
        this.isMouseMode = isMouseMode;
    }

    public boolean isForcePointerMode() {
        return forcePointerMode;
    }

    public void setForcePointerMode(boolean forcePointerMode) {
        this.forcePointerMode = forcePointerMode;
    }

    public int getTouchMode() {
        return touchMode;
    }

    public void setTouchMode(int touchMode) {
        this.touchMode = touchMode;
    }

    public int getTcpvideoport() {
        return tcpvideoport;
    }

    public void setTcpvideoport(int tcpvideoport) {
        this.tcpvideoport = tcpvideoport;
    }

    public String getUseTip() {
        return useTip;
    }

    public void setUseTip(String useTip) {
        this.useTip = useTip;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getUseMode() {
        return useMode;
    }

    public void setUseMode(int useMode) {
        this.useMode = useMode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    /**
     * 0 because the parcel holds only a string and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, superclass fields included as far as the shared Gson serializes them,
        // is written as one string.
        dest.writeString(GsonHelper.getGson().toJson(this));
    }

    public static final Creator<GStreamApp> CREATOR = new Creator<GStreamApp>() {
        @Override
        public GStreamApp createFromParcel(Parcel in) {
            // Reads the next string in the parcel, which must be the JSON written by
            // writeToParcel, and builds a fresh object from it.
            return GsonHelper.getGson().fromJson(in.readString(), GStreamApp.class);
        }

        @Override
        public GStreamApp[] newArray(int size) {
            // Required by Parcelable.Creator for typed arrays; the slots start out null.
            return new GStreamApp[size];
        }
    };

}
