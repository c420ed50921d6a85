/*
 * Shows one ranked audience member as a round avatar with a value badge. The layout is inflated
 * and both child views are cached at construction. bindUser then styles the border and badge by
 * ranking, loads the avatar, and fills or hides the badge from the member's room crystal count.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;

public class OnlineAudienceView extends FrameLayout {

    private final Context mContext;
    private RoundedImageView mIvHead;
    private TextView         mTvValue;

    public OnlineAudienceView(@NonNull Context context) {
        this(context, null);
    }

    public OnlineAudienceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineAudienceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();

    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.view_online_audience, this, true);
        mIvHead = findViewById(R.id.iv_head);
        mTvValue = findViewById(R.id.tv_value);
    }

    public void bindUser(int ranking, UserBean user) {
        // Rankings 0 and 1 each get their own border colour and badge background; every other
        // ranking, negative ones included, shares the third pair.
        int strokeColor = Utils.getColor(ranking == 0 ? R.color.ffc050 : ranking == 1 ? R.color.clf4f4 : R.color.d3aeae);
        int tvBg = ranking == 0 ? R.drawable.solid_ffa90d_r6 : ranking == 1 ? R.drawable.solid_6fc6db_r6 : R.drawable.solid_9c7b7b_r6;
        mIvHead.setBorderColor(strokeColor);
        mTvValue.setBackgroundResource(tvBg);
        GlideUtil.loadImage(mContext, user.getAvatar(), mIvHead, null, ScreenUtil.dp2px(24));
        mTvValue.setText(getShowValue(user.getRoomCrystal()));
        // The badge hides when getShowValue returned an empty string, which happens when the value
        // is zero or negative.
        ViewUtil.setVisible(!TextUtils.isEmpty(mTvValue.getText()), mTvValue);
    }


    /**
     * Values 1 to 9999 show as-is. Values of 10000 and up show in units of ten thousand with one
     * decimal and a w suffix, so 12345 becomes 1.2w and 15000 becomes 1.5w.
     */
    private String getShowValue(int value) {
        if (value < 10000 && value > 0) {
            return String.valueOf(value);
        } else if (value <= 0) {
            return "";
        } else {
            return String.format("%.1fw", (float)value/10000);
        }
    }
}
