/*
 * Models a category as a tag string, a use count and a list of GameInfo entries. Each entry holds
 * an id, a name, an icon, an open flag kept both as an int and as text, a product code, tags kept
 * both as one string and as a list, its own use count and a description. All members are plain
 * getters and setters that store and return references unchanged, with no check or conversion
 * between related fields.
 */
package com.fenreren.cloud.bean;

import java.util.List;

public class GameCategoryBean {
    private String tag;
    private int use_count;
    private List<GameInfo> product;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getUse_count() {
        return use_count;
    }

    public void setUse_count(int use_count) {
        this.use_count = use_count;
    }

    public List<GameInfo> getProduct() {
        return product;
    }

    public void setProduct(List<GameInfo> product) {
        this.product = product;
    }

    /**
     * Each entry keeps tags and tags_arr as separate fields, and setting one does not update the
     * other, so whoever fills the object must keep both in step if both are read.
     */
    public static class GameInfo{
        private int id;
        private String product_info_name;
        private String product_info_icon;
        /**
         * is_open and is_open_txt are stored independently, and nothing here derives the text from
         * the int.
         */
        private int is_open;
        private String product_code;
        private String is_open_txt;
        private String tags;
        private List<String> tags_arr;
        /**
         * This use_count belongs to one game and is separate from the category-level use_count on
         * the outer class.
         */
        private int use_count;
        private String desc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProduct_info_name() {
            return product_info_name;
        }

        public void setProduct_info_name(String product_info_name) {
            this.product_info_name = product_info_name;
        }

        public String getProduct_info_icon() {
            return product_info_icon;
        }

        public void setProduct_info_icon(String product_info_icon) {
            this.product_info_icon = product_info_icon;
        }

        public int getIs_open() {
            return is_open;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public String getProduct_code() {
            return product_code;
        }

        public void setProduct_code(String product_code) {
            this.product_code = product_code;
        }

        public String getIs_open_txt() {
            return is_open_txt;
        }

        public void setIs_open_txt(String is_open_txt) {
            this.is_open_txt = is_open_txt;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public int getUse_count() {
            return use_count;
        }

        public void setUse_count(int use_count) {
            this.use_count = use_count;
        }

        public List<String> getTags_arr() {
            return tags_arr;
        }

        public void setTags_arr(List<String> tags_arr) {
            this.tags_arr = tags_arr;
        }
    }
}
