/*
 * Receives WeChat payment results and confirms them with the server before telling the user.
 * onCreate and onNewIntent both pass the intent to a WeChat API so that onResp is called. On a
 * success code, the order is queried by the code cached under PayCode_Key while a non-cancelable
 * loading dialog shows. The reply picks a success dialog, a success dialog that opens an activity
 * page, or a server error dialog. finish always removes the cached pay code, so each result ends
 * that payment's lookup state.
 */
package com.fenreren.cloud.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.beltetra.matisse.utils.MLog;
import com.lornelia.dlbaselib.util.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.OrderStatusBean;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;
import com.fenreren.cloud.wiget.dialog.OneBtnDialog;
import com.fenreren.cloud.wiget.dialog.PayResultDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 微信支付回调页
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);

        //IWXAPI 是第三方app和微信通信的openapi接口
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        MLog.i("ming", "onPayFinish, errCode = " + resp.errCode + "," + resp.errStr + "," + resp.transaction);
        // Only pay responses are examined. Anything else, and a cancel after its toast, falls
        // through to finish.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                // Returns without finishing, because the order query reads the cached pay code
                // that finish deletes.
                getPayStatus();
                return;
            } else if (resp.errCode == -1) {
                // Code -1 shows the failed-payment dialog and closes the activity.
                PayResultDialog.show(this, false);
                finish();
                return;
            } else if (resp.errCode == -2) {
                ToastUtil.show(getString(R.string.pay_cancel));
            }
        }
        finish();
    }

    private void getPayStatus() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        // The user cannot dismiss the dialog, so it stays until the query answers.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        RetrofitUtil.createBusinessCenterApi().queryOrderStatus(Cache.getString("PayCode_Key")).enqueue(new Callback<OrderStatusBean>() {
            @Override
            public void onResponse(Call<OrderStatusBean> call, Response<OrderStatusBean> response) {
                loadingDialog.dismiss();
                // Success needs an HTTP success, a body, code 200 and non-null data; every other
                // case shows the error dialog.
                if (response.isSuccessful() && response.body() != null) {
                    OrderStatusBean result = response.body();
                    if (200 == result.getCode() && result.getData() != null) {
                        // With no activity URL, the activity closes right after showing success.
                        // With one, it stays open until OK opens the page.
                        if (TextUtils.isEmpty(result.getData().getActivity_url())) {
                            PayResultDialog.show(WXPayEntryActivity.this, true);
                            finish();
                        } else {
                            PayResultDialog.show(WXPayEntryActivity.this, true, new PayResultDialog.PCallBack() {
                                @Override
                                public void onOkBtnClicked() {
                                    WebViewActivity.startActivity(WXPayEntryActivity.this, null, result.getData().getActivity_url());
                                    finish();
                                }
                            });
                        }
                    } else {
                        showPayErrDlg();
                    }
                } else {
                    showPayErrDlg();
                }
            }

            @Override
            public void onFailure(Call<OrderStatusBean> call, Throwable t) {
                // Network failures end the same way as a bad reply.
                loadingDialog.dismiss();
                showPayErrDlg();
            }
        });
    }

    private void showPayErrDlg() {
        // The activity only closes when the dialog button is pressed.
        OneBtnDialog.show(WXPayEntryActivity.this, getResources().getString(R.string.pay_server_err), new OneBtnDialog.OCallBack() {
            @Override
            public void oneBtnClicked() {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Runs on every finish, including the ones inside the callbacks, so the pay code is
        // cleared whichever path ends the page.
        Cache.remove("PayCode_Key");
        super.finish();
    }
}
