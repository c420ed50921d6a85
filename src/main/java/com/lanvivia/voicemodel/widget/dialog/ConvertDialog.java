/*
 * Shows a centred, cancelable dialog whose text reports an exchange result for a template id, with
 * one dismiss button. The constructor inflates and binds the layout before sizing the window, and
 * dismiss releases the binding.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;

public class ConvertDialog extends Dialog {

    @BindView(R2.id.tv_convert)
    TextView tv_convert;

    /**
     * Held so dismiss can undo the bind.
     */
    private Unbinder unbinder;

    public ConvertDialog(@NonNull Context context, int templateId) {
        super(context, R.style.dark_CommonDialog);
        initView(templateId);
        initDialog();
    }

    private void initView(int templateId) {
        @SuppressLint("InflateParams") View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_convert, null);
        setContentView(inflate);
        unbinder = ButterKnife.bind(this, inflate);
        // The template id is passed as the format argument of the voice_text_exchange_result
        // string.
        tv_convert.setText(Utils.getString(R.string.voice_text_exchange_result, templateId));
    }

    private void initDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Fixed at 135 dp high. The width is the screen width less 80 dp, which leaves 40 dp on
        // each side when centred.
        attributes.height = ScreenUtil.dp2px(135);
        attributes.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(80);
        attributes.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    @OnClick(R2.id.tv_dismiss)
    public void tvDismiss() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A second dismiss calls unbind again, which throws because the bindings are already
        // cleared; the catch absorbs that.
        try {
            if (unbinder != null) unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
