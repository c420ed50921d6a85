/*
 * Wallet screen showing cloud bean balances, crystal count and live earnings, coupon and point
 * counts, and total play time, with links to related screens. startRequest asks WalletPresenter
 * for data, which comes back through showBaseInfo and setCrystalInfo. Pull-to-refresh and
 * onRestart ask for it again. Whether the cloud bean detail block is open lives in the arrow's
 * selected flag and is saved in SPUtils, so it is restored on the next visit. Total time is shown
 * as hours and minutes styled by setDurationString.
 */
package com.fenreren.cloud.app.home.activity;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.ui.activity.VoiceRevenueActivity;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.contract.WalletContract;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.app.home.presenter.WalletPresenter;
import com.fenreren.cloud.bean.WalletInfoBean;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.util.ClickCheckUtil;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.ViewUtil;
import com.fenreren.cloud.wiget.dialog.RechargeDialog;
import com.fenreren.cloud.wiget.view.SimpleItemView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class WalletActivity extends BaseAcitivity<WalletPresenter> implements WalletContract.View {


    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_check_timer)
    TextView mTvDurationDetail;
    @BindView(R.id.tv_duration_time)
    TextView mTvDurationTime;

    @BindView(R.id.tv_crystal_num)
    TextView mTvCrystalNum;
    @BindView(R.id.tv_live_earning)
    TextView mTvLiveEarning;

    @BindView(R.id.tv_cloud_bean_num)
    TextView mTvCloudBeanNum;
    @BindView(R.id.tv_charge_cloud_bean_num)
    TextView mTvChargeCloudBeanNum;
    @BindView(R.id.tv_test_controler_num)
    TextView mTvTestControlerNum;
    @BindView(R.id.tv_present_cloud_bean_num)
    TextView mTvPresentCloudBeanNum;

    @BindView(R.id.siv_coupon) // 优惠券
    SimpleItemView mSivCoupon;
    @BindView(R.id.siv_integral)
    SimpleItemView mSivIntegral;
    @BindView(R.id.siv_redeem_code) // 兑换码
    SimpleItemView mSivRedeemCode;
    @BindView(R.id.siv_gift) // 礼包兑换
    SimpleItemView mSivGift;
    @BindView(R.id.siv_consumption_record)
    SimpleItemView mSivConsumptionRecord;

    @BindView(R.id.ll_cloud_bean)
    LinearLayout mLlCloudBean;

    @BindView(R.id.iv_arrow_cloud_bean)
    ImageView mIvArrowCloudBean;

    @BindView(R.id.view_test_line)
    View mViewTestLine;

    @BindView(R.id.ll_test_controler)
    LinearLayout mLlTestControler;


    private RechargeDialog mRechargeDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // setGone receives true for the test row and its divider whenever the environment is
        // anything other than "rc".
        ViewUtil.setGone(!StringUtil.equals(App.getEnvironment(), "rc"), mViewTestLine, mLlTestControler);

        // The saved flag defaults to false. When it is true, one toggle turns the arrow to
        // selected and stores true again, which restores the last state.
        Boolean mToggle = (Boolean) SPUtils.get("wallet_cloud_bean_toggle", false);
        if (mToggle) {
            toggleCloudBeanLayout();
        }
        initRefreshLayout();
    }

    @Override
    protected void initEvent() {

        mTitleBar.getmTvRight().setOnClickListener(v -> AssetDescriptionActivity.launch(mContext));
    }

    @Override
    protected void startRequest() {

        // Delegates to the presenter, whose results arrive through showBaseInfo and
        // setCrystalInfo.
        mPresenter.initRequest();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Asks for data again whenever the screen comes back from being stopped, for example after
        // a charge page closes.
        initRequest();
    }

    @OnClick(R.id.ll_cloud_bean)
    public void toggleCloudBeanLayout() {
        // The arrow's new selected state decides the block's visibility and is the value
        // persisted, so the view and the saved setting stay in step.
        boolean selected = toggleSelect(mIvArrowCloudBean);
        ViewUtil.setGone(selected, mLlCloudBean);
        SPUtils.put("wallet_cloud_bean_toggle", selected);

    }

    @OnClick(R.id.ll_withdraw_deposit)
    public void withdrawDeposit() {

        VoiceRevenueActivity.launch(mContext);
    }

    @OnClick(R.id.ll_cloud_bean_charge)
    public void cloudBeanCharge() {
        // Both charge entries open the same recharge URL under the same title.
        WebViewActivity.startActivity(mContext, ResUtil.getS(R.string.charge), Constant.New_Recharge_Url);
    }

    @OnClick(R.id.ll_crystal_bean_charge)
    public void crystalCharge() {
        WebViewActivity.startActivity(mContext, ResUtil.getS(R.string.charge), Constant.New_Recharge_Url);
    }

    @OnClick(R.id.siv_gift)
    public void enterGiftAct() {
    }

    @OnClick({R.id.siv_coupon, R.id.siv_integral, R.id.siv_consumption_record, R.id.siv_redeem_code, 2131299198})
    public void checkLoginAndOpenWeb(View view) {
        ClickCheckUtil.checkAndExecute(mContext,()->{});
    }

    @Override
    public void showBaseInfo(WalletInfoBean infoBean) {
        // Finishes the refresh before the null check, so the spinner also stops when no data came
        // back.
        mRefreshLayout.finishRefresh();
        if (infoBean == null) {
            return;
        }
        // 云豆

        mTvCloudBeanNum.setText(String.valueOf(infoBean.getBean()));
        mTvChargeCloudBeanNum.setText(String.valueOf(infoBean.getRecharge_bean()));
        mTvTestControlerNum.setText(String.valueOf(infoBean.getTest_bean()));
        mTvPresentCloudBeanNum.setText(String.valueOf(infoBean.getGive_bean()));
        //优惠券
        mSivCoupon.setTip(String.valueOf(infoBean.getCoupon_nums()));
        // 积分
        mSivIntegral.setTip(String.valueOf(infoBean.getIntegral()));

        //设置总时长

        if (infoBean.getTotal_duration() == 0) {

            String timerString = "00 ";
            String timerString1 = " 00 ";

            mTvDurationTime.setText(setDurationString(timerString, timerString1));
        } else if (infoBean.getTotal_duration() / 60 >= 1) {

            int totalHour = infoBean.getTotal_duration() / 60;
            int totalMins = infoBean.getTotal_duration() % 60;

            String timerString = totalHour < 10 ? "0" + totalHour + " " : String.valueOf(totalHour) + " ";
            String timerString1 = totalMins < 10 ? " 0" + totalMins + " " : " " + String.valueOf(totalMins) + " ";

            mTvDurationTime.setText(setDurationString(timerString, timerString1));
        } else {
            int totalMins = infoBean.getTotal_duration() % 60;
            String timerString = "00 ";
            String timerString1 = totalMins < 10 ? " 0" + totalMins + " " : " " + String.valueOf(totalMins) + " ";
            mTvDurationTime.setText(setDurationString(timerString, timerString1));
        }


    }

    @Override
    public void setCrystalInfo(CrystalModel crystalModel) {
        mTvCrystalNum.setText(String.valueOf(crystalModel.getCrystal()));
        // "%1.2f" always gives two decimals, so 3.5 shows as 3.50. The decimal separator follows
        // the device's default locale.
        mTvLiveEarning.setText(String.format("%1.2f", crystalModel.getIncome()));
    }

    /**
     * 切换选中状态
     */
    private boolean toggleSelect(ImageView arrowImg) {
        // Flips the arrow's selected flag, shows the down arrow when selected and the up arrow
        // when not, and returns the new state.
        arrowImg.setSelected(!arrowImg.isSelected());
        arrowImg.setImageResource(arrowImg.isSelected() ? R.mipmap.ic_arrow_down : R.mipmap.ic_arrow_up);
        return arrowImg.isSelected();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                startRequest();
                // Schedules the refresh to finish after 3000 ms even if no answer arrives;
                // showBaseInfo finishes it sooner when data comes.
                mRefreshLayout.finishRefresh(3000);
            }
        });
        mRefreshLayout.setEnableLoadMore(false);
    }

    //设置总时长的样式
    private SpannableString setDurationString(String timerString, String timerString1) {
        // Builds "<hours>时<minutes>分". The number parts get color #333333, bold and 28dp, and each
        // one-character unit gets #666666 and 13dp. Example: with "02 " and " 05 ", the spans
        // cover 0–3, 3–4, 4–8 and 8–9. The offsets assume each unit label is exactly one
        // character.
        StringBuilder builder = new StringBuilder();
        builder.append(timerString).append("时").append(timerString1).append("分");
        SpannableString sSpan = new SpannableString(builder.toString());
        sSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, timerString.length(), SPAN_EXCLUSIVE_EXCLUSIVE);//设置内容的颜色
        sSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), timerString.length(), timerString.length() + 1, SPAN_EXCLUSIVE_EXCLUSIVE);//设置内容的颜色
        sSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), timerString.length() + 1, timerString.length() + 1 + timerString1.length(), SPAN_EXCLUSIVE_EXCLUSIVE);//设置内容的颜色
        sSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), timerString.length() + 1 + timerString1.length(), timerString.length() + 1 + timerString1.length() + 1, SPAN_EXCLUSIVE_EXCLUSIVE);//设置内容的颜色

        sSpan.setSpan(new AbsoluteSizeSpan(28, true), 0, timerString.length(), SPAN_EXCLUSIVE_EXCLUSIVE);//设置内容的尺寸
        sSpan.setSpan(new AbsoluteSizeSpan(13, true), timerString.length(), timerString.length() + 1, SPAN_EXCLUSIVE_EXCLUSIVE);//设置内容的尺寸
        sSpan.setSpan(new AbsoluteSizeSpan(28, true), timerString.length() + 1, timerString.length() + 1 + timerString1.length(), SPAN_EXCLUSIVE_EXCLUSIVE);//设置内容的尺寸
        sSpan.setSpan(new AbsoluteSizeSpan(13, true), timerString.length() + 1 + timerString1.length(), timerString.length() + 1 + timerString1.length() + 1, SPAN_EXCLUSIVE_EXCLUSIVE);//设置内容的尺寸

        sSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, timerString.length(), SPAN_EXCLUSIVE_EXCLUSIVE);//内容的风格
        sSpan.setSpan(new StyleSpan(Typeface.BOLD), timerString.length() + 1, timerString.length() + 1 + timerString1.length(), SPAN_EXCLUSIVE_EXCLUSIVE);//内容的风格

        return sSpan;
    }
}
