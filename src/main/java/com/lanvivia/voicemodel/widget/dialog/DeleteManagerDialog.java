/*
 * Shows a full-width sheet at the bottom of the screen with delete and cancel actions.
 * ButterKnife.bind wires the two text views to delete() and cancel(). delete() dismisses the
 * dialog and then notifies the OnEvent callback if one is set, while cancel() only dismisses.
 * Every dismiss also unbinds the click wiring, so after the first dismiss the buttons no longer
 * respond.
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

public class DeleteManagerDialog extends Dialog {

    private Unbinder unbinder;

    private OnEvent onEvent;

    /**
     * May stay unset, in which case delete() only closes the dialog.
     */
    public void setOnEvent(OnEvent onEvent) {
        this.onEvent = onEvent;
    }

    public DeleteManagerDialog(Context context) {
        super(context, R.style.dark_CommonDialog);
        initDialog(context);
        initView();
    }

    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_manager, null);
        setContentView(view);
        // Keeps the binding so dismiss() can release the click listeners.
        unbinder = ButterKnife.bind(this, view);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = ScreenUtil.getScreenW();
        attributes.gravity = Gravity.BOTTOM;
        // Zero decor padding lets the content span the whole width set above.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    private void initView() {
    }

    @OnClick(R2.id.tv_delete)
    public void delete() {
        // Dismissal, and so unbinding, is done before the callback runs.
        dismiss();
        if (onEvent != null) {
            onEvent.delete();
        }
    }

    @OnClick(R2.id.tv_cancel)
    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A second dismiss makes unbind throw because the bindings are already cleared. The catch
        // logs that exception and absorbs it.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnEvent {
        void delete();
    }
}
