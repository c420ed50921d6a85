// Stand-in for Aliyun number auth (not served): one-click login needs a SIM on a cellular network, which
// this machine has not, so a token request fails with the SDK's "cellular network not enabled" answer.
package com.mobile.auth.gatewayauth;

import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    public static final String CODE_ERROR_NO_MOBILE_NETWORK_FAIL = "600008";
    private TokenResultListener listener;

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void getAuthToken(int timeoutMs) {
        TokenResultListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> l.onTokenFailed(
                "{\"code\":\"" + CODE_ERROR_NO_MOBILE_NETWORK_FAIL + "\",\"msg\":\"cellular network not enabled\"}"));
    }

    public void quitAuthActivity() {
    }

    public void onDestroy() {
        listener = null;
    }
}
