/*
 * Shows a bottom share sheet for a link with a title, description and icon, and routes each button
 * tap to a share channel, the clipboard, a room-password dialog or a group share. Constructors
 * fill the share fields, then initViewAndData shows or hides rows from them and parses a product
 * code and room id out of the share URL. The Weibo path registers an API object, may load the icon
 * through a main-looper Handler and Glide, and only then builds and sends the message and closes
 * the sheet. show() starts a ShareTimer that keeps the group button disabled for mLeftTime
 * seconds, and dismiss() cancels that timer and clears pending Handler messages.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lornelia.dlbaselib.util.DlPermissionUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.core.common.CommonUtils;
import com.fenreren.cloud.util.ApkInfoUtil;
import com.fenreren.cloud.util.BitmapUtil;
import com.fenreren.cloud.util.DLSnackbarUtil;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.ViewUtil;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ShareDialog extends LBaseDialog {
    /**
     * Link that is shared, copied to the clipboard and parsed for productCode and roomNumber;
     * every constructor sets it.
     */
    private String mShareUrl;
    private String mShareDesc;
    private String mShareTitle;
    /**
     * Icon URL; when blank, the Weibo path uses the bundled logo instead of downloading anything.
     */
    private String mShareIcon;
    private String mPageUrl;
    /**
     * Compared against "1" and "2" in getRoomId; only those two values cause a room id to be
     * parsed.
     */
    private String mRoomType;
    private String mProductCode;
    private String mRoomId;
    /**
     * When true, initViewAndData shows the group button and hides the cancel button in its place.
     */
    private boolean mIsGroup = false;
    /**
     * Both flags are cleared only by the constructor taking an int type; dismiss() sets isShowCopy
     * back to true.
     */
    private boolean isShowCopy = true;
    private boolean isWeiBo = true;
    private String mInviteCode; //房间密码
    @BindView(R.id.ll_weixin)
    LinearLayout mLlWeixin;
    @BindView(R.id.ll_weixin_circle)
    LinearLayout mLlWeixinCircle;
    @BindView(R.id.tv_game_group)
    TextView mTvGameGroup;
    @BindView(R.id.ll_copy_link)
    LinearLayout llCopyLink;
    @BindView(R.id.ll_secret)
    LinearLayout mLlSecret;
    @BindView(R.id.iv_secret)
    ImageView mIvSecret;
    @BindView(R.id.ll_weibo)
    LinearLayout llWeiBo;
    /**
     * Seconds the group button stays disabled after show(); zero enables it at once.
     */
    private int mLeftTime;
    private ShareTimer mShareTimer;

    /**
     * Created and registered in sinaShare before bindWeiBo reads it, so bindWeiBo must only run
     * after a Weibo tap.
     */
    private IWBAPI wbApi;

    public ShareDialog(Context context, String mPageUrl, String shareIcon, String shareTitle, String shareDesc, String shareUrl) {
        super(context);
        this.mPageUrl = mPageUrl;
        mShareIcon = shareIcon;
        mShareTitle = shareTitle;
        mShareDesc = shareDesc;
        mShareUrl = shareUrl;
    }

    /**
     * type 1 hides the copy-link row, type 2 hides both the copy-link and Weibo rows, and any
     * other value leaves both shown.
     */
    public ShareDialog(Context context, String mPageUrl, String shareIcon, String shareTitle, String shareDesc, String shareUrl, int type) {
        super(context);
        this.mPageUrl = mPageUrl;
        mShareIcon = shareIcon;
        mShareTitle = shareTitle;
        mShareDesc = shareDesc;
        mShareUrl = shareUrl;
        if (type == 1) {
            isShowCopy = false;
        } else if (type == 2) {
            isShowCopy = false;
            isWeiBo = false;
        }
    }

    public ShareDialog(Context context, String mPageUrl, String shareIcon, String shareTitle, String shareDesc, String shareUrl, String roomType) {
        super(context);
        this.mPageUrl = mPageUrl;
        mShareIcon = shareIcon;
        mShareTitle = shareTitle;
        mShareDesc = shareDesc;
        mShareUrl = shareUrl;
        mRoomType = roomType;
    }

    public ShareDialog(Context context, String mPageUrl, String shareIcon, String shareTitle, String shareDesc, String shareUrl, String roomType, boolean isGroup, String inviteCode, int leftTime) {
        super(context);
        this.mPageUrl = mPageUrl;
        mShareIcon = shareIcon;
        mShareTitle = shareTitle;
        mShareDesc = shareDesc;
        mShareUrl = shareUrl;
        mRoomType = roomType;
        mInviteCode = inviteCode;
        mLeftTime = leftTime;
        mIsGroup = isGroup;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        setShowGravity(2);
        //左右夹边
        setMarginLR(0);
        // When isOtherPackage is true, only the two weixin buttons are hidden and a snackbar
        // explains why; the other channels stay available.
        if (ApkInfoUtil.isOtherPackage()) {
            DLSnackbarUtil.show(ResUtil.getS(R.string.version_no_support_hint));
            ViewUtil.setGone(true, mLlWeixin, mLlWeixinCircle);
        }
        if (mIsGroup) {
            mTvGameGroup.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        } else {
            mTvGameGroup.setVisibility(View.GONE);
            findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
        }
        // Both parsers read mShareUrl and mRoomType set by the constructor, and mRoomId must be
        // ready before secretClick passes it on.
        getProductCode();
        getRoomId();
        if (isShowCopy) {
            llCopyLink.setVisibility(View.VISIBLE);
        } else {
            llCopyLink.setVisibility(View.GONE);
        }

        if (isWeiBo) {
            llWeiBo.setVisibility(View.VISIBLE);
        } else {
            llWeiBo.setVisibility(View.GONE);
        }

        // The password row appears only for a non-empty invite code, since secretClick forwards
        // that code to the next dialog.
        if (TextUtils.isEmpty(mInviteCode)) {
            mLlSecret.setVisibility(View.GONE);
        } else {
            mLlSecret.setVisibility(View.VISIBLE);
            GlideUtil.loadRes(mContext, mIvSecret, R.mipmap.ic_secret);
        }
        // Id 0 matches no case in getTrackShareType, so opening the sheet is tracked with the
        // default "60".
        trackShare(getTrackShareType(0));
    }

    @OnClick({R.id.ll_qq, R.id.ll_qq_zone, R.id.ll_weixin, R.id.ll_weixin_circle})
    public void share(View v) {
        // checkInstall returns false for any id outside the four share buttons, so an unknown id
        // is reported as not installed.
        if (!checkInstall(v.getId())) {
            ToastUtil.show("未安装该应用");
            return;
        }
        // The two QQ buttons need storage permission first; a denial shows a toast and the sheet
        // stays open. mContext is cast to Activity here, so this path needs the dialog to be built
        // with an Activity context.
        if (v.getId() == R.id.ll_qq || v.getId() == R.id.ll_qq_zone) {
            DlPermissionUtil.permissionRequest((Activity) mContext, granted -> {
                if (granted) {
                    doShare(v);
                } else {
                    com.lornelia.gamestream.core.utils.ToastUtil.getInstance().show("请开启存储权限");
                }
            }, DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE);
        } else {
            doShare(v);
        }
    }

    /**
     * Tracks the tapped channel and closes the sheet; for example ll_weixin_circle is tracked as
     * "4".
     */
    private void doShare(View v) {
        trackShare(getTrackShareType(v.getId()));
        dismiss();
    }

    /**
     * Runs on the main looper so the Glide download in handleMessage starts from the UI thread.
     * dismiss() removes queued messages, so a message still waiting when the sheet closes never
     * starts a download. Both callbacks close the sheet only after the Weibo message is sent,
     * whether the icon loaded or not.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GlideUtil.downloadImg(mContext, mShareIcon, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // channelType is 2 only after sinaShare, so a message from any other path just
                    // closes the sheet.
                    if (channelType == 2) {
                        Bitmap thumb = BitmapUtil.drawBgBitmap(Color.WHITE, resource);
                        bindWeiBo(thumb);
                    }
                    dismiss();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (channelType == 2) {
                        // On load failure the bundled logo stands in, so the share still goes out
                        // with a thumbnail.
                        Bitmap thumb = BitmapFactory.decodeResource(App.getInstance().getResources(), R.mipmap.logo_fenreren);
                        bindWeiBo(thumb);
                    }
                    dismiss();
                }
            });
        }
    };

    /**
     * Channel for the pending icon download; sinaShare sets it to 2 and nothing resets it.
     */
    private int channelType = 0;

    @OnClick(R.id.ll_weibo)
    public void sinaShare() {
        // Checks that the Weibo client is installed by package name before any API setup.
        if (ViewUtil.isInstall(mContext, "com.sina.weibo")) {
            trackShare(getTrackShareType(R.id.ll_weibo));
            AuthInfo authInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write");
            // A new API object is created and registered on each tap and kept in wbApi for
            // bindWeiBo.
            wbApi = WBAPIFactory.createWBAPI(mContext);
            wbApi.registerApp(mContext, authInfo);
            wbApi.setLoggerEnable(false);
            // With an icon URL the share waits for the download through mHandler and the sheet
            // stays open until it finishes; without one the logo is used and the share goes out at
            // once.
            if (StringUtil.isNotBlank(mShareIcon)) {
                channelType = 2;
                mHandler.sendEmptyMessage(1);
            } else {
                Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo_fenreren);
                bindWeiBo(thumb);
                dismiss();
            }
        } else {
            ToastUtil.show("未安装该应用");
        }
    }

    /**
     * Builds a web-page message from the title, description, a JPEG thumbnail and the share URL,
     * then hands it to wbApi with the dialog's Activity context.
     */
    private void bindWeiBo(Bitmap thumb) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.title = mShareTitle;
        mediaObject.description = mShareDesc;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // Compresses at quality 85; if compression throws, thumbData stays unset and the
            // message is still sent.
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            mediaObject.thumbData = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mediaObject.actionUrl = mShareUrl;
        mediaObject.defaultText = "分享网页";
        weiboMessage.mediaObject = mediaObject;
        wbApi.shareMessage((Activity) mContext, weiboMessage, false);
    }

    /**
     * 分享埋点
     */
    private void trackShare(String type) {
    }

    /**
     * Maps a button id to the package that must be installed; both weixin ids share one package
     * and both QQ ids share another.
     */
    private boolean checkInstall(int id) {
        boolean isInstall = false;
        switch (id) {
            case R.id.ll_weixin:
            case R.id.ll_weixin_circle:
                isInstall = ViewUtil.isInstall(mContext, "com.tencent.mm");
                break;
            case R.id.ll_qq:
            case R.id.ll_qq_zone:
                isInstall = ViewUtil.isInstall(mContext, "com.tencent.mobileqq");
                break;
        }
        return isInstall;
    }

    @OnClick(R.id.ll_copy_link)
    public void copyLink() {
        CommonUtils.copyToClip(mShareUrl);
        com.lornelia.gamestream.core.utils.ToastUtil.getInstance().show(ResUtil.getS(R.string.already_copy_to_clipboard));
        trackShare(getTrackShareType(R.id.ll_copy_link));
        dismiss();
    }

    public void beginShare() {
    }


    @OnClick(R.id.tv_game_group)
    public void gameGroup() {
        // Tracked under R.id.ll_group, which maps to "16", rather than the id of the tapped view.
        trackShare(getTrackShareType(R.id.ll_group));
        SocialBridge.getInstance().shareRoom();
        dismiss();
    }

    @OnClick(R.id.ll_secret)
    public void secretClick() {
        // Hands the invite code, room type and the room id parsed in initViewAndData to a second
        // dialog, then closes this one.
        SecretPasswordShareDialog dialog = new SecretPasswordShareDialog(mContext, mInviteCode, mRoomType, mRoomId);
        dialog.show();
        dismiss();
    }

    @Override
    public void show() {
        // Does nothing while the host Activity is finishing; any exception from showing is printed
        // and swallowed.
        try {
            if (!isAcAlive()) {
                return;
            }
            super.show();
            // Example: mLeftTime 30 gives a 30000 ms timer that disables the group button, applies
            // the disabled colours and shows the seconds left until onFinish enables it again.
            if (mLeftTime != 0) {
                if (mTvGameGroup != null) {
                    mTvGameGroup.setEnabled(false);
                    mTvGameGroup.setText(String.format(ResUtil.getS(R.string.share_time_left), mLeftTime));
                }
                updateDrawable(false);
                mShareTimer = new ShareTimer(mLeftTime * 1000);
                mShareTimer.start();
            } else {
                if (mTvGameGroup != null) {
                    mTvGameGroup.setEnabled(true);
                    mTvGameGroup.setText(mContext.getString(R.string.share_game_group));
                }
                updateDrawable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void dismiss() {
        // Only a live Activity gets the sheet closed, the copy flag reset and the timer cancelled;
        // queued Handler messages are removed in every case.
        try {
            if (isAcAlive()) {
                super.dismiss();
                super.dismiss();
                isShowCopy = true;
                if (mShareTimer != null) {
                    mShareTimer.cancel();
                    mShareTimer = null;
                }
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isAcAlive() {
        // Contexts that are not an Activity are treated as alive.
        if (mContext instanceof Activity) {
            return !((Activity) mContext).isFinishing();
        }
        return true;
    }

    //倒计时结束前，分享不可点击
    public class ShareTimer extends CountDownTimer {

        /**
         * Ticks once per second; the argument is in milliseconds, so show() multiplies the seconds
         * by 1000.
         */
        public ShareTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 29500 ms left shows as 29.
            mTvGameGroup.setText(ResUtil.getS(R.string.share_time_left, (millisUntilFinished / 1000)));
            updateDrawable(false);
        }

        @Override
        public void onFinish() {
            // Restores the enabled label and colours once the countdown ends.
            if (mTvGameGroup != null) {
                mTvGameGroup.setText(App.getInstance().getString(R.string.share_game_group));
                mTvGameGroup.setEnabled(true);
            }
            updateDrawable(true);
        }

    }

    /**
     * Uses a cl_3781ff background with white text when enabled and cl_f4f6f8 with cl_99 text
     * otherwise; returns early when the views are not bound yet.
     */
    private void updateDrawable(boolean isAble) {
        if (mContext == null || mTvGameGroup == null) {
            return;
        }
        GradientDrawable background = (GradientDrawable) mTvGameGroup.getBackground();
        if (background instanceof GradientDrawable) {
            background.setColor(ContextCompat.getColor(mContext, isAble ? R.color.cl_3781ff : R.color.cl_f4f6f8));

        }
        mTvGameGroup.setTextColor(ContextCompat.getColor(mContext, isAble ? R.color.white : R.color.cl_99));
    }

    private void getProductCode() {
        // Example: "a?productCode=P9&x=1" gives "productCode=P9&x=1", then "productCode=P9", then
        // "P9". If no '&' follows the key, substring throws, the exception is printed and
        // mProductCode stays unset; without the key it becomes "".
        if (!TextUtils.isEmpty(mShareUrl) && mShareUrl.indexOf("productCode") != -1) {
            try {
                String productPart = mShareUrl.substring(mShareUrl.indexOf("productCode"));
                String productPair = productPart.substring(0, productPart.indexOf("&"));
                mProductCode = productPair;
                mProductCode = productPair.substring(productPair.indexOf("=") + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mProductCode = "";
        }
    }

    private void getRoomId() {
        // Takes everything after "roomNumber=" to the end of the URL, so "...?roomNumber=123"
        // gives "123" and any later parameters stay in the id.
        if (!TextUtils.isEmpty(mShareUrl) && (TextUtils.equals("2", mRoomType) || TextUtils.equals("1", mRoomType))) {
            try {
                mRoomId = mShareUrl.substring(mShareUrl.indexOf("roomNumber") + "roomNumber".length() + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutById() {
        return R.layout.dialog_um_share;
    }


    /**
     * Tracking code for a button id; ids with no case, including the 0 passed from
     * initViewAndData, give "60".
     */
    private String getTrackShareType(int id) {
        String mShareType = "60";
        switch (id) {
            case R.id.ll_weixin:
                mShareType = "3";
                break;
            case R.id.ll_weixin_circle:
                mShareType = "4";
                break;
            case R.id.ll_qq:
                mShareType = "1";
                break;
            case R.id.ll_qq_zone:
                mShareType = "2";
                break;
            case R.id.ll_copy_link:
                mShareType = "13";
                break;
            case R.id.ll_weibo:
                mShareType = "15";
                break;
            case R.id.ll_group:
                mShareType = "16";
                break;
            default:
                break;
        }
        return mShareType;
    }

    private void shareStatistics(String e) {
    }

}
