/*
 * Hosts a WebView and a close button as a menu sub-panel. The host calls loadUrl to show a page,
 * routes back presses through handleBackPressed, hears close taps through the close listener, and
 * calls destroyWebView when finished.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

/**
 * 菜单中展示网页的 WebView 子面板
 */
public class GltWebViewPanel extends FrameLayout {

    private WebView mWebView;

    private OnGltWebViewPanelCloseListener mCloseListener;

    public interface OnGltWebViewPanelCloseListener {
        void onWebViewPanelClosed();
    }

    public GltWebViewPanel(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.glt_menu_view_webview, this, true);
        mWebView = findViewById(R.id.glt_webview);
        TextView btnClose = findViewById(R.id.glt_btn_close_webview);

        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are turned on for the loaded pages; overview mode with a wide
        // viewport scales a page to fit the panel's width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every followed link in this same WebView and returns true, so navigation
                // stays inside the panel instead of opening another app.
                view.loadUrl(url);
                return true;
            }
        });

        btnClose.setOnClickListener(v -> {
            if (mCloseListener != null) {
                mCloseListener.onWebViewPanelClosed();
            }
        });
    }

    public void loadUrl(String url) {
        if (mWebView != null) mWebView.loadUrl(url);
    }

    /** 返回 true 表示 WebView 内部已处理返回（goBack），false 表示应关闭面板 */
    public boolean handleBackPressed() {
        // Steps back through the WebView's own history first; only when there is none left does
        // the caller get false.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void destroyWebView() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            // Cleared after destroy, so later loadUrl and handleBackPressed calls do nothing and a
            // second call here does nothing either.
            mWebView = null;
        }
    }

    public void setOnGltWebViewPanelCloseListener(OnGltWebViewPanelCloseListener listener) {
        this.mCloseListener = listener;
    }
}
