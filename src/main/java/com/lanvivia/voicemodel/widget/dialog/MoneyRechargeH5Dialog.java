/*
 * Shows a bottom sheet of fixed 521dp height that hosts the shared WebView from WebUtils and loads
 * a recharge page chosen by the recharge type. The constructor inflates and binds the layout, then
 * moves the WebView into the container, refreshes cookies through the app bridge, registers this
 * dialog as its scroll listener and starts loading. dismiss() releases the WebView through
 * WebUtils and then unbinds the views.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.IWebScrollListener;
import com.lanvivia.voicemodel.net.api.Contact;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.utils.WebUtils;

public class MoneyRechargeH5Dialog extends Dialog implements IWebScrollListener {
    /**
     * COMMON_RECHARGE already carries a query, so later parameters start with &, while
     * FIRST_RECHARGE needs its own ?.
     */
    public static final String COMMON_RECHARGE = Contact.getVSRUrl() + "socialAffair/crystalRecharge?type=1";
    public static final String FIRST_RECHARGE = Contact.getVSRUrl() + "socialAffair/preference";
    private Context mContext;
    private Unbinder unbinder;
    /**
     * Picks the page: 1 or 2 load the common page with that value as source and hide the title
     * image, 3 loads the first-recharge page with source 4, and any other value loads an empty
     * string.
     */
    private final int mRechargeType;

    @BindView(R2.id.fl_container)
    FrameLayout mFlContainer;
    @BindView(R2.id.iv_title)
    ImageView mIvTitle;

    public MoneyRechargeH5Dialog(@NonNull Context context, int rechargeType) {
        super(context, R.style.CommonDialog);
        Utils.notifyProgressState(true);
        mContext = context;
        mRechargeType = rechargeType;
        initDialog(context);
        initView();
    }

    private void initView() {
        // The WebView is shared, so it may still sit in an earlier container; removeFromParent is
        // required because addView throws when a view already has a parent.
        WebView webView = WebUtils.INST().obt();
        App.getAppBridge().initCookie();
        webView.setBackgroundColor(Color.TRANSPARENT);
        ViewUtil.removeFromParent(webView);
        // The WebView height matches the window height set in initDialog.
        mFlContainer.addView(webView, FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(521));
        WebUtils.INST().setScrollListener(this);

        String load = "";
        switch (mRechargeType) {
            case 1:
            case 2:
                // E.g. type 2 gives COMMON_RECHARGE + "&source=2" followed by the head info from
                // SocialBridge.
                load = COMMON_RECHARGE + "&source=" + mRechargeType + SocialBridge.getInstance().getRechargeHeadInfo();
                ViewUtil.setGone(true, mIvTitle);
                break;
            case 3:
                load = FIRST_RECHARGE + "?source=" + 4 + SocialBridge.getInstance().getRechargeHeadInfo();
                break;
        }
        WebUtils.INST().load(load);
    }

    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_voice_money_recharge_h5, null);
        // Clip the sheet to a rounded rectangle with 16px corners; outlines exist only from API
        // 21, so older devices keep square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 16);
                }
            });
            view.setClipToOutline(true);
        }
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Fixed height, full width and bottom gravity; decor padding is zeroed so the content
        // reaches the screen edges.
        attributes.height = ScreenUtil.dp2px(521);
        attributes.width = ScreenUtil.getScreenW();
        attributes.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
        getWindow().getDecorView().setBackgroundResource(R.drawable.bg_recharge_h5);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The WebView is released after the window is gone and before the views are unbound.
        WebUtils.INST().release();
        try {
            if (unbinder != null) unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollChanged(int offsetFraction) {
    }
}
