/*
 * Mutable bean of parameters shared by partner requests, exposing each field through a getter and
 * setter. Every String starts as an empty string, ismember as false and cloudbean as 0, so a field
 * that is never set reads back as that default rather than null.
 */
package com.fenreren.cloud.data.io;

/**
 * 合作请求共有参数
 */
public class PartnerParam {
    private String partner_code="";
    private String appkey="";
    private String channel_code="";
    private String uname="";
    private String app_version="";
    /**
     * The field is memmbershiplevel while its accessors are getMembershiplevel and
     * setMembershiplevel, so a mapping that works by field name and one that works by bean
     * property see different keys.
     */
    private String memmbershiplevel="";
    private String app_alter="";
    private String app_platform="";
    /**
     * Its accessor pair is isIsmember and setIsmember, following the is-prefix bean convention for
     * booleans.
     */
    private boolean ismember=false;
    private String register_channel="";
    /**
     * Unlike the other fields this is an int, so it has no empty state distinct from 0.
     */
    private int cloudbean=0;
    private String phonenumber="";

    public String getPartner_code() {
        return partner_code;
    }

    public void setPartner_code(String partner_code) {
        this.partner_code = partner_code;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getChannel_code() {
        return channel_code;
    }

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getMembershiplevel() {
        return memmbershiplevel;
    }

    public void setMembershiplevel(String memmbershiplevel) {
        this.memmbershiplevel = memmbershiplevel;
    }

    public String getApp_alter() {
        return app_alter;
    }

    public void setApp_alter(String app_alter) {
        this.app_alter = app_alter;
    }

    public String getApp_platform() {
        return app_platform;
    }

    public void setApp_platform(String app_platform) {
        this.app_platform = app_platform;
    }

    public boolean isIsmember() {
        return ismember;
    }

    public void setIsmember(boolean ismember) {
        this.ismember = ismember;
    }

    public String getRegister_channel() {
        return register_channel;
    }

    public void setRegister_channel(String register_channel) {
        this.register_channel = register_channel;
    }

    public int getCloudbean() {
        return cloudbean;
    }

    public void setCloudbean(int cloudbean) {
        this.cloudbean = cloudbean;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    /**
     * Declared after the accessors above but behaves like the rest, defaulting to an empty string
     * until set.
     */
    private String version_code="";

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }
}
