/*
 * Shows one result entry for a GiftDomain.GiftInfo. The constructor sets the item background,
 * inflates the item layout into itself and fills it at once, so the row shows the gift info as
 * passed at construction.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ViewUtil;

public class LuckyResultView extends RelativeLayout {

    private Context mContext;
    private ImageView mIvLuckyResult;
    private ImageView mIvLucky;
    private TextView mTvName;
    private TextView mTvCount;
    private GiftDomain.GiftInfo mOpenResultBean;

    public LuckyResultView(Context context, GiftDomain.GiftInfo openResultBean) {
        super(context);
        this.mOpenResultBean = openResultBean;
        this.mContext = context;
        setBackgroundResource(R.mipmap.img_lucky_result_item_bg);
        LayoutInflater.from(mContext).inflate(R.layout.layout_lucky_result_item,this,true);
        initView();
    }

    private void initView() {
        mIvLuckyResult = findViewById(R.id.iv_result);
        mIvLucky = findViewById(R.id.iv_lucky);
        mTvName = findViewById(R.id.tv_name);
        mTvCount = findViewById(R.id.tv_count);

        // The image loads through GlideUtil with 42 dp as its size argument. The lucky badge's
        // visibility follows isLuck through ViewUtil.setGone, and the quantity gets an "x" prefix,
        // so qty 3 shows "x3".
        GlideUtil.loadImage(mContext,mOpenResultBean.getImg_url(),mIvLuckyResult,null, ScreenUtil.dp2px(42));
        ViewUtil.setGone(!mOpenResultBean.isLuck(), mIvLucky);
        mTvName.setText(mOpenResultBean.getName());
        mTvCount.setText("x"+mOpenResultBean.getQty());
    }
}
