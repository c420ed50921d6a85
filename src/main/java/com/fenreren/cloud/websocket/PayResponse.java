package com.fenreren.cloud.websocket;

/**
 * 服务端推送的支付请求：payType 1 微信，2 支付宝
 */
public class PayResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int payType;
        private String payUrl;

        public int getPayType() {
            return payType;
        }

        public String getPayUrl() {
            return payUrl;
        }
    }
}
