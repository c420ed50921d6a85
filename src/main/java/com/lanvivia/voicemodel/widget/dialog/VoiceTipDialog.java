/*
 * Shows a centered, cancelable card for one room: a logo, a host avatar and a display name, with
 * close and enter buttons. The constructor binds and fills the views, then sizes the window and
 * the logo. Entering the room reports events through OnLayUtils, opens the room by a URI carrying
 * its id and then dismisses. Every dismiss unbinds the views, updates ExposePresenter and notifies
 * the listener.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.event.VoiceAdDialogListener;
import com.lanvivia.voicemodel.expose.ExposePresenter;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.widget.RoundImageView;

public class VoiceTipDialog extends Dialog {
    private Context mContext;
    @BindView(R.id.iv_tip_ava)
    ImageView ivTipAva;
    @BindView(R.id.iv_tip_icon)
    RoundImageView ivTipIcon;
    @BindView(R.id.tv_tip_name)
    TextView tvTipName;
    @BindView(R.id.layout)
    RelativeLayout layout_2;
    private Unbinder unbinder;
    /**
     * Supplies every shown value and the id used by enterRoom; it must be non-null, because
     * initView reads it straight away.
     */
    private EntertainModel.Room temp;
    /**
     * Called at the end of every dismiss, so set it before the dialog can be dismissed.
     */
    private VoiceAdDialogListener voiceAdDialogListener;

    public VoiceTipDialog(Context context, EntertainModel.Room temp) {
        super(context, R.style.dark_CommonDialog);
        this.mContext = context;
        this.temp = temp;
        // initView must run first, because it binds ivTipAva and initDialog reads that view's
        // layout params.
        initView(context);
        initDialog();
    }

    public void setDismissListener(VoiceAdDialogListener voiceAdDialogListener) {
        this.voiceAdDialogListener = voiceAdDialogListener;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_voice_tips, null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);
        GlideUtil.loadImgToWebp(mContext, temp.getLogo(), ivTipAva);
        String roomName;
        // When a nested user exists, the avatar and real name come from the user; otherwise they
        // come from the room's own fields.
        if (temp.getUser() != null) {
            GlideUtil.loadImage(mContext, temp.getUser().getAvatar(), ivTipIcon);
            roomName = temp.getUser().getRealName();
        } else {
            GlideUtil.loadImage(mContext, temp.getAvatar(), ivTipIcon);
            roomName = temp.getRealname();
        }
        // Only the user branch has a fallback: an empty real name becomes the user name, while
        // without a user an empty room real name is shown as is.
        if (TextUtils.isEmpty(roomName) && temp.getUser() != null) {
            tvTipName.setText(temp.getUser().getUserName());
        } else {
            tvTipName.setText(roomName);
        }
    }

    private void initDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Both sizes follow the screen: the window is the screen width less 80dp, and the logo
        // height is the screen width less 96dp.
        params.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(80);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivTipAva.getLayoutParams();
        layoutParams.height = ScreenUtil.getScreenW() - ScreenUtil.dp2px(96);
        ivTipAva.setLayoutParams(layoutParams);
    }

    @OnClick(R.id.iv_close)
    public void click() {
        dismiss();
    }

    @OnClick(R.id.iv_tip_enter)
    public void enterRoom() {
        // Rooms without a game send product code "0" and id 0; otherwise the game's code and id go
        // along with the room id, name and type.
        if (temp.getGame() == null) {
            OnLayUtils.onLayRoomList("0", 0, temp.getId(), temp.getRoom_name(), 9, temp.getRoom_type());
        } else {
            OnLayUtils.onLayRoomList(temp.getGame().getProductcode(), temp.getGame().getProductid(), temp.getId(), temp.getRoom_name(), 9, temp.getRoom_type());
        }
        OnLayUtils.onLayRoomHomePage(14);

        ActUtils.startActivity(String.format("beltetra://voice?room_id=%1$d", temp.getId()));
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        try {
            if (unbinder != null) {
                // A second dismiss reaches a binding that is already cleared, and its unbind
                // throws. The catch absorbs that, so the presenter and listener calls are skipped
                // on that pass.
                unbinder.unbind();
            }

            ExposePresenter.getInstance().stopTimer();
            ExposePresenter.getInstance().setDialogShowing(false);
            voiceAdDialogListener.dialogDismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
