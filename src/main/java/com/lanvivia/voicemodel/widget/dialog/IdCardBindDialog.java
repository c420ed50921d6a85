/*
 * A centered, cancelable prompt dialog that reports each step through
 * OnLayUtils.onLayCertification: 1 on show, 2 on cancel and 3 on bind. The bind button opens an
 * account info page by URI and closes the dialog. IdCardBindDialog_ViewBinding wires both buttons,
 * and every dismiss releases that binding.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class IdCardBindDialog extends Dialog {
    private Unbinder unbinder;

    public IdCardBindDialog(Context context) {
        super(context, R.style.dark_CommonDialog);

        initDialog(context);
    }

    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_id_card, null);
        setContentView(view);
        // Binds against the inflated content view rather than the window's decor view.
        unbinder = ButterKnife.bind(this, view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is the screen width minus 104 dp, which leaves 52 dp on each side.
        attributes.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(104);
        attributes.gravity = Gravity.CENTER;

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(attributes);
    }

    @Override
    public void show() {
        super.show();

        OnLayUtils.onLayCertification(1);
    }

    @OnClick(R2.id.cancel)
    @Override
    public void cancel() {
        OnLayUtils.onLayCertification(2);
        dismiss();
    }

    @OnClick(R2.id.bind_id)
    public void bind() {
        OnLayUtils.onLayCertification(3);
        ActUtils.startActivity(getContext(), "beltetra://account_info");
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Exceptions from unbinding, such as the already-cleared error on a repeated dismiss, are
        // printed and swallowed.
        try {
            if (null != unbinder) {
                unbinder.unbind();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
