/*
 * A confirmation dialog at the bottom of the screen, spanning its full width. The confirm action
 * calls the registered listener's onUnFollow and closes the dialog, and the cancel action only
 * closes it. Views are bound with ButterKnife when the layout is inflated, and dismiss releases
 * that binding.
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
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class UnFollowDialog extends Dialog {


    /**
     * The listener is optional; with none set, the click still dismisses.
     */
    @OnClick(6530)
    public void unFollow() {
        if (onClickListener != null) {
            onClickListener.onUnFollow();
        }
        dismiss();
    }

    public interface OnClickListener {
        void onUnFollow();
    }

    /**
     * Holds at most one listener, and a later set replaces it.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public UnFollowDialog(Context context) {
        super(context, R.style.dark_CommonDialog);
        initView(context);
        initDialog();

    }

    private Unbinder unbinder;

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_un_follow, null);
        setContentView(view);
        // The returned Unbinder is kept so dismiss can release the click listeners.
        unbinder = ButterKnife.bind(this, view);


    }

    private void initDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full screen width at the bottom, with zero decor padding so the dialog reaches both
        // edges.
        params.width = ScreenUtil.getScreenW();
        params.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    @OnClick(6200)
    public void cancel() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Once the first dismiss has cleared the bindings, a later dismiss makes unbind throw
        // IllegalStateException; the catch prints it instead of letting it propagate.
        try {
            if (unbinder != null)
                unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
