/*
 * Centered dialog with a cancel button and a bind button, wired through Butter Knife. Cancel only
 * closes it. Bind closes it first and then calls OnBindClick on the listener passed to the
 * constructor. dismiss unbinds the views each time and swallows the error raised by a repeated
 * unbind.
 */
package com.lanvivia.voicemodel.widget.dialog;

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

public class GamePutDialog extends Dialog {
    private OnGameListener listener;
    private Unbinder unbinder;
    /**
     * Callback for the bind button, called after the dialog has closed.
     */
    public interface OnGameListener{
        void OnBindClick();
    }

    public GamePutDialog(Context context, OnGameListener listener) {
        super(context, R.style.dark_CommonDialog);
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_game_put, null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Same sizing as the other centered dialogs: screen width minus 104 dp, height wrapped to
        // the content.
        layoutParams.width = ScreenUtil.getScreenW()- ScreenUtil.dp2px(104f);
        layoutParams.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Overrides Dialog.cancel, so back-press and outside-touch cancels also take the plain dismiss
     * path, with its unbinding.
     */
    @OnClick(R2.id.cancel)
    @Override
    public void cancel() {
        dismiss();
    }

    @OnClick(R2.id.bind_id)
    public void bind(){
        // Closes and unbinds before the callback. The listener is read from a field, so it is
        // still available after unbind.
        dismiss();
        if (listener!=null){
            listener.OnBindClick();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The first dismiss detaches the click listeners. Later dismisses hit the already-cleared
        // check, which is caught and printed.
        try {
            if (unbinder!=null){
                unbinder.unbind();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
