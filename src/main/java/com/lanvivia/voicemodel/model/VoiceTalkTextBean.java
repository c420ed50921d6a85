/*
 * Chat message for the room's public screen: the text, the sender's uid and name, plus type,
 * level, rich level, icon, admin status, a super-manager flag and a nameplate. The three
 * constructors each set a longer leading run of these fields, and any field not passed keeps its
 * default of 0, false or null. No code here assigns adminStatus or nameplate, so they always read
 * as 0 and null.
 */
package com.lanvivia.voicemodel.model;

/**
 * 房间公屏的文字消息
 */
public class VoiceTalkTextBean {

    private String text;
    private String uid;
    private String uName;
    private int type;
    private int level;
    private int richLevel;
    private String icon;
    private int adminStatus;
    private boolean superManager;
    private String nameplate;

    public VoiceTalkTextBean(String text, String uid, String uName) {
        this.text = text;
        this.uid = uid;
        this.uName = uName;
    }

    /**
     * Example: new VoiceTalkTextBean(t, u, n, 2) sets type to 2, leaves level and richLevel at 0
     * and leaves icon null.
     */
    public VoiceTalkTextBean(String text, String uid, String uName, int type) {
        this.text = text;
        this.uid = uid;
        this.uName = uName;
        this.type = type;
    }

    /**
     * This is the only place richLevel can be set, because it has no setter.
     */
    public VoiceTalkTextBean(String text, String uid, String uName, int type, int level, int richLevel) {
        this.text = text;
        this.uid = uid;
        this.uName = uName;
        this.type = type;
        this.level = level;
        this.richLevel = richLevel;
    }

    public String getText() {
        return text;
    }

    public String getUid() {
        return uid;
    }

    public String getuName() {
        return uName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getAdminStatus() {
        return adminStatus;
    }

    public String getNameplate() {
        return nameplate;
    }

    /**
     * The accessor pair is named isSuper/setSuper, while the field it reads and writes is
     * superManager.
     */
    public boolean isSuper() {
        return superManager;
    }

    public void setSuper(boolean superManager) {
        this.superManager = superManager;
    }
}
