/*
 * Holds one page of a gift list: the page number and a Vector of GiftInfo entries, each wrapping a
 * nested Gift with its display and price fields. GiftInfo mixes fields read from JSON, such as id
 * taken from the gift_id key, with flags such as select and groupSelectId that the object only
 * stores. Nothing here checks or derives values. Some setters return this for chaining and others
 * return nothing.
 */
package com.lanvivia.voicemodel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Vector;

public class PackGiftDomain {

    private int current_page;
    /**
     * A Vector, whose methods are synchronized; getData returns this same instance, so callers
     * share it with the model.
     */
    private Vector<GiftInfo> data;

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public Vector<GiftInfo> getData() {
        return data;
    }

    public void setData(Vector<GiftInfo> data) {
        this.data = data;
    }

    public static class GiftInfo {
        /**
         * Starts false; within this class only setDragonCoin changes it.
         */
        private boolean isDragonCoin = false;
        /**
         * Gson fills this field from the gift_id key instead of id, so it is a separate value from
         * the id inside the nested Gift.
         */
        @SerializedName("gift_id")
        private int id;
        private int status;
        private int validity_status;
        private int qty;
        private String expiration_date;
        private boolean select;
        private Gift gift;
        /**
         * A GiftInfo-level flag distinct from Gift.expensive; setting one leaves the other
         * unchanged.
         */
        private boolean expensive;
        /**
         * Defaults to 0 until setGroupSelectId is called.
         */
        private int groupSelectId;
        private List<GiftGroupConfigModel> group_settings;

        public int getGroupSelectId() {
            return groupSelectId;
        }

        /**
         * Returns this for chaining, as do setGroup_settings and setExpensive; the other GiftInfo
         * setters return void.
         */
        public GiftInfo setGroupSelectId(int groupSelectId) {
            this.groupSelectId = groupSelectId;
            return this;
        }

        public List<GiftGroupConfigModel> getGroup_settings() {
            return group_settings;
        }

        public GiftInfo setGroup_settings(List<GiftGroupConfigModel> group_settings) {
            this.group_settings = group_settings;
            return this;
        }

        public boolean isExpensive() {
            return expensive;
        }

        public GiftInfo setExpensive(boolean expensive) {
            this.expensive = expensive;
            return this;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public String getExpiration_date() {
            return expiration_date;
        }

        public void setExpiration_date(String expiration_date) {
            this.expiration_date = expiration_date;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getValidity_status() {
            return validity_status;
        }

        public void setValidity_status(int validity_status) {
            this.validity_status = validity_status;
        }

        public boolean isDragonCoin() {
            return isDragonCoin;
        }

        public void setDragonCoin(boolean dragonCoin) {
            isDragonCoin = dragonCoin;
        }

        public Gift getGift() {
            return gift;
        }

        public void setGift(Gift gift) {
            this.gift = gift;
        }

        public static class Gift {
            /**
             * Starts at 1, so a Gson parse whose JSON has no rate key leaves it at 1 rather than
             * 0; the other int fields here default to 0.
             */
            private int rate = 1;
            private int id;
            private int heat;
            private int crystal;
            private int full_screen;
            private String name;
            private String img_url;
            private boolean expensive;
            private String effect;
            /**
             * An int kept alongside the String effect; both are stored as given and are not
             * interpreted in this class.
             */
            private int smash_effect;

            public int getSmash_effect() {
                return smash_effect;
            }

            public void setSmash_effect(int smash_effect) {
                this.smash_effect = smash_effect;
            }

            public int getRate() {
                return rate;
            }

            public void setRate(int rate) {
                this.rate = rate;
            }

            public boolean isExpensive() {
                return expensive;
            }

            public void setExpensive(boolean expensive) {
                this.expensive = expensive;
            }

            public int getFull_screen() {
                return full_screen;
            }

            public void setFull_screen(int full_screen) {
                this.full_screen = full_screen;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getHeat() {
                return heat;
            }

            public void setHeat(int heat) {
                this.heat = heat;
            }

            public int getCrystal() {
                return crystal;
            }

            public void setCrystal(int crystal) {
                this.crystal = crystal;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getEffect() {
                return effect;
            }

            public void setEffect(String effect) {
                this.effect = effect;
            }
        }
    }
}
