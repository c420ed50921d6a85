/*
 * Carries out a share request by turning a media name and ShareData into a Umeng web-link share to
 * QQ, Qzone, WeChat or WeChat Moments. onShare stores the caller's listener and the jump URL in
 * fields, builds the link card and starts the ShareAction with an inner listener. That listener
 * reads both fields when the platform reports back: on success it may record an analytics event,
 * sends a pageShare request and reports success; on error or cancel it reports failure.
 */
package com.fenreren.cloud.components.InteractiveGame;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.analysys.AnalysysAgent;
import com.evvovia.base.components.AppInfo;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.gamestream.core.bean.ShareData;
import com.lornelia.gamestream.core.task.IUMShare;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.util.BitmapUtil;
import com.fenreren.cloud.util.CommonUtil;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.SPUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用途：第三方接入UM分享到QQ或微信
 */
public class DLUMshareImp implements IUMShare {

    /**
     * Jump URL of the latest share, read later by trackShare to decide whether to record the
     * analytics event.
     */
    private String mShareUrl;
    /**
     * Replaced on every onShare call, so a callback from an earlier share reports to the most
     * recent caller's listener.
     */
    private OnShareListener listener;

    @Override
    public void onShare(Activity activity, String media, ShareData data, OnShareListener listener) {
        if (data == null) {
            return;
        }
        this.listener = listener;
        // Any media string other than the four names shown keeps this QQ default.
        SHARE_MEDIA share = SHARE_MEDIA.QQ;
        if ("QQ".equals(media)) {
            share = SHARE_MEDIA.QQ;
        } else if ("QQZoom".equals(media)) {
            share = SHARE_MEDIA.QZONE;
        } else if ("WeChat".equals(media)) {
            share = SHARE_MEDIA.WEIXIN;
        } else if ("WeChatCircle".equals(media)) {
            share = SHARE_MEDIA.WEIXIN_CIRCLE;
        }
        // When CommonUtil reports the target app as not installed, the method returns without
        // sharing and without calling the listener.
        if (CommonUtil.INSTANCE.shareAppNoInstall(activity, share)) {
            return;
        }

        String jumpUrl = data.getJumpUrl();
        mShareUrl = jumpUrl;
        UMWeb web = new UMWeb(jumpUrl);
        web.setTitle(data.getShareTitle());
        // Without an icon URL the card uses the app icon drawn on a white background; otherwise
        // the icon is loaded from the given string.
        if (TextUtils.isEmpty(data.getShareIcon())) {
            web.setThumb(new UMImage(activity, BitmapUtil.drawBgBitmap(Color.WHITE, R.mipmap.beltetra_icon)));
        } else {
            web.setThumb(new UMImage(activity, data.getShareIcon()));
        }
        web.setDescription(data.getShareDesc());
        new ShareAction(activity)
                .setPlatform(share)
                .withMedia(web)
                .setCallback(new MyUMShareListener(data.getStatisticsType()))
                .share();
    }

    private void trackShare(String typeText) {
        // The event is only recorded when the shared URL is exactly Constant.PUTFORWARD_URL;
        // typeText is "1" to "4" for QQ, Qzone, WeChat and Moments.
        if (!TextUtils.isEmpty(mShareUrl) && Constant.PUTFORWARD_URL.equals(mShareUrl)) {
            Map<String, Object> map = new HashMap<>(1);
            map.put("tab_mine_share_type", typeText);
            AnalysysAgent.track(AppInfo.getContext(), "tab_mine_shar_with_award", map);
        }
    }

    private class MyUMShareListener implements UMShareListener {
        private final String type;

        MyUMShareListener(String type) {
            this.type = type;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Comparing ordinals gives the same result as comparing the enum constants; other
            // platforms record nothing.
            if (share_media.ordinal() == SHARE_MEDIA.QQ.ordinal()) {
                trackShare("1");
            } else if (share_media.ordinal() == SHARE_MEDIA.QZONE.ordinal()) {
                trackShare("2");
            } else if (share_media.ordinal() == SHARE_MEDIA.WEIXIN.ordinal()) {
                trackShare("3");
            } else if (share_media.ordinal() == SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()) {
                trackShare("4");
            }

            // Builds the request parameters from the statistics type (empty when null) and the
            // phone number and password stored in SPUtils, then adds an "auth" value, the MD5 of
            // AuthUtil's result over the first three entries.
            Map<String, String> map = new HashMap<>(4);
            map.put("type", type == null ? "" : type);
            map.put("uname", (String) SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
            map.put("pwd", (String) SPUtils.get(AppInfo.getContext(), "UserPsw", ""));
            map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
            RetrofitUtil.createYunApi()
                    .pageShare(map)
                    .enqueue(new Callback<SimpleResult>() {
                        @Override
                        public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {

                        }

                        @Override
                        public void onFailure(Call<SimpleResult> call, Throwable t) {

                        }
                    });
            // Success is reported as soon as the request is queued, without waiting for its
            // response.
            if (listener != null) {
                listener.onResult(true, AppInfo.getContext().getString(R.string.share_success));
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Errors and cancels both report false and differ only in the message string.
            if (listener != null) {
                listener.onResult(false, AppInfo.getContext().getString(R.string.share_fail));
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (listener != null) {
                listener.onResult(false, AppInfo.getContext().getString(R.string.share_cancel));
            }
        }
    }
}
