/*
 * Pairs two BannerBean entries, first and second, and each stays null until its setter is called.
 */
package com.fenreren.cloud.bean;

public class HomePopAdBean {
    private BannerBean first;
    private BannerBean second;

    public BannerBean getFirst() {
        return first;
    }

    public void setFirst(BannerBean first) {
        this.first = first;
    }

    public BannerBean getSecond() {
        return second;
    }

    public void setSecond(BannerBean second) {
        this.second = second;
    }
}
