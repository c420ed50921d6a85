/*
 * Shows a bottom sheet that hosts the shared WebView from WebUtils, loads ConstFlag.LUCKY_BOX_DEXC
 * into it, and places it in the bound mFlContainer below a 43dp top margin. The window spans the
 * full width and 60% of the screen height.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.dialog.CommonDialog;
import com.lanvivia.voicemodel.constants.ConstFlag;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.utils.WebUtils;

public class LuckyBoxDescDialog extends CommonDialog {

    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;

    public LuckyBoxDescDialog(Context context) {
        super(context, true);
        setContentView(R.layout.dialog_lucky_box_desc);

    }

    @Override
    protected void initView() {
        super.initView();

        // The WebView is obtained from the WebUtils singleton rather than created here. It is
        // detached from any earlier parent first because an Android view can have only one parent,
        // and addView would throw otherwise.
        WebView mWebView = WebUtils.INST().obt();
        mWebView.setBackgroundColor(0);
        ViewUtil.removeFromParent(mWebView);
        WebUtils.INST().load(ConstFlag.LUCKY_BOX_DEXC);

        mFlContainer.setBackgroundResource(R.drawable.bg_recharge_h5);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        frameLayoutParams.topMargin = ScreenUtil.dp2px(43);
        mFlContainer.addView(mWebView, frameLayoutParams);



    }

    @Override
    protected void setWinDowPara(Window window) {
        super.setWinDowPara(window);

        // The height is 60% of the screen height, truncated to an int; for example, a 2000px
        // screen gives 1200px. The sheet is pinned to the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenH() * 0.6));
        window.setGravity(Gravity.BOTTOM);



    }
}
