/*
 * A request body holding a single platform value, set only through its setter.
 */
package com.fenreren.cloud.data.io.accountbinding;

/**
 * 解绑的平台（3 QQ，4 微信）
 */
public class PlatformData {
    private String platform;

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
