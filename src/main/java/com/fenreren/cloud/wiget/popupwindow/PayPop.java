/*
 * Shows a bottom sheet where the user picks one of two payment methods and confirms with a pay
 * button. The inner adapter keeps a list of PayBean entries with at most one marked as chosen, the
 * Type_Wechat entry at first; tapping a row moves the mark and rebinds. The pay button dismisses
 * the sheet and then reports the chosen entry's type to the callback, if one is set. Showing
 * passes 0.7 to setWindowAlpha, and the dismiss listener restores 1.
 */
package com.fenreren.cloud.wiget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltetra.matisse.view.adapter.CommonAdapter;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.PayBean;

import java.util.ArrayList;
import java.util.List;

public class PayPop extends BasePop implements PopupWindow.OnDismissListener, View.OnClickListener {

    /**
     * Type codes reported through PCallBack; each PayBean carries one of them.
     */
    public static final int Type_Wechat = 1;
    public static final int Type_AliPay = 2;

    private MyAdapter mAdapter;
    private TextView mMoneyTv;
    private PCallBack mCallBack;

    /**
     * Takes an Activity because the setWindowAlpha override casts getContext() to Activity to
     * reach its window.
     */
    public PayPop(Activity context) {
        super(context, R.layout.pop_pay);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.downToUpAnim);
        setOnDismissListener(this);

        initView();
    }

    private void initView() {
        mMoneyTv = (TextView) findView(R.id.payPop_money_tv);
        findView(R.id.payPop_payBtn).setOnClickListener(this);
        ListView listView = (ListView) findView(R.id.payPop_listView);
        mAdapter = new MyAdapter(getContext());
        listView.setAdapter(mAdapter);
    }

    public void setMoney(String money) {
        mMoneyTv.setText(money);
    }

    public String getMoney() {
        return mMoneyTv.getText().toString();
    }

    public void setCallBack(PCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.7f);
    }

    /**
     * Sets the money text and the callback before the sheet appears, replacing any callback set
     * earlier.
     */
    public void show(View anchor, String money, PCallBack callBack) {
        this.setMoney(money);
        this.setCallBack(callBack);
        show(anchor);
    }

    @Override
    public void setWindowAlpha(float bgAlpha) {
        // Sets the alpha of the host activity's window, which dims what lies behind the sheet, and
        // writes the attributes back so the change takes effect.
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) getContext()).getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.payPop_payBtn) {
            // Dismissing first runs onDismiss, which restores the window alpha before the callback
            // runs.
            dismiss();
            if (mCallBack != null) {
                mCallBack.onPayBtnClicked(getPayType());
            }
        }
    }

    /**
     * Returns the type of the first chosen entry, or Type_Wechat when none is chosen.
     */
    private int getPayType() {
        List<PayBean> list = mAdapter.getDatas();
        for (PayBean entity : list) {
            if (entity.isChoosed()) {
                return entity.getType();
            }
        }
        return Type_Wechat;
    }

    static class MyAdapter extends CommonAdapter<PayBean> implements
            CommonAdapter.OnClickListener {

        public MyAdapter(Context context) {
            super(context, R.layout.pop_pay_item);
            initData();
        }

        private void initData() {
            List<PayBean> list = new ArrayList<>();
            // The Type_Wechat entry starts chosen and the Type_AliPay entry does not, so
            // confirming without any row tap reports 1.
            list.add(new PayBean(R.mipmap.icon_pay_weixin, getString(R.string.weixin_pay), Type_Wechat, true));
            list.add(new PayBean(R.mipmap.icon_pay_zhifubao, getString(R.string.zhifubao_pay), Type_AliPay, false));
            setDatas(list);
        }

        @Override
        public void convert(CommonAdapter.ViewHolder helper, PayBean item, int position) {
            helper.getTextView(R.id.payPop_item_name).setText(item.getName());
            CheckBox box = (CheckBox) helper.getView(R.id.payPop_item_checkbox);
            box.setChecked(item.isChoosed());
            helper.getImageView(R.id.payPop_item_img).setImageResource(item.getImgId());
            // The adapter itself handles row taps through onClick(View, int).
            helper.setOnClickListener(R.id.payPop_item_rl, this);
        }

        /**
         * Clears every mark, then marks only the entry at position. For example, tapping position
         * 1 unmarks the Type_Wechat entry and marks Type_AliPay, so getPayType returns 2. A
         * position at or past the list size returns early and changes nothing. A negative position
         * matches no index and leaves every entry unmarked, so getPayType falls back to 1.
         */
        @Override
        public void onClick(View v, int position) {
            int len = getDatas().size();
            if (position >= len) {
                return;
            }
            for (PayBean entity : getDatas()) {
                entity.setChoosed(false);
            }
            for (int i = 0; i < len; i++) {
                if (position == i) {
                    getDatas().get(position).setChoosed(true);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    public interface PCallBack {
        void onPayBtnClicked(int type);
    }
}
