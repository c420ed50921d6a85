/*
 * Hosts one shared WebView for H5 payment and web pages, and turns navigation to payment schemes
 * into intents for wallet apps. A caller gets the instance from INST, sets listeners and pay type,
 * calls load, then calls into or intoNoPara to attach the view. The chained methods return the
 * static instance. Page script calls back into Java through the methods exposed as beltetra.
 * Opening a payment client, or calling release directly, destroys the WebView and clears the
 * static instance, so the next INST call creates a new one.
 */
package com.lanvivia.voicemodel.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.IWebScrollListener;
import com.lanvivia.voicemodel.callback.impl.IWebCallbackImpl;
import com.lanvivia.voicemodel.callback.voicerecharge.IWebLifeCycle;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;

public class WebUtils {
    private static final String TAG = "WebUtils";

    private static WebUtils webUtils;
    private int mPayType;
    /**
     * Counts the navigations intercepted in ROOM_RECHARGE mode, and only the second one is treated
     * as the order URL.
     */
    private int mPayStep = 0;
    public static final int ROOM_RECHARGE = 1;
    private IWebScrollListener mScrollListener;
    private IWebLifeCycle mIWebLifeCycle;
    private IWebCallbackImpl mIWebCallback;
    private OnPayListener onPayListener; //去充值的回调
    private WebView webView;

    public WebUtils() {
        if (webView == null) {
            // The view is built with the most recently tracked activity as its context. The
            // subclass passes only the new vertical offset t to the scroll listener.
            webView = new WebView(ActivityMgr.INST.getLastActivity()) {
                @Override
                protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                    super.onScrollChanged(l, t, oldl, oldt);
                    if (mScrollListener != null) {
                        mScrollListener.onScrollChanged(t);
                    }
                }
            };
        }
    }

    public static WebUtils INST() {
        if (webUtils == null) {
            // Created on first use, and again after release has cleared the field.
            webUtils = new WebUtils();
        }
        return webUtils;
    }

    public void setScrollListener(IWebScrollListener mScrollListener) {
        this.mScrollListener = mScrollListener;
    }

    public void setPayType(int mPayType) {
        this.mPayType = mPayType;
    }

    public void setIWebLifeCycle(IWebLifeCycle mIWebLifeCycle) {
        this.mIWebLifeCycle = mIWebLifeCycle;
    }

    public void setIWebCallback(IWebCallbackImpl mIWebCallback) {
        this.mIWebCallback = mIWebCallback;
    }

    public WebUtils load(String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true); //支持H5的本地存储功能
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "DLBrowser");
        // Registers this object so page script can call the @JavascriptInterface methods below
        // under the global name beltetra, and release removes it again.
        webView.addJavascriptInterface(this, "beltetra");
        webSettings.setUseWideViewPort(true); //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextZoom(100); // 禁止系统字体影响
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // In recharge mode the first navigation sets mPayStep to 1 and goes through the
                // routing below. The second sets it to 2, is handed to getOrderFinish as the order
                // and is not loaded. The lifecycle listener is then cleared so it fires only once,
                // and from the third navigation on, routing is normal again.
                if (mPayType == ROOM_RECHARGE) {
                    mPayStep++;
                    if (mPayStep == 2) {
                        if (mIWebLifeCycle != null) {
                            mIWebLifeCycle.getOrderFinish(url);
                            mIWebLifeCycle = null;
                        }
                        LogUtil.d1("ligen", "获取到订单 enter %s = ", url);
                        return true;
                    }
                }
                // Payment schemes become intents, and http and https load in this same view. Any
                // other scheme is swallowed by returning true without loading.
                if (routeWxPay(url)) {
                    // 微信支付
                    return true;
                } else if (routeAlipay(url)) {
                    //支付宝支付
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinish is reported only when getProgress is 100, so finish callbacks at
                // lower progress are skipped.
                if (view.getProgress() == 100) {
                    if (mIWebLifeCycle != null) {
                        mIWebLifeCycle.onPageFinish();
                    }
                }
            }
        });
        webView.loadUrl(url);
        return webUtils;
    }

    public boolean routeAlipay(final String aPayUrl) {
        if (aPayUrl.startsWith("alipays:") || aPayUrl.startsWith("alipay")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(aPayUrl));
                // When resolveIntent returns null, the user gets a toast and the pay listener gets
                // error, and no launch is tried. The catch gives the same result if startActivity
                // finds no activity.
                ComponentName componentName = Utils.resolveIntent(intent);
                LogUtil.d1("ligen", "h5 充值 resolve result = " + componentName);
                if (componentName == null) {
                    ToastUtil.show(R.string.voice_pay_not_alipay);
                    if (onPayListener != null) {
                        onPayListener.error();
                    }
                } else {
                    ActivityMgr.INST.getLastActivity().startActivity(intent);
                    onLaunchClient();
                }
            } catch (ActivityNotFoundException e) {
                ToastUtil.show(R.string.voice_pay_not_alipay);
                if (onPayListener != null) {
                    onPayListener.error();
                }
            }
            // Returns true for every matched URL, failures included, so the WebView does not try
            // to load the payment scheme itself.
            return true;
        }
        return false;
    }

    public boolean routeWxPay(final String aPayUrl) {
        // Only this WeChat H5 pay prefix is routed, and other weixin URLs go to the caller's
        // remaining checks.
        if (aPayUrl.startsWith("weixin://wap/pay?")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(aPayUrl));
                ComponentName componentName = Utils.resolveIntent(intent);
                if (componentName != null) {
                    LogUtil.d1("ligen", "h5 充值 resolve result = " + componentName);
                    ActivityMgr.INST.getLastActivity().startActivity(intent);
                    onLaunchClient();
                } else {
                    ToastUtil.show(R.string.voice_pay_not_wx);
                    if (onPayListener != null) {
                        onPayListener.error();
                    }
                }
            } catch (ActivityNotFoundException e) {
                ToastUtil.show(R.string.voice_pay_not_wx);
                if (onPayListener != null) {
                    onPayListener.error();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Runs after a payment app has been opened: it hides the progress state and destroys the
     * WebView with the singleton.
     */
    private void onLaunchClient() {
        Utils.notifyProgressState(false);
        release();
    }

    public void setOnPayListener(OnPayListener listener) {
        this.onPayListener = listener;
    }

    public interface OnPayListener {
        void error();
    }

    @JavascriptInterface
    public void postSuccessId(int userId, boolean isAdd) {
        if (mIWebCallback != null) {
            mIWebCallback.postSuccessId(userId, isAdd);
        }
    }

    @JavascriptInterface
    public void startGame() {
    }

    @JavascriptInterface
    public void keepWatching() {
    }

    @JavascriptInterface
    public void newPage(final String url, final String title) {
        // Opening the new screen goes through App.execute instead of running directly on the
        // script thread.
        App.execute(() -> App.getAppBridge()
                .launchWebView(url, title));
    }

    @JavascriptInterface
    public void onChangeHeight(boolean height) {
        if (mIWebCallback != null) {
            mIWebCallback.onChangeHeight(height);
        }
    }

    @JavascriptInterface
    public void showPopup() {
        LogUtil.d1(TAG, "showPopup");
        if (mIWebCallback != null) {
            mIWebCallback.showPopup();
        }
    }

    public WebUtils error(OnPayListener listener) {
        setOnPayListener(listener);
        return webUtils;
    }

    public WebUtils into(ViewGroup viewGroup) {
        // This addView overload takes width and height, so the page runs in a 1 by 1 pixel view.
        viewGroup.addView(webView, 1, 1);
        return webUtils;
    }

    public WebUtils intoNoPara(ViewGroup viewGroup) {
        // Uses the parent's default layout params, so the page is shown at normal size.
        viewGroup.addView(webView);
        return webUtils;

    }

    public WebView obt() {
        return webView;
    }

    //释放webView
    public void release() {
        mPayType = 0;
        mScrollListener = null;
        mIWebCallback = null;
        try {
            if (webView != null) {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings()
                        .setJavaScriptEnabled(false);
                webView.removeJavascriptInterface("beltetra");
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
                // Clearing the static instance makes the next INST call build a new WebView.
                webUtils = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
