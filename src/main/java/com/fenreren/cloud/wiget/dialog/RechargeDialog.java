package com.fenreren.cloud.wiget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenreren.cloud.R;
import com.fenreren.cloud.util.Constant;

/**
 * 平板上以弹窗显示充值页
 */
public class RechargeDialog extends LBaseDialog {

    public RechargeDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutById() {
        return R.layout.dialog_recharge;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        WebView webView = getView().findViewById(R.id.web_recharge);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constant.Recharge_Url);
        getView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
