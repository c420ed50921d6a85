// Stand-in for the QQ wallet SDK (not served): the wallet API.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {
    boolean isMobileQQInstalled();
    boolean isMobileQQSupportApi(String api);
    boolean execApi(PayApi api);
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
