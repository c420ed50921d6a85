// Stand-in for the QQ Connect SDK (not served): fetches the QQ user's profile through QQ's open API (unreachable here).
package com.tencent.connect;

import android.content.Context;
import com.tencent.connect.auth.OpenApiCall;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        OpenApiCall.fail(token, listener);
    }
}
