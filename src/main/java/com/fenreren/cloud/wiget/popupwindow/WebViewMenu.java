/*
 * Shows a small menu with two entries, redemption record and exchange-code management, each
 * forwarding to OnWebViewMenuListener and then dismissing. It inflates its own layout and content
 * view in the constructor and is placed relative to an anchor through the base class's
 * showOnAnchor.
 */
package com.fenreren.cloud.wiget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lornelia.base.popupwindow.LocationPopupWindow;
import com.fenreren.cloud.R;
import com.fenreren.cloud.util.FastClickUtil;

public class WebViewMenu extends LocationPopupWindow implements View.OnClickListener {

    /**
     * Callbacks for the two menu entries, each called at most once per accepted tap, right before
     * the menu dismisses.
     */
    public interface OnWebViewMenuListener {

        //兑换记录
        void onRedemptionRecord();

        //兑换码管理
        void onExchangeManagement();

    }

    private TextView mTvRedemptionRecord, mTvExchangeManagement;
    private final OnWebViewMenuListener mListener;

    public WebViewMenu(Context mContext, OnWebViewMenuListener listener) {
        this.mListener = listener;

        View mView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_webview_menu, null);
        setContentView(mView);
        initViews(mView);
    }

    public void showPopup(View anchor) {
        showOnAnchor(anchor, 2, 2);
    }

    private void initViews(View view) {
        mTvRedemptionRecord = view.findViewById(R.id.tv_redemption_record);
        mTvExchangeManagement = view.findViewById(R.id.tv_exchange_management);

        mTvRedemptionRecord.setOnClickListener(this);
        mTvExchangeManagement.setOnClickListener(this);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // setFocusable(true) gives the popup window focus while shown, so it receives key events
        // such as back; the transparent background keeps only the layout's own drawing visible.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        // A tap caught by the fast-click check is dropped entirely, so the menu stays open and no
        // listener is called.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (v.equals(mTvRedemptionRecord)) {
            mListener.onRedemptionRecord();
            dismiss();

        } else if (v.equals(mTvExchangeManagement)) {
            mListener.onExchangeManagement();
            dismiss();
        }

    }
}
