/*
 * Shows the minors protection and real-name prompt. It has a title, body text, an optional
 * introduction link that opens a second dialog of this class with the explanation, a main button
 * and an optional dismiss button. Callers show the dialog first and then fill it through the
 * setters, which write straight into views found in initViewAndData; showMinorsDialog keeps that
 * order. mDialogType decides what the main button does and which tracking events fire. mShowAd
 * makes each call to dismiss post an all-zero MinorsCheckBean on RxBus.
 */
package com.fenreren.cloud.wiget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.dlbaselib.util.DisplayUtil;
import com.lornelia.dlbaselib.util.ScreenUtil;
import com.lornelia.dlbaselib.weight.DlBaseDialog;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.MinorsCheckBean;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.SpanUtil;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.TrackUtil;

public class MinorsLimitDialog extends DlBaseDialog implements View.OnClickListener {

    /**
     * These are the values for mDialogType. TYPE_REAL_NAME makes the main button open the
     * verification page, and so does any other value that is not TYPE_MINORS.
     */
    public static final int TYPE_REAL_NAME = 0;
    public static final int TYPE_MINORS = 1;
    private ImageView mIvBg;
    private TextView mTvTitle;
    private LinearLayout mLlContent;
    private TextView mTvContent;
    private TextView mTvIntroduce;
    private TextView mTvClick;
    private TextView mTvDismiss;
    private TextView mTvGetMoney;
    /**
     * Defaults to TYPE_MINORS, so a dialog whose setClickStr is never called only closes when its
     * main button is tapped.
     */
    private int mDialogType = TYPE_MINORS;
    private String mTitle;
    private String mContent;
    private String mIntroduce;
    /**
     * Set to 0 by setIntroduce(String) and to 1 by setIntroduce(int). onClick compares it with
     * TYPE_MINORS, so 1 picks the consumption-protection title.
     */
    private int mIntroduceType;
    private boolean mShowAd;

    public MinorsLimitDialog(Context context) {
        super(context, R.style.recharge_dialog);
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        setCancelSetting(false, false);
        // Width is the screen width less 104dp; for example a 1080px screen at density 3 gives
        // 1080 - 312 = 768px.
        setDialogAttributes(ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(mContext, 104));
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_minors_limit;
    }

    @Override
    protected void initViewAndData() {
        mIvBg = findViewById(R.id.iv_bg);
        mLlContent = findViewById(R.id.ll_content);
        mTvTitle = findViewById(com.beltetra.matisse.R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mTvIntroduce = findViewById(R.id.tv_introduce);
        mTvClick = findViewById(R.id.tv_click);
        mTvDismiss = findViewById(R.id.tv_dismiss);
        mTvGetMoney = findViewById(R.id.tv_get_money);
        mTvTitle.setOnClickListener(this);
        mTvContent.setOnClickListener(this);
        mTvIntroduce.setOnClickListener(this);
        mTvClick.setOnClickListener(this);
        mTvDismiss.setOnClickListener(this);
    }

    /**
     * This setter and the ones below need initViewAndData to have run first, or the view fields
     * are still null.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }


    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public void setHomePageShow(boolean isShowAd) {
        mShowAd = isShowAd;
    }

    /**
     * Colours only the first phrase found, checked in the order 50元, 100元, 每月限额200元, 每月限额400元. For
     * example, a text holding both 50元 and 每月限额200元 gets only 50元 highlighted. Text with none of
     * them is shown plain, and content must not be null since contains is called on it.
     */
    public void setSpanContent(String content) {
        SpannableString span = null;
        if (content.contains("50元")) {
            span = SpanUtil.INSTANCE.matcherSearchText(getColor(R.color.cl_3781ff), content, "50元");
        } else if (content.contains("100元")) {
            span = SpanUtil.INSTANCE.matcherSearchText(getColor(R.color.cl_3781ff), content, "100元");
        } else if (content.contains("每月限额200元")) {
            span = SpanUtil.INSTANCE.matcherSearchText(getColor(R.color.cl_3781ff), content, "每月限额200元");
        } else if (content.contains("每月限额400元")) {
            span = SpanUtil.INSTANCE.matcherSearchText(getColor(R.color.cl_3781ff), content, "每月限额400元");
        }
        if (span != null) {
            mTvContent.setText(span);
        } else {
            mTvContent.setText(content);
        }
    }

    /**
     * Marks the introduction as type 0, so tapping it later opens the explanation under the
     * anti-addiction title and in the landscape layout.
     */
    public void setIntroduce(String introduce) {
        mIntroduceType = 0;
        mIntroduce = introduce;
        mTvIntroduce.setVisibility(View.VISIBLE);
        mTvIntroduce.setText("什么是今日游戏结束时间？");
    }

    /**
     * Marks the introduction as type 1. The type only picks the link label, since both branches
     * store the same explanation text.
     */
    public void setIntroduce(int type) {
        mIntroduceType = 1;
        if (TYPE_MINORS == type) {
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

    /**
     * Records the type and sets the main button label; the real-name type also logs tracking event
     * 1.
     */
    public void setClickStr(int type) {
        mDialogType = type;
        String realNameRewardContent = SPUtils.get("KEY_REAL_NAME_REWARD_CONTENT", "");
        // The reward line shows only for the real-name type when the stored reward text is not
        // blank; the text is set either way.
        mTvGetMoney.setVisibility(mDialogType == TYPE_REAL_NAME && !StringUtil.isBlank(realNameRewardContent) ? View.VISIBLE : View.GONE);
        mTvGetMoney.setText(realNameRewardContent);
        if (mDialogType == TYPE_REAL_NAME) {
            TrackUtil.trackRealNameDialog("1");
            mTvClick.setText("实名认证");
        } else {
            mTvClick.setText("我知道了");
        }
    }

    public void showDismissTv() {
        mTvDismiss.setVisibility(View.VISIBLE);
    }

    /**
     * Changes the layout only when the device is in landscape: the background is hidden, the width
     * becomes half the screen, the height is wrap-content (-2) and the dialog is centred. The
     * title sits 20dp from the top and the content margins are cleared. In portrait nothing
     * changes. The casts require the title to sit in a LinearLayout and the content in a
     * FrameLayout.
     */
    public void refreshLayout() {
        int orientation = mContext.getResources().getConfiguration().orientation;//获取屏幕方向
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIvBg.setVisibility(View.GONE);
            setDialogAttributes(ScreenUtil.getScreenWidth(getContext()) / 2, -2, Gravity.CENTER);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
            params.setMargins(0, DisplayUtil.dip2px(mContext, 20), 0, 0);
            mTvTitle.setLayoutParams(params);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLlContent.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            mLlContent.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Opens a second dialog with the stored explanation while this one stays open. Its type
        // stays TYPE_MINORS, so its own main button just closes it.
        if (v == mTvIntroduce) {
            MinorsLimitDialog minorsLimitDialog = new MinorsLimitDialog(mContext);
            if (TYPE_MINORS == mIntroduceType) {
                minorsLimitDialog.show();
                minorsLimitDialog.setTitle("未成年人消费保护说明");
                minorsLimitDialog.setContent(mIntroduce);
            } else {
                minorsLimitDialog.show();
                minorsLimitDialog.setTitle("未成年人防沉迷保护说明");
                minorsLimitDialog.setContent(mIntroduce);
                minorsLimitDialog.refreshLayout();
            }
        } else if (v == mTvClick) {
            // For the real-name type a tap logs event 3 here and then event 2 in dismiss, in that
            // order.
            if (mDialogType != TYPE_MINORS) {
                WebViewActivity.startActivity(getContext(), getContext().getString(R.string.verified), Constant.VERIFIED_URL);
                if (mDialogType == TYPE_REAL_NAME) {
                    TrackUtil.trackRealNameDialog("3");
                }
            }
            dismiss();
        } else if (v == mTvDismiss) {
            // carryOn runs before dismiss, so the listener is called while the dialog is still
            // showing.
            if (mListener != null) {
                mListener.carryOn();
            }
            dismiss();
        }
    }

    /**
     * Every close made through this method passes here, so the ad signal and real-name event 2
     * fire whichever button closed the dialog.
     */
    @Override
    public void dismiss() {
        if (mShowAd) {
            RxBus.getDefault().post(new MinorsCheckBean(0, 0, 0, 0, 0));
        }
        if (mDialogType == TYPE_REAL_NAME) {
            TrackUtil.trackRealNameDialog("2");
        }
        super.dismiss();
    }

    private MinorsListener mListener;

    public void setMinorsListener(MinorsListener listener) {
        mListener = listener;
    }

    public interface MinorsListener {
        void carryOn();
    }

    /**
     * Shows first and fills in afterwards, then changes setCancelSetting from the (false, false)
     * of initSettings to (false, true). A null listener leaves the dismiss button only closing the
     * dialog.
     */
    public static void showMinorsDialog(Context context, String title, String content, int type
            , boolean isShowDismiss, MinorsListener listener) {
        MinorsLimitDialog minorsLimitDialog = new MinorsLimitDialog(context);
        minorsLimitDialog.show();
        minorsLimitDialog.setTitle(title);
        minorsLimitDialog.setContent(content);
        if (isShowDismiss) {
            minorsLimitDialog.showDismissTv();
        }
        minorsLimitDialog.setClickStr(type);
        minorsLimitDialog.setCancelSetting(false, true);
        if (listener != null) {
            minorsLimitDialog.setMinorsListener(listener);
        }
    }
}
