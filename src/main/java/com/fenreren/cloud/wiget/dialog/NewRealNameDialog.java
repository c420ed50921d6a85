/*
 * Works like MinorsLimitDialog on the same layout but with fewer parts: a title, body text and an
 * optional introduction link, and a main button that only closes the dialog. Tapping the
 * introduction opens another NewRealNameDialog carrying the stored explanation. Its title depends
 * on which setIntroduce overload ran last. Setters write straight into views found in
 * initViewAndData, so that lookup must have run first.
 */
package com.fenreren.cloud.wiget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lornelia.dlbaselib.util.ScreenUtil;
import com.lornelia.dlbaselib.weight.DlBaseDialog;
import com.fenreren.cloud.R;

public class NewRealNameDialog extends DlBaseDialog implements View.OnClickListener {

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvIntroduce;
    private TextView mTvClick;
    private String mTitle;
    private String mContent;
    private String mIntroduce;
    private int mIntroduceType;

    public NewRealNameDialog(Context context) {
        super(context, R.style.recharge_dialog);
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        setCancelSetting(false, false);
        // Width is the screen width less 104dp, the same as in MinorsLimitDialog.
        setDialogAttributes(ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(mContext, 104));
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_minors_limit;
    }

    @Override
    protected void initViewAndData() {
        mTvTitle = findViewById(com.beltetra.matisse.R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mTvIntroduce = findViewById(R.id.tv_introduce);
        mTvClick = findViewById(R.id.tv_click);
        // Title and content also get this listener, but onClick ignores them, so tapping them does
        // nothing.
        mTvTitle.setOnClickListener(this);
        mTvContent.setOnClickListener(this);
        mTvIntroduce.setOnClickListener(this);
        mTvClick.setOnClickListener(this);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }


    public void setContent(String content) {
        mTvContent.setText(content);
    }

    /**
     * Type 0 makes onClick use the anti-addiction title. Unlike MinorsLimitDialog, no landscape
     * layout is applied afterwards.
     */
    public void setIntroduce(String introduce) {
        mIntroduceType = 0;
        mIntroduce = introduce;
        mTvIntroduce.setVisibility(View.VISIBLE);
        mTvIntroduce.setText("什么是今日游戏结束时间？");
    }

    /**
     * Sets mIntroduceType to 1, equal to MinorsLimitDialog.TYPE_MINORS, which onClick maps to the
     * consumption-protection title. The type only changes the link label.
     */
    public void setIntroduce(int type) {
        mIntroduceType = 1;
        if (MinorsLimitDialog.TYPE_MINORS == type) {
            mIntroduce = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，对未成年人充值进行以下保护：\n" +
                    "1.8周岁以下（不含）无法进行充值。\n" +
                    "2.8周岁至16周岁（含8周岁，不含16周岁）单次不超过50元，每月累计不超过200元。\n" +
                    "3.16周岁至18周岁（含16周岁，不含18周岁）单次不超过100元，每月累计不超过400元。";
            mTvIntroduce.setVisibility(View.VISIBLE);
            mTvIntroduce.setText("什么是未成年人消费保护？");
        } else {
            mIntroduce = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，对未成年人充值进行以下保护：\n" +
                    "1.8周岁以下（不含）无法进行充值。\n" +
                    "2.8周岁至16周岁（含8周岁，不含16周岁）单次不超过50元，每月累计不超过200元。\n" +
                    "3.16周岁至18周岁（含16周岁，不含18周岁）单次不超过100元，每月累计不超过400元。";
            mTvIntroduce.setVisibility(View.VISIBLE);
            mTvIntroduce.setText("什么是充值限额？");
        }
    }

    @Override
    public void onClick(View v) {
        // The nested dialog opens on top of this one, and its own main button closes only itself.
        if (v == mTvIntroduce) {
            NewRealNameDialog minorsLimitDialog = new NewRealNameDialog(mContext);
            if (MinorsLimitDialog.TYPE_MINORS == mIntroduceType) {
                minorsLimitDialog.show();
                minorsLimitDialog.setTitle("未成年人消费保护说明");
                minorsLimitDialog.setContent(mIntroduce);
            } else {
                minorsLimitDialog.show();
                minorsLimitDialog.setTitle("未成年人防沉迷保护说明");
                minorsLimitDialog.setContent(mIntroduce);
            }
        } else if (v == mTvClick) {
            dismiss();
        }
    }

}
