// Stand-in for the QQ Connect SDK (not served): fetches the QQ union id through QQ's open API (unreachable here).
package com.tencent.connect;

import android.content.Context;
import com.tencent.connect.auth.OpenApiCall;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUnionId(IUiListener listener) {
        OpenApiCall.fail(token, listener);
    }
}
