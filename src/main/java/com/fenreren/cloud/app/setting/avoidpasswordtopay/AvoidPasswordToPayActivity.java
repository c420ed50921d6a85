/*
 * Screen that turns Alipay password-free payment on or off, with a checkbox that only shows the
 * state the server reports. Every onResume asks the presenter for the current signing status, and
 * the answer arrives in isAliPayPasswordAvoid, so returning from Alipay refreshes the box. A tap
 * on the click area either asks the presenter for signing parameters, if the box is unchecked, or
 * shows a confirmation dialog and then asks for termination. leaveApp and isAliPayPasswordAvoid
 * share the hasToAli flag, so the result toast appears once, on the first status answer after
 * Alipay was opened.
 */
package com.fenreren.cloud.app.setting.avoidpasswordtopay;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.dlbaselib.weight.DlHintDialog;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.TrackUtil;

/**
 * 包名  com.fenreren.cloud.app.setting.avoidpasswordtopay
 * 功能  支付宝免密支付页面
 */

public class AvoidPasswordToPayActivity extends BaseAcitivity<AvoidPasswordToPayPresenter> implements AvoidPasswordToPayContract.View {

    @BindView(R.id.cb_ali_pay)
    CheckBox cbAliPay;//支付宝免密支付状态

    @BindView(R.id.v_click)
    View vClick;//点击支付宝免密支付


    private final boolean mIsAvoid = false;//当前页面状态是否免密缓存
    /**
     * Set by leaveApp just before Alipay opens and cleared by the next status answer, so a later
     * resume with no Alipay trip shows no toast.
     */
    private boolean hasToAli = false;//是否跳转过支付宝授权返回页面重新刷新状态
    @Override
    protected void onResume() {
        // This runs on first show and again on each return, so a signing finished inside Alipay is
        // picked up here rather than by any callback.
        super.onResume();
        //从支付宝返回到该页面时自动更新当前支付宝支付是否签约免密支付的状态
        mPresenter.checkAliPayAvoidPassword();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_avoid_password_to_pay;
    }

    @Override
    protected void initViews(Bundle bundle) {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void isAliPayPasswordAvoid(boolean isAvoid) {
        if(hasToAli){
            hasToAli = false;
            // Shown only after a trip to Alipay; the checked value itself decides between the
            // signed and cancelled wording.
            ToastUtil.show(isAvoid?"支付宝免密签约成功":"已取消免密签约");
        }
        cbAliPay.setChecked(isAvoid);

    }

    @Override
    public void leaveApp() {
        hasToAli = true;
    }

    @Override
    public void doAvoidResult() {
        ToastUtil.show("支付宝免密解约成功");
        // The box is unchecked locally after termination, without a new status query.
        cbAliPay.setChecked(false);
    }

    @OnClick(R.id.v_click)
    public void onViewClicked() {
        // Repeated fast taps are dropped before any request or dialog starts.
        if (FastClickUtil.isFastClick()){
            return;
        }
        // The current checkbox state picks the action: unchecked starts signing, checked asks to
        // terminate.
        if(!cbAliPay.isChecked()){
            TrackUtil.trackSettingNoPin(true);
            mPresenter.getAliAvoidPasswordParams();
        }else{
            TrackUtil.trackSettingNoPin(false);
            DlHintDialog.getInstance(this).setLeftSt("确认关闭").setRightSt("暂不关闭")
                    .setTitle("温馨提示")
                    .setContent("是否关闭支付宝免密支付服务?")
                    .setOnClickListener(new DlHintDialog.OnHintDialogClickListener() {
                        @Override
                        public void onHintDialogClick(int i) {
                           // Only button index 0 starts termination; any other index closes the
                           // dialog and leaves the service as is.
                           if(i == 0){
                               mPresenter.doAvoidPasswordTermination();
                           }
                        }
                    }).show();
        }
    }
}
