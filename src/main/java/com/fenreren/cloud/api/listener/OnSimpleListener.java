/*
 * Callback whose success method takes a code and any number of message strings;
 * doSetSafetyCodeState passes -1 as the code.
 */
package com.fenreren.cloud.api.listener;

/**
 * 一个简单的接口，只有通用的服务器返回的数据
 */

public interface OnSimpleListener {
    void onSuccess(int code, String... msg);
    void onFail(int code, boolean needRedirectLogin, String msg);
}
