/*
 * Holds a list of exchange records, each with a quantity, an amount, an item and an update time.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

/**
 * 兑换记录Model
 */
public class MallRecordModel {

    /**
     * data starts null, and the setter stores the caller's list itself.
     */
    private List<MallRecord> data;

    public List<MallRecord> getData() {
        return data;
    }

    public void setData(List<MallRecord> data) {
        this.data = data;
    }

    /**
     * MallRecord is a non-static inner class, so creating one by hand needs an enclosing
     * MallRecordModel instance.
     */
    public class MallRecord{

        private int qty;
        private int amount;
        private MallShopModel item_data;
        /**
         * This is kept as a raw String; nothing here parses it or checks its format.
         */
        private String updated_at;

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public MallShopModel getItem_data() {
            return item_data;
        }

        public void setItem_data(MallShopModel item_data) {
            this.item_data = item_data;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }
}
