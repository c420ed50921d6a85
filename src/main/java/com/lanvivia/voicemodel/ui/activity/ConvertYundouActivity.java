/*
 * Runs the screen that exchanges balance for yundou at four fixed tiers shown in a two-column
 * grid. initEnable() enables each tier whose cost fits the balance and makes sure one enabled tier
 * is selected; taps on items move the selection. convert() sends the selected tier's cost to the
 * presenter. On success, convertResult() lowers the balance and runs initEnable() again, so tiers
 * that are no longer affordable are disabled.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.contract.ConvertYundouContract;
import com.lanvivia.voicemodel.model.ConvertMoneyModel;
import com.lanvivia.voicemodel.presenter.ConvertYundouPresenter;
import com.lanvivia.voicemodel.ui.adapter.ConvertMoneyAdapter;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.ConvertDialog;

import java.util.ArrayList;
import java.util.List;

public class ConvertYundouActivity extends BaseActivity<ConvertYundouPresenter> implements ConvertYundouContract.View, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rc_convert)
    RecyclerView mConvertView;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * The same list is handed to the adapter with setNewData after every change to the models'
     * flags, which is how check and enable states reach the grid.
     */
    private List<ConvertMoneyModel> list;
    private ConvertMoneyAdapter mAdapter;
    /**
     * Marks that a tier is selected; initEnable() only picks a default tier while this is false.
     */
    private boolean hasCheck;
    private ConvertMoneyModel mCheckModel;
    /**
     * Balance from the "money" extra; the default of 0 leaves every tier disabled and nothing
     * selected.
     */
    private double money;

    @Override
    protected int getLayoutById() {
        return R.layout.activity_yundou_convert;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initView() {
        iv_back.setOnClickListener(view -> finish());
        tv_title.setText(R.string.voice_text_yundou_exchange);
        mConvertView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new ConvertMoneyAdapter();
        mConvertView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        money = getIntent().getDoubleExtra("money", 0);
        tv_balance.setText(Utils.getString(R.string.voice_text_balance, money));
    }

    private void initData() {
        list = new ArrayList<>();
        list.add(new ConvertMoneyModel(5, 6));
        list.add(new ConvertMoneyModel(10, 12));
        list.add(new ConvertMoneyModel(20, 24));
        list.add(new ConvertMoneyModel(50, 60));
        initEnable();
    }

    private void initEnable() {
        // After a successful exchange, the selection is dropped if the balance no longer covers
        // it. For example, a balance of 8 with a selected tier costing 10 clears it so the loop
        // can pick the first tier that is still affordable.
        if (mCheckModel != null && money < mCheckModel.getMoney()) {
            mCheckModel.setCheck(false);
            mCheckModel = null;
            hasCheck = false;
        }
        for (ConvertMoneyModel model : list) {
            // A balance exactly equal to the cost still enables the tier.
            if (money < model.getMoney()) {
                model.setEnable(false);
            } else {
                model.setEnable(true);
            }
            //默认选中第一个可用状态复合条件的item
            if (!hasCheck && model.isEnable()) {
                mCheckModel = model;
                model.setCheck(true);
                hasCheck = true;
            }
        }
        LogUtil.e("---->initData()"+ JsonUtil.toJson(list));

        mAdapter.setNewData(list);
    }

    @OnClick(R.id.btn_convert)
    public void convert() {
        // Null when no tier was ever affordable, so no request is sent.
        if (mCheckModel == null) {
            ToastUtil.show(R.string.voice_no_exchange_item);
            return;
        }
        showProgress();
        mPresenter.convertYundou(mCheckModel.getMoney());
    }

    public static void launch(Context context, double money) {
        Intent intent = new Intent(context, ConvertYundouActivity.class);
        intent.putExtra("money", money);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Disabled items still receive clicks; they only get the not-enough-money toast.
        ConvertMoneyModel item = (ConvertMoneyModel) adapter.getItem(position);
        if (!item.isEnable()) {
            ToastUtil.show(R.string.voice_not_enough_money);
        } else {
            checkPos(position);
        }
    }

    /**
     * Leaves exactly one item checked, the one at pos, and makes it the model that convert()
     * sends.
     */
    public void checkPos(int pos) {
        for (int i = 0; i < list.size(); i++) {
            if (i == pos) {
                list.get(i).setCheck(true);
                mCheckModel = list.get(i);
            } else {
                list.get(i).setCheck(false);
            }
        }
        mAdapter.setNewData(list);
    }

    /**
     * Only a success changes anything. Failure just stops progress and keeps the balance and
     * selection as they were.
     */
    @Override
    public void convertResult(boolean isSuccess) {
        stopProgress();
        if (isSuccess) {
            OnLayUtils.onLayCommunityExchange(8, mCheckModel.getYundou());
            money -= mCheckModel.getMoney();
            tv_balance.setText(Utils.getString(R.string.voice_text_balance, money));
            new ConvertDialog(this, mCheckModel.getYundou()).show();
            initEnable();
        }
    }
}
