/*
 * A bottom sheet with voice, game and cancel buttons for choosing what kind of room to create. The
 * voice and game buttons report 1 or 2 to the listener and then dismiss, while cancel only
 * dismisses. Every way of closing goes through dismiss, which also releases the view bindings.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class BuildRoomDialog extends Dialog {

    private Unbinder unbinder;
    /**
     * Optional; without a listener the buttons just close the dialog.
     */
    private BuildRoomDialog.OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    public BuildRoomDialog(@NonNull Context context) {
        super(context, R.style.dark_CommonDialog);
        initView(context);
        initDialog();
    }


    /**
     * 初始化控件
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_build_room, null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);
    }

    private void initDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Height follows the content and width spans the screen, anchored to the bottom with the
        // decor padding removed.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ScreenUtil.getScreenW();
        lp.gravity = Gravity.BOTTOM;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);

    }

    @OnClick(R2.id.tv_voice)
    public void voice() {
        if (onClickListener != null) {
            onClickListener.select(1);
        }
        dismiss();
    }

    @OnClick(R2.id.tv_game)
    public void game() {
        if (onClickListener != null) {
            onClickListener.select(2);
        }
        dismiss();
    }

    @OnClick(R2.id.tv_cancel)
    @Override
    public void cancel() {
        dismiss();
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinding a second time throws IllegalStateException; the catch absorbs it when dismiss
        // is called again.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnClickListener {
        void select(int pos);
    }
}
