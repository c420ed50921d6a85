/*
 * Holds one item's id, name, price, type, weekly limit and used count, image, a shop string and a
 * nested Settings with a days value. Only weekly_limit_used can be changed after loading.
 */
package com.lanvivia.voicemodel.model;

/**
 * 积分商城商品
 */
public class MallShopModel {

    private int id;
    private String name;
    private int price;
    private int type;
    private int weekly_limit;
    private int weekly_limit_used;
    private String image_url;
    /**
     * Null when not filled, so getSettings().getDays() needs a null check first.
     */
    private Settings settings;
    private String shop;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public int getWeekly_limit() {
        return weekly_limit;
    }

    public int getWeekly_limit_used() {
        return weekly_limit_used;
    }

    /**
     * Updates the used count in place, for example from 2 to 3 against a weekly_limit of 5.
     * Nothing here clamps the count to the limit.
     */
    public void setWeekly_limit_used(int weekly_limit_used) {
        this.weekly_limit_used = weekly_limit_used;
    }

    public String getImage_url() {
        return image_url;
    }

    public Settings getSettings() {
        return settings;
    }

    public String getShop() {
        return shop;
    }

    public static class Settings {

        private int days;

        public int getDays() {
            return days;
        }
    }
}
