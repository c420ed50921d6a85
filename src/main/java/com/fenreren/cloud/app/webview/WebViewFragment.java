/*
 * Shows a full-screen web page in a fragment. newInstance stores the URL in the arguments, and
 * initViewAndData configures the WebView before loading that URL, so the first page already gets
 * JavaScript, DOM storage and in-view link handling. The status bar is made transparent with dark
 * icons over a placeholder view. synchronousWebCookies separately replaces the WebView cookie
 * store with a fixed set of app cookies plus those cached by NetCacheUtil.
 */
package com.fenreren.cloud.app.webview;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.lornelia.dlbaselib.immersionbar.ImmersionBar;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.SystemUtil;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.core.base.RootFragment;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.util.NetCacheUtil;
import com.fenreren.cloud.util.PartnerUtil;

import java.util.Map;

public class WebViewFragment extends RootFragment {
    public static final String KEY_URL = "key_url";

    @BindView(R.id.view_status_bar)
    View mViewStatusBar;
    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    protected void initViewAndData() {
        setDefaultWebSettings();
        // With no arguments the settings are still applied but no page is loaded.
        if (null != getArguments()) {
            String url = getArguments().getString(KEY_URL);
            mWebView.loadUrl(url);
        }
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_webview;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // The placeholder view is handed to ImmersionBar before init, because fitsSystemWindows is
        // off and content otherwise sits under the transparent bar.
        ImmersionBar.setStatusBarView(mActivity, mViewStatusBar);
        ImmersionBar.with(mFragment)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.transparent)
                .init();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    public static WebViewFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setDefaultWebSettings() {
        // An exception from any setting skips every later one, including the WebViewClient, and is
        // not reported.
        try {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            String userAgent = webSettings.getUserAgentString();
            // The suffix is appended with no separator, letting pages recognise this app from the
            // user-agent string.
            userAgent = userAgent + "DLBrowser";
            webSettings.setUserAgentString(userAgent);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // Fixing text zoom at 100 keeps the system font-size setting from rescaling page text.
            webSettings.setTextZoom(100);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            mWebView.addJavascriptInterface(mContext, "beltetra");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            } else {
                mWebView.getSettings().setLoadsImagesAutomatically(false);
            }
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL here and returning true keeps every link inside this WebView
                    // instead of handing it to another app.
                    view.loadUrl(url);
                    return true;
                }
            });

        } catch (Exception e) {
        }
    }


    /**
     * 同步cookie
     */
    public void synchronousWebCookies() {
        // The cached cookies are parsed before the store is cleared, and a null result still lets
        // the fixed cookies below be written.
        Map<String, String> netCookiesMap = JsonUtil.fromJson(NetCacheUtil.INSTANCE.getNetCookies(), Map.class);
        CookieSyncManager.createInstance(App.getInstance().getApplicationContext());
        // All existing cookies are dropped, so afterwards only the cookies written below remain.
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();
        // Values built from app data are Uri-encoded so characters such as ';' or '=' cannot split
        // the cookie. Every cookie is scoped to the same domain with path '/'.
        String loginCookie = "lCoH_2132_param_pub=" + Uri.encode(PartnerUtil.getPartnerParams()) + ";Domain=.cloudhost.example;path=/";
        CookieManager instance = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            instance.removeSessionCookies(null);
            instance.flush();
        } else {
            instance.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        instance.setAcceptCookie(true);
        instance.setCookie("cloudhost.example", loginCookie);
        instance.setCookie("cloudhost.example", "versionCode=" + Uri.encode(SystemUtil.getVersionCode() + "") + ";Domain=.cloudhost.example;path=/");
        String osCookie = "android_sys_version=" + android.os.Build.VERSION.SDK_INT + ";Domain=.cloudhost.example;path=/";
        instance.setCookie("cloudhost.example", osCookie);
        // The token is prefixed with 'Bearer ' and, unlike the other values, is written without
        // encoding.
        String umidToken = "dms_umid_token=" + "Bearer " + DLUserManager.getInstance().getUserToken() + ";Domain=.cloudhost.example;path=/";
        instance.setCookie("cloudhost.example", umidToken);
        if (netCookiesMap == null) {
            return;
        }
        for (Map.Entry<String, String> entry : netCookiesMap.entrySet()) {
            String value = Uri.encode(entry.getValue());
            // Each cached entry becomes one cookie; for example, key a with value 'x y' is written
            // as a=x%20y with the same domain and path.
            String customCookie = (entry.getKey() + "=" + value + ";Domain=.cloudhost.example;path=/");
            instance.setCookie("cloudhost.example", customCookie);
        }
    }
}
