/*
 * Callbacks for a shop-style panel: opening, buying, order paging, refresh or load-more, recharge,
 * and changes to the open and automatic flags.
 */
package com.lanvivia.voicemodel.widget.dialog.callback;

public interface OnShaveListener {

    void open();
    void shop(String url);

    void exchangeRecord();

    void getCurrency();

    void isAutomatic(boolean isAutomatic);

    void onStateChange(boolean isOpen, boolean isAutomatic);

    void buy(int productId, int num);

    void onRefreshLoadMore(boolean refresh);

    void orders(int page,int size);

    void Recharge();
}
