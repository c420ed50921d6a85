/*
 * Holds partner and app identity values behind plain getters and setters: partner, channel and
 * register channel ids, app key, app version, membership data, platform and alter strings, a phone
 * number and a cloudbean count. Some names appear twice with different spelling. appKey and appkey
 * are separate fields, as are appVersion and app_version, each pair with its own accessors.
 * Writing one field leaves its twin unchanged, so a reader must pick the one that the writer
 * filled.
 */
package com.fenreren.cloud.bean;

public class PartnerData {

	private String partnalId;
	private String channelId;
	private String appKey;
	private String appVersion;
	private String uname;
	private String app_version;
	/**
	 * membershiplevel is a String while ismember is a boolean, and the class does not keep the two
	 * consistent.
	 */
	private String membershiplevel;
    private String app_alter;	
    private String app_platform;
    private boolean ismember;
    private String register_channel;
    private String partner_code;
    private String appkey;
    /**
     * cloudbean is a primitive int, so it reads 0 when never set.
     */
    private int cloudbean;
    private String phonenumber;
	public String getAppKey() {
		return appKey;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public String getPartnalId() {
		return partnalId;
	}
	public void setPartnalId(String partnalId) {
		this.partnalId = partnalId;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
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
		return membershiplevel;
	}
	public void setMembershiplevel(String membershiplevel) {
		this.membershiplevel = membershiplevel;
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
	public String getPartner_code() {
		return partner_code;
	}
	public void setPartner_code(String partner_code) {
		this.partner_code = partner_code;
	}
	/**
	 * Reads the lower-case appkey field, not the field behind getAppKey.
	 */
	public String getAppkey() {
		return appkey;
	}
	public void setAppkey(String appkey) {
		this.appkey = appkey;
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
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

}
