/*
 * A result callback with one method for typed data and one for a failure message.
 */
package com.fenreren.cloud.mode.listener;

/**
 * 请求结果回调
 */
public interface CommonCallback<T> {
    void onSuccess(T data);

    void onFail(String msg);
}
