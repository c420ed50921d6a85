/*
 * A bottom dialog that shows a user's avatar and name, with a follow button and a close icon.
 * Following sends the stored uid through VoicePresenter.attention and closes the dialog whatever
 * the outcome. On success it toasts and notifies an optional MicUserInfoDialog.OnFollowListener;
 * otherwise it toasts the server message or a fallback. Views are bound in onCreate and released
 * in dismiss.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.presenter.VoicePresenter;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

/**
 * 关注用户弹窗
 */

public class FollowUserDialog extends Dialog {

    @BindView(R2.id.iv_dismiss)
    ImageView ivDismiss;
    @BindView(R2.id.tv_follow)
    TextView tvFollow;
    @BindView(R2.id.iv_head)
    ImageView ivHead;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_des)
    TextView tvDes;
    private Unbinder bind;
    private String name;
    private String uid;
    private String icon;
    private Context context;

    private VoicePresenter presenter;
    /**
     * Set through setOnFollowListener and fired only on a successful follow.
     */
    private MicUserInfoDialog.OnFollowListener onFollowListener;

    public FollowUserDialog(@NonNull Context context, String name, String uid, String icon, VoicePresenter presenter) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.name = name;
        this.uid = uid;
        this.icon = icon;
        this.presenter = presenter;
    }

    /**
     * Leaves name, uid, icon, presenter and context null, and with an empty uid a follow tap only
     * dismisses.
     */
    public FollowUserDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_follow_user);
        bind = ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            // Full screen width, so the bottom dialog spans edge to edge.
            params.width = ScreenUtil.getScreenW();
            window.setAttributes(params);
        }

        // Context, icon and name come from the first constructor. tvDes keeps whatever the layout
        // gives it.
        GlideUtil.loadImage(context, icon, ivHead, null, ScreenUtil.dp2px(40.0F));
        tvName.setText(name);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The close icon and the follow callbacks both dismiss, and ButterKnife's unbind throws on
        // a second call, so the catch keeps a repeated dismiss from crashing.
        try {
            if (bind != null) {
                bind.unbind();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R2.id.tv_follow, R2.id.iv_dismiss})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_follow) {
            follow();
        } else if (id == R.id.iv_dismiss) {
            dismiss();
        }
    }

    private void follow() {
        // With no uid there is nothing to follow, so the dialog just closes.
        if (TextUtils.isEmpty(uid)) {
            dismiss();
            return;
        }
        presenter.attention(uid, new CommonObserver<DLApiResponse<Object>>() {
            @Override
            public void onNext(DLApiResponse<Object> result) {
                super.onNext(result);
                // Code 100 is the only response treated as success.
                if (result.getCode() == 100) {
                    ToastUtil.show(R.string.voice_text_follow_success);
                    if (onFollowListener != null) {
                        onFollowListener.onFollow();
                    }
                } else {
                    String msg = result.getMessage();
                    // Falls back to a local failure text when the server sends no message.
                    if (TextUtils.isEmpty(msg)) {
                        msg = Utils.getString(R.string.voice_follow_failure);
                    }
                    ToastUtil.show(msg);
                }
                // Runs for success and failure alike, so each answered request closes the dialog.
                FollowUserDialog.this.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // An error also closes the dialog, with no toast from this class.
                super.onError(e);
                FollowUserDialog.this.dismiss();
            }
        });
    }

    public void setOnFollowListener(MicUserInfoDialog.OnFollowListener onFollowListener) {
        this.onFollowListener = onFollowListener;
    }
}
