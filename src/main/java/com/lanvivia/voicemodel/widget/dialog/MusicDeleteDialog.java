/*
 * Bottom sheet offering delete and cancel for a music item. The constructor inflates and binds the
 * layout, then sizes the window to full screen width anchored at the bottom. A delete tap notifies
 * the nested OnClickListener and closes; cancel, back press and outside touches just close. Each
 * close unbinds the views.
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

public class MusicDeleteDialog extends Dialog {

    private Unbinder unbinder;
    /**
     * This is the nested OnClickListener below, which hides DialogInterface.OnClickListener inside
     * this class.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public MusicDeleteDialog(@NonNull Context context) {
        super(context, R.style.dark_CommonDialog);
        initView(context);
        initDialog();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null);

        setContentView(view);
        unbinder = ButterKnife.bind(this, view);
    }

    private void initDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = ScreenUtil.getScreenW();
        attributes.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    @OnClick(R2.id.tv_delete)
    public void selectPic() {
        // The listener is notified before dismissing; with no listener set the tap only closes the
        // dialog.
        if (onClickListener != null) onClickListener.onDelete();
        dismiss();
    }

    @Override
    @OnClick(R2.id.tv_cancel)
    public void cancel() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // unbind throws if the binding was already cleared, as a repeated dismiss would cause; the
        // catch absorbs it.
        try {
            if (unbinder != null) unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnClickListener {
        void onDelete();
    }
}
