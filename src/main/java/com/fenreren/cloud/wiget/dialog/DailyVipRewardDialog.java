/*
 * Shows up to five VIP reward entries from the award data in the five reward views and posts a
 * DailyCheckEvent through RxBus each time it is dismissed. The overridden base-dialog hooks supply
 * the layout, bind the views, set the cancel options and fill the views. show() does nothing
 * without award data. dismiss() releases the view binding, and a later show() binds again, so the
 * same instance can be shown more than once.
 */
package com.fenreren.cloud.wiget.dialog;

import android.content.Context;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evvovia.base.components.AppInfo;
import com.lornelia.dlbaselib.weight.DlBaseDialog;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.DailyCheckAwardBeanNew;
import com.fenreren.cloud.bean.Vip;
import com.fenreren.cloud.event.DailyCheckEvent;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.UserInfoCache;
import com.fenreren.cloud.wiget.view.DailyRewardView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * vip每日奖励提示对话框
 */
public class DailyVipRewardDialog extends DlBaseDialog {

    /**
     * Set once in the constructor. When it is null, show() never displays the dialog and
     * initViewAndData() fills nothing.
     */
    private final DailyCheckAwardBeanNew mAwardBean;
    /**
     * The five reward views are filled in order from the VIP list. Any view past the list's size
     * keeps what the layout gives it.
     */
    @BindView(R.id.drv_one)
    DailyRewardView mDrvOne;
    @BindView(R.id.drv_two)
    DailyRewardView mDrvTwo;
    @BindView(R.id.drv_three)
    DailyRewardView mDrvThree;
    @BindView(R.id.drv_four)
    DailyRewardView mDrvFour;
    @BindView(R.id.drv_five)
    DailyRewardView mDrvFive;
    /**
     * Binding handle. It is null after dismiss(), and show() checks for that to know it must bind
     * again.
     */
    private Unbinder mUnBinder;

    public DailyVipRewardDialog(Context context, DailyCheckAwardBeanNew awardBean) {
        super(context, R.style.recharge_dialog);
        this.mAwardBean = awardBean;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_daily_vip_award;
    }

    @Override
    protected void initButterKnife() {
        mUnBinder = ButterKnife.bind(this);
    }

    @Override
    protected void initSettings() {
        setCancelSetting(true, true);
    }

    @Override
    protected void initViewAndData() {
        // A null bean or an empty VIP list leaves all five views as laid out.
        if (mAwardBean == null || mAwardBean.getVip().size() == 0) {
            return;
        }
        List<Vip> vip = mAwardBean.getVip();
        // Each case fills the first n views with entries 0 to n-1. For example, three entries fill
        // views one to three and leave four and five untouched. A list longer than five matches no
        // case, so no view is filled.
        switch (vip.size()) {
            case 1:
                mDrvOne.setContent(vip.get(0));
                break;
            case 2:
                mDrvOne.setContent(vip.get(0));
                mDrvTwo.setContent(vip.get(1));
                break;
            case 3:
                mDrvOne.setContent(vip.get(0));
                mDrvTwo.setContent(vip.get(1));
                mDrvThree.setContent(vip.get(2));
                break;
            case 4:
                mDrvOne.setContent(vip.get(0));
                mDrvTwo.setContent(vip.get(1));
                mDrvThree.setContent(vip.get(2));
                mDrvFour.setContent(vip.get(3));
                break;
            case 5:
                mDrvOne.setContent(vip.get(0));
                mDrvTwo.setContent(vip.get(1));
                mDrvThree.setContent(vip.get(2));
                mDrvFour.setContent(vip.get(3));
                mDrvFive.setContent(vip.get(4));
                break;
        }

        Map<String, String> maps = new HashMap<>();
        maps.put("page_name", AppInfo.getContext().getString(R.string.sign_every_day));
        maps.put("page_sign", "activitySign");
        // The "type" value depends on the user's authority flag: "会员签到" when isHaveAuthority() is
        // true, otherwise "签到".
        if (UserInfoCache.isHaveAuthority()) {
            maps.put("type", "会员签到");
        } else {
            maps.put("type", "签到");
        }
        String content = null;

        maps.put("award", content);
    }

    /**
     * Wired to the tv_ok view through the binding class.
     */
    @OnClick({R.id.tv_ok})
    public void onOkClick() {
        dismiss();
    }

    @Override
    public void show() {
        if (mAwardBean != null) {
            super.show();
            // Binds again only when an earlier dismiss() cleared the handle and the window is now
            // showing, so the OK click is connected once more.
            if (mUnBinder == null && isShowing()) {
                mUnBinder = ButterKnife.bind(this);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Posted on every dismissal, including the one from the OK button.
        RxBus.getDefault().post(new DailyCheckEvent());
        // The handle is nulled after unbinding because a second unbind() on the same binding
        // throws IllegalStateException. The null also tells show() to bind again.
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }
}
