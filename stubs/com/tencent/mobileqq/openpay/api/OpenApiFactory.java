// Stand-in for the QQ wallet SDK (not served): mobile QQ is absent here, so nothing is paid: requests are
// not sent and any response handed in reads as cancelled (unpaid).
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {
    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override public boolean isMobileQQInstalled() { return false; }
            @Override public boolean isMobileQQSupportApi(String api) { return false; }
            @Override public boolean execApi(PayApi api) { return false; }

            @Override public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                PayResponse response = new PayResponse();
                response.retCode = -1;
                response.retMsg = "cancelled";
                listener.onOpenResponse(response);
                return true;
            }
        };
    }
}
