/*
 * Describes one gift with image, text and several star and count integers, plus an optional nested
 * MoreUser carrying id, avatar, name and grade. Every field is private with only a getter, so
 * values arrive through reflection and otherwise keep their defaults of 0 or null.
 */
package com.lanvivia.voicemodel.model;

/**
 * 礼物墙某类礼物
 */
public class GiftTypeInfo {

    private String name;
    private String gift_img;
    private String img_txt;
    private int crystal;
    private int star_num;
    private int has_star_num;
    private int star_per_num;
    private int need_gift_num;
    private int total_num;
    /**
     * moreUser is an object reference and stays null when not filled, so callers must null-check
     * getMoreUser() before reading uid, avatar, realname or vip_grade from it.
     */
    private MoreUser moreUser;

    public String getName() {
        return name;
    }

    public String getGift_img() {
        return gift_img;
    }

    public String getImg_txt() {
        return img_txt;
    }

    public int getCrystal() {
        return crystal;
    }

    public int getStar_num() {
        return star_num;
    }

    public int getHas_star_num() {
        return has_star_num;
    }

    public int getStar_per_num() {
        return star_per_num;
    }

    public int getNeed_gift_num() {
        return need_gift_num;
    }

    public int getTotal_num() {
        return total_num;
    }

    public MoreUser getMoreUser() {
        return moreUser;
    }

    public static class MoreUser {

        private String uid;
        private String avatar;
        private String realname;
        private int vip_grade;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRealname() {
            return realname;
        }

        public int getVip_grade() {
            return vip_grade;
        }
    }
}
