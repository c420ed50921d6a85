/*
 * Holds a list of product entries. Each entry is a mutable record of names, icon, text, counters
 * and a queue flag, read and written only through getters and setters. Nothing here validates,
 * parses or derives values, so every field keeps whatever it was last given.
 */
package com.fenreren.cloud.bean;

import java.util.List;

public class ProductCodeBean {

        /**
         * Null until setList is called. getList hands back this same reference, so changes a
         * caller makes to the returned list show up here.
         */
        private List<ProductCode> list;

        public List<ProductCode> getList() {
                return list;
        }

        public void setList(List<ProductCode> list) {
                this.list = list;
        }


        /**
         * Static nested, so entries can be created without an outer ProductCodeBean instance.
         * Unset ints read 0, the boolean reads false and the strings read null.
         */
        public static class ProductCode {
                private String product_code;
                private String product_info_name;
                private String desc;
                private String product_info_icon;
                /**
                 * status, click_type and game_status are plain ints with no range check here, and
                 * 0 is also the value of an entry where they were never set.
                 */
                private int status;
                private int click_type;
                /**
                 * The field is named isInQueue but its accessors are isInQueue and setInQueue. By
                 * JavaBeans naming the property is therefore inQueue, while field-based tools see
                 * isInQueue.
                 */
                private boolean isInQueue;
                private int game_status;
                private int attention;
                private int liveCount;
                /**
                 * Kept as raw text with no parsing in this class, so any format check or
                 * comparison happens wherever it is read.
                 */
                private String last_use_time;

                public String getLast_use_time() {
                        return last_use_time;
                }

                public void setLast_use_time(String last_use_time) {
                        this.last_use_time = last_use_time;
                }

                public int getLiveCount() {
                        return liveCount;
                }

                public void setLiveCount(int liveCount) {
                        this.liveCount = liveCount;
                }

                public int getAttention() {
                        return attention;
                }

                public void setAttention(int attention) {
                        this.attention = attention;
                }
                public int getStatus() {
                        return status;
                }

                public void setStatus(int status) {
                        this.status = status;
                }

                public int getClick_type() {
                        return click_type;
                }

                public void setClick_type(int click_type) {
                        this.click_type = click_type;
                }

                public boolean isInQueue() {
                        return isInQueue;
                }

                public void setInQueue(boolean inQueue) {
                        isInQueue = inQueue;
                }

                public int getGame_status() {
                        return game_status;
                }

                public void setGame_status(int game_status) {
                        this.game_status = game_status;
                }

                public String getProduct_code() {
                        return product_code;
                }

                public void setProduct_code(String product_code) {
                        this.product_code = product_code;
                }

                public String getProduct_info_name() {
                        return product_info_name;
                }

                public void setProduct_info_name(String product_info_name) {
                        this.product_info_name = product_info_name;
                }

                public String getDesc() {
                        return desc;
                }

                public void setDesc(String desc) {
                        this.desc = desc;
                }

                public String getProduct_info_icon() {
                        return product_info_icon;
                }

                public void setProduct_info_icon(String product_info_icon) {
                        this.product_info_icon = product_info_icon;
                }


        }

}
