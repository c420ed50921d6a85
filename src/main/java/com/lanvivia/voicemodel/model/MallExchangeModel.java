/*
 * Holds one exchange: a quantity, an amount and the MallShopModel item, each stored as given.
 */
package com.lanvivia.voicemodel.model;

public class MallExchangeModel {

    private int qty;
    private MallShopModel item_data;

    /**
     * amount is kept separately from qty; nothing here computes one from the other.
     */
    private int amount;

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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
