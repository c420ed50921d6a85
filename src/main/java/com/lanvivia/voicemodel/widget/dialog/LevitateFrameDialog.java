/*
 * Centred, cancelable dialog with a cancel button and a bind button; bind notifies
 * setOnFrameListener.onOverlay. initView inflates the layout, binds the click handlers, and sizes
 * the window to wrap its height and span the screen width less 104dp. Both buttons dismiss, and
 * every dismiss also unbinds the click handlers.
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
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class LevitateFrameDialog extends Dialog {
    private Unbinder unbinder;

    private setOnFrameListener listener;

    public LevitateFrameDialog(Context context, setOnFrameListener listener) {
        super(context, R.style.dark_CommonDialog);
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_levitate, null);
        setContentView(inflate);
        unbinder = ButterKnife.bind(this, inflate);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int screenW = ScreenUtil.getScreenW();

        // For example, with a 1080px screen and 3px per dp, the width is 1080 - 312 = 768px.
        lp.width = screenW - ScreenUtil.dp2px(104.0F);

        lp.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    @Override
    @OnClick(R2.id.cancel)
    public void cancel() {
        dismiss();
    }

    @OnClick(R2.id.bind_id)
    public void bind() {
        dismiss();

        // The listener runs after dismiss, so the dialog is already closed and unbound.
        if (listener != null) listener.onOverlay();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A repeated dismiss reaches unbind again; its IllegalStateException is caught and printed
        // here.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface setOnFrameListener {
        void onOverlay();
    }
}
