/*
 * Read-only wrapper whose data stays an untyped Object for callers to inspect.
 */
package com.fenreren.cloud.bean;

/**
 * 首页福利推送
 */
public class BenefitsBean {
    private Object data;

    public Object getData() {
        return data;
    }
}
