/*
 * Holds one pushed broadcast record: a type string, names, avatar, room ids, counts and content,
 * plus two nested payload shapes, MysteryGift for a single gift and ChestPushInfo for each entry
 * of the gifts list. Seven public String constants sit beside the type field, but the class itself
 * never compares them with it or checks which fields are filled for a given type. Most setters
 * return this so calls can be chained; setId, setType and setContent return void and end a chain.
 * The Gson annotation shows the fields are bound from JSON by field name unless annotated
 * otherwise.
 */
package com.lanvivia.voicemodel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PushEnvelopeModel {
    /**
     * These are compile-time String constants, so classes that reference them get the literal
     * inlined and must be rebuilt if a value here changes.
     */
    public final static String ROOM_PK_GIFT1 = "battleAllBroadcast";//pk内礼物1
    public final static String ROOM_PK_GIFT2 = "battleCommonBroadcast";//pk内礼物2
    public final static String ENVELOPE = "push_envelope";
    public final static String PUSH_SCRATCH = "push_scratch";//刮刮卡推流
    public final static String MYSTERY = "mystery-boxes";//神秘礼物推流
    public final static  String CHEST_PUSH = "push_pay_chest";//礼物宝箱推流
    public final static String SEND_GIFT = "send_gift";//赠送礼物推流

    private String anchorName;
    private String avatar;
    /**
     * limit_sign stays false when its key is absent from the input, as every unset primitive field
     * here keeps its default (ints stay 0).
     */
    private boolean limit_sign;
    /**
     * gifts is null until a list is supplied, and getGifts returns the stored List itself, so
     * changes made through it change this object.
     */
    private List<ChestPushInfo> gifts;
    private int id;
    private String type;
    private String realName;
    /**
     * Gson reads this field from either the giftName or the gift_name key; if both appear, the one
     * processed last wins, and serialization writes giftName.
     */
    @SerializedName(value = "giftName",alternate = "gift_name")
    private String giftName;
    private int giftNumber;
    /**
     * room_Id (int) and room_id (String) are separate fields bound to separate keys; setting one
     * leaves the other unchanged.
     */
    private int room_Id;
    private String user_id;
    private String room_id;
    /**
     * realname and realName are likewise distinct fields, so a value read into one is not visible
     * through the other's getter.
     */
    private String realname;
    private String pay_name;
    private String content;
    private String mystery_boxes_name;
    private String receive_gift_realname;
    private int style_type;
    /**
     * gift holds a single MysteryGift and is independent of the gifts list of ChestPushInfo
     * entries.
     */
    private MysteryGift gift;
    private String passWord;

    public String getPassWord() {
        return passWord;
    }

    public PushEnvelopeModel setPassWord(String passWord) {
        this.passWord = passWord;
        return this;
    }

    public int getStyle_type() {
        return style_type;
    }

    public PushEnvelopeModel setStyle_type(int style_type) {
        this.style_type = style_type;
        return this;
    }

    public MysteryGift getGift() {
        return gift;
    }

    public PushEnvelopeModel setGift(MysteryGift gift) {
        this.gift = gift;
        return this;
    }


    public String getMystery_boxes_name() {
        return mystery_boxes_name;
    }

    public PushEnvelopeModel setMystery_boxes_name(String mystery_boxes_name) {
        this.mystery_boxes_name = mystery_boxes_name;
        return this;
    }

    public String getReceive_gift_realname() {
        return receive_gift_realname;
    }

    public PushEnvelopeModel setReceive_gift_realname(String receive_gift_realname) {
        this.receive_gift_realname = receive_gift_realname;
        return this;
    }

    public String getRealName() {
        return realName;
    }

    public PushEnvelopeModel setRealName(String realName) {
        this.realName = realName;
        return this;
    }
    public String getAnchorName() {
        return anchorName;
    }

    public PushEnvelopeModel setAnchorName(String anchorName) {
        this.anchorName = anchorName;
        return this;
    }

    public String getGiftName() {
        return giftName;
    }

    public PushEnvelopeModel setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public int getGiftNumber() {
        return giftNumber;
    }

    public PushEnvelopeModel setGiftNumber(int giftNumber) {
        this.giftNumber = giftNumber;
        return this;
    }

    public int getRoom_Id() {
        return room_Id;
    }

    public PushEnvelopeModel setRoom_Id(int room_Id) {
        this.room_Id = room_Id;
        return this;
    }

    public String getAvatar() {
        return avatar;
    }

    public PushEnvelopeModel setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public boolean isLimit_sign() {
        return limit_sign;
    }

    public PushEnvelopeModel setLimit_sign(boolean limit_sign) {
        this.limit_sign = limit_sign;
        return this;
    }

    public List<ChestPushInfo> getGifts() {
        return gifts;
    }

    public PushEnvelopeModel setGifts(List<ChestPushInfo> gifts) {
        this.gifts = gifts;
        return this;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_id() {
        return user_id;
    }

    public PushEnvelopeModel setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    public String getRoom_id() {
        return room_id;
    }

    public PushEnvelopeModel setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    public String getRealname() {
        return realname;
    }

    public PushEnvelopeModel setRealname(String realname) {
        this.realname = realname;
        return this;
    }

    public String getPay_name() {
        return pay_name;
    }

    public PushEnvelopeModel setPay_name(String pay_name) {
        this.pay_name = pay_name;
        return this;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Static nested payload with a gift_name and an int crystal amount; being static, it is
     * created without an enclosing PushEnvelopeModel instance.
     */
    public static class MysteryGift {
        private int crystal;
        private String gift_name;

        public String getGift_name() {
            return gift_name;
        }

        public MysteryGift setGift_name(String gift_name) {
            this.gift_name = gift_name;
            return this;
        }

        public int getCrystal() {
            return crystal;
        }

        public MysteryGift setCrystal(int crystal) {
            this.crystal = crystal;
            return this;
        }
    }

    /**
     * One entry of the gifts list, holding gift_id, gift_name, a count in qty and an isLuck flag.
     */
    public static class ChestPushInfo {
        private int gift_id;
        private String gift_name;
        private int qty;
        private boolean isLuck;

        public int getGift_id() {
            return gift_id;
        }

        public ChestPushInfo setGift_id(int gift_id) {
            this.gift_id = gift_id;
            return this;
        }

        public String getGift_name() {
            return gift_name;
        }

        public ChestPushInfo setGift_name(String gift_name) {
            this.gift_name = gift_name;
            return this;
        }

        public int getQty() {
            return qty;
        }

        public ChestPushInfo setQty(int qty) {
            this.qty = qty;
            return this;
        }

        /**
         * The accessors are named getIsLuck and setIsLuck, but Gson binds the isLuck field by its
         * own name and ignores accessors, so renaming the field changes the JSON key.
         */
        public boolean getIsLuck() {
            return isLuck;
        }

        public ChestPushInfo setIsLuck(boolean luck) {
            isLuck = luck;
            return this;
        }
    }
}
