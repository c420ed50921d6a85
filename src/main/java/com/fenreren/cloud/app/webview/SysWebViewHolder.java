/*
 * Implements WebViewHolder on top of the platform WebView, and initWebView must run first. It
 * creates the view, puts it behind the container's existing children and sets up the settings, the
 * script bridge, download handling and the clients. Those clients drive the error view, the
 * progress bar and the file chooser, whose pending callback waits until onActivityResult answers
 * it. goIndex loads a page and clears history once it finishes, so back cannot go past it.
 * setCookie and addCookie are static, writing key-value maps into CookieManager for COOKIE_DOMAIN
 * without needing an instance.
 */
package com.fenreren.cloud.app.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fenreren.cloud.R;
import com.fenreren.cloud.util.NetCacheUtil;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.fenreren.cloud.net.response.Response;

import java.io.File;
import java.util.Map;

/**
 * 系统内核 WebView（Android 6.0 及以上）
 */
public class SysWebViewHolder extends WebViewHolder {
    /*网页域名，cookie 写到这个域下*/
    static final String COOKIE_DOMAIN = "cloudapp.example";

    /**
     * Null until initWebView and again after destroy; getCurrentUrl and canGoBack allow for null,
     * while the other calls expect a live view.
     */
    private WebView mWebView;
    /**
     * Pending file chooser answer; at most one is held at a time.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Set by goIndex and consumed by the next onPageFinished.
     */
    private boolean mClearHistory;

    private SysWebViewHolder(Activity context, ProgressBar progressBar) {
        super(context, progressBar);
    }

    public static SysWebViewHolder instance(Activity context, ProgressBar progressBar) {
        return new SysWebViewHolder(context, progressBar);
    }

    @Override
    public void getHeight() {
        mWebView.getHeight();
    }

    @Override
    public void getWidth() {
        mWebView.getWidth();
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public void goBack() {
        mWebView.goBack();
    }

    @Override
    public void initCookie() {
        // The cached cookies are a JSON string parsed into a map, then written under the web
        // domain.
        setCookie(JsonUtil.fromJson(NetCacheUtil.INSTANCE.getNetCookies(), Map.class));
    }

    @Override
    public void initWebView(FrameLayout container) {
        mWebView = new WebView(mContext);
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 puts the WebView behind any children the container already has.
        container.addView(mWebView, 0);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A fixed text zoom keeps system font scaling from resizing page text.
        settings.setTextZoom(100);
        // Compatibility mode lets an HTTPS page load some HTTP content.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Appends the marker straight onto the default user agent with no separator.
        settings.setUserAgentString(settings.getUserAgentString() + "DLBrowser");
        // Exposes the host activity to page scripts under the name beltetra.
        mWebView.addJavascriptInterface(mContext, "beltetra");
        mWebView.setDownloadListener(this::onDownloadStart);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Whether the WebView loads the URL itself is decided by the inherited
                // checkUrlLoading.
                return checkUrlLoading(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Hides the error view at each page start, so a successful retry does not keep
                // showing the old error.
                showError(false);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // History is cleared after the goIndex page finishes, so that page becomes the
                // oldest entry.
                if (mClearHistory) {
                    mClearHistory = false;
                    view.clearHistory();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of subresources such as images are ignored; only main frame errors show
                // the error view.
                if (request.isForMainFrame()) {
                    showError(true);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    // The bar hides at 100 and appears again on the next progress below 100.
                    mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // An earlier unanswered request is answered with null first, because WebView
                // expects each callback to be answered once, or that earlier request never
                // completes.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                // The chosen file comes back through onActivityResult below; returning true tells
                // WebView the request is handled here.
                mContext.startActivityForResult(createDefaultOpenableIntent(), WebViewActivity.FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                return true;
            }
        });
    }

    /*加载失败时显示页面上的错误视图*/
    private void showError(boolean show) {
        // Looked up on the activity each time; nothing happens if the layout has no such view.
        View errView = mContext.findViewById(R.id.webViewAct_errView);
        if (errView != null) {
            errView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View getWebView() {
        return mWebView;
    }

    @Override
    public String getCurrentUrl() {
        return mWebView == null ? null : mWebView.getUrl();
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void destroy() {
        if (mWebView != null) {
            // Detached from its parent before being destroyed.
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or with no pending chooser, are ignored.
        if (requestCode != WebViewActivity.FILECHOOSER_RESULTCODE_FOR_ANDROID_5 || mFilePathCallback == null) {
            return;
        }
        // A picked file arrives in data; with no data, a camera capture at mCameraFilePath is used
        // if that file exists. A cancel, or nothing found, answers null.
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                result = new Uri[]{data.getData()};
            } else if (mCameraFilePath != null && new File(mCameraFilePath).exists()) {
                result = new Uri[]{Uri.fromFile(new File(mCameraFilePath))};
            }
        }
        mFilePathCallback.onReceiveValue(result);
        // Reset so the next chooser request starts clean.
        mFilePathCallback = null;
    }

    @Override
    public void goIndex(String url) {
        // The flag is set before loading, so the matching onPageFinished clears history.
        mClearHistory = true;
        mWebView.loadUrl(url);
    }

    @Override
    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    /**
     * 把网关返回的 cookies 写到网页域下
     */
    public static void setCookie(Map<String, String> cookies) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        // A null map writes nothing but still enables cookies and flushes.
        if (cookies != null) {
            // Iterated through wildcard types because a map parsed from JSON can hold values that
            // are not strings; String.valueOf turns them into text.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) cookies).entrySet()) {
                // Entries with a null or empty key are skipped, and values are URL-encoded; token
                // with value "a b" becomes token=a%20b;Domain=.cloudapp.example;path=/, and a null
                // value is written as "null".
                if (entry.getKey() != null && !TextUtils.isEmpty(entry.getKey().toString())) {
                    manager.setCookie(COOKIE_DOMAIN, entry.getKey() + "=" + Uri.encode(String.valueOf(entry.getValue())) + ";Domain=." + COOKIE_DOMAIN + ";path=/");
                }
            }
        }
        // flush writes the cookies to persistent storage right away.
        manager.flush();
    }

    /**
     * 接口返回的 cookies（data 为键值表）追加到网页域下
     */
    public static void addCookie(Response response) {
        // Only a Map payload is used; a null response, or data of any other type, is ignored.
        if (response != null && response.getData() instanceof Map) {
            setCookie((Map<String, String>) response.getData());
        }
    }
}
