/*
 * Holds a list of product entries shaped like those in ProductCodeBean, but with game name, game
 * icon, an often_image string and tags, and without the queue and game_status fields. Each entry
 * is a mutable record filled and read through getters and setters, with no checks or conversions.
 */
package com.fenreren.cloud.bean;

import java.util.List;

public class ProductCodeBeanNew {
        /**
         * Null until setList is called. The getter returns this very list, so callers share it and
         * may change it.
         */
        private List<ProductBean> list;

        public List<ProductBean> getList() {
                return list;
        }

        public void setList(List<ProductBean> list) {
                this.list = list;
        }

        /**
         * Static nested, so it can be built on its own. Unset ints read 0 and unset strings read
         * null.
         */
        public static class ProductBean {
                private String product_code;
                private String game_name;
                private String desc;
                /**
                 * status and click_type have no meaning fixed in this class, and 0 is both a
                 * possible value and the default.
                 */
                private int status;
                private String game_icon;
                private int click_type;
                private String often_image;
                /**
                 * Stored as text, with no parsing or ordering logic in this class.
                 */
                private String last_use_time;
                /**
                 * A single string. Nothing here splits it into separate tags, so any separator
                 * rule lives with the code that reads it.
                 */
                private String tags;
                /**
                 * liveCount and attention are ints with no bounds check, so a negative or zero
                 * value is kept as given.
                 */
                private int liveCount;
                private int attention;

                public String getProduct_code() {
                        return product_code;
                }

                public void setProduct_code(String product_code) {
                        this.product_code = product_code;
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

                public String getGame_name() {
                        return game_name;
                }

                public void setGame_name(String game_name) {
                        this.game_name = game_name;
                }

                public String getDesc() {
                        return desc;
                }

                public void setDesc(String desc) {
                        this.desc = desc;
                }

                public String getGame_icon() {
                        return game_icon;
                }

                public void setGame_icon(String game_icon) {
                        this.game_icon = game_icon;
                }

                public String getOften_image() {
                        return often_image;
                }

                public void setOften_image(String often_image) {
                        this.often_image = often_image;
                }

                public String getLast_use_time() {
                        return last_use_time;
                }

                public void setLast_use_time(String last_use_time) {
                        this.last_use_time = last_use_time;
                }

                public String getTags() {
                        return tags;
                }

                public void setTags(String tags) {
                        this.tags = tags;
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



        }

}
