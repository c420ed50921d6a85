/*
 * Centered dialog with cancel and bind buttons, inflated and bound with ButterKnife in the
 * constructor. Both buttons end in dismiss(), which also unbinds the click bindings.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;

/**
 * 需要绑定微信号
 */
public class NoBindWechatDialog extends Dialog {


    private Unbinder unbinder;

    public NoBindWechatDialog(Context context) {
        super(context, R.style.dark_CommonDialog);
        initView();
        initDialog();
    }

    private void initDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Fixed 104dp height. The width leaves 80dp in total, for example a 1080px screen at 3x
        // density gives 1080 - 240 = 840px, or 40dp on each side when centered.
        lp.height = ScreenUtil.dp2px(104);
        lp.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(80);
        lp.gravity = Gravity.CENTER;

        // Clears the decor padding so the content fills the size set here.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_no_bind_wechat,null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    @OnClick(R.id.tv_cancel)
    public void cancel() {
        dismiss();
    }

    @OnClick(R.id.tv_bind)
    public void bind(){
        ActUtils.startActivity("beltetra://account_security");
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A second dismiss() makes unbind() throw because the bindings are already cleared; that
        // exception is caught and printed here.
        try {
            if (null!=unbinder){
                unbinder.unbind();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
