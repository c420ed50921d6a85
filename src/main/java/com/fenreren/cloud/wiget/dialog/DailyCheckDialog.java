/*
 * Shows the daily check-in dialog: a three-column grid of the seven days, a separate panel for day
 * seven, and a check-in button in a VIP or non-VIP variant chosen by
 * UserInfoCache.isHaveAuthority(). onCreate binds the views, then initRecycleView fills the days
 * and marks today's state, then initVipStatus switches to the VIP look, so the later step can
 * overwrite backgrounds set by the earlier one. On a check-in result the matching reward dialog is
 * shown, a RefreshExclusiveGame event is posted and this dialog closes. show and dismiss keep the
 * shared OTHER_DIALOG_IS_SHOWING preference in step with visibility.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltetra.matisse.utils.DateEx;
import com.evvovia.base.components.AppInfo;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.DailyBean;
import com.fenreren.cloud.bean.DailyCheckAwardBeanNew;
import com.fenreren.cloud.bean.DailyCheckBeanNew;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.event.DailyCheckEvent;
import com.fenreren.cloud.event.RefreshExclusiveGame;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.PartnerUtil;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.UserInfoCache;
import com.fenreren.cloud.wiget.adapter.DailyCheckAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 功能：每日签到
 */
public class DailyCheckDialog extends AlertDialog {

    @BindView(R.id.rl_day_7)
    RelativeLayout mRlDay7;
    @BindView(R.id.tv_day_7_award)
    TextView mTvDay7Award;
    @BindView(R.id.iv_check_no_vip)
    ImageView mIvCheckNoVip;
    @BindView(R.id.ll_btn_no_vip)
    RelativeLayout mLlBtnNoVip;
    @BindView(R.id.ll_btn_vip)
    RelativeLayout mLlBtnVip;
    @BindView(R.id.iv_check_vip)
    ImageView mIvCheckVip;
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.iv_day_7_award)
    ImageView mIvDay7Award;
    @BindView(R.id.rv_days)
    RecyclerView mRvDays;
    private final Context mContext;
    /**
     * Check-in data passed in by the caller; initRecycleView expects exactly seven day entries,
     * and doCheck reads its group id.
     */
    private final DailyCheckBeanNew mCheckBean;

    public DailyCheckDialog(Context context, DailyCheckBeanNew bean) {
        super(context, R.style.loading_dialog);
        mContext = context;
        mCheckBean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daily_check);
        // Binding must follow setContentView, since ButterKnife looks the views up in the window's
        // decor view.
        ButterKnife.bind(this);
        // Back presses and outside taps do not close the dialog; it closes through the close icon,
        // a check-in result or the data check in initRecycleView.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        initRecycleView();
        initVipStatus();
    }

    private void initRecycleView() {
        // Anything other than exactly seven day entries closes the dialog at once; onCreate still
        // goes on to call initVipStatus afterwards.
        if (null == mCheckBean || null == mCheckBean.getList() || 7 != mCheckBean.getList().size()) {
            dismiss();
            return;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mRvDays.setLayoutManager(gridLayoutManager);
        DailyCheckAdapter dailyCheckAdapter = new DailyCheckAdapter(mCheckBean.getList());
        mRvDays.setAdapter(dailyCheckAdapter);
        // Index 6 is day seven, shown in its own panel with the icon and description from that
        // entry.
        if (null != mCheckBean.getList().get(6)) {
            DailyBean bean = mCheckBean.getList().get(6);
            GlideUtil.load(mContext, mIvDay7Award, bean.getIcon());
            // For a VIP user this today background does not last, because initVipStatus later sets
            // bg_day_7_vip on the same panel.
            if (1 == bean.getToday_checkin_position()) {
                mRlDay7.setBackgroundResource(R.mipmap.bg_day_7_today);
            }
            if (UserInfoCache.isHaveAuthority()) {
                mTvDay7Award.setText(bean.getDesc());
            } else {
                mTvDay7Award.setText(bean.getDesc());
            }
        }
        // 签到状态
        if (1 == mCheckBean.getToday_is_checkin()) {
            // Runs only when today_is_checkin is 1: just the button variant that matches the
            // user's authority gets the checked image and is disabled, and a disabled view does
            // not deliver the tap to doCheckClick.
            if (UserInfoCache.isHaveAuthority()) {
                mIvCheckVip.setImageResource(R.mipmap.ic_checked_vip);
                mIvCheckVip.setEnabled(false);
            } else {
                mIvCheckNoVip.setImageResource(R.mipmap.ic_checked_no_vip);
                mIvCheckNoVip.setEnabled(false);
            }
        }
    }

    private void initVipStatus() {
        // Non-VIP users keep the layout's default buttons, background and header image.
        if (UserInfoCache.isHaveAuthority()) {
            mLlBtnNoVip.setVisibility(View.GONE);
            mLlBtnVip.setVisibility(View.VISIBLE);
            mRlDay7.setBackgroundResource(R.mipmap.bg_day_7_vip);
            mIvBg.setImageResource(R.mipmap.bg_daily_check_vip_top);
        }
    }

    @OnClick({R.id.iv_close})
    public void closeDialog() {
        dismiss();
        // Closing with the X posts DailyCheckEvent; a dismiss after check-in does not post it from
        // this class.
        RxBus.getDefault().post(new DailyCheckEvent());
        Map<String, String> map = new HashMap<>();
        map.put("page_name", AppInfo.getContext().getString(R.string.sign_every_day));
        map.put("page_sign", "activitySign");
        map.put("type", "X关闭");
    }

    @OnClick({R.id.iv_rule})
    public void rule() {
        // A true result from FastClickUtil.isFastClick() drops the tap, on top of the debouncing
        // done by the click listener.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        getCheckRule();
    }

    @OnClick({R.id.iv_check_no_vip, R.id.iv_check_vip})
    public void doCheckClick() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Today's date is stored before the request is sent, so it is saved whatever the check-in
        // call returns.
        SPUtils.put("key_daily_check_dialog_showed_time", DateEx.getTodayDate());
        doCheck();
    }

    private void doCheck() {
        Map<String, String> params = new HashMap<>(1);
        params.put("group_id", String.valueOf(mCheckBean.getGroup_id()));
        params.put("channel", PartnerUtil.getChannelId());
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBusinessCenterApi().doDailyCheckNew(params), new CommonSubscriber<RespResult<DailyCheckAwardBeanNew>>() {
            @Override
            public void onNext(RespResult<DailyCheckAwardBeanNew> dailyCheckAwardBeanNewBaseRespResult) {
                // The server's vip_status, not the local authority flag, picks the reward dialog;
                // a true value opens DailyVipRewardDialog even if isHaveAuthority() was false when
                // this dialog was built.
                if (dailyCheckAwardBeanNewBaseRespResult.getIncludeNull().getVip_status()) {
                    DailyVipRewardDialog dailyVipRewardDialog = new DailyVipRewardDialog(mContext, dailyCheckAwardBeanNewBaseRespResult.getIncludeNull());
                    dailyVipRewardDialog.show();
                } else {
                    DailyNonVipRewardDialog dailyNonVipRewardDialog = new DailyNonVipRewardDialog(mContext, dailyCheckAwardBeanNewBaseRespResult.getIncludeNull());
                    dailyNonVipRewardDialog.show();
                }
                RxBus.getDefault().post(new RefreshExclusiveGame());
                // In this method the dialog closes only after a result arrives; the reward dialog
                // opened above stays on screen.
                dismiss();
            }
        });
    }

    @OnClick({R.id.iv_jump})
    public void jumpClick() {
    }

    @Override
    public void show() {
        super.show();
        // Marks in shared preferences that a dialog is showing; dismiss resets it to false,
        // including when initRecycleView rejects the data.
        SPUtils.put("OTHER_DIALOG_IS_SHOWING", true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        SPUtils.put("OTHER_DIALOG_IS_SHOWING", false);
    }

    private void getCheckRule() {
    }
}
