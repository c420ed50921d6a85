/*
 * Shows a bottom sheet where the user picks a recharge item and a payment method, then hands the
 * choice to a listener. show() fetches the items from the server behind a progress indicator, and
 * only a non-empty answer opens the window, fills the item grid and builds the payment list from
 * the returned method names. Items and payment entries each keep one checked entry; picking an
 * item writes its price into the yundou payment entry, which the pay-type grid compares with the
 * stored balance. Balance, crystal count, resource and listener must be set before show(), since
 * the lists are built from them when the data arrives.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.model.MoneyInitModel;
import com.lanvivia.voicemodel.model.MoneyRechargeModel;
import com.lanvivia.voicemodel.model.PayModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.adapter.MoneyPayTypeAdapter;
import com.lanvivia.voicemodel.ui.adapter.MoneyRechargeAdapter;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.util.ArrayList;

public class MoneyDialog extends Dialog {

    /**
     * Kept apart from getContext() because show() and the response handler cast it to BaseView to
     * drive the progress indicator, so the dialog must be created from a context that implements
     * BaseView.
     */
    private Context mContext;
    private Unbinder unbinder;
    /**
     * Yundou balance set by the caller; copied into the yundou payment entry as its doNum when pay
     * types are built, and compared with the item price in pay().
     */
    private int yundou;
    private MoneyRechargeAdapter mMoneyRechargeAdapter;
    private MoneyPayTypeAdapter mMoneyPayTypeAdapter;
    /**
     * Items from the server; after any accepted tap exactly one available item is checked, and the
     * getSelect methods read the first checked one.
     */
    private ArrayList<MoneyRechargeModel> moneyRechargeModels;
    /**
     * Created on first use by initPayType; the yundou entry in it is found by type 0.
     */
    private ArrayList<PayModel> payList;

    @BindView(R2.id.rc_recharge)
    RecyclerView rc_recharge;
    @BindView(R2.id.rc_pay)
    RecyclerView rc_pay;
    @BindView(R2.id.tv_crystal_balance)
    TextView tv_crystal_balance;
    @BindView(R2.id.iv_advert)
    ImageView iv_advert;

    /**
     * Crystal count shown in the balance text when pay types are built.
     */
    private int mCrystal;

    private OnMoneyRechargeListener onMoneyRechargeListener;

    /**
     * Passed unchanged to the listener in pay().
     */
    private int resource;

    public void setOnMoneyRechargeListener(OnMoneyRechargeListener onMoneyRechargeListener) {
        this.onMoneyRechargeListener = onMoneyRechargeListener;
    }

    public MoneyDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        mContext = context;
        // initDialog must run first: it inflates the layout and binds the RecyclerViews that
        // initView configures, and those fields are null until then.
        initDialog(context);
        initView();
    }

    private void initView() {
        mMoneyRechargeAdapter = new MoneyRechargeAdapter();
        mMoneyPayTypeAdapter = new MoneyPayTypeAdapter();
        // Payment methods are laid out in two columns, recharge items in three.
        rc_pay.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rc_pay.setAdapter(mMoneyPayTypeAdapter);
        rc_recharge.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rc_recharge.setAdapter(mMoneyRechargeAdapter);
        mMoneyRechargeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Unavailable items only show a toast and keep the current selection. For an available
            // tap the loop checks only the tapped index and pushes its price into the yundou
            // entry; e.g. tapping position 2 priced 60 unchecks indices 0 and 1 and sets the
            // yundou entry's payNum to 60.
            if(moneyRechargeModels.get(position).isAvailable()) {
                for (int i = 0; i < moneyRechargeModels.size(); i++) {
                    MoneyRechargeModel moneyRechargeModel = moneyRechargeModels.get(i);
                    moneyRechargeModel.setCheck(i == position && moneyRechargeModel.isAvailable());
                    if (moneyRechargeModel.isCheck()) setYundouPrice(moneyRechargeModel.getPrice());
                }
                mMoneyRechargeAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(R.string.voice_crystal_activity_1);
            }
        });
        mMoneyPayTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            PayModel payModel = payList.get(position);
            // An entry is selectable only when doNum covers payNum; for the yundou entry with
            // balance 50 and a selected item priced 60 this gives 50 < 60, so a toast shows and
            // the previous choice stays checked.
            if(payModel.getDoNum() >= payModel.getPayNum()) {
                for (int i = 0; i < payList.size(); i++) {
                    payList.get(i).setCheck(i == position);
                }
                mMoneyPayTypeAdapter.notifyDataSetChanged();
            } else ToastUtil.show(R.string.voice_text_not_enough_yundou);
        });
    }

    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_voice_money, null);

        setContentView(view);
        // Binding right after setContentView fills the @BindView fields and wires the pay button
        // to pay().
        unbinder = ButterKnife.bind(this, view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Anchor the window to the bottom at full screen width; zeroing the decor view padding
        // removes the default inset so the content reaches both edges.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = ScreenUtil.getScreenW();
        attributes.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    // The dialog itself is shown only after the recharge items have loaded
    @Override
    public void show() {
        ((BaseView) mContext).showProgress();
        // The progress indicator started above is stopped in the response handler, whether or not
        // any items arrive.
        initRecharge();
    }

    @Override
    public void dismiss() {
        // Unbinding nulls the bound views and detaches the pay button listener; a second dismiss
        // makes the binding throw IllegalStateException, which the catch absorbs.
        super.dismiss();
        try {
            if (unbinder != null) unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns server method names into PayModel entries: the localized WeChat string maps to type 1,
     * "yundou" to type 0 with the stored balance as doNum, and "alipay" to type 2. Any other name
     * still gets an entry with only its order type set.
     */
    private void initPayType(String... type) {
        if (payList == null) payList = new ArrayList<>();
        for (int i = 0; i < type.length; i++) {
            String name = type[i];
            PayModel payModel1 = new PayModel();
            payModel1.setOrderType(name);
            if (name.equals(Utils.getString(R.string.voice_text_wechat))) {
                payModel1.setType(1);
                payModel1.setName(Utils.getString(R.string.voice_wx_pay));
            } else if (name.equals("yundou")) {
                payModel1.setType(0);
                payModel1.setName(Utils.getString(R.string.voice_text_yundou_exchange));
                payModel1.setDoNum(yundou);
            } else if(name.equals("alipay")) {
                payModel1.setType(2);
                payModel1.setName(Utils.getString(R.string.voice_text_alipay));
            }
            payList.add(payModel1);
        }
        // The first entry starts checked, so a pay type is selected before any tap.
        if (!ListUtil.isEmpty(payList)) payList.get(0).setCheck(true);
        mMoneyPayTypeAdapter.setNewData(payList);
        // mCrystal is read here, so setCrystal must be called before the server answer arrives.
        tv_crystal_balance.setText(Utils.getString(R.string.voice_text_crystal_balance, mCrystal));
    }


    private BaseApi mBaseApi;

    private void initRecharge() {
        mBaseApi = HttpRequest.instance().getBaseService(0);
        mBaseApi.initRechargeItems().compose(RxUtil.rxSchedulerHelper()).subscribe(new CommonObserver<DLApiResponse<MoneyInitModel>>() {
            @Override
            public void onNext(DLApiResponse<MoneyInitModel> apiResponse) {
                MoneyInitModel model = apiResponse.getTemp();
                ((BaseView) mContext).stopProgress();
                // With an empty item list the dialog never opens, and the progress indicator is
                // already stopped.
                if (!ListUtil.isEmpty(model.getChargeItems())) {
                    // super is needed because this class's own show() would start another fetch
                    // instead of opening the window.
                    MoneyDialog.super.show();
                    moneyRechargeModels = model.getChargeItems();
                    mMoneyRechargeAdapter.setNewData(moneyRechargeModels);
                    // Pay types are built before the preselection below so setYundouPrice can find
                    // the yundou entry.
                    initPayType(model.getPaymentMethods().toArray(new String[0]));
                    // Preselect the first available item and copy its price into the yundou entry;
                    // e.g. items [unavailable, available priced 30, available] check index 1 and
                    // set payNum to 30. The banner appears only when index 0 itself is available.
                    if(moneyRechargeModels.get(0).isAvailable()){
                        showBanner();
                        moneyRechargeModels.get(0).setCheck(true);
                        setYundouPrice(moneyRechargeModels.get(0).getPrice());
                    } else {
                        for (MoneyRechargeModel item : moneyRechargeModels) {
                            if (item.isAvailable()) {
                                item.setCheck(true);
                                setYundouPrice(item.getPrice());
                                break;
                            }
                        }
                    }
                    // Redraw the grid so the preselected item shows as checked.
                    mMoneyRechargeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void showBanner() {
        iv_advert.setVisibility(View.VISIBLE);
        GlideUtil.loadImage(getContext(), R.mipmap.banner, iv_advert, null, 0);
    }

    @OnClick(R2.id.btn_pay)
    public void pay() {
        if (onMoneyRechargeListener != null) {
            // Paying with yundou is refused while the balance is below the selected item's price,
            // and the dialog stays open.
            if(getSelectPayType().equals("yundou")){
                MoneyRechargeModel rechargeModel = getSelectRecharge();
                if(yundou < rechargeModel.getPrice()) {
                    ToastUtil.show(R.string.voice_crystal_current_yundou_not_enough);
                    return;
                }
            }
            // Dismissing first also unbinds the views; the getters below read only the model
            // lists, so they still return the selection.
            dismiss();
            // By position the listener receives the checked item, its price, its id, the checked
            // entry's order type and the resource.
            onMoneyRechargeListener.rechargeEvent(getSelectRecharge(), getSelectMoneyNum(), getSelectMoney(), getSelectPayType(), resource);
        }
    }

    /**
     * Each getSelect method returns the first checked entry's value, or null or -1 when none is
     * checked.
     */
    private String getSelectPayType() {
        for (int i = 0; i < payList.size(); i++) {
            PayModel payModel = payList.get(i);
            if (payModel.isCheck()) return payModel.getOrderType();
        }
        return null;
    }

    private MoneyRechargeModel getSelectRecharge() {
        for (int i = 0; i < moneyRechargeModels.size(); i++) {
            if (moneyRechargeModels.get(i).isCheck()) return moneyRechargeModels.get(i);
        }
        return null;
    }


    private int getSelectMoney() {
        for (int i = 0; i < moneyRechargeModels.size(); i++) {
            if (moneyRechargeModels.get(i).isCheck()) return moneyRechargeModels.get(i).getId();
        }
        return -1;
    }

    private int getSelectMoneyNum() {
        for (int i = 0; i < moneyRechargeModels.size(); i++) {
            if (moneyRechargeModels.get(i).isCheck()) return moneyRechargeModels.get(i).getPrice();
        }
        return -1;
    }

    public void setYundou(int yundou) {
        this.yundou = yundou;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    /**
     * Sets the price the yundou entry must cover and redraws that single row; does nothing when
     * the payment list has no type 0 entry.
     */
    public void setYundouPrice(int price) {
        if(getYundou() != null){
            PayModel payModel = getYundou();
            payModel.setPayNum(price);
            mMoneyPayTypeAdapter.setData(getYundouIndex(), payModel);
        }
    }

    /**
     * Both lookups find the type 0 entry that initPayType creates for "yundou", returning -1 or
     * null when there is none.
     */
    public int getYundouIndex() {
        for (int i = 0; i < payList.size(); i++) {
            if (payList.get(i).getType() == 0) return i;
        }
        return -1;
    }

    public PayModel getYundou() {
        for (PayModel payModel : payList) {
            if (payModel.getType() == 0) return payModel;
        }
        return null;
    }

    public void setCrystal(int crystal) {
        mCrystal = crystal;
    }

    /**
     * Receives the pay request; pay() shows which value fills each parameter.
     */
    public interface OnMoneyRechargeListener {
        void rechargeEvent(MoneyRechargeModel rechargeModel, int money, int payType, String name, int resource);
    }
}
