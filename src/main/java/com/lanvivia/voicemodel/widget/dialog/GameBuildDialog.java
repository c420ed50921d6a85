/*
 * Centered confirmation dialog with a copy button and a cancel button, wired through Butter Knife.
 * Copy puts a fixed plain-text value on the clipboard, shows a success toast, calls
 * OnLayUtils.onLayGreytestPopup and closes. Cancel calls the same utility with a different code
 * and closes. Every dismiss unbinds the views, so the click handlers stop after the first close.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

public class GameBuildDialog extends Dialog {
    private Context mContext;
    private Unbinder unbinder;
    public GameBuildDialog(Context context) {
        super(context, R.style.dark_CommonDialog);
        mContext = context;
        initDialog(mContext);
    }
    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_build_game, null);
        setContentView(view);
        // The unbinder is kept so that dismiss can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Window width is the screen width minus 104 dp, which leaves 52 dp on each side when
        // centered.
        layoutParams.width = ScreenUtil.getScreenW()- ScreenUtil.dp2px(104f);
        layoutParams.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The second and later dismisses would make unbind throw, because the binding is already
        // cleared. The catch only prints that error.
        try {
            if (unbinder!=null){
                unbinder.unbind();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R2.id.tv_copy)
    public void copy() {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The same literal is used as both the clip label and the copied text.
        ClipData mClipData = ClipData.newPlainText("1234567890", "1234567890");
        cmb.setPrimaryClip(mClipData);
        ToastUtil.show(R.string.voice_copy_success);
        // Reports the copy choice with code 3 before closing. Cancel reports code 4.
        OnLayUtils.onLayGreytestPopup(3);
        dismiss();
    }

    @OnClick(R2.id.tv_cancel)
    public void cancel() {
        OnLayUtils.onLayGreytestPopup(4);
        dismiss();
    }

}
