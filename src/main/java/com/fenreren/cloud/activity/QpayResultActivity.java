/*
 * Receives the QQ wallet payment result that the QQ open API sends back to this activity and
 * passes it on. onCreate and onNewIntent both hand the incoming intent to the IOpenApi handler,
 * which then calls onOpenResponse on this activity. A successful payment starts a status check
 * through PayManagerNew using its stored pay code. A failed or cancelled payment shows a toast and
 * closes the activity.
 */
package com.fenreren.cloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lornelia.dlbaselib.util.ToastUtil;
import com.fenreren.cloud.util.PayManagerNew;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class QpayResultActivity extends Activity implements IOpenApiListener {

    private IOpenApi mOpenApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler is created once here and reused by onNewIntent, so onNewIntent depends on
        // onCreate having already run.
        mOpenApi = OpenApiFactory.getInstance(QpayResultActivity.this,
                "YOUR_QQ_APP_ID");
        mOpenApi.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest result when the activity is reused,
        // not only the one it was started with.
        setIntent(intent);
        mOpenApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        // A null response has nothing to report, so the activity just closes.
        if (baseResponse == null) {
            finish();
            return;
        }
        if (baseResponse instanceof PayResponse) {
            // 处理返回
            PayResponse payResponse = (PayResponse) baseResponse;
            if (payResponse.isSuccess()) {
                // On success the activity stays open, and it is left to the status check to follow
                // up.
                PayManagerNew.getPayStatus(this, PayManagerNew.mPayCode, true);
            } else {
                // A retCode of -1 is shown as a user cancellation. Any other code shows the SDK's
                // own message.
                if (-1 == baseResponse.retCode) {
                    ToastUtil.showShort("已取消支付");
                } else {
                    ToastUtil.showShort(payResponse.retMsg);
                }
                finish();
            }
        }
    }
}
