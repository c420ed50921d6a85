/*
 * Same shape as BenefitsBean: one untyped data Object with a getter only.
 */
package com.fenreren.cloud.bean;

/**
 * 首页玩法推送
 */
public class MedalBaen {
    private Object data;

    public Object getData() {
        return data;
    }
}
