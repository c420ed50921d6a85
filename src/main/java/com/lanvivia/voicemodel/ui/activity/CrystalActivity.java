/*
 * Runs a recharge screen. On start it fetches the recharge items and payment methods from the
 * server, fills a three-column grid of amounts and a list of payment rows, and preselects the
 * first available amount and the first payment row. Picking an amount copies its price into the
 * yundou row, so that row can check whether the balance covers it. The recharge button sends the
 * selected item id and payment type through the presenter: a yundou order completes in
 * payOrderListener, while a wechat or alipay order loads the returned URL into a web view and,
 * once the screen resumes, polls payOrderResult until it gets a status other than 0. Selection
 * state is the check flag on each model in moneyRechargeModels and mPayList, which the getSelect
 * helpers scan.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.model.MoneyInitModel;
import com.lanvivia.voicemodel.model.MoneyRechargeModel;
import com.lanvivia.voicemodel.model.OrderModel;
import com.lanvivia.voicemodel.model.PayModel;
import com.lanvivia.voicemodel.model.PayOrderModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.adapter.MoneyPayType2Adapter;
import com.lanvivia.voicemodel.ui.adapter.MoneyRecharge2Adapter;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.WebUtils;

import java.util.ArrayList;

/**
 * 水晶
 */
public class CrystalActivity extends BaseCryActivity {

    /**
     * Recharge amounts from the server, null until initRecharge gets a non-empty list; pay()
     * checks for this before any select helper runs.
     */
    private ArrayList<MoneyRechargeModel> moneyRechargeModels;
    private BaseApi mBaseApi;
    private MoneyRecharge2Adapter mMoneyRechargeAdapter;
    private MoneyPayType2Adapter mMoneyPayTypeAdapter;
    /**
     * Payment rows built by initPayType in server order; the row with type 0 is the yundou row
     * that getYundou and getYundouIndex look for.
     */
    private ArrayList<PayModel> mPayList;

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        super.initViewAndData(savedInstanceState);
        showProgress();
        // The adapters must exist before the server reply reaches onNext, which writes into both
        // of them.
        initRc();
        initRecharge();
    }


    private void initRc() {
        mMoneyRechargeAdapter = new MoneyRecharge2Adapter();
        rc_recharge.setLayoutManager(new GridLayoutManager(this,3));
        rc_recharge.setAdapter(mMoneyRechargeAdapter);

        mMoneyPayTypeAdapter = new MoneyPayType2Adapter();
        rc_pay.setLayoutManager(new LinearLayoutManager(this));
        rc_pay.setAdapter(mMoneyPayTypeAdapter);

        // Only an available amount can be picked. The loop sets the check flag on the tapped item
        // and clears it on every other item, then passes the tapped item's price to the yundou
        // row. For example, tapping an available item at position 2 leaves only index 2 checked
        // and calls setYundouPrice with its price.
        mMoneyRechargeAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (moneyRechargeModels.get( position).isAvailable()) {
                for (int i = 0; i < moneyRechargeModels.size(); i++) {
                    MoneyRechargeModel model = moneyRechargeModels.get(i);
                    model.setCheck(i == position && model.isAvailable());
                    if (model.isCheck()) {
                        setYundouPrice(model.getPrice());
                    }
                }
                mMoneyRechargeAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(R.string.voice_crystal_activity_1);
            }
        });

        mMoneyPayTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            PayModel payModel = mPayList.get(position);
            // For the yundou row doNum is the balance and payNum is the selected price; with a
            // balance of 50 and a price of 60 the tap is refused with a toast.
            if (payModel.getDoNum() >= payModel.getPayNum()) {
                for (int i = 0; i < mPayList.size(); i++) {
                    mPayList.get(i).setCheck(i == position);
                }
                mMoneyPayTypeAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(R.string.voice_text_not_enough_yundou);
            }
        });
    }

    @OnClick(R.id.btn_recharge)
    public void pay() {
        // Either list is null or empty when loading failed, so the button shows an error and
        // closes the screen instead of ordering.
        if (ListUtil.isEmpty(mPayList) || ListUtil.isEmpty(moneyRechargeModels)) {
            ToastUtil.show(R.string.voice_crystal_init_error);
            finish();
        } else {
            // getSelectMoney returns the checked item's id, not its price.
            rechargeEvent(getSelectMoney(), getSelectPayType());
        }
    }

    /**
     * 支付操作
     *
     * @param payType "yundou" 云豆, "wechat" 微信充值, "alipay" 支付宝充值
     */
    public void rechargeEvent(int money, String payType) {
        // A -1 id or a null type means nothing is checked, so the call returns without a message.
        if (money == -1 || payType == null) return;
        // Only yundou orders compare the balance with the selected price here; the other types go
        // straight to the server.
        if (payType.equals("yundou")) {
            MoneyRechargeModel selectRecharge = getSelectRecharge();
            if (mYundou < selectRecharge.getPrice()) {
                ToastUtil.show(R.string.voice_crystal_current_yundou_not_enough);
                return;
            }
        }
        showProgress();
        // The presenter replies through payOrderListener.
        mPresenter.payOrder(new PayOrderModel(money, payType));
    }

    /**
     * 根据选择的充值金额， 更新云豆显示的值
     */
    public void setYundouPrice(int price) {
        // Returns when there is no yundou row, for example before initPayType has run or when the
        // server did not list "yundou".
        if (getYundou() == null) return;
        PayModel yundou = getYundou();
        if (null != yundou) {
            // payNum is the amount the yundou row must cover, and the pay row click handler
            // compares it with doNum.
            yundou.setPayNum(price);
            // setData replaces the row at the yundou index so that the row is redrawn.
            mMoneyPayTypeAdapter.setData(getYundouIndex(), yundou);
        }
    }

    /**
     * Returns the index of the first row with type 0, or -1; it finds the same row as getYundou.
     */
    public int getYundouIndex() {
        for (int i = 0; i < mPayList.size(); i++) {
            if (0 == mPayList.get(i).getType()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null when the list is null, is empty, or has no type 0 row.
     */
    public PayModel getYundou() {
        if (!ListUtil.isEmpty(mPayList)) {
            for (PayModel model : mPayList) {
                if (0 == model.getType()) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Returns the order type string of the first checked row, or null when no row is checked.
     */
    private String getSelectPayType() {
        for (int i = 0; i < mPayList.size(); i++) {
            PayModel model = mPayList.get(i);
            if (model.isCheck())
                return model.getOrderType();
        }
        return null;
    }

    /**
     * Returns the checked amount's server id, or -1.
     */
    private int getSelectMoney() {
        for (int i = 0; i < moneyRechargeModels.size(); i++) {
            if (moneyRechargeModels.get(i).isCheck())
                return moneyRechargeModels.get(i).getId();
        }
        return -1;
    }

    private MoneyRechargeModel getSelectRecharge() {
        for (int i = 0; i < moneyRechargeModels.size(); i++) {
            if (moneyRechargeModels.get(i).isCheck())
                return moneyRechargeModels.get(i);
        }
        return null;
    }

    /**
     * Returns the checked amount's price, or -1; payOrderListener subtracts this price from the
     * balance after a yundou exchange.
     */
    private int getSelectMoneyNum() {
        for (int i = 0; i < moneyRechargeModels.size(); i++) {
            if (moneyRechargeModels.get(i).isCheck())
                return moneyRechargeModels.get(i).getPrice();
        }
        return -1;
    }

    /**
     * Builds one PayModel for each server string, mapping "yundou" to type 0, "wechat" to type 1
     * and "alipay" to type 2. Any other string keeps its order type but gets no type or name.
     */
    private void initPayType(String... payTypes) {
        // The list is created only when null, so each later call appends to it.
        if (null == mPayList) mPayList = new ArrayList<>();
        for (int i = 0; i < payTypes.length; i++) {
            String payType = payTypes[i];
            PayModel payModel = new PayModel();
            payModel.setOrderType(payType);
            if (payType.equals("wechat")) {
                payModel.setType(1);
                payModel.setName(getString(R.string.voice_wx_pay));
            } else if (payType.equals("yundou")) {
                payModel.setType(0);
                payModel.setName(Utils.getString(R.string.voice_text_yundou_exchange));
                // Only the yundou row takes the current balance as its doNum.
                payModel.setDoNum(mYundou);
            } else if (payType.equals("alipay")) {
                payModel.setType(2);
                payModel.setName(getString(R.string.voice_text_alipay));
            }
            mPayList.add(payModel);
        }

        if (!ListUtil.isEmpty(mPayList)) {
            // The first row is preselected whatever its type.
            mPayList.get(0).setCheck(true);
        }
        mMoneyPayTypeAdapter.setNewData(mPayList);
    }

    @Override
    public void setYundou(int yunDou) {
        // Stores the new balance and writes it into the yundou row, if one exists, so the
        // affordability check in the pay row handler uses the new value.
        mYundou = yunDou;
        PayModel yundou = getYundou();
        if (null != yundou) {
            yundou.setDoNum(mYundou);
            mMoneyPayTypeAdapter.setData(getYundouIndex(), yundou);
        }
    }

    @Override
    protected void onResume() {
        // isPaying is set once a web payment page has been loaded. Coming back to this screen
        // clears it, releases the web view and starts polling the order with the current attempt
        // count.
        if (isPaying) {
            isPaying = false;
            WebUtils.INST().release();
            mPresenter.loopPayOrder(mOrderModel.getId(), count);
        }
        super.onResume();
    }

    @Override
    public void payOrderListener(OrderModel model) {
        LogUtil.e("---->payOrder()" + JsonUtil.toJson(model));
        // A web payment needs a URL from the server; without one the order counts as failed.
        if ((model.getPayType().equals("wechat") || model.getPayType().equals("alipay")) && TextUtils.isEmpty(model.getUrl())) {
            stopProgress();
            ToastUtil.show(R.string.voice_get_order_error);
            return;
        }

        if (model.getPayType().equals("yundou")) {
            // A positive id means the exchange went through. The balance drops locally by the
            // selected price (100 - 30 = 70), the yundou row is redrawn and initCrystal reloads.
            if (model.getId() > 0) {
                stopProgress();
                ToastUtil.show(R.string.voice_exchange_yundou_success);
                mYundou -= getSelectMoneyNum();
                PayModel yundou = getYundou();
                yundou.setDoNum(mYundou);
                mMoneyPayTypeAdapter.setData(getYundouIndex(), yundou);

                //流水日志
                OnLayUtils.onLayCommunityRecharge(getSelectRecharge().getValue(), 3, getSelectMoneyNum(), 3);

                initCrystal();
            } else {
                stopProgress();
                ToastUtil.show(R.string.voice_get_order_error);
            }
        } else {
            // The order is kept so that onResume and payOrderResult can poll by its id. The load
            // error callback clears isPaying so that onResume does not poll.
            mOrderModel = model;
            WebUtils.INST().into(ll_root).load(mOrderModel.getUrl())
                    .error(() -> {
                        isPaying = false;
                        WebUtils.INST().release();
                        stopProgress();
                    });
            isPaying = true;
        }
    }

    @Override
    public void payOrderResult(int status) {
        // For status 0 the attempt count goes up and the order is polled again 500 ms later on
        // this thread's looper; the progress indicator stays up.
        if (status == 0) {
            count++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.loopPayOrder(mOrderModel.getId(), count);
                }
            }, 500);
        } else if (status == 1) {
            // For status 1 a success toast is shown, the count is reset and initCrystal reloads.
            ToastUtil.show(R.string.voice_recharge_success);
            //流水日志
            OnLayUtils.onLayCommunityRecharge(getSelectRecharge().getValue(), !getSelectPayType().equals("wechat") ? 2 : 1, getSelectMoneyNum(), 3);

            count = 0;
            initCrystal();
        } else if (status == 2) {
            // For status 2 a timeout toast is shown and the count is reset without reloading.
            ToastUtil.show(R.string.voice_recharge_timeout);
            count = 0;
        } else if (status == 3) {
            WebUtils.INST().release();
        }
        // Every status except 0 ends the progress indicator.
        if (status != 0) stopProgress();
    }

    private void initRecharge() {
        mBaseApi = HttpRequest.instance().getBaseService(0);
        mBaseApi.initRechargeItems()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonObserver<DLApiResponse<MoneyInitModel>>() {
                    @Override
                    public void onNext(DLApiResponse<MoneyInitModel> response) {
                        // The payload holds both the charge items and the payment method strings.
                        MoneyInitModel temp = response.getTemp();
                        stopProgress();

                        // With no items the fields stay unset, so a later tap on the recharge
                        // button closes the screen.
                        if (ListUtil.isEmpty(temp.getChargeItems())) {
                            ToastUtil.show(R.string.voice_data_fetch_error);
                        } else {
                            moneyRechargeModels = temp.getChargeItems();
                            mMoneyRechargeAdapter.setNewData(moneyRechargeModels);
                            initPayType(temp.getPaymentMethods().toArray(new String[0]));
                            // Checks item 0 if it is available, otherwise the first available
                            // item. If none is available nothing is checked and getSelectMoney
                            // returns -1.
                            if(moneyRechargeModels.get(0).isAvailable()){
                                moneyRechargeModels.get(0).setCheck(true);
                                setYundouPrice(moneyRechargeModels.get(0).getPrice());
                            }else{
                                for (MoneyRechargeModel item : moneyRechargeModels) {
                                    if (item.isAvailable()) {
                                        item.setCheck(true);
                                        setYundouPrice(item.getPrice());
                                        break;
                                    }
                                }
                            }
                            mMoneyRechargeAdapter.notifyDataSetChanged();
                        }
                    }

                });
    }


}
