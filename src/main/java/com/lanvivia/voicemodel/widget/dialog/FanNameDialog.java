/*
 * A centered dialog whose layout is inflated and bound in the constructor. The bind button closes
 * the dialog and then notifies the optional OnFanNameListener. Its width is the screen width less
 * 104dp, and every dismissal goes through the overridden dismiss, which releases the ButterKnife
 * binding.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class FanNameDialog extends Dialog{
    private Unbinder unbinder;
    private OnFanNameListener listener;

    public FanNameDialog(@NonNull Context context, OnFanNameListener listener) {
        super(context, R.style.dark_CommonDialog);
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_fan_name, null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // For example, if dp2px(104) returns 312, a 1080px wide screen gives a 768px wide dialog.
        wl.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(104.0F);
        wl.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(wl);
    }

    @OnClick(R2.id.cancel)
    @Override
    public void cancel() {
        dismiss();
    }
    @OnClick(R2.id.bind_id)
    public void bind(){
        // The dialog is dismissed before notifying, so the listener runs after the views have been
        // unbound.
        dismiss();
        if(this.listener != null){
            this.listener.onUpdate();
        }
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // unbind throws once the bindings are cleared, so a repeated dismiss is caught and logged
        // instead of crashing.
        try {
            if (unbinder != null){
                unbinder.unbind();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OnFanNameListener {
        void onUpdate();
    }
}
