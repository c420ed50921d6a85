/*
 * Shows a centred confirmation with enter and cancel choices for a voice room. The host context
 * must implement VoiceContract.View. Both choices send the room's product code, room id and room
 * type through OnLayUtils with a different code, then dismiss. enterGame records whether the enter
 * choice was taken, and dismiss() unbinds the click wiring.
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
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class EnterStreamDialog extends Dialog {

    private Context context;
    private Unbinder unbinder;
    private VoiceContract.View mVoiceView;
    private String productCode;
    /**
     * Stays false unless tv_enter_stream was tapped, and nothing resets it for the life of the
     * dialog.
     */
    private boolean enterGame;

    public EnterStreamDialog(Context context, String productCode) {
        super(context, R.style.dark_CommonDialog);
        this.productCode = productCode;
        this.context = context;
        // Throws ClassCastException unless the context implements VoiceContract.View.
        mVoiceView = (VoiceContract.View) context;
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_enter_stream, null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is the screen width less ScreenUtil.dp2px(104), which leaves a margin split across
        // both sides because the dialog is centred.
        attributes.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(104.0F);
        attributes.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    @OnClick(R2.id.tv_enter_stream)
    public void enterGame() {
        // Set before dismiss() so that a dismiss listener reading getEnterGame() already sees
        // true.
        enterGame = true;
        // Passes code 42, while cancel() passes 41 with the same other arguments.
        OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), mVoiceView.getRoomId(), 42, mVoiceView.getRoomType());
        dismiss();
    }

    @Override
    @OnClick(R2.id.tv_cancel_enter)
    public void cancel() {
        // A back press and a touch outside also reach this override, so they are reported with 41
        // as well.
        OnLayUtils.onLayTabRoomDetail(mVoiceView.getProductCode(), mVoiceView.getRoomId(), 41, mVoiceView.getRoomType());
        dismiss();
    }

    /**
     * Read after dismissal to tell the enter choice apart from a cancel or an outside dismissal.
     */
    public boolean getEnterGame() {
        return enterGame;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A repeated dismiss makes unbind throw. The catch logs that exception and lets the
        // dismissal finish.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
