/*
 * Shows the products of one home module in a two-column grid. The module arrives as a JSON string
 * in the more_game_data extra and is parsed with Gson into a HomeModuleBean. Each tapped product
 * is passed, with the module's service name, to HomeModuleUtil.
 */
package com.fenreren.cloud.app.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.adapter.MoreGameAdapter;
import com.fenreren.cloud.bean.HomeGameBean;
import com.fenreren.cloud.bean.HomeModuleBean;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.core.base.BasePresenter;
import com.fenreren.cloud.util.HomeModuleUtil;

public class MoreGameActivity extends BaseAcitivity<BasePresenter> {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_game;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        String jsonData = getIntent().getStringExtra("more_game_data");
        // A missing or empty extra returns before any adapter is set, so the list stays blank.
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }
        HomeModuleBean data = GsonHelper.getGson().fromJson(jsonData, HomeModuleBean.class);
        MoreGameAdapter adapter = new MoreGameAdapter(data.getProduct());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the same product list given to the adapter, and each element is
                // cast to HomeGameBean.
                HomeModuleUtil.INSTANCE.onItemClick(mContext, data.getService_name(), (HomeGameBean) data.getProduct().get(position));
            }
        });
    }
}
