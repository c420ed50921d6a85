/*
 * Wraps a list of avatar frames, each with its id, name, image, time limit, description, ownership
 * and use flags, expiry time and a selection mark. The list is both a public field and exposed
 * through accessors, so it can be read or replaced either way. Neither path copies it, and no null
 * check is made.
 */
package com.fenreren.cloud.bean;

import java.util.List;

public class WearPicFrameBean {

    /**
     * Stays null until it is assigned or setList is called, so callers that iterate it must handle
     * null.
     */
    public List<PicFrame> list;

    public List<PicFrame> getList() {
        return list;
    }

    public void setList(List<PicFrame> list) {
        this.list = list;
    }

    /**
     * Static nested, so frames can be built on their own.
     */
    public static class PicFrame {
        private int user_header_frame_id;
        private String header_frame_name;
        private String header_frame_img;
        private int time_limit;
        private String desc;
        private int is_have;
        /**
         * is_have and is_used are ints, not booleans, so callers compare them to numbers.
         */
        private int is_used;
        /**
         * Kept as a String and never parsed here, so any date arithmetic is left to the caller.
         */
        private String expire_time;
        /**
         * Starts false. No other field changes it, so the selection state exists only in whatever
         * sets it.
         */
        private boolean select;

        public String getHeader_frame_name() {
            return header_frame_name;
        }

        public void setHeader_frame_name(String header_frame_name) {
            this.header_frame_name = header_frame_name;
        }

        public String getHeader_frame_img() {
            return header_frame_img;
        }

        public void setHeader_frame_img(String header_frame_img) {
            this.header_frame_img = header_frame_img;
        }

        public int getTime_limit() {
            return time_limit;
        }

        public void setTime_limit(int time_limit) {
            this.time_limit = time_limit;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getIs_have() {
            return is_have;
        }

        public void setIs_have(int is_have) {
            this.is_have = is_have;
        }

        public int getIs_used() {
            return is_used;
        }

        public void setIs_used(int is_used) {
            this.is_used = is_used;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public int getUser_header_frame_id() {
            return user_header_frame_id;
        }

        public void setUser_header_frame_id(int user_header_frame_id) {
            this.user_header_frame_id = user_header_frame_id;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

}
