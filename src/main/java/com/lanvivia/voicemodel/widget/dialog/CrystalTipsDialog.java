/*
 * Shows a centred prompt with cancel and recharge buttons. Both are wired by hand through one
 * shared click listener that tells them apart by view id. Both buttons close the dialog; only
 * recharge then calls the OnShaveListener.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.widget.dialog.callback.OnShaveListener;

/**
 * 类描述 充值钻石提示
 *
 */
public class CrystalTipsDialog extends Dialog {

    private TextView tvCancel;
    private TextView tvRecharge;

    /**
     * May be null; recharge then just dismisses.
     */
    private OnShaveListener listener;

    public CrystalTipsDialog(@NonNull Context context, OnShaveListener listener) {
        super(context, R.style.dark_CommonDialog);
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_crystal_tips, null);
        setContentView(view);

        tvCancel = view.findViewById(R.id.tv_cancel);
        tvRecharge = view.findViewById(R.id.tv_recharge);

        // onClick is a field initialiser, so it is already set when initView runs from the
        // constructor.
        tvCancel.setOnClickListener(onClick);
        tvRecharge.setOnClickListener(onClick);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is the screen width less 104 dp; the height follows the content.
        attributes.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(104);
        attributes.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    /**
     * Any other id that reaches this listener is ignored.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.tv_cancel) {
                dismiss();
            } else if (i == R.id.tv_recharge) {//充值
                // Dismiss runs before Recharge, so the listener is called with the dialog already
                // dismissed.
                dismiss();
                if (listener != null) {
                    listener.Recharge();
                }
            }
        }
    };

}
