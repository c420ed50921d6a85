/*
 * Floating view that inflates the social floating layout into itself and shows a room image loaded
 * by URL.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

/** 社交悬浮 */
public class SocialFloatView extends RelativeLayout {
    private static final String TAG = "SocialFloatView";

    private Context mContext;
    private RoundedImageView mIvRoomImg;

    public SocialFloatView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.dl_social_floating, this, true);
        mIvRoomImg = findViewById(R.id.iv_room_img);
    }

    public void setImgUrl(String imgUrl) {
        // A null or empty URL leaves the current image unchanged; otherwise GlideUtil loads it,
        // with 44dp converted to pixels as an argument.
        if (TextUtils.isEmpty(imgUrl)) return;
        GlideUtil.loadImageUrl(mContext, imgUrl, mIvRoomImg, GlideUtil.PLACEHOLDER,ScreenUtil.dp2px(44));
    }
}
