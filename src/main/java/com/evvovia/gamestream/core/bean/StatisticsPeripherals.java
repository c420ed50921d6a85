/*
 * Holds three strings about a peripheral device linked to an order: an order id, a device type and
 * a device name. The constructor sets all three, and each can be replaced through its setter.
 */
package com.evvovia.gamestream.core.bean;

public class StatisticsPeripherals implements INoProguard {
    public StatisticsPeripherals(String OrderId, String DeviceType, String DeviceName) {
        this.OrderId = OrderId;
        this.DeviceType = DeviceType;
        this.DeviceName = DeviceName;
    }

    /**
     * Field names start with a capital letter; each setter assigns its field unchanged, with no
     * null or empty check.
     */
    private String OrderId;
    private String DeviceType;
    private String DeviceName;

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }
}
