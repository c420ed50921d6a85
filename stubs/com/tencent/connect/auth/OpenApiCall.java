// Stand-in for the QQ Connect SDK (not served): answers a call to QQ's open API as the SDK does when the
// session is missing (token invalid) or QQ's servers cannot be reached (no outside calls here).
package com.tencent.connect.auth;

import android.os.Handler;
import android.os.Looper;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class OpenApiCall {
    public static void fail(QQToken token, IUiListener listener) {
        UiError error = token == null || !token.isSessionValid()
                ? new UiError(100030, "access token invalid", "QQ session missing or expired")
                : new UiError(Constants.ERROR_IO, "network error", "QQ open API unreachable");
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
    }
}
