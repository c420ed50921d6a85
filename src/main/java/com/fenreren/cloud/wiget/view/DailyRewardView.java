/*
 * Compound view that inflates its layout into itself and shows a reward's icon, name and value
 * from a Vip object. setContent fills the three views and then makes the view visible; nothing in
 * this class hides it.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.Vip;
import com.fenreren.cloud.util.GlideUtil;

/**
 * 每日签到奖励项：图标、奖励名、奖励数值；设置内容后显示
 */
public class DailyRewardView extends LinearLayout {

    private final ImageView mIvIcon;
    private final TextView mTvName;
    private final TextView mTvValue;

    public DailyRewardView(Context context) {
        this(context, null);
    }

    public DailyRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_daily_reward, this, true);
        mIvIcon = findViewById(R.id.iv_reward_icon);
        mTvName = findViewById(R.id.tv_reward_name);
        mTvValue = findViewById(R.id.tv_reward_value);
    }

    public void setContent(Vip vip) {
        // A null Vip leaves the current content and visibility as they are.
        if (vip == null) {
            return;
        }
        GlideUtil.loadImage(getContext(), vip.getIcon(), mIvIcon);
        mTvName.setText(vip.getReward_name());
        mTvValue.setText(vip.getReward_value());
        // Visibility is set last, so the view appears only once its fields are filled.
        setVisibility(View.VISIBLE);
    }
}
