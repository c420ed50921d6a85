/*
 * Bottom sheet that shows the SHAVE_SWANK web page in the WebView handed out by WebUtils. initView
 * calls the app bridge's initCookie before loading, then moves the transparent WebView into the
 * bound container. The window is full width and 60% of the screen height at the bottom. dismiss
 * closes the dialog first and then calls WebUtils release.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.dialog.CommonDialog;
import com.lanvivia.voicemodel.constants.ConstFlag;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.utils.WebUtils;

/**
 * 高逼格
 */
public class ShaveSwankDialog extends CommonDialog {
    @BindView(R2.id.ll_container)
    LinearLayout llContainer;

    public ShaveSwankDialog(Context context) {
        super(context, true);
        setContentView(R.layout.dialog_shave_swank);
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs before the WebView is fetched and the page load begins.
        App.getAppBridge().initCookie();
        WebView webView = WebUtils.INST().obt();
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Detaches the shared WebView from any earlier parent, since addView below throws for a
        // view that still has one.
        ViewUtil.removeFromParent(webView);
        WebUtils.INST().load(ConstFlag.SHAVE_SWANK);
        llContainer.addView(webView);
    }

    @Override
    protected void setWinDowPara(Window mWindow) {
        super.setWinDowPara(mWindow);
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenH() * 0.6));
        mWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Release runs after super.dismiss, once the window has been taken down.
        WebUtils.INST().release();
    }
}
