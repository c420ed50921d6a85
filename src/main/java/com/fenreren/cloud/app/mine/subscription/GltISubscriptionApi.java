/*
 * Callback-based contract: an implementation reports either a confirmation page URL through
 * onSuccess or an error text through onError.
 */
package com.fenreren.cloud.app.mine.subscription;

/**
 * 订阅支付接口：创建订阅，返回支付确认页地址
 */
public interface GltISubscriptionApi {

    void createSubscription(Callback<String> callback);

    interface Callback<T> {
        void onSuccess(T result);

        void onError(String message);
    }
}
