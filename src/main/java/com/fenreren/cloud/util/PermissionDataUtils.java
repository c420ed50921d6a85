/*
 * One instance, created eagerly, keeps two identifier strings for the whole process; both start
 * empty.
 */
package com.fenreren.cloud.util;

/**
 * 取得权限后读到的设备标识，供请求参数使用
 */
public class PermissionDataUtils {
    private static final PermissionDataUtils INSTANCE = new PermissionDataUtils();
    private String mDeviceId = "";
    private String mIMEI = "";

    public static PermissionDataUtils getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        // null is stored as an empty string, so the getters never return null.
        mDeviceId = deviceId == null ? "" : deviceId;
    }

    public String getIMEI() {
        return mIMEI;
    }

    public void setIMEI(String imei) {
        mIMEI = imei == null ? "" : imei;
    }
}
