/*
 * Immutable snapshot of order, user, product, VIP status and level, platform and app versions,
 * device name, network type and host.
 */
package com.lornelia.gamestream.core.bean;

/** Who streams what, sent as JSON with the session statistics. */
public class StatisticsUser implements INoProguard {
    /**
     * There are no getters, so these private final fields leave the object only through reflective
     * serialization.
     */
    private final String orderId;
    private final String userName;
    private final String productCode;
    private final int isVIP;
    private final int vipLevel;
    private final String platformVersion;
    private final String appVersion;
    private final String deviceName;
    private final int netType;
    private final String host;

    /**
     * Neighbouring parameters share a type (isVIP and vipLevel are ints, platformVersion and
     * appVersion are Strings), so a swapped argument compiles silently.
     */
    public StatisticsUser(String orderId, String userName, String productCode, int isVIP, int vipLevel,
                          String platformVersion, String appVersion, String deviceName, int netType, String host) {
        this.orderId = orderId;
        this.userName = userName;
        this.productCode = productCode;
        this.isVIP = isVIP;
        this.vipLevel = vipLevel;
        this.platformVersion = platformVersion;
        this.appVersion = appVersion;
        this.deviceName = deviceName;
        this.netType = netType;
        this.host = host;
    }
}
