package com.fenreren.cloud.wiget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.util.GlideUtil;

/**
 * 签到奖励：奖励图和一到两项奖励文字
 */
public class DailyCheckAwardDialog extends LBaseDialog {

    ImageView mIvAward;
    TextView mTvAwardA;
    TextView mTvAwardB;
    TextView mTvAnd;
    private final String mAwardImage;
    private final String mAwardA;
    private final String mAwardB;

    public DailyCheckAwardDialog(Context context, String awardImage, String awardA, String awardB) {
        super(context);
        mAwardImage = awardImage;
        mAwardA = awardA;
        mAwardB = awardB;
    }

    @Override
    protected int getLayoutById() {
        return R.layout.dialog_daily_check_award;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        GlideUtil.loadImage(getContext(), mAwardImage, mIvAward);
        mTvAwardA.setText(mAwardA);
        boolean hasB = !TextUtils.isEmpty(mAwardB);
        mTvAwardB.setText(mAwardB);
        mTvAwardB.setVisibility(hasB ? View.VISIBLE : View.GONE);
        mTvAnd.setVisibility(hasB ? View.VISIBLE : View.GONE);
    }
}
