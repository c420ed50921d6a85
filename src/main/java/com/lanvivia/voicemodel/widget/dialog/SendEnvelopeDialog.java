/*
 * Shows a full-width dialog at the bottom of the screen. It hosts a shared WebView that loads a
 * given URL, and keeps a progress indicator on from construction until the page reports it has
 * finished. The constructor calls initDialog to inflate the layout, bind views and set window
 * attributes, then calls initView to move the WebView from WebUtils into the container and start
 * loading. That order is required because initView uses the container bound in initDialog. dismiss
 * hands the WebView back through WebUtils.release and clears the bindings.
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
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.IWebScrollListener;
import com.lanvivia.voicemodel.callback.voicerecharge.IWebLifeCycle;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.utils.WebUtils;

public class SendEnvelopeDialog extends Dialog implements IWebScrollListener {
    @BindView(R.id.iv_title)
    ImageView mIvTitle;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    private Unbinder unbinder;
    private Context mContext;
    private String mLoadUrl;

    public SendEnvelopeDialog(Context context, String loadUrl) {
        super(context, R.style.CommonDialog);
        // The progress indicator starts before any view work; onPageFinish turns it off.
        Utils.notifyProgressState(true);
        this.mContext = context;
        this.mLoadUrl = loadUrl;
        initDialog(context);
        initView();
    }

    private void initView() {
        // The WebView comes from the shared WebUtils instance. It is detached from any earlier
        // parent because a View with a parent cannot be added to another one.
        WebView webView = WebUtils.INST().obt();
        App.getAppBridge().initCookie();
        webView.setBackgroundColor(Color.TRANSPARENT);
        ViewUtil.removeFromParent(webView);
        // Fills the container's width at a fixed height of 400dp.
        mFlContainer.addView(webView, FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(400));
        WebUtils.INST().setScrollListener(this);

        //加载开始
        WebUtils.INST().load(mLoadUrl);
        WebUtils.INST().setIWebLifeCycle(new IWebLifeCycle() {
            @Override
            public void onPageFinish() {
                Utils.notifyProgressState(false);
            }

            @Override
            public void getOrderFinish(String payStatus) {

            }
        });
    }

    private void initDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_voice_money_recharge_h5, null);
        // Rounded clipping through an outline is only available from Lollipop on; older devices
        // show square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Corner radius of 16 pixels over the full view bounds.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 16f);
                }
            });
            view.setClipToOutline(true);
        }
        setContentView(view);
        // Binding must follow setContentView so the container and title exist when looked up.
        unbinder = ButterKnife.bind(this,view);

        // 设置属性
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getScreenW();
        lp.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
        getWindow().getDecorView().setBackgroundResource(R.drawable.bg_recharge_h5);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Returns the shared WebView after the window is gone, then clears the bound fields.
        WebUtils.INST().release();
        Utils.safeUnbind(unbinder);
    }

    public void onChangeHeight(boolean isAppear) {

    }

    @Override
    public void onScrollChanged(int newY) {

    }
}
