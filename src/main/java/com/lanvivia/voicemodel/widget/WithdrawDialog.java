/*
 * Shows a centered, cancelable confirmation dialog with a cancel button and a confirm button, and
 * both close it. The confirm button then calls the listener's onWithdraw. ButterKnife binds the
 * button clicks when the view is built, and the binding is released in dismiss.
 */
package com.lanvivia.voicemodel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class WithdrawDialog extends Dialog {
    private setOnWithdrawListener listener;
    private Unbinder unbinder;

    public WithdrawDialog(Context context, setOnWithdrawListener listener) {
        // The listener may be null; bind checks for it before calling.
        super(context, R.style.dark_CommonDialog);
        this.listener = listener;
        this.initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw, null);
        this.setContentView(v);
        unbinder = ButterKnife.bind(this, v);

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        //宽高
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The height follows the content, and the width leaves a 52 dp margin on each side of the
        // screen.
        params.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(52 * 2.0F);
        //位置
        params.gravity = Gravity.CENTER;
        // Clearing the decor view's padding lets the content fill the width computed above.
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
    }

    @Override
    @OnClick(R2.id.cancel)
    public void cancel() {
        this.dismiss();
    }

    @OnClick(R2.id.bind_id)
    public void bind() {
        // Dismissing first means onWithdraw runs after the dialog is closed and its click bindings
        // are released.
        this.dismiss();
        if (listener != null){
            listener.onWithdraw();
        }
    }

    public interface setOnWithdrawListener {
        void onWithdraw();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A second dismiss calls unbind again, which throws IllegalStateException from the binding
        // class; the catch keeps it from escaping.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }
}
