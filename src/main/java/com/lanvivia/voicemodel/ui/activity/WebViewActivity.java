/*
 * Shows a web page whose url and title come from the launching intent's url and title extras. The
 * WebView runs with JavaScript and DOM storage enabled. The header falls back to the page's own
 * title only when no title extra was given. A back press steps through the page history before it
 * closes the activity, and the WebView is destroyed along with the activity.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.SimpleActivity;

/**
 * 语音模块内的网页（banner 链接）
 */
public class WebViewActivity extends SimpleActivity {
    @BindView(R.id.web)
    WebView webView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected int getLayoutById() {
        return R.layout.activity_voice_web;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        mTvTitle.setText(title);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // passing it to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Captured from the intent extra above, so a non-empty title always overrides the
                // title the page reports.
                if (TextUtils.isEmpty(title)) {
                    mTvTitle.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url extra, nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initResumeRequest() {
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first goes to the previous page in the WebView and closes the activity only when
        // there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView; the view must not be used after this call.
        webView.destroy();
        super.onDestroy();
    }
}
