/*
 * Pairs a Connect.Meal object, ser_data, with a string, cque_data, and stores and returns both as
 * given. The class implements INoProGuard but declares no methods for it.
 */
package com.fenreren.cloud.bean;

import com.fenreren.cloud.util.INoProGuard;

/**
 * 多账户打开服务需要的实体类
 */
public class MoreOpenServerBean implements INoProGuard {
    private Connect.Meal ser_data;
    private String cque_data;

    public Connect.Meal getSer_data() {
        return ser_data;
    }

    public void setSer_data(Connect.Meal ser_data) {
        this.ser_data = ser_data;
    }

    public String getCque_data() {
        return cque_data;
    }

    public void setCque_data(String cque_data) {
        this.cque_data = cque_data;
    }
}
