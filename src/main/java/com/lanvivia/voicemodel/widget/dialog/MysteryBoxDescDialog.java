/*
 * Shows a bottom-anchored dialog that hosts a shared WebView, obtained from WebUtils.INST().obt(),
 * inside mFlContainer to display the mystery box rules page. initView detaches the WebView from
 * any other parent, loads the page and adds it below a 43dp top margin. onStart re-adds it only if
 * another container took it in the meantime, and onStop removes it again so other screens can
 * reuse it.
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

//神秘宝箱规则
public class MysteryBoxDescDialog extends CommonDialog {
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;

    public MysteryBoxDescDialog(Context context) {
        super(context, true);
        setContentView(R.layout.dialog_lucky_box_desc);
    }

    @Override
    protected void initView() {
        super.initView();

        // A View can have only one parent, so the shared WebView is detached before it is added
        // here; otherwise addView would throw IllegalStateException.
        WebView view = WebUtils.INST().obt();
        // Color 0 is fully transparent, which lets the bg_recharge_h5 background of the container
        // show through.
        view.setBackgroundColor(0);
        ViewUtil.removeFromParent(view);//从其它容器移除

        WebUtils.INST().load(ConstFlag.MYSTERY_BOX_DEXC);

        mFlContainer.setBackgroundResource(R.drawable.bg_recharge_h5);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = ScreenUtil.dp2px(43);

        mFlContainer.addView(view, layoutParams);

    }

    @Override
    protected void onStart() {
        super.onStart();
        WebView view = WebUtils.INST().obt();
        // Skips re-adding while the WebView is still inside this container, so the same child is
        // never added twice.
        if (view.getParent() != mFlContainer) {
            ViewUtil.removeFromParent(view);//从其它容器移除
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = ScreenUtil.dp2px(43);
            mFlContainer.addView(view, layoutParams);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFlContainer.removeView(WebUtils.INST().obt());
    }

    @Override
    protected void setWinDowPara(Window window) {
        super.setWinDowPara(window);
        // Full width and 60% of screen height, truncated to int; for example, a 2000px screen
        // gives a 1200px window.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenH() * 0.6));
        window.setGravity(Gravity.BOTTOM);
    }

}
