/*
 * Groups a list of Message records with a NotRead summary of two unread counts, notice_count and
 * activity_count. Message stores every field as a String, including the read, top and delete
 * markers and the creation time, so any numeric or boolean meaning is up to the reader. A Message
 * can only be built through its two-argument constructor, which fills title and content, while the
 * other fields start null and are filled through setters.
 */
package com.fenreren.cloud.bean;

import java.util.List;

public class MessageData {
    /**
     * Null until set, and the setter keeps the given list itself rather than a copy.
     */
    private List<Message> message_data;
    private NotRead not_read;

    public List<Message> getMessage_data() {
        return message_data;
    }

    public void setMessage_data(List<Message> message_data) {
        this.message_data = message_data;
    }

    public NotRead getNot_read() {
        return not_read;
    }

    public void setNot_read(NotRead not_read) {
        this.not_read = not_read;
    }

    /**
     * Counts are primitive ints, so an unset count reads as 0 rather than null.
     */
    public static class NotRead{
        private int notice_count;
        private int activity_count;

        public int getNotice_count() {
            return notice_count;
        }

        public void setNotice_count(int notice_count) {
            this.notice_count = notice_count;
        }

        public int getActivity_count() {
            return activity_count;
        }

        public void setActivity_count(int activity_count) {
            this.activity_count = activity_count;
        }
    }


    /**
     * No no-argument constructor exists, so code creating a Message must supply title and content,
     * even if either is null.
     */
    public static class Message {
        private String msgid;
        private String msg_type;
        private String uid;
        private String msg_title;
        private String msg_content;

        /**
         * click_type and click_event are two independent strings, and nothing here ties an event
         * to a type.
         */
        private String click_type;
        private String click_event;
        private String image_url;
        /**
         * is_read, is_top and is_delete are strings rather than booleans, so comparisons against
         * them need equals, not ==.
         */
        private String is_read;
        private String is_top;
        private String is_delete;
        /**
         * ctime is an unparsed string, so sorting messages by it compares text rather than time
         * unless the reader converts it.
         */
        private String ctime;
        private String mark;

        public Message(String msg_title, String msg_content) {
            this.msg_title = msg_title;
            this.msg_content = msg_content;
        }

        public String getMsgid() {
            return msgid;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public String getMsg_type() {
            return msg_type;
        }

        public void setMsg_type(String msg_type) {
            this.msg_type = msg_type;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getMsg_title() {
            return msg_title;
        }

        public void setMsg_title(String msg_title) {
            this.msg_title = msg_title;
        }

        public String getMsg_content() {
            return msg_content;
        }

        public void setMsg_content(String msg_content) {
            this.msg_content = msg_content;
        }

        public String getClick_type() {
            return click_type;
        }

        public void setClick_type(String click_type) {
            this.click_type = click_type;
        }

        public String getClick_event() {
            return click_event;
        }

        public void setClick_event(String click_event) {
            this.click_event = click_event;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public String getIs_top() {
            return is_top;
        }

        public void setIs_top(String is_top) {
            this.is_top = is_top;
        }

        public String getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(String is_delete) {
            this.is_delete = is_delete;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }
    }



}
