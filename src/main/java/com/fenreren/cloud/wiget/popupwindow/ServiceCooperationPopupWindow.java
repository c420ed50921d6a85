/*
 * Shows a full-width popup two thirds of the screen tall that presents an Info's title, its
 * description and the web page at its address. The continue button calls startGame on the hosting
 * NewServiceInfoActivity, and the cooperation button opens the same address in WebViewActivity.
 * Both buttons record a tracking event with the product code, clear needTrack and then dismiss,
 * and the dismiss override records a separate event for any other dismissal. Showing is skipped
 * when isAcAlive is false, and exceptions thrown while showing are caught.
 */
package com.fenreren.cloud.wiget.popupwindow;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivia.voicemodel.utils.JsonUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.fenreren.cloud.app.webview.SysWebViewHolder;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.Info;
import com.fenreren.cloud.util.NetCacheUtil;
import com.fenreren.cloud.util.TrackTools;
import com.fenreren.cloud.util.addialog.utils.DisplayUtil;

import java.util.Map;

public class ServiceCooperationPopupWindow extends BasePop {

    private final Context mContext;
    private Info mInfo;

    private TextView mTvTitle, mTvDes, mTvContinue, mTvCooperation;
    private WebView mWeb;
    private ImageView mIvClose;
    /**
     * Stays true until one of the two buttons is tapped. It is never set back, so later dismissals
     * of the same instance record no close event.
     */
    private boolean needTrack = true;

    public ServiceCooperationPopupWindow(Context context, Info info) {
        super(context, R.layout.pop_cooperation_game);
        mContext = context;
        mInfo = info;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        // The integer division runs first. With a 2000 px screen height, 2000 / 3 = 666, so the
        // height is 1332 rather than 1333.
        setHeight(DisplayUtil.screenhightPx / 3 * 2);
        initView();
        reportExpose();
    }

    private void reportExpose() {
    }

    private void initView() {
        FrameLayout flXf = (FrameLayout) findView(R.id.fl_xf);
        mTvTitle = (TextView) findView(com.beltetra.matisse.R.id.tv_title);
        mTvDes = (TextView) findView(R.id.tv_des);
        mTvContinue = (TextView) findView(R.id.tv_continue_game);
        mTvCooperation = (TextView) findView(R.id.tv_cooperation);
        mWeb = (WebView) findView(R.id.wb_cooperation);
        mIvClose = (ImageView) findView(R.id.iv_close);
        // Cookies and settings are applied here, before loadUrl below, so they are in place when
        // the page load starts.
        initWebView();
        mTvTitle.setText(mInfo.getTitle_name());
        mTvDes.setText(mInfo.getDes_content());
        mWeb.loadUrl(mInfo.getAddress());

        mTvContinue.setOnClickListener(v -> {
            ((NewServiceInfoActivity) mContext).startGame();
            TrackTools.trackTabProductCode(mInfo.getProduct_code(), 29);
            // Cleared before dismiss so that the override does not also record the close event.
            needTrack = false;
            dismiss();
        });
        mTvCooperation.setOnClickListener(v -> {
            WebViewActivity.startActivity(mContext, mInfo.getTitle_name(), mInfo.getAddress());
            TrackTools.trackTabProductCode(mInfo.getProduct_code(), 31);
            needTrack = false;
            dismiss();
        });
        // The close icon only hides the fl_xf container; the popup itself stays open.
        mIvClose.setOnClickListener(v -> flXf.setVisibility(View.GONE));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (needTrack) {
            TrackTools.trackTabProductCode(mInfo.getProduct_code(), 30);
        }
    }

    private void initWebView() {

        // The cached cookie string is parsed as JSON into a Map and handed to SysWebViewHolder.
        SysWebViewHolder.setCookie(JsonUtil.fromJson(NetCacheUtil.INSTANCE.getNetCookies(), Map.class));
        mWeb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the WebView load each navigated URL itself.
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The WebView is made visible once a page has finished loading.
                mWeb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }
        });

        WebSettings settings = mWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(true);
        settings.setDefaultFontSize(12);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // When isAcAlive reports false nothing is shown, and any exception thrown while showing is
        // printed instead of propagated.
        try {
            if (isAcAlive()) {
                super.showAtLocation(parent, gravity, x, y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
