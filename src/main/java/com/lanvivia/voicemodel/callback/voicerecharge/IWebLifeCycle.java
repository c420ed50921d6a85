/*
 * Two callbacks for implementers: a page finished, and an order id received.
 */
package com.lanvivia.voicemodel.callback.voicerecharge;

public interface IWebLifeCycle {

    void onPageFinish();
    void getOrderFinish(String orderId);
}
