/*
 * Holds a user's profile as Gson reads it from JSON: identity, names, gender, VIP, levels, follow
 * counts, tags and room. Some getters return display text rather than raw data: getSexStr maps
 * gender codes to labels, and getBirth_city and getProduct_info_name put fixed text in place of
 * empty values. Unlike UserBean, it keeps follow data as plain counts and VIP data as strings.
 */
package com.lanvivia.voicemodel.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UserInfoModel {

    private String name;
    /**
     * Gson accepts "userId" or "uid"; if both appear, the one parsed last wins, and serialization
     * writes "userId".
     */
    @SerializedName(alternate = "uid",value = "userId")
    private String userId;
    private String type;
    private String roomId;
    private String avatar;
    /**
     * Read from "realname" or "nickname", written as "realname".
     */
    @SerializedName(alternate = "nickname",value = "realname")
    private String realname;
    private String game_signature;
    private String gender;
    private String vip_grade;
    private String vip_status;
    /**
     * Stays null when the JSON has no tags, so callers must check before iterating.
     */
    private String[] tags;
    private String birth_city;
    /**
     * Plain counts here, 0 when the key is absent, unlike the FansInfo objects UserBean holds.
     */
    private int attention;
    private int fans;
    private int rich_level;
    private int anchor_level;
    /**
     * Gson maps the "in_my_attention_list" key onto this field; a missing key leaves it false.
     */
    @SerializedName("in_my_attention_list")
    private boolean myAttention;//是否关注
    /**
     * A RoomInfoModel here, whereas UserBean holds a RoomModel.Room.
     */
    private RoomInfoModel room;
    private String header_frame;
    private NameplateModel nameplate;
    private String product_info_name;

    public String getHeader_frame() {
        return header_frame;
    }

    public void setHeader_frame(String header_frame) {
        this.header_frame = header_frame;
    }

    public String getProduct_info_name() {
        // "「无」" replaces a null or empty value, so this never returns null; Gson serializes the
        // raw field, not this substitute.
        return TextUtils.isEmpty(product_info_name)?"「无」":product_info_name;
    }

    public void setProduct_info_name(String product_info_name) {
        this.product_info_name = product_info_name;
    }

    public NameplateModel getNameplate() {
        return nameplate;
    }

    public void setNameplate(NameplateModel nameplate) {
        this.nameplate = nameplate;
    }

    public RoomInfoModel getRoom() {
        return room;
    }

    public void setRoom(RoomInfoModel room) {
        this.room = room;
    }

    public boolean isMyAttention() {
        return myAttention;
    }

    public void setMyAttention(boolean myAttention) {
        this.myAttention = myAttention;
    }

    /**
     * Same mapping as UserBean.getSexStr: "1" gives "男", "2" gives "女", and anything else, null or
     * empty included, gives "未知"; the empty check runs first because switching on a null String
     * throws NullPointerException.
     */
    public String getSexStr(){
        if(TextUtils.isEmpty(gender)){
            return "未知";
        }
        switch (gender){
            case "1":
                return "男";
            case "2":
                return "女";
            default:
                return "未知";
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getGame_signature() {
        return game_signature;
    }

    public void setGame_signature(String game_signature) {
        this.game_signature = game_signature;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getVip_grade() {
        return vip_grade;
    }

    public void setVip_grade(String vip_grade) {
        this.vip_grade = vip_grade;
    }

    public String getVip_status() {
        return vip_status;
    }

    public void setVip_status(String vip_status) {
        this.vip_status = vip_status;
    }

    public String getBirth_city() {
        // Returns "外星球" for a null or empty city; Gson still reads and writes the raw field.
        return TextUtils.isEmpty(birth_city)?"外星球":birth_city;
    }

    public void setBirth_city(String birth_city) {
        this.birth_city = birth_city;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getRich_level() {
        return rich_level;
    }

    public void setRich_level(int rich_level) {
        this.rich_level = rich_level;
    }

    public int getAnchor_level() {
        return anchor_level;
    }

    public void setAnchor_level(int anchor_level) {
        this.anchor_level = anchor_level;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }
}
