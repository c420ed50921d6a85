/*
 * Base for WebView wrappers: subclasses supply the concrete view and navigation, while this class
 * decides how each URL is routed, tracks a recharge flow, builds file-chooser intents and hands
 * downloads to other apps. checkUrlLoading returns true when it has handled a URL itself and false
 * when the caller should let the WebView load it. The recharge flow needs dispatchSocialRecharge
 * to be called with the launch URL first. Later URLs then yield an order id, which onWebViewResume
 * queries.
 */
package com.fenreren.cloud.app.webview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.log.LogUtil;
import com.fenreren.cloud.net.response.Response;
import com.fenreren.cloud.util.ActivityStartUtil;
import com.fenreren.cloud.util.UrlUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public abstract class WebViewHolder {
    /**
     * Case-insensitive. It matches http, https or file followed by '://', or inline, data, about
     * or javascript followed by ':', e.g. 'JavaScript:void(0)'.
     */
    private static final Pattern ACCEPTED_URI_SCHEMA = Pattern.compile(
            "(?i)" + "((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)" + "(.*)");
    protected Activity mContext;
    /**
     * Set by each createCameraIntent call to the file the camera is asked to write.
     */
    protected String mCameraFilePath;
    protected File externalDataDir;
    protected File cameraDataDir;
    protected ProgressBar mProgressBar;
    /**
     * These three are written by dispatchSocialRecharge and checkUrlLoading, and read on resume
     * and when a charge-return URL arrives.
     */
    private boolean mSocialRecharge;
    private String mSocialRechargeOrder;
    private String mWebLaunchUrl;

    public WebViewHolder(Activity context, ProgressBar progressBar) {
        mContext = context;
        mProgressBar = progressBar;
    }

    public abstract void getHeight();

    public abstract void getWidth();

    /*刷新*/
    public abstract void reload();

    /*后退*/
    public abstract void goBack();

    /*初始化设置cookie*/
    public abstract void initCookie();

    public abstract void initWebView(FrameLayout container);

    public abstract View getWebView();

    /*获取当前url*/
    public abstract String getCurrentUrl();

    public abstract void loadUrl(String url);

    public abstract void destroy();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void goIndex(String url);

    public abstract boolean canGoBack();

    public void onWebViewResume() {
        // The captured order id is never cleared, so every resume during the flow repeats the
        // state query.
        if (mSocialRecharge) {
            if (!TextUtils.isEmpty(mSocialRechargeOrder)) {
                SocialBridge.getInstance().getH5RechargeOrderState(mSocialRechargeOrder);
            }
        }
    }

    public void dispatchSocialRecharge(String url) {
        mWebLaunchUrl = url;
        // url must be non-null. The flag is recomputed on every call, so a later launch URL
        // without the marker ends the flow.
        mSocialRecharge = url.contains("socialAffair/crystalRecharge?type=0");
    }

    /**
     * 处理URL
     */
    protected boolean checkUrlLoading(String url) {
        if (url == null) {
            return false;
        }
        LogUtil.d("跳转链接： " + url);
        // These URLs are consumed whether or not an app could open them.
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                mContext.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show("未检测到支付宝客户端，请安装后重试。");
            }
            return true;
        } else {
            // In the recharge flow the return page is replaced by reloading the launch URL through
            // goIndex.
            if (url.endsWith("api/charge/return")) {
                if (mSocialRecharge) {
                    goIndex(mWebLaunchUrl);
                    return true;
                }
            }

            //webview要退出,exitDesktop用于退出弹窗
            if (mContext instanceof WebViewActivity) {
                if (url.contains("joyarkmobile://exitDesktop")) {
                    ((WebViewActivity)mContext).finish();
                    return true;
                }
            }

            if (mContext instanceof WebViewActivity) {
                // The title bar is hidden for every URL except weixin pay ones and then shown
                // again for rechargeRestruction, so the later check wins.
                if (!url.contains("weixin://wap/pay?prepayid")) {
                    ((WebViewActivity)mContext).showDlTitleBar(false);
                }
            }
            if (url.contains("rechargeRestruction")) {
                if (mContext instanceof WebViewActivity) {
                    ((WebViewActivity)mContext).showDlTitleBar(true);
                }
            }

            if (mSocialRecharge) {
                if (url.contains("orderId=")) {
                    // 8 is the length of 'orderId='. For '...?orderId=A12&x=1' this keeps
                    // 'A12&x=1', and the cut at '&' leaves 'A12'.
                    mSocialRechargeOrder = url.substring(url.indexOf("orderId=") + 8);
                    int paramEnd = mSocialRechargeOrder.indexOf('&');
                    if (paramEnd >= 0) {
                        mSocialRechargeOrder = mSocialRechargeOrder.substring(0, paramEnd);
                    }
                }
            }
            Uri parsedUri = Uri.parse(url);
            String scheme = parsedUri.getScheme();
            if (TextUtils.equals("beltetra", scheme) || TextUtils.equals("cloudpc", scheme)) {
                ActivityStartUtil.startActivity(mContext, url);
                return true;
            } else if (TextUtils.equals("mqqopensdkapi", scheme)) {
                goBack();
                ActivityStartUtil.startActivity(mContext, url);
                return true;
            } else if (url.contains("/computer/?")) {  // 进入云PC，刷新首页
                // '&' is appended because the match already guarantees a '?' earlier; e.g.
                // '.../computer/?id=1' becomes '.../computer/?id=1&time=' followed by
                // UrlUtils.getTime().
                WebViewNewFragment.mNeedRefreshPage = true;
                url += "&time=" + UrlUtils.getTime();
                WebViewActivity.startActivity(mContext, "远程控制", url, false, "", "", "");
                return true;
            } else if (mContext instanceof HomePageActivityNew) {
                WebViewActivity.startActivity(mContext, "", url, false, "", "", "");
                return true;
            } else {
                try {
                    if (url.startsWith("weixin://wap/pay")) {
                        Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        ComponentName resolveInfo = Utils.resolveIntent(intent1);
                        // A weixin pay URL is consumed in every outcome: it is opened when some
                        // activity resolves it, and otherwise a toast is shown, including when
                        // starting throws.
                        if (resolveInfo == null && url.startsWith("weixin://wap/pay")) {
                            ToastUtil.show("未检测到微信客户端，请安装后重试。");
                            return true;
                        }
                        mContext.startActivity(intent1);
                        return true;
                    }
                } catch (Exception e) {
                    ToastUtil.show("未检测到微信客户端，请安装后重试。");
                    return true;
                }
                Intent intent2;
                try {
                    // URI_INTENT_SCHEME lets 'intent:' URLs carry their own action, package and
                    // extras. A URL that cannot be parsed is returned to the WebView to load.
                    intent2 = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    Log.w("WebViewClient", "Bad URI " + url + ": " + e.getMessage());
                    return false;
                }

                // When nothing resolves the intent, the URL is still consumed, so the WebView
                // loads nothing.
                if (mContext.getPackageManager().resolveActivity(intent2, 0) == null) {
                    String packagename = intent2.getPackage();
                    if (packagename != null) {
                        Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://search" + "?q=pname:" + packagename));
                        marketIntent.addCategory("android.intent.category.BROWSABLE");
                    }

                    return true;
                } else {
                    intent2.addCategory("android.intent.category.BROWSABLE");
                    // Clearing component and selector makes resolution go by action, data and
                    // category alone, not by a target named inside the URL.
                    intent2.setComponent(null);
                    intent2.setSelector(null);
                    // A web-style URL that no app claims by host and path is left to the WebView,
                    // e.g. a plain https page when only browsers handle it.
                    if (ACCEPTED_URI_SCHEMA.matcher(url).matches() && !this.isSpecializedHandlerAvailable(intent2)) {
                        return false;
                    } else {
                        boolean canOpen = true;

                        try {
                            ComponentName component = intent2.resolveActivity(mContext.getPackageManager());
                            // canOpen starts true only for a concrete resolved activity that is
                            // neither a chooser nor a UCMobile one. HwResolverActivity is then
                            // allowed again.
                            if (component != null && !component.toString().contains("ResolverActivity") &&
                                    !component.toString().contains("UCMobile")) {
                                canOpen = true;
                            } else {
                                canOpen = false;
                            }

                            if (component != null && component.toString().contains("HwResolverActivity")) {
                                canOpen = true;
                            }

                            // && binds tighter than ||, so this branch runs when nothing resolved
                            // or the target is none of the listed browser activities. A listed
                            // browser instead makes this WebView load the URL.
                            if (component == null || !component.toString().contains("com.vivo.browser.MainActivity") &&
                                    !component.toString().contains("BrowserActivity") && !component.toString()
                                            .contains("com.tencent.mtt.MainActivity") &&
                                    !component.toString().contains("com.huawei.browser.Main") &&
                                    !component.toString().contains("HwResolverActivity")) {
                                // startActivityIfNeeded returns false when this activity is itself
                                // the best handler, and then the WebView loads the URL.
                                if (canOpen && !mContext.startActivityIfNeeded(intent2, -1)) {
                                    loadUrl(url);
                                    return true;
                                }
                                if (canOpen) {
                                    return true;
                                }
                            } else {
                                loadUrl(url);
                                return true;
                            }
                        } catch (Exception e) {
                        }

                        // Reached when canOpen is false or an exception was thrown; e.g. a null
                        // component sets canOpen false and ends here, leaving the URL to the
                        // WebView.
                        return false;
                    }
                }
            }
        }
    }

    private boolean isSpecializedHandlerAvailable(Intent intent) {
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> handlers = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (handlers != null && handlers.size() != 0) {
            Iterator<ResolveInfo> iterator = handlers.iterator();

            ResolveInfo resolveInfo;
            IntentFilter filter;
            // The nested loops skip handlers that lack a filter, data authorities or data paths.
            // The first handler with both returns true, meaning some app claims specific hosts and
            // paths rather than a whole scheme.
            do {
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return false;
                        }

                        resolveInfo = iterator.next();
                        filter = resolveInfo.filter;
                    } while (filter == null);
                } while (filter.countDataAuthorities() == 0);
            } while (filter.countDataPaths() == 0);

            return true;
        } else {
            return false;
        }
    }

    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        LogUtil.d("ming", "webview onDownloadStart url: " + url);
        try {
            // Only the URL is used. Whether anything opens depends on an app handling ACTION_VIEW
            // for it, and failures are dropped silently.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
        }
    }

    protected Intent createDefaultOpenableIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        // The camera and video-capture intents appear as extra choices beside a GET_CONTENT picker
        // for any type, and building this also resets mCameraFilePath.
        Intent chooser = createChooserIntent(createCameraIntent(), new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
        chooser.putExtra(Intent.EXTRA_INTENT, intent);
        return chooser;
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        return chooser;
    }

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        // The millisecond timestamp gives each capture its own .jpg name inside browser-photos.
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        return cameraIntent;
    }

    public static void addCookie(Response response) {
        // Below Android 6.0 (API 23) cookies go through X5WebViewHolder, otherwise through
        // SysWebViewHolder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            X5WebViewHolder.addCookie(response);
        } else {
            SysWebViewHolder.addCookie(response);
        }
    }
}
