/*
 * Hosts the approval page in a full-screen WebView loaded from the URL in extra_paypal_url. When
 * the page navigates to a URL starting with the return or cancel address, or when the user presses
 * back, it sends a broadcast carrying extra_success and finishes. mResultSent makes sure that at
 * most one broadcast goes out.
 */
package com.fenreren.cloud.app.mine.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * PayPal 订阅确认页：到达 return/cancel 地址或返回时，广播订阅结果
 */
public class GltPayPalWebViewActivity extends AppCompatActivity {

    /**
     * Receivers register for this action; setPackage limits delivery to this app.
     */
    public static final String ACTION_RESULT = "com.fenreren.cloud.ACTION_PAYPAL_SUBSCRIPTION_RESULT";

    private boolean mResultSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // App-scheme redirects are caught here and never loaded, and returning true stops
                // the WebView from trying them; any other URL loads normally.
                if (url.startsWith(GltPayPalSubscriptionApi.RETURN_URL)) {
                    sendResult(true);
                    return true;
                } else if (url.startsWith(GltPayPalSubscriptionApi.CANCEL_URL)) {
                    sendResult(false);
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("extra_paypal_url"));
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancellation; super is not called because sendResult already finishes
        // the activity.
        sendResult(false);
    }

    private void sendResult(boolean success) {
        // Guards against a redirect and a back press both reporting a result.
        if (!mResultSent) {
            mResultSent = true;
            Intent intent = new Intent(ACTION_RESULT);
            intent.setPackage(getPackageName());
            intent.putExtra("extra_success", success);
            sendBroadcast(intent);
        }
        finish();
    }
}
