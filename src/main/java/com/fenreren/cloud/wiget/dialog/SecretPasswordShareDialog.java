/*
 * Shows an invite-code share dialog. onCreate wraps the raw secret in the tip_4 text, displays it
 * and copies it to the clipboard. Each of the three share icons calls share, which first records
 * the share type and then checks that the matching app is installed. If the app is missing, share
 * shows an install toast and the dialog stays open; otherwise it goes ahead and dismisses the
 * dialog.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.core.common.CommonUtils;
import com.fenreren.cloud.util.PlatformUtil;
import com.fenreren.cloud.util.ResUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 口令分享弹窗
 */
public class SecretPasswordShareDialog extends AlertDialog {

    private final Context mContext;
    /**
     * Holds the raw secret until onCreate replaces it with the formatted text, which is what later
     * shares send.
     */
    private String mStrSecret;
    private final String mRoomId;
    private final String mRoomType;

    @BindView(R.id.tv_secret)
    TextView mTvSecret;

    public SecretPasswordShareDialog(Context context, String secret, String roomType, String roomId) {
        super(context, R.style.loading_dialog);
        mContext = context;
        mStrSecret = secret;
        mRoomType = roomType;
        mRoomId = roomId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_secret_password_share);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        mStrSecret = String.format(mContext.getString(R.string.secret_password_share_tip_4), mStrSecret);
        mTvSecret.setText(mStrSecret);
        // Copied as soon as the dialog is created, so the text is on the clipboard whatever the
        // user taps next.
        CommonUtils.copyToClip(mStrSecret);
    }

    @OnClick({R.id.iv_qq, R.id.iv_wechat, R.id.iv_circle})
    public void share(View view) {

        // Tracking runs before the install check, so a tap is counted even when the app is
        // missing.
        trackShare(getTrackShareType(view.getId()));

        if (R.id.iv_qq == view.getId()) {
            // A missing app returns before dismiss, leaving the dialog open after the toast;
            // iv_wechat and iv_circle share the other check.
            if (!PlatformUtil.isQQClientAvailable(mContext)) {
                ToastUtil.show(ResUtil.getS(R.string.install_qq_tip));
                return;
            }
            shareQQ(mContext, mStrSecret);
        } else {
            if (!PlatformUtil.isWeChatAvailable(mContext)) {
                ToastUtil.show(ResUtil.getS(R.string.install_wechat));
                return;
            }
        }
        dismiss();
    }

    /**
     * Sends the text as a plain ACTION_SEND aimed at an explicit activity component, and
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. If that component is absent,
     * startActivity throws ActivityNotFoundException, which is why share checks availability
     * first.
     */
    public static void shareQQ(Context context, String content) {
        Intent shareQQIntent = new Intent(Intent.ACTION_SEND);
        shareQQIntent.setType("text/plain");
        shareQQIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        shareQQIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareQQIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        shareQQIntent.setComponent(comp);
        context.startActivity(shareQQIntent);
    }

    private void trackShare(String type) {
        // Nothing is built when no room type was given. roomlist_mode is 2 only for room type 2,
        // and 1 for every other value.
        if (!TextUtils.isEmpty(mRoomType)) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("productcode", "");
            paramMap.put("roomlist_id", mRoomId);
            paramMap.put("tab_roomdetail_positionb", type);
            if (TextUtils.equals("2", mRoomType)) {
                paramMap.put("roomlist_mode", "2");
            } else {
                paramMap.put("roomlist_mode", "1");
            }
        }
    }

    /**
     * 109:qq好友 110:微信好友 111:朋友圈
     */
    private String getTrackShareType(int resId) {
        String type;
        // Any id other than iv_qq or iv_wechat, including iv_circle, maps to 111.
        switch (resId) {
            case R.id.iv_qq:
                type = "109";
                break;
            case R.id.iv_wechat:
                type = "110";
                break;
            default:
                type = "111";
                break;
        }
        return type;
    }
}
