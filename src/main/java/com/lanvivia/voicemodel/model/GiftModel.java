/*
 * Models one page of a paginated gift list. It holds counters such as current_page, from, to,
 * last_page and total, the first, last, next and previous page URLs and path, per_page, and a List
 * of Data items. Data describes one gift record: its id, name, image URL, heat and crystal values,
 * timestamps, status and instantiation ids, channelId, partnalId and appKey strings, the related
 * and owning user ids, and a Sender and Rewarder. Every member only reads or writes a single
 * field, and the setters return void, so they cannot be chained.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class GiftModel {

    private int current_page;
    private String first_page_url;
    private int from;
    private int last_page;
    private String last_page_url;
    /**
     * Page URLs are stored as given. Nothing here builds or checks them, and each is null until
     * set.
     */
    private String next_page_url;
    private String path;
    /**
     * per_page is a String while the other counters are ints, so it must be parsed before any
     * arithmetic with them.
     */
    private String per_page;
    private String prev_page_url;
    private int to;
    /**
     * total is held as given, and nothing checks it against the size of data.
     */
    private int total;
    /**
     * Holds the very list passed to setData, not a copy.
     */
    private List<Data> data;

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    public void setFirst_page_url(String first_page_url) {
        this.first_page_url = first_page_url;
    }

    public String getFirst_page_url() {
        return first_page_url;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public void setLast_page_url(String last_page_url) {
        this.last_page_url = last_page_url;
    }

    public String getLast_page_url() {
        return last_page_url;
    }

    public void setNext_page_url(String next_page_url) {
        this.next_page_url = next_page_url;
    }

    public String getNext_page_url() {
        return next_page_url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPer_page(String per_page) {
        this.per_page = per_page;
    }

    public String getPer_page() {
        return per_page;
    }

    public void setPrev_page_url(String prev_page_url) {
        this.prev_page_url = prev_page_url;
    }

    public String getPrev_page_url() {
        return prev_page_url;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public int getTo() {
        return to;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Static nested, which lets GiftAnimModel create one with new GiftModel.Data() and fill only
     * name and img_url.
     */
    public static class Data {

        private int id;
        private String name;
        private String img_url;
        private int heat;
        private int crystal;
        /**
         * created_at and updated_at stay raw strings, and no date parsing happens here.
         */
        private String created_at;
        private String updated_at;
        /**
         * gift_instantiation_id is a separate int from id, and the two are not linked in this
         * class.
         */
        private int gift_instantiation_id;
        private int gift_status;
        private String channelId;
        private String partnalId;
        private String appKey;
        /**
         * The two user ids are longs while id and gift_instantiation_id are ints, so user ids
         * beyond the int range still fit.
         */
        private long relate_user_id;
        private long user_id;
        /**
         * Sender and Rewarder are object references that stay null until their setters run.
         */
        private Sender sender;
        private Rewarder rewarder;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setHeat(int heat) {
            this.heat = heat;
        }

        public int getHeat() {
            return heat;
        }

        public void setCrystal(int crystal) {
            this.crystal = crystal;
        }

        public int getCrystal() {
            return crystal;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        public long getUser_id() {
            return user_id;
        }

        public void setGift_instantiation_id(int gift_instantiation_id) {
            this.gift_instantiation_id = gift_instantiation_id;
        }

        public int getGift_instantiation_id() {
            return gift_instantiation_id;
        }

        public void setGift_status(int gift_status) {
            this.gift_status = gift_status;
        }

        public int getGift_status() {
            return gift_status;
        }

        public void setRelate_user_id(long relate_user_id) {
            this.relate_user_id = relate_user_id;
        }

        public long getRelate_user_id() {
            return relate_user_id;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setPartnalId(String partnalId) {
            this.partnalId = partnalId;
        }

        public String getPartnalId() {
            return partnalId;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setSender(Sender sender) {
            this.sender = sender;
        }

        public Sender getSender() {
            return sender;
        }

        public Rewarder getRewarder() {
            return rewarder;
        }

        public void setRewarder(Rewarder rewarder) {
            this.rewarder = rewarder;
        }
    }
}
