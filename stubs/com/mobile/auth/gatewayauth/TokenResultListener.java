// Stand-in for Aliyun number auth (not served): the token result listener (JSON strings).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);
    void onTokenFailed(String result);
}
