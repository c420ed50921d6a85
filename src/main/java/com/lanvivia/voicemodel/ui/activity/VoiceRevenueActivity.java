/*
 * Shows a voice user's withdrawable income, starlight total and a list of report entries for one
 * month. Each onResume and each pull-to-refresh sends two presenter requests, one for the crystal
 * balance and one for the month's report. The answers come back through crystalResult and
 * getConvertReportResult, which share the requested flag so that whichever answer arrives second
 * stops the progress indicator. The month picker changes mouth and re-requests only the report.
 * The income saved from the balance answer is passed on by the yundou, crystal and cash buttons;
 * the cash path first asks the presenter whether WeChat is bound and then continues in bindUser.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.contract.VoiceRevenueContract;
import com.lanvivia.voicemodel.model.ConvertReportModel;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.UserInfo;
import com.lanvivia.voicemodel.presenter.VoiceRevenuePresenter;
import com.lanvivia.voicemodel.ui.adapter.ReportMoneyAdapter;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.NoBindWechatDialog;
import com.lanvivia.voicemodel.widget.dialog.RevenueTipDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 语音的收益统计页面
 */
public class VoiceRevenueActivity extends BaseActivity<VoiceRevenuePresenter> implements VoiceRevenueContract.View {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right_click)
    TextView tv_right_click;
    @BindView(R.id.rc_revenue)
    RecyclerView mRevenueView;
    @BindView(R.id.empty_status)
    View empty_status;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_star)
    TextView tv_star;
    @BindView(R.id.tv_selection)
    TextView tv_selection;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Withdrawable amount from the last balance answer. It stays 0 until crystalResult runs, and
     * it is the value the conversion screens receive.
     */
    private double mIncome;
    private int mStarlightTotal;
    private ReportMoneyAdapter mAdapter;
    private List<ConvertReportModel> mDatas;
    /**
     * Month currently shown, in the string form TimeUtils produces and parses. It is set to the
     * current month on the first request and kept across resumes.
     */
    private String mouth;

    public static void launch(Context context) {
        Intent intent = new Intent(context, VoiceRevenueActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutById() {
        return R.layout.activity_revenue;
    }

    @Override
    protected void initViewAndData(Bundle bundle) {
        initTitle();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initRequestData(true);
    }

    /**
     * Tracks the two answers of one request round. It is false after initRequestData and is set by
     * the first answer, so the second answer sees true and stops the progress indicator.
     */
    private boolean requested;

    private void initRequestData(boolean isLoading) {
        requested = false;
        if (isLoading) showProgress();
        // Only defaults when unset, so a month picked earlier is not reset when the screen
        // resumes.
        if (TextUtils.isEmpty(mouth)) mouth = TimeUtils.getNowMouth();
        mPresenter.getCrystal();
        mPresenter.getRevenueReport(mouth);
    }

    private void initView() {
        mAdapter = new ReportMoneyAdapter();
        mRevenueView.setLayoutManager(new LinearLayoutManager(this));
        mRevenueView.setAdapter(mAdapter);
        // Only pull-to-refresh is used. It reloads both requests without the progress dialog, and
        // finishRefresh in initRequested ends the pull animation.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initRequestData(false);
            }
        });
    }

    private void initTitle() {
        iv_back.setOnClickListener(view -> finish());
        tv_title.setText(R.string.voice_text_live_revenue);
    }

    @Override
    public boolean isEmptyState() {
        // Also switches between the empty placeholder and the list, so every caller gets the
        // visibility update as a side effect.
        boolean isEmpty = ListUtil.isEmpty(mDatas);
        if (isEmpty) {
            //空状态
            empty_status.setVisibility(View.VISIBLE);
            mRevenueView.setVisibility(View.GONE);
        } else {
            //显示数据
            empty_status.setVisibility(View.GONE);
            mRevenueView.setVisibility(View.VISIBLE);
        }
        return isEmpty;
    }


    @OnClick(R.id.btn_yundou)
    public void yundou() {
        //转为云豆
        ConvertYundouActivity.launch(this, mIncome);
    }

    @OnClick(R.id.tv_crystal)
    public void onCrystal() {
        //兑换水晶
        ExchangeCrystalActivity.launch(this, mIncome);
    }

    @OnClick(R.id.btn_money)
    public void money() {
        //转为现金
        showProgress();
        //判断是否绑定微信
        mPresenter.getIsWechat();
    }

    @OnClick(R.id.iv_tip)
    public void tip() {
        //弹窗提示
        new RevenueTipDialog(this).show();
    }

    @Override
    public void bindUser(UserInfo userInfo) {
        stopProgress();
        // A value of 1 opens the cash conversion screen with the current income; any other value
        // shows the dialog asking the user to bind WeChat.
        if (userInfo.getWx_bind() == 1) {
            //已经绑定微信，直接打开转收益页面
            ConvertMoneyActivity.launch(VoiceRevenueActivity.this, mIncome);
        } else {
            //未绑定微信
            new NoBindWechatDialog(this).show();
        }
    }

    @Override
    public void crystalResult(CrystalModel crystalModel) {
        if (requested) {
            stopProgress();
        } else {
            requested = true;
        }
        mIncome = crystalModel.getWithdrawAble();//可提现金额
        mStarlightTotal = crystalModel.getStarlightTotal();
        // Always shows two decimals, e.g. an income of 12.5 is displayed as 12.50.
        tv_money.setText(String.format("%1$1.2f", mIncome));
        tv_star.setText(mStarlightTotal + "");
    }

    @Override
    public void getConvertReportResult(List<ConvertReportModel> datas) {
        if (requested) {
            stopProgress();
        } else {
            requested = true;
        }
        // The list is reused and refilled rather than replaced. A null answer leaves it empty, so
        // the placeholder is shown.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        } else {
            mDatas.clear();
        }
        if (datas != null)
            mDatas.addAll(datas);
        mAdapter.setNewData(mDatas);
        initRequested();
    }

    public void initRequested() {
        if (isEmptyState()) {//空状态
            mRevenueView.setVisibility(View.GONE);
            empty_status.setVisibility(View.VISIBLE);
        } else {
            mRevenueView.setVisibility(View.VISIBLE);
            empty_status.setVisibility(View.GONE);
        }
        // Runs on every report answer, so a pending pull-to-refresh is closed even when the list
        // is empty.
        mRefreshLayout.finishRefresh();
    }

    @OnClick(R.id.tv_selection)
    public void selectMonth() {
        //月份选择
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(System.currentTimeMillis());
        Calendar endDate = TimeUtils.getNowCalendar();
        // The picker opens at the month already shown.
        selectedDate.setTime(TimeUtils.StampTodate(mouth));

        //年月日时分秒 的显示与否，不设置则默认全部显示
        boolean[] type = new boolean[]{true, true, false, false, false, false};
        // The selectable range runs from TimeUtils' 1970 calendar up to the current calendar. Unit
        // labels are empty and appear only on the centred row.
        TimePickerView pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A date in the current month shows the current-month text instead of the month
                // string. Only the report is re-requested, so the balance figures keep their
                // values. After a completed round, requested is already true, so this answer stops
                // the progress shown here.
                mouth = TimeUtils.dateToStamp(date);
                tv_selection.setText(TimeUtils.isNowMonth(date) ? Utils.getString(R.string.voice_text_current_month) : mouth);
                tv_selection.setCompoundDrawablePadding(ScreenUtil.dp2px(4));
                showProgress();
                mPresenter.getRevenueReport(mouth);
            }
        }).setRangDate(TimeUtils.get1970Calendar(), endDate)
                .setType(type)
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setDecorView(null)
                .build();
        pickerView.show();
    }
}
