/*
 * Loads the URL passed to launch into a WebView with JavaScript on and keeps links inside that
 * WebView. A bar shows page load progress. The back key steps through web history before it leaves
 * the screen.
 */
package com.fenreren.cloud.app.gamelogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.core.base.BaseAcitivity;

/**
 * 游戏登录页：在网页中登录游戏账号
 */
public class GameLoginActivity extends BaseAcitivity {

    private static final String KEY_URL = "url";

    @BindView(R.id.page_progress_bar)
    ProgressBar mLoadingProgressBar;
    @BindView(R.id.webView_game_login)
    WebView mWebView;

    public static void launch(Context context, String url) {
        context.startActivity(new Intent(context, GameLoginActivity.class).putExtra(KEY_URL, url));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_login;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mLoadingProgressBar.setProgress(newProgress);
                // Progress runs from 0 to 100. The bar hides at 100 and shows again when a new
                // load reports less.
                mLoadingProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        String url = getIntent().getStringExtra(KEY_URL);
        // Without a URL extra, the WebView stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first, and the activity closes only once no history is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onNetChangeListener(int netMobile) {

    }
}
