/*
 * Carries a user's profile, room, VIP, fan and follow data; Gson fills it from JSON, and it moves
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must handle
 * the same fields in the same order and types, since a Parcel stores no field names. getUserId
 * picks between uid and userId according to is_ai, and some getters put display text in place of
 * empty values.
 */
package com.lanvivia.voicemodel.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UserBean implements Parcelable {

    private String imgUrl;
    private int roomCrystal;
    private RoomModel.Room room;
    private int specialType = 0;
    /**
     * Not written to the parcel, so it is null in a copy rebuilt from a Parcel; group, fans and
     * attention behave the same way.
     */
    private NameplateModel nameplate;
    /**
     * getUserId returns this field only when is_ai is not 1.
     */
    private String userId;        //用户唯一id，主要标识
    /**
     * Gson reads this from "uid" or "id"; if both keys appear, the one parsed last wins, and
     * serialization writes "uid".
     */
    @SerializedName(alternate = "id",value = "uid")
    private String uid;
    /**
     * Read from "username" or "name", written as "username".
     */
    @SerializedName(alternate = "name",value = "username")
    private String userName;
    /**
     * Read from "realname" or "nickname", written as "realname".
     */
    @SerializedName(alternate = "nickname",value = "realname")
    private String realName;
    @SerializedName("vip_status")
    private String vipStatus;
    /**
     * An int here, so a non-numeric JSON value makes deserialization fail; Sender and
     * UserInfoModel keep the grade as a string.
     */
    @SerializedName("vip_grade")
    private int vipGrade;
    private String avatar;
    private String rongyunToken;
    private String roomId;
    private String type;
    private String logo;
    private boolean fansStatus;//是否是粉丝
    private boolean attentionStatus;//是否添加关注
    private int level;//用户等级
    private int intimacy;//亲密度
    private int wx_bind;//是否绑定微信
    private boolean isFansGroup;//是否是粉丝团用户

    private Group group; //粉丝组
    private FansInfo fans;//粉丝信息
    private FansInfo attention;//关注信息
    private String gender;
    private String header_frame;
    private boolean in_my_attention_list;
    private String game_signature;
    private String birth_city;
    private String product_info_name;
    /**
     * A value of 1 makes getUserId return uid; any other value, 0 included, makes it return
     * userId.
     */
    private int is_ai;
    private boolean isCheck;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Maps "1" to "男" (male) and "2" to "女" (female); null, empty or any other code gives "未知"
     * (unknown). The empty check runs first because switching on a null String throws
     * NullPointerException.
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

    public String getHeader_frame() {
        return header_frame;
    }

    public void setHeader_frame(String header_frame) {
        this.header_frame = header_frame;
    }

    public boolean isIn_my_attention_list() {
        return in_my_attention_list;
    }

    public void setIn_my_attention_list(boolean in_my_attention_list) {
        this.in_my_attention_list = in_my_attention_list;
    }

    public String getGame_signature() {
        return game_signature;
    }

    public void setGame_signature(String game_signature) {
        this.game_signature = game_signature;
    }

    public String getBirth_city() {
        // Returns "外星球" for a null or empty city, so this never returns null; the field itself,
        // and the parcel, keep the raw value.
        return TextUtils.isEmpty(birth_city)?"外星球":birth_city;
    }

    public void setBirth_city(String birth_city) {
        this.birth_city = birth_city;
    }

    public String getProduct_info_name() {
        // Same fallback, with "「无」" in place of an empty value.
        return TextUtils.isEmpty(product_info_name)?"「无」":product_info_name;
    }

    public void setProduct_info_name(String product_info_name) {
        this.product_info_name = product_info_name;
    }

    public int getIs_ai() {
        return is_ai;
    }

    public void setIs_ai(int is_ai) {
        this.is_ai = is_ai;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    /**
     * Declaring the Parcel constructor removes Java's default constructor, so this keeps a
     * no-argument one available.
     */
    public UserBean(){

    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isFansGroup() {
        return isFansGroup;
    }

    public void setFansGroup(boolean fansGroup) {
        isFansGroup = fansGroup;
    }

    public FansInfo getAttention() {
        return attention;
    }

    public void setAttention(FansInfo attention) {
        this.attention = attention;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getWx_bind() {
        return wx_bind;
    }

    public void setWx_bind(int wx_bind) {
        this.wx_bind = wx_bind;
    }

    /**
     * Reads in exactly the order writeToParcel writes, with booleans stored as bytes where nonzero
     * means true. A new field needs a read here and a write there at the same position; one
     * mismatch shifts every later read.
     */
    protected UserBean(Parcel in) {
        userId = in.readString();
        uid = in.readString();
        userName = in.readString();
        realName = in.readString();
        vipStatus = in.readString();
        vipGrade = in.readInt();
        avatar = in.readString();
        rongyunToken = in.readString();
        roomId = in.readString();
        type = in.readString();
        logo = in.readString();
        fansStatus = in.readByte() != 0;
        attentionStatus = in.readByte() != 0;
        level = in.readInt();
        intimacy = in.readInt();
        wx_bind = in.readInt();
        isFansGroup = in.readByte() != 0;
        imgUrl = in.readString();
        roomCrystal = in.readInt();
        // The cast is needed because readSerializable returns Serializable; a null room written
        // out reads back as null.
        room = (RoomModel.Room) in.readSerializable();
        specialType = in.readInt();
        gender = in.readString();
        header_frame = in.readString();
        in_my_attention_list = in.readByte() != 0;
        game_signature = in.readString();
        birth_city = in.readString();
        product_info_name = in.readString();
        is_ai = in.readInt();
        isCheck = in.readByte() != 0;
    }

    /**
     * Android finds this static field by its name to rebuild instances: createFromParcel delegates
     * to the Parcel constructor, and newArray makes typed arrays.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(uid);
        dest.writeString(userName);
        dest.writeString(realName);
        dest.writeString(vipStatus);
        dest.writeInt(vipGrade);
        dest.writeString(avatar);
        dest.writeString(rongyunToken);
        dest.writeString(roomId);
        dest.writeString(type);
        dest.writeString(logo);
        dest.writeByte((byte) (fansStatus ? 1 : 0));
        dest.writeByte((byte) (attentionStatus ? 1 : 0));
        dest.writeInt(level);
        dest.writeInt(intimacy);
        dest.writeInt(wx_bind);
        dest.writeByte((byte) (isFansGroup ? 1 : 0));
        dest.writeString(imgUrl);
        dest.writeInt(roomCrystal);
        // Uses Java serialization, so RoomModel.Room must be Serializable; a null room is written
        // as null.
        dest.writeSerializable(room);
        dest.writeInt(specialType);
        dest.writeString(gender);
        dest.writeString(header_frame);
        dest.writeByte((byte) (in_my_attention_list ? 1 : 0));
        dest.writeString(game_signature);
        dest.writeString(birth_city);
        dest.writeString(product_info_name);
        dest.writeInt(is_ai);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    public RoomModel.Room getRoom() {
        return room;
    }

    public void setRoom(RoomModel.Room room) {
        this.room = room;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public FansInfo getFans() {
        return fans;
    }

    public void setFans(FansInfo fans) {
        this.fans = fans;
    }

    public boolean isAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(boolean attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    public boolean isFansStatus() {
        return fansStatus;
    }

    public void setFansStatus(boolean fansStatus) {
        this.fansStatus = fansStatus;
    }

    public String getUserId() {
        // With is_ai 1, uid "a1" and userId "u9" this returns "a1"; with is_ai 0 it returns "u9".
        // While is_ai is 1, setUserId does not change what this returns.
        if(is_ai==1){
            return uid;
        }else {
            return userId;
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRongyunToken() {
        return rongyunToken;
    }

    public void setRongyunToken(String rongyunToken) {
        this.rongyunToken = rongyunToken;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public int getRoomCrystal() {
        return roomCrystal;
    }

    /**
     * This setter and setRoomId return this for chaining, unlike the other setters.
     */
    public UserBean setRoomCrystal(int roomCrystal) {
        this.roomCrystal = roomCrystal;
        return this;
    }

    public NameplateModel getNameplate() {
        return nameplate;
    }

    public void setNameplate(NameplateModel nameplate) {
        this.nameplate = nameplate;
    }

    public String getRoomId() {
        return roomId;
    }

    public UserBean setRoomId(String roomId) {
        this.roomId = roomId;
        return this;
    }

    /**
     * Lists only some fields; userId, levels, flags, fan data and room are left out.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", realName='" + realName + '\'' +
                ", vipStatus='" + vipStatus + '\'' +
                ", vipGrade='" + vipGrade + '\'' +
                ", avatar='" + avatar + '\'' +
                ", rongyunToken='" + rongyunToken + '\'' +
                ", roomId='" + roomId + '\'' +
                ", type='" + type + '\'' +
                ", logo='" + logo + '\'' +
                '}';
    }

    /**
     * One fan or follow relation record, used by both the fans and attention fields; isFansGroup
     * is an int here but a boolean on UserBean. Static, so it can be created without an outer
     * UserBean.
     */
    public static class FansInfo{
        private String uid;
        private String fans_uid;
        private int status;
        private int intimacy;
        private int isFansGroup;//是否是粉丝团用户
        private Group group; //粉丝组

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getFans_uid() {
            return fans_uid;
        }

        public void setFans_uid(String fans_uid) {
            this.fans_uid = fans_uid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIntimacy() {
            return intimacy;
        }

        public void setIntimacy(int intimacy) {
            this.intimacy = intimacy;
        }

        public int getIsFansGroup() {
            return isFansGroup;
        }

        public void setIsFansGroup(int isFansGroup) {
            this.isFansGroup = isFansGroup;
        }

        public Group getGroup() {
            return group;
        }

        public void setGroup(Group group) {
            this.group = group;
        }
    }

    /**
     * A fan group's level and member count, both 0 until set.
     */
    public static class Group{
        private int level;
        private int count;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
