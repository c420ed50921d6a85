/*
 * Java bean with a getter and a setter for each of five strings that describe an ad picture and
 * its click targets; no value is checked, and all start null.
 */
package com.fenreren.cloud.bean;

/**
 * 游戏详情与退出游戏时的广告
 */
public class ServiceInfoAd {
    private String title;
    private String pic_url;
    private String click_type;
    private String click_url;
    /**
     * client_click_url is a separate field from click_url, and this class does not choose between
     * them.
     */
    private String client_click_url;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPic_url() { return pic_url; }
    public void setPic_url(String pic_url) { this.pic_url = pic_url; }
    public String getClick_type() { return click_type; }
    public void setClick_type(String click_type) { this.click_type = click_type; }
    public String getClick_url() { return click_url; }
    public void setClick_url(String click_url) { this.click_url = click_url; }
    public String getClient_click_url() { return client_click_url; }
    public void setClient_click_url(String client_click_url) { this.client_click_url = client_click_url; }
}
