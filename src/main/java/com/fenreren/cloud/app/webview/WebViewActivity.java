/*
 * Hosts a web page inside an activity and bridges it to native features such as sharing, payment,
 * voice rooms, account binding and in-app navigation, judged by the calls it makes. The static
 * startActivity overloads all feed one nine-argument version that packs intent extras. initViews
 * then builds a web view holder, reads those extras in initTitleAndGetUrl, wires the title bar and
 * loads the URL. The title bar, the hardware back key and the JavaScript callbacks check back
 * navigation in a similar order: special pages first, then web history, then returnGameStream,
 * then finish. Fields written by JavaScript callbacks, such as mNeedRefreshPage, sourceType and
 * the invite-share fields, are read later by onResume, the share dialogs and the keyboard
 * listener.
 */
package com.fenreren.cloud.app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltetra.matisse.utils.ActivityListUtil;
import com.beltetra.matisse.utils.DateEx;
import com.beltetra.matisse.utils.MLog;
import com.beltetra.matisse.utils.NetUtil;
import com.lornelia.dlbaselib.util.DlPermissionUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.dlbaselib.util.MyLog;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.RelayBean;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.SoftKeyBoardListener;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.accountbinding.AccountSafeActivity;
import com.fenreren.cloud.app.accountinfo.AccountInfoActivity;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.app.miit.MiitHelper;
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.fenreren.cloud.app.setting.SettingActivity;
import com.fenreren.cloud.bean.PartnerData;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.components.ServiceHelper;
import com.fenreren.cloud.constants.ServiceData;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar;
import com.fenreren.cloud.core.common.component.tools.StatusBarTools;
import com.fenreren.cloud.event.RealNameAuthEvent;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.ActivityStartUtil;
import com.fenreren.cloud.util.AndroidBug5497Workaround2;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.ApkInfoUtil;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.DLSnackbarUtil;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.InviteSharePopManager;
import com.fenreren.cloud.util.PartnerUtil;
import com.fenreren.cloud.util.PayManager;
import com.fenreren.cloud.util.PayManagerNew;
import com.fenreren.cloud.util.PermissionDataUtils;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.SteamUtils;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.Tool;
import com.fenreren.cloud.util.UrlUtils;
import com.fenreren.cloud.util.ViewUtil;
import com.fenreren.cloud.wiget.dialog.HintDialog;
import com.fenreren.cloud.wiget.dialog.InviteShareGuideDialog;
import com.fenreren.cloud.wiget.dialog.RechargeDialog;
import com.fenreren.cloud.wiget.dialog.ShareDialog;
import com.fenreren.cloud.wiget.dialog.ShareGameThemeDialog;
import com.fenreren.cloud.wiget.dialog.UnicomKingCardDialog;
import com.fenreren.cloud.wiget.popupwindow.PayPop;
import com.fenreren.cloud.wiget.popupwindow.WebViewMenu;
import com.fenreren.cloud.wiget.popupwindow.WxBindPop;
import com.fenreren.cloud.wxapi.WXBindUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewActivity extends BaseAcitivity implements DownloadListener {

    /**
     * Intent extra key; when its boolean is true, initTitleAndGetUrl makes the status bar
     * transparent and hides the title bar.
     */
    private static final String FIT_SYSTEM_WINDOW = "fitSystemWindow";

    public static final String IT_SHARE_TITLE = "share_title";
    public static final String IT_SHARE_DESC = "share_desc";
    public static final String IT_SHARE_ICON = "share_icon";

    public static final String RETURN_PRODUCT_CODE = "return_product_code";
    public static final String NEED_RETURN_GAME = "need_return_game";
    /**
     * Views bound by ButterKnife from the layout returned by getLayoutId. The progress bar is
     * handed to the web view holder, and the frame layout both hosts the web view and posts work
     * to the main thread.
     */
    @BindView(R.id.webViewAct_progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.webViewAct_errView)
    View mErrView;
    @BindView(R.id.fl_webview)
    FrameLayout mFlWebView;
    /**
     * Set to true after a payment starts, and never cleared in this class, so every later onResume
     * reloads the page.
     */
    private boolean mNeedRefreshPage = false;

    private WxBindPop mWxBindPop;
    private PayPop mPayPop;

    /**
     * Either the X5 or the system implementation, chosen in initViews. Every load, reload, history
     * and current-URL query goes through it.
     */
    private WebViewHolder mWebViewHolder;

    /**
     * Together with mProductCode, read by returnGameStream, which clears this flag after one use.
     */
    private boolean mNeedReturnGame; //返回时是否需要调起游戏
    private String mProductCode;  //需要调起的productCode

    private boolean mShareInvite;


    static class ShareUrlType {
        public static final int Normal = 0;
        public static final int Image = 1;
    }


    /**
     * 标题
     */
    private String mTitle;
    /**
     * 加载的url
     */
    private String mUrl;

    /**
     * 是否可分享
     */

    private final boolean isCanShare = true;
    //H5 分享来源类型
    private int sourceType = 0;

    /**
     * Static so that startSteamAuthActivity can store it before the activity exists and
     * bindSteamResult can read it later. It holds whatever listener was passed last.
     */
    private static SteamUtils.OnSteamListener mOnSteamListener;

    public static final String TITLE_KEY = "webViewActTitle";
    public static final String URL_KEY = "webViewActUrl";
    public static final String TRIGGER_NUMBER_KEY = "trigger_number";
    public static final String CE_EVENT_POSITION_KEY = "ce_event_position";

    public static String getFinalUrl(String title, String ceEventPosition, String triggerNumber, String url) {
        if (url == null) {
            return null;
        }
        String param = "&";
        if (url != null && !url.contains("?")) {
            param = "?";
        }

        return url + param + CE_EVENT_POSITION_KEY + "=" + ceEventPosition + "&" + TRIGGER_NUMBER_KEY + "=" + triggerNumber + "&title=" + title;
    }

    public static final String KEY_IS_SHARE = "isShare";

    public static final String URL_IS_ENCODER = "webViewEncoder";

    public static final String EVENT_TITLE_KEY = "recharge_title";


    //Android 5
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    /**
     * Stores the listener first, so bindSteamResult can report back even when a recharge dialog is
     * shown instead of this page.
     */
    public static void startSteamAuthActivity(Context context, String title, String url, SteamUtils.OnSteamListener mOnSteamListener) {
        WebViewActivity.mOnSteamListener = mOnSteamListener;

        // For the three recharge URLs the device type decides: "1" opens the page and "2" shows
        // RechargeDialog. Any other value opens nothing.
        if (Constant.Recharge_Url.equals(url) || Constant.Charge_Url.equals(url) || Constant.PRE_SELL.equals(url)) {
            String deviceType = App.getDeviceType();
            if ("1".equals(deviceType)) {
                WebViewActivity.startActivity(context, title, url, false);
            } else if ("2".equals(deviceType)) {
                RechargeDialog rechargeDialog = new RechargeDialog(context);
                rechargeDialog.show();
            }
        } else {
            WebViewActivity.startActivity(context, title, url, false);
        }
    }

    /**
     * 跳转WebActivity
     *
     * @param activity
     * @param title
     * @param url
     */
    public static void startActivity(Context activity, String title, String url) {

        // Same device-type routing as startSteamAuthActivity, but without storing a listener.
        if (Constant.Recharge_Url.equals(url) || Constant.Charge_Url.equals(url) || Constant.PRE_SELL.equals(url)) {
            String deviceType = App.getDeviceType();
            if ("1".equals(deviceType)) {
                WebViewActivity.startActivity(activity, title, url, false);
            } else if ("2".equals(deviceType)) {
                RechargeDialog rechargeDialog = new RechargeDialog(activity);
                rechargeDialog.show();
            }
        } else {
            WebViewActivity.startActivity(activity, title, url, false);
        }
    }


    /**
     * 跳转WebViewActivity
     *
     * @param activity
     * @param title
     * @param url
     * @param isShare  是否分享
     */
    public static void startActivity(Context activity, String title, String url, boolean isShare) {

        // Defaults: no share icon, title or description, and no game to return to.
        startActivity(activity, title, url, isShare, null, null, null, false, "");
    }

    public static void startActivity(Context activity, String title, String url, boolean isShare, boolean needReturnGame, String productCode) {
        startActivity(activity, title, url, isShare, null, null, null, needReturnGame, productCode);
    }

    public static void startActivity(Context activity, String title, String url, boolean isShare, String icon, String shareTitle, String shareDesc) {
        startActivity(activity, title, url, isShare, icon, shareTitle, shareDesc, false, "");
    }

    /**
     * Single entry point for every overload. Extras are put even when null, except the title, so
     * initTitleAndGetUrl sees null for absent values.
     */
    public static void startActivity(Context activity, String title, String url, boolean isShare, String icon, String shareTitle, String shareDesc, boolean needReturnGame, String productCode) {
        Intent i;
        if (activity != null) {
            // With a null context the application instance starts the activity.
            // FLAG_ACTIVITY_NEW_TASK is added because starting an activity from a non-activity
            // context needs it.
            i = new Intent(activity, WebViewActivity.class);
        } else {
            i = new Intent(App.getInstance(), WebViewActivity.class);
        }
        if (title != null) {
            i.putExtra(TITLE_KEY, title);
        }
        i.putExtra(URL_KEY, url);
        i.putExtra(KEY_IS_SHARE, isShare);
        i.putExtra(NEED_RETURN_GAME, needReturnGame);
        i.putExtra(RETURN_PRODUCT_CODE, productCode);
        i.putExtra(IT_SHARE_ICON, icon);
        i.putExtra(IT_SHARE_DESC, shareDesc);
        i.putExtra(IT_SHARE_TITLE, shareTitle);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (activity == null) {
            App.getInstance().startActivity(i);
        } else {
            activity.startActivity(i);
        }
    }

    /**
     * SharedPreferences key under which payCharge stores the page's extra JSON before starting a
     * payment.
     */
    public static final String EXTRA_JASON = "extra_json";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initTitleBar() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Called from every onResume, so the title-bar right text and its click listener for the game
     * time page are applied again each time the activity comes back.
     */
    private void setLandscape() {
        if (!TextUtils.isEmpty(mTitle) && mTitle.equals("")) {
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            ViewUtil.setGone(true, getmTitleBar());
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Tool.hideNavigationBars(this);
        } else if (!TextUtils.isEmpty(mTitle) && mTitle.equals(getString(R.string.game_time))) {
            // 游戏时长页右上角显示超时时长入口
            getmTitleBar().getmTvRight().setText(getString(R.string.time_out_duration));
            getmTitleBar().getmTvRight().setVisibility(View.VISIBLE);
            getmTitleBar().getmTvRight().setTextColor(Color.parseColor(""));
            getmTitleBar().getmTvRight().setOnClickListener(v -> WebViewActivity.startActivity(mContext, getString(R.string.time_out_duration), UrlUtils.getTimeOutDurationUrl(), false, "", "", ""));

        }
    }

    /**
     * Reloads only if the error view is currently showing, the network is available and a URL
     * exists. Otherwise a network change leaves the page as it is.
     */
    @Override
    public void onNetChangeListener(int status) {
        //网络无效不处理

        if (mErrView != null && mErrView.getVisibility() == View.GONE) {
            return;
        }
        if (!NetUtil.isNetAvailable(this))
            return;

        if (!TextUtils.isEmpty(mUrl)) {
            mErrView.setVisibility(View.GONE);
            mWebViewHolder.loadUrl(mUrl);
        }
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Below Android M the X5 holder is used, and from M upward the system one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mWebViewHolder = X5WebViewHolder.instance(this, mProgressBar);
        } else {
            mWebViewHolder = SysWebViewHolder.instance(this, mProgressBar);
        }
        // The holder must be created and attached, with cookies set up, before initTitleAndGetUrl,
        // because that method ends by loading the URL through the holder.
        ActivityStartUtil.setIntentParamIfUrlLaunch(getIntent(), "webview");
        mWebViewHolder.initWebView(mFlWebView);
        mWebViewHolder.initCookie();
        initTitleAndGetUrl();
        keyBoard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNeedRefreshPage) {
            mWebViewHolder.reload();
        }

        setLandscape();
    }


    /**
     * Reads all launch extras, adjusts the title bar for special URLs, may decode or extend mUrl,
     * sets up the title-bar actions and finally loads the page.
     */
    private void initTitleAndGetUrl() {
        mTitle = getIntent().getStringExtra(TITLE_KEY);
        String isEncode = getIntent().getStringExtra(URL_IS_ENCODER);
        mUrl = getIntent().getStringExtra(URL_KEY);
        mNeedReturnGame = getIntent().getBooleanExtra(NEED_RETURN_GAME, false);
        mProductCode = getIntent().getStringExtra(RETURN_PRODUCT_CODE);
        //全屏显示 取消状态栏灰边
        if (getIntent().getBooleanExtra(FIT_SYSTEM_WINDOW, false)) {
            StatusBarTools.transparentStatusBar(getWindow());
            ViewUtil.setGone(true, getmTitleBar());
        }

        if (mUrl != null && mUrl.contains(Constant.New_Recharge_Url)) {
            ViewUtil.setGone(true, getmTitleBar());
            getmTitleBar().setStatusBarMode(1);
        }

        // Decodes only when the launcher marked the URL as encoded with the value "url".
        if (TextUtils.equals("url", isEncode) && !TextUtils.isEmpty(mUrl)) {
            mUrl = URLDecoder.decode(mUrl);
        }

        // Sharing needs all three: the intent flag, the isCanShare constant and not being another
        // package build.
        boolean isShare = getIntent().getBooleanExtra(KEY_IS_SHARE, false) && isCanShare && !ApkInfoUtil.isOtherPackage();
        TextView rightText = getmTitleBar().getmTvRight();
        // The right text starts hidden. The exchange URL and then the share flag can show it, and
        // because share is set later, its label replaces the exchange label.
        rightText.setVisibility(View.GONE);

        if (Constant.Exchange_Url.equals(mUrl)) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(getString(R.string.exchange_management));
        }

        if (mUrl != null && mUrl.contains(Constant.USER_GAME_TIME_URL)) {
            Log.d("", "USER_GAME_TIME_URL: ");

        }

        if (mUrl != null && mUrl.contains("rechargeRestruction")) {
            mTitleBar.setVisibility(View.GONE);
        }

        //本应用网页域名下的这几类页面统一追加渠道、设备和token参数
        if (!TextUtils.isEmpty(mUrl) && (mUrl.contains("activity.php") || mUrl.contains("alipay.php") || mUrl.contains("member.php?mod=gradeCreditsIndex") || mUrl.contains("rechargeRestruction"))
                && (String.valueOf(Uri.parse(mUrl).getHost()).endsWith(".cloudhost.example") || String.valueOf(Uri.parse(mUrl).getHost()).endsWith("." + SysWebViewHolder.COOKIE_DOMAIN))) {
            PartnerData partnerData = PartnerUtil.getPartnerData(this);
            if (partnerData != null) {
                // The token is the app key joined to the partner id, encrypted by EncryptUtil and
                // then URL-encoded. Without partner data, mUrl stays unchanged.
                String key = partnerData.getAppKey() + "" + partnerData.getPartnalId();
                String tk = EncryptUtil.encrypt(key);
                try {
                    if (!mUrl.contains("?")) {
                        mUrl = mUrl + "?channelcode=" + partnerData.getChannelId() + "&versioncode=7";
                    } else {
                        mUrl = mUrl + "&channelcode=" + partnerData.getChannelId() + "&versioncode=7";
                    }
                    mUrl = mUrl + "&udid=" + PermissionDataUtils.getInstance().getIMEI() + "&oaid=" + MiitHelper.getInstance().getOaid() + "&token=" + URLEncoder.encode(tk, "UTF-8") + "" + ServiceData.INSTANCE.getStyleType();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }


        if (TextUtils.isEmpty(mTitle)) {
            mTitle = getString(R.string.app_name);
        }

        // Captured after the title default and the URL parameters are applied, so a share from the
        // title bar carries the extended URL.
        String shareTitle = this.mTitle;
        String shareUrl = this.mUrl;

        if (isShare) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(getString(R.string.share));
        }

        getmTitleBar().setCloseBtnShow(true);

        getmTitleBar().setOnTitleBarClickListener(new DLTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int clickType, String extra) {

                if (clickType == DLTitleBar.ACTION_LEFT_TEXT || clickType == DLTitleBar.ACTION_LEFT_BUTTON) {

                    // Returning to the game comes first, but only when the web view has no history
                    // left.
                    if (!mWebViewHolder.canGoBack() && mNeedReturnGame && !TextUtils.isEmpty(mProductCode)) {
                        //返回时回到之前游戏
                        returnGameStream();
                        return;
                    }

                    // On the left action the order is: card page dialog, then finish on the pay
                    // result page, then web history, then finish.
                    if (isUnicomCard()) {
                        unicomKingCard(1);
                    } else if (isWXPayResult()) {
                        finish();
                    } else if (mWebViewHolder.canGoBack()) {
                        mWebViewHolder.goBack();
                    } else {
                        finish();
                    }

                } else if (clickType == DLTitleBar.ACTION_LEFT_BUTTON_2) {
                    //关闭按钮
                    if (isUnicomCard()) {
                        unicomKingCard(2);
                    } else if (!returnGameStream()) {
                        hideKeyBoard();
                        finish();
                    }

                } else if (clickType == DLTitleBar.ACTION_RIGHT_TEXT || clickType == DLTitleBar.ACTION_RIGHT_TEXT_2) {
                    if (rightText == null || rightText.getText() == null || TextUtils.isEmpty(rightText.getText().toString())) {
                        return;
                    }

                    // The right action is chosen by the label currently shown, so the label set
                    // earlier decides between the exchange menu and sharing.
                    if (getString(R.string.exchange_management).equals(rightText.getText().toString())) {
                        WebViewMenu webViewMenu = new WebViewMenu(WebViewActivity.this, new WebViewMenu.OnWebViewMenuListener() {

                            @Override
                            public void onRedemptionRecord() {
                                WebViewActivity.startActivity(WebViewActivity.this, getString(R.string.redemption_record), Constant.REDEMPTION_RECORD);
                            }

                            @Override
                            public void onExchangeManagement() {
                                WebViewActivity.startActivity(WebViewActivity.this, getString(R.string.exchange_management), Constant.EXCHANGE_MANAGEMENT);
                            }
                        });

                        webViewMenu.showPopup(rightText);

                    } else if (getString(R.string.share).equals(rightText.getText().toString())) {
                        Intent it = getIntent();
                        // Intent share values win when they are not blank. The fallbacks are the
                        // page title and the app name.
                        String shareT = StringUtil.isBlank(it.getStringExtra(IT_SHARE_TITLE)) ? shareTitle
                                : it.getStringExtra(IT_SHARE_TITLE);
                        String shareD = StringUtil.isBlank(it.getStringExtra(IT_SHARE_DESC)) ? getString(R.string.app_name)
                                : it.getStringExtra(IT_SHARE_DESC);
                        showShareDialogIfHasPermission(it.getStringExtra(IT_SHARE_ICON), shareT, shareD, shareUrl);
                    }
                }

            }
        });

        MyLog.d("", "TITLE = " + mTitle);
        getmTitleBar().setTitle(mTitle);

        // Nothing loads when the URL is empty. dispatchSocialRecharge receives the same final URL
        // after the load starts.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebViewHolder.loadUrl(mUrl);
            mWebViewHolder.dispatchSocialRecharge(mUrl);
        }

    }

    /**
     * Shared by every share path. Other package builds only get a snackbar, and a denied storage
     * permission only shows a toast.
     */
    private void showShareDialogIfHasPermission(String imageUrl, String title, String content, String target) {
        if (ApkInfoUtil.isOtherPackage()) {
            DLSnackbarUtil.show(ResUtil.getS(R.string.version_no_support_hint));
            return;
        }
        DlPermissionUtil.permissionRequest(this, isGranted -> {
            if (isGranted) {
                showShareDialog(imageUrl, title, content, target);
            } else {
                //仅提示
                ToastUtil.show(getString(R.string.permission_storage_request));
            }
        }, DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE);
    }

    private void showShareDialog(String imageUrl, String title, String content, String target) {
        // The page URL mUrl is always passed, while target is the link to share. The constructor
        // with a source is used only when sourceType is positive.
        ShareDialog shareDialog = sourceType > 0 ? new ShareDialog(mContext, mUrl, imageUrl, title, content, target, sourceType) :
                new ShareDialog(mContext, mUrl, imageUrl, title, content, target);

        shareDialog.show();
    }


    /**
     * Tapping the error view hides it and retries the current mUrl.
     */
    @OnClick(R.id.webViewAct_errView)
    public void errViewClicked() {
        mErrView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mUrl)) {
            mWebViewHolder.loadUrl(mUrl);
        }
    }

    /**
     * @param url                文件地址
     * @param userAgent          浏览器代理
     * @param contentDisposition 文件名等
     * @param mimetype           文件类型
     * @param contentLength      文件长度
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        MLog.d("ming", "webview onDownloadStart url: " + url);
        // The download URL is handed to any app that views it. Any exception, for example no app
        // handling the URI, is caught so the page stays open.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 系统返回
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /*横屏游戏时长页点击返回键直接关闭*/
            if (!TextUtils.isEmpty(mTitle) && mTitle.equals("")) {
                finish();
                return true;
            } else {
                // On the pay result page back closes the activity at once. Otherwise history is
                // used first, then the pending game return, and only then the default handling.
                if (isWXPayResult()) {
                    finish();
                    return true;
                }
                if (mWebViewHolder.canGoBack()) {
                    mWebViewHolder.goBack(); // goBack()表示返回WebView的上一页面
                    return true;
                } else {
                    if (returnGameStream()) {
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards every result to the holder after the base class has handled it.
        mWebViewHolder.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        // The holder is destroyed before the base class tears down the activity.
        mWebViewHolder.destroy();
        super.onDestroy();
    }

    /*-------------------------Js调起-------------------------*/

    @JavascriptInterface
    public void newPage(String title, String url) {
        // The new page gets only a URL and a title, so share, return-game and encoding extras take
        // their default values.
        Intent i = new Intent(this, WebViewActivity.class);
        i.putExtra(URL_KEY, url);
        i.putExtra(TITLE_KEY, title);
        startActivity(i);
    }

    /**
     * Before connecting with the product code, any relay queue from an active live view is passed
     * to the voice module's app bridge. returnGameStream uses this method too.
     */
    @JavascriptInterface
    public void connectService(String productCode) {
        VoiceContract.VoiceLive liveView = SocialBridge.getInstance().getLiveView();
        if (liveView != null) {
            List<RelayBean> list = liveView.getRelayQueue();
            com.lanvivia.voicemodel.base.App.getAppBridge().getAllRelayApply(list);
        }
        ServiceHelper.getInstance().connect(this, productCode);

    }

    @JavascriptInterface
    public void share(String title, String content, String iconPath) {
        MLog.i("ming", "");
        // All three values must be non-empty. iconPath is passed as the share target, and no image
        // URL is given.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(iconPath)) {
            showShareDialogIfHasPermission(null, title, content, iconPath);
        }
    }

    @JavascriptInterface
    public void shareSource(String title, String content, String iconPath, int source) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(iconPath)) {
            // sourceType is changed only when the share goes ahead.
            sourceType = source;
            showShareDialogIfHasPermission(null, title, content, iconPath);
        }
    }

    @JavascriptInterface
    public void newShare(String title, String content, String iconPath, String url) {
        // iconPath is required and becomes the share target. The url argument is not read.
        if (TextUtils.isEmpty(iconPath)) {
            return;
        }
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            showShareDialogIfHasPermission(null, title, content, iconPath);
        }
    }

    @JavascriptInterface
    public void newShare(String title, String content, String iconPath, String webUrl, String url) {
        // webUrl is required and becomes the share target, while iconPath serves as the image.
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }

        //iconPath:分享的图标，title:分享的标题，content：分享的内容，webUrl:分享跳转的url
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            showShareDialogIfHasPermission(iconPath, title, content, webUrl);
        }
    }

    @JavascriptInterface
    public void specialShare(String title, String content, String iconPath, String webUrl, String url) {
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        //iconPath:分享的图标，title:分享的标题，content：分享的内容，webUrl:分享跳转的url
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            //特殊分享，海报分享
            sourceType = 2;
            showShareDialogIfHasPermission(iconPath, title, content, webUrl);
        }
    }

    @JavascriptInterface
    public void commonShare(String title, String content, String iconPath, String shareUrl, String shareType, String shareParams, String url) {
        //url 参数未使用
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        //iconPath:分享的图标，title:分享的标题，content：分享的内容，shareUrl:分享跳转的url
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            //通用分享
            this.mShareType = shareType;
            this.mShareParams = shareParams;
            showShareDialogIfHasPermission(iconPath, title, content, shareUrl);
        }


    }

    private String mShareType, mShareParams;


    @JavascriptInterface
    public void shareMedia(String url, String title, int type) {
        MLog.e("cz_tag", "shareMedia");
        // Same storage permission gate as showShareDialogIfHasPermission, but without the
        // other-package check.
        DlPermissionUtil.permissionRequest(this, isGranted -> {
            if (isGranted) {
                shareMediaReal(url, title, type);
            } else {
                //仅提示
                ToastUtil.show(getString(R.string.permission_storage_request));
            }
        }, DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE);

    }


    private void shareMediaReal(String url, String title, int type) {
        // The URL serves as both image and target, and the title as both title and content. The
        // type argument is not passed on.
        showShareDialog(url, title, title, url);
    }


    @JavascriptInterface
    public void skipInnerPage(String tag, String categoryId) {
        //跳转App内页面的标识, 1:实名认证; 2:账号设置页; 3:设置页 4:游戏分类页
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Tag "1" posts the real-name event and then walks every tracked activity: the home
        // activity relaunches on the home tab, and every other one, this activity included, is
        // finished. Unknown tags do nothing.
        if (tag.equals("1")) {
            RxBus.getDefault().post(new RealNameAuthEvent());
            List<Activity> list = ActivityListUtil.init().getAll();

            for (Activity activity : list) {
                if (activity != null) {
                    if (activity instanceof HomePageActivityNew) {
                        HomePageActivityNew.finishAndLaunch(mContext, "tab_home");
                    } else {
                        activity.finish();
                    }
                }

            }
        } else if (tag.equals("2")) {
            AccountSafeActivity.launch(this);
            finish();
        } else if (tag.equals("3")) {
            startActivity(new Intent(getContext(), SettingActivity.class));
            finish();
        } else if (tag.equals("4")) {
            NewServiceInfoActivity.lunchActivity(mContext, categoryId);
            finish();
        }
    }

    @JavascriptInterface
    public void skipInnerPage(String tag, String categoryId, String manualTaskId) {
        //跳转App内页面的标识, 1:实名认证; 2:账号信息页; 3:设置页 4:游戏分类页
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Same as the two-argument overload, except that the home activity is also told to close
        // the verified dialog for manualTaskId.
        if (tag.equals("1")) {
            Map<String, String> map = new HashMap<>();
            map.put("certification_action", "4");
            RxBus.getDefault().post(new RealNameAuthEvent());
            List<Activity> list = ActivityListUtil.init().getAll();

            for (Activity activity : list) {
                if (activity != null) {
                    if (activity instanceof HomePageActivityNew) {
                        HomePageActivityNew.finishAndLaunch(mContext, "tab_home");
                        ((HomePageActivityNew) activity).closeVerifiedDialog(manualTaskId);
                    } else {
                        activity.finish();
                    }
                }

            }
        } else if (tag.equals("2")) {
            startActivity(new Intent(getContext(), AccountInfoActivity.class));
            finish();
        } else if (tag.equals("3")) {
            startActivity(new Intent(getContext(), SettingActivity.class));
            finish();
        } else if (tag.equals("4")) {
            NewServiceInfoActivity.lunchActivity(mContext, categoryId);
            finish();
        }
    }

    @JavascriptInterface
    public void back() {
        MLog.i("ming", "");
        // The keyboard is hidden before finishing.
        hideKeyBoard();
        finish();
    }


    @JavascriptInterface
    public void charge(String money, String targerType) {
        MLog.i("ming", "" + money);
        // Repeated fast calls are dropped, as are empty amounts. The popup is shown through post
        // because JavaScript bridge calls in the platform WebView arrive off the main thread.
        if (FastClickUtil.isFastClick()) return;
        if (!TextUtils.isEmpty(money)) {
            mFlWebView.post(new Runnable() {
                @Override
                public void run() {
                    showPayPop(money, targerType);
                }
            });
        }
    }

    /**
     * The popup is created once and reused. The amount paid is read back from the popup, not from
     * the money argument.
     */
    private void showPayPop(String money, String targetType) {
        if (mPayPop == null) {
            mPayPop = new PayPop(this);
        }

        mPayPop.show(mFlWebView, money, new PayPop.PCallBack() {
            @Override
            public void onPayBtnClicked(int type) {
                // Button type 2 maps to pay type 32, and any other type maps to 31.
                int payType = type == 2 ? 32 : 31;
                PayManager.pay(WebViewActivity.this, mPayPop.getMoney(), payType, targetType, "");
                mNeedRefreshPage = true;
            }
        });
    }

    @JavascriptInterface
    public void newcharge(String money, String type, String productInfo, String authToken) {
        // A non-numeric type makes parseInt throw NumberFormatException. Only the values 32, 31
        // and 29 start a payment.
        if (!TextUtils.isEmpty(type) && !FastClickUtil.isFastClick()) {
            int payType = Integer.parseInt(type);
            if (32 == payType || 31 == payType || 29 == payType) {
                PayManager.pay(this, money, payType, productInfo, authToken);
                mNeedRefreshPage = true;
            }
        }
    }


    @JavascriptInterface
    public void payCharge(String money, String type, String newToken, String httpUrl, String sign, String product, String authToken, String extraJson) {
        if (!TextUtils.isEmpty(type) && !FastClickUtil.isFastClick()) {
            int payType = Integer.parseInt(type);
            // The extra JSON is saved before the type check, so it is stored even when no payment
            // starts. Unlike newcharge, this path does not set the refresh flag.
            SPUtils.put(EXTRA_JASON, extraJson);
            if (32 == payType || 31 == payType || 29 == payType) {
                PayManagerNew.pay(this, money, payType, newToken, httpUrl, product, sign, authToken);
            }
        }
    }

    @JavascriptInterface
    public void wxPutforward(String openid, String headurl, String nickname, String cashcode) {
        MLog.d("", "WebViewNewActivity---openid = " + openid + " , " + headurl + " , " + nickname + " , " + cashcode);
        // The popup is created on the calling thread, while showing it is posted to the main
        // thread. The result listener is attached after the post is queued.
        if (mWxBindPop == null) {
            mWxBindPop = new WxBindPop(this);
        }
        mFlWebView.post(new Runnable() {
            @Override
            public void run() {
                showWxBindPop(openid, headurl, nickname, cashcode);
            }
        });
        mWxBindPop.setConfirmPutforward(new WxBindPop.ConfirmPutforward() {
            @Override
            public void showPutforwardState(boolean state) {
                // The result is fed back by loading a JavaScript URL, for example state true loads
                // "javascript:showSuccess()".
                String methodName = state ? String.format("javascript:%s()", "showSuccess") : String.format("javascript:%s()", "showFalse");
                mWebViewHolder.loadUrl(methodName);
            }
        });
    }

    /**
     * 创建语音房间
     *
     * @param roomType 房间类型
     * @param roomName 房间名称
     */
    @JavascriptInterface
    public void createRoom(int roomType, String roomName) {
        // Room creation is posted to the main thread. An empty name is used by the one-argument
        // overload.
        mFlWebView.post(() -> RoomUtil.createRoom(roomType, mContext, roomName));
    }

    /**
     * 创建语音房间
     *
     * @param roomType 房间类型
     */
    @JavascriptInterface
    public void createRoom(int roomType) {
        mFlWebView.post(() -> RoomUtil.createRoom(roomType, mContext, ""));
    }

    /**
     * 开播
     *
     * @param room_id 即语音房间id
     */
    @JavascriptInterface
    public void openPlayRoom(int room_id) {
        mFlWebView.post(() -> SocialBridge.getInstance().buildLiveRoom(String.valueOf(room_id)));
    }

    /**
     * 微信绑定弹框 如果opendid为空 说明需要绑定微信 显示1 其他情况下，显示2
     *
     * @param opendid
     * @param headImg
     * @param nickname
     * @param id
     */
    private void showWxBindPop(String opendid, String headImg, String nickname, String id) {
        // Depends on mWxBindPop already existing, which wxPutforward ensures before posting this
        // call.
        if (TextUtils.isEmpty(opendid)) {
            mWxBindPop.setBindMode(1);
            mWxBindPop.show(mFlWebView);
        } else {
            mWxBindPop.setWxUserInfo(headImg, nickname, id);
            mWxBindPop.setBindMode(2);
            mWxBindPop.show(mFlWebView);
        }
    }

    /**
     * The page is reloaded whether the share-task request succeeds or fails, so it always shows
     * the server's current state.
     */
    private void shareTask(String shareType, String shareParams) {
        Map<String, String> map = new HashMap<>(2);
        map.put("share_type", shareType);
        map.put("share_params", shareParams);
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBusinessCenterApi().doShareTask(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                mWebViewHolder.reload();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mWebViewHolder.reload();
            }
        });
    }

    /**
     * shareStatistics 分享统计
     *
     * @param shareType
     */
    private void shareStatistics(String shareType) {
    }

    private void trackShare(String shareType) {
        // Only the page whose URL exactly equals PUTFORWARD_URL goes on to build the event map.
        if (!Constant.PUTFORWARD_URL.equals(mUrl))
            return;
        Map<String, String> eventMap = new HashMap<>(1);
        eventMap.put("tab_mine_share_type", shareType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AndroidBug5497Workaround2(this); //解决adjustResize

    }


    @JavascriptInterface
    public void inviteShare(String title, String iconUrl, String url) {
        // The url, title and icon are all required, and other package builds only get a snackbar.
        // The current page URL mUrl is passed to the dialog along with the shared url.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(iconUrl)) {
            if (ApkInfoUtil.isOtherPackage()) {
                DLSnackbarUtil.show(ResUtil.getS(R.string.version_no_support_hint));
                return;
            }
            ShareGameThemeDialog shareDialog = new ShareGameThemeDialog(this, mUrl, null, title, iconUrl, url);
            shareDialog.show();
        }
    }


    @JavascriptInterface
    public void bindWeChat(String cash) {
        // On a successful bind the user is offered a withdrawal of the same cash value, and on
        // failure the message is shown as a toast.
        WXBindUtils.startBind(new WXBindUtils.OnBindWxListener() {
            @Override
            public void onSuccess() {
                bindWcSuccessDialog(cash);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });

    }

    private void bindWcSuccessDialog(String cash) {
        HintDialog hintDialog = new HintDialog(mContext);
        hintDialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.withdrawal));
        hintDialog.setRightBtnTextColor(ResUtil.getC(R.color.cl_3781FF));
        hintDialog.setHint(ResUtil.getS(R.string.bind_wx_success));
        hintDialog.setRightBtnTextColor(ResUtil.getC(R.color.cl_3781FF));
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {

            @Override
            public void onHintBtnClicked(int which) {
                // Button 2 starts the withdrawal, and button 1 only asks the page to refresh
                // through its cashRefresh function.
                if (which == 2) {
                    withdraw(cash);
                } else if (which == 1) {
                    //刷新一下
                    mWebViewHolder.loadUrl("javascript:cashRefresh()");
                }
            }
        });
        hintDialog.show();
    }

    private void withdraw(String grade) {
        // The cash value is sent as "grade" with is_confirm set to "1". On success a tip dialog
        // shows and the page refreshes, and on error the message is shown as a toast.
        Map<String, String> map = new HashMap<>();
        map.put("grade", grade);
        map.put("is_confirm", "1");
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getGatewayApi().withdraw(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                withdrawSuccess();
                mWebViewHolder.loadUrl("javascript:cashRefresh()");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.show(e.getMessage());
            }
        });
    }

    private void withdrawSuccess() {
        HintDialog hintDialog = new HintDialog(mContext);
        hintDialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.ok));
        hintDialog.setRightBtnTextColor(ResUtil.getC(R.color.cl_3781FF));
        hintDialog.setHint(ResUtil.getS(R.string.withdrawal_tip_a));
        hintDialog.setRightBtnTextColor(ResUtil.getC(R.color.cl_3781FF));
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {

            @Override
            public void onHintBtnClicked(int which) {
            }
        });
        hintDialog.show();
    }

    @JavascriptInterface
    public void homePage(String tab) {
        // Delegates to the home activity with the tab name given by the page.
        HomePageActivityNew.finishAndLaunch(this, tab);
    }


    /**
     * Works once: it reconnects to the stored product and clears mNeedReturnGame, so the next back
     * action closes normally. It returns true only when it reconnected, and it does not finish the
     * activity.
     */
    private boolean returnGameStream() {
        if (mNeedReturnGame && !TextUtils.isEmpty(mProductCode)) {
            connectService(mProductCode);
            mNeedReturnGame = false;
            return true;
        }
        return false;
    }


    private void shareTask() {
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBusinessCenterApi().doShareTask(), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {

            }
        });
    }

    /**
     * Cached by openInviteShare so the keyboard listener can reopen the invite popup with the same
     * content. mInviteSharePop tracks whether the popup is showing.
     */
    private String mInviteShareTitle;
    private String mInviteShareDesc;
    private String mInviteShareUrl;
    private boolean mInviteSharePop;

    @JavascriptInterface
    public void openInviteShare(String title, String des, String url) {
        mFlWebView.post(() -> {
            InviteSharePopManager.newInstance().show(mContext, mFlWebView, title, des, url);
            mInviteShareTitle = title;
            mInviteShareDesc = des;
            mInviteShareUrl = url;
            mInviteSharePop = true;
        });
    }

    @JavascriptInterface
    public void closeInviteShare() {
        mFlWebView.post(() -> {
            InviteSharePopManager.newInstance().dismiss();
            mInviteSharePop = false;
        });
    }

    @JavascriptInterface
    public void socialListBack() {

        mFlWebView.post(() -> {
            if (returnGameStream()) {
                return;
            }

            // A page whose current URL contains "rechargeRestruction" and still has history goes
            // back. Every other case closes, unless a pending game return is handled first.
            if (mWebViewHolder.getCurrentUrl() != null && mWebViewHolder.getCurrentUrl().contains("rechargeRestruction") && mWebViewHolder.canGoBack()) {
                mWebViewHolder.goBack();
            } else {
                finish();
            }

        });

    }

    @JavascriptInterface
    public void socialInfobox(String id) {
        mFlWebView.post(() -> SocialBridge.getInstance().showUserInfoDialog(id, mContext));
    }

    @JavascriptInterface
    public void away() {
        Log.e("", "");
        finish();

    }

    @JavascriptInterface
    public void isInAndroidApp() {
        finish();
    }

    public void bindSteamResult(boolean isSuccess, String message) {
        if (isSuccess) {
            ToastUtil.show("");
            // Uses the static listener from startSteamAuthActivity. Success reports "success", and
            // failure reports code 500 with "fail".
            mOnSteamListener.success("success");
        } else {
            ToastUtil.show(TextUtils.isEmpty(message) ? "" : message);
            mOnSteamListener.error(500, "fail");
        }
    }


    /**
     * 是否是分享优化页
     *
     * @return
     */
    private boolean isShareOptimize() {
        // This check and the two below use the holder's current URL rather than mUrl, so they
        // follow navigation inside the web view.
        return !TextUtils.isEmpty(mWebViewHolder.getCurrentUrl()) && mWebViewHolder.getCurrentUrl().contains("activity/shareOptimize");
    }

    /**
     * 联通试用卡
     *
     * @return
     */
    private boolean isUnicomCard() {
        return !TextUtils.isEmpty(mWebViewHolder.getCurrentUrl()) && mWebViewHolder.getCurrentUrl().contains("unicom/card/userInfo/fill");
    }


    /**
     * 是否为微信支付结果页
     *
     * @return
     */
    private boolean isWXPayResult() {
        // Both substrings must appear: the recharge path and an out_trade_no parameter.
        return !TextUtils.isEmpty(mWebViewHolder.getCurrentUrl()) && mWebViewHolder.getCurrentUrl().contains("rechargeRestruction") && mWebViewHolder.getCurrentUrl().contains("out_trade_no");
    }

    @Override
    public void finish() {
        //如果是分享优化，需要提示引导遮罩
        if (isShareOptimize()) {
            // The guide shows only when the stored time does not count as today, and this class
            // never writes that key. Dismissing the guide calls this method again, so the same
            // checks run a second time.
            if (!DateEx.isToday(SPUtils.get("key_invite_share_close_showed_time", ""))) {
                InviteShareGuideDialog dialog = new InviteShareGuideDialog(mContext);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        WebViewActivity.this.finish();
                    }
                });
            } else {
                super.finish();
            }
        } else {
            super.finish();
        }
    }

    private void keyBoard() {
        // The popup hide and show are limited to the share-optimize page. Keyboard show hides the
        // invite popup, and keyboard hide reopens it from the cached fields.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (isShareOptimize()) {
                    //键盘弹出时隐藏邀请分享弹框
                    if (mInviteSharePop) {
                        mFlWebView.post(() -> {
                            InviteSharePopManager.newInstance().dismiss();
                            mInviteSharePop = false;
                        });
                    }
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (isShareOptimize()) {
                    //收起键盘后重新显示邀请分享弹框
                    if (!mInviteSharePop) {
                        mFlWebView.post(() -> {
                            InviteSharePopManager.newInstance().show(mContext, mFlWebView, mInviteShareTitle, mInviteShareDesc, mInviteShareUrl);
                            mInviteSharePop = true;
                        });
                    }
                }
            }
        });
    }


    /**
     * "Yes" does nothing. "No" goes back in history for source 1 or finishes for source 2.
     */
    private void unicomKingCard(int source) {
        //1:标题栏返回 2:标题栏关闭
        UnicomKingCardDialog dialog = new UnicomKingCardDialog(mContext, mUrl);
        dialog.show();
        dialog.setOnClickListener(new UnicomKingCardDialog.OnClickListener() {
            @Override
            public void onYes() {

            }

            @Override
            public void onNo() {
                if (1 == source) {
                    mWebViewHolder.goBack();
                } else if (2 == source) {
                    finish();
                }

            }
        });
    }

    public void showDlTitleBar(boolean show) {
        // true hides the bar and sets status bar mode 0, and false shows it with mode 1. Either
        // way the mode is then toggled.
        if (show) {
            mTitleBar.setVisibility(View.GONE);
            getmTitleBar().setStatusBarMode(0);
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
            getmTitleBar().setStatusBarMode(1);
        }
        getmTitleBar().toggleStatusBarMode();

    }

    public String getWebUrl() {
        // Returns an empty string, never null, before a URL is known.
        return mUrl == null ? "" : mUrl;
    }


    public void refreshWeb() {
        // Guarded because it can be called before initViews has created the holder.
        if (mWebViewHolder != null) {
            mWebViewHolder.reload();
        }
    }


    @JavascriptInterface
    public void startMobileClientPage(String packageName, String className, String key, String value) {
        // Only the package name, class name and key are passed on. The value argument is not
        // forwarded.
        ActivityStartUtil.startActivityByPath(mContext, packageName, className, key);
    }
}
