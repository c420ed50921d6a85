/*
 * Bottom sheet that shows one of two web pages inside the WebView handed out by WebUtils, chosen
 * by the type given at construction. initView takes that WebView, makes its background
 * transparent, detaches it from any earlier parent, loads the page and adds it to the bound
 * container. setWinDowPara sizes the window to full width and 60% of the screen height, anchored
 * at the bottom.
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
import com.lanvivia.voicemodel.base.dialog.CommonDialog;
import com.lanvivia.voicemodel.constants.ConstFlag;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.utils.WebUtils;

public class ShaveDescDialog extends CommonDialog {
    @BindView(R2.id.ll_container)
    LinearLayout llContainer;

    //1刮刮 2刮刮商城

    private int mType = 1;

    public ShaveDescDialog(Context context, int type) {
        super(context, true);
        this.mType = type;
        setContentView(R.layout.dialog_shave_desc);
    }

    @Override
    protected void initView() {
        super.initView();
        WebView webView = WebUtils.INST().obt();
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The WebView comes from a shared holder and may still sit in another layout.
        // ViewGroup.addView throws if the child already has a parent.
        ViewUtil.removeFromParent(webView);
        if(mType == 1){
            WebUtils.INST().load(ConstFlag.SHAVE_DESC);
        }else {
            WebUtils.INST().load(ConstFlag.SHAVE_MALL_DESC);
        }
        llContainer.addView(webView);
    }

    @Override
    protected void setWinDowPara(Window mWindow) {
        super.setWinDowPara(mWindow);
        // Height is 60% of screen height, truncated to an int. For example, a 2000px screen gives
        // a 1200px sheet.
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenH() * 0.6));
        mWindow.setGravity(Gravity.BOTTOM);
    }
}
