/*
 * Holds one redirect address string, and its setter returns this so that calls can be chained.
 */
package com.fenreren.cloud.bean;

/**
 * 授权验证
 */
public class FangkuaiAuthBean {
    //重定向地址
    private String redirecturl;

    public String getRedirecturl() {
        return redirecturl;
    }

    public FangkuaiAuthBean setRedirecturl(String redirecturl) {
        this.redirecturl = redirecturl;
        return this;
    }
}
