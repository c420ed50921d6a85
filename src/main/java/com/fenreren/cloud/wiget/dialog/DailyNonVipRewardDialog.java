/*
 * Shows the rewards after a check-in in two horizontal lists, one for the entries from getNo_vip()
 * and one for those from getVip(), plus a button that opens the charge page in WebViewActivity.
 * DlBaseDialog drives setup through the overridden hooks for binding, settings, layout and data.
 * dismiss always posts DailyCheckEvent and releases the ButterKnife binding once.
 */
package com.fenreren.cloud.wiget.dialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evvovia.base.components.AppInfo;
import com.lornelia.dlbaselib.weight.DlBaseDialog;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.DailyCheckAwardBeanNew;
import com.fenreren.cloud.bean.Vip;
import com.fenreren.cloud.event.DailyCheckEvent;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.UserInfoCache;
import com.fenreren.cloud.wiget.adapter.DailyRewardAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 功能：每日签到
 */
public class DailyNonVipRewardDialog extends DlBaseDialog {
    @BindView(R.id.rv_common_reward)
    RecyclerView mRvCommonReward;
    @BindView(R.id.rv_vip_reward)
    RecyclerView mRvVipReward;
    private final DailyCheckAwardBeanNew mAwardBean;
    /**
     * Kept so dismiss can release the bindings; it is set to null afterwards so a later dismiss
     * skips unbind.
     */
    private Unbinder mUnBinder;

    public DailyNonVipRewardDialog(Context context, DailyCheckAwardBeanNew awardBean) {
        super(context, R.style.loading_dialog);
        mAwardBean = awardBean;
    }

    @Override
    protected void initButterKnife() {
        mUnBinder = ButterKnife.bind(this);
    }

    @Override
    protected void initSettings() {
        setCancelSetting(false, false);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_daily_no_vip_award;
    }

    @Override
    protected void initViewAndData() {
        // A null award bean closes the dialog before either list is filled.
        if (null == mAwardBean) {
            dismiss();
            return;
        }
        List<Vip> vip = mAwardBean.getVip();
        List<Vip> no_vip = mAwardBean.getNo_vip();

        // Each list gets its own adapter and layout manager, because one LayoutManager cannot be
        // attached to two RecyclerViews.
        DailyRewardAdapter adapter = new DailyRewardAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRvCommonReward.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(mRvCommonReward);
        adapter.setNewData(no_vip);

        DailyRewardAdapter vipAdapter = new DailyRewardAdapter();
        LinearLayoutManager layoutManagerVip = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRvVipReward.setLayoutManager(layoutManagerVip);
        vipAdapter.bindToRecyclerView(mRvVipReward);
        vipAdapter.setNewData(vip);
        Map<String, String> map = new HashMap<>();
        map.put("page_name", AppInfo.getContext().getString(R.string.sign_every_day));
        map.put("page_sign", "activitySign");
        if (UserInfoCache.isHaveAuthority()) {
            map.put("type", "会员签到");
        } else {
            map.put("type", "签到");
        }
        map.put("award", null);
    }

    @OnClick({R.id.tv_ok})
    public void onOkClick() {
        dismiss();
    }

    @OnClick({R.id.tv_be_vip})
    public void onBeVipClick() {
        // A true result from FastClickUtil.isFastClick() ignores the tap, so a quick double tap
        // opens the web page once.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        WebViewActivity.startActivity(mContext,
                ResUtil.getS(R.string.charge),
                WebViewActivity.getFinalUrl(ResUtil.getS(R.string.charge), "13", "73", Constant.Charge_Url));
    }

    @Override
    public void dismiss() {
        // The event is posted on every dismiss, including the null-bean path and the ok button.
        super.dismiss();
        RxBus.getDefault().post(new DailyCheckEvent());
        // The null check matters because the binding's unbind throws on a second call, and
        // clearing mUnBinder lets dismiss run again without that exception; after unbinding, both
        // RecyclerView fields are null.
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }
}
