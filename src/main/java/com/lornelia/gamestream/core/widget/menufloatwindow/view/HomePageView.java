/*
 * Shows the floating menu's home-page shortcuts in a horizontal RecyclerView. The constructor
 * builds the default items and saves them as JSON under key_floatmenu_homepage_items.
 * GameStreamActivity.IS_LOCAL selects the local or the regular preference store. setItemsChange
 * reads that key back and, if it parses to a non-empty list, swaps in the new items and hands them
 * to the adapter. Item taps report the tapped item's id to the IHomePageClick given by
 * setHomePageClick.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.dlbaselib.util.GltTabletHelper;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.menufloatwindow.HPRecycleViewAdapter;
import com.lornelia.gamestream.core.widget.menufloatwindow.HorizontalItemDecoration;
import com.lornelia.gamestream.core.widget.menufloatwindow.IHomePageClick;
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.DefaultCHPItems;
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.HomePageItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HomePageView extends LinearLayout {
    private List<HomePageItem> mItems;
    private final HPRecycleViewAdapter mAdapter;
    private IHomePageClick iHomePageClick;
    public HomePageView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_homepage, this, true);
        mItems = new ArrayList<>();
        // initDatas reassigns mItems, so the adapter is created after it and receives the list
        // that initDatas produced.
        initDatas();
        RecyclerView recyclerView = findViewById(R.id.items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The spacing passed to the decoration doubles on tablets: 22 instead of 11.
        int itemWidth = GltTabletHelper.isTablet(context) ? 22 : 11;
        recyclerView.addItemDecoration(new HorizontalItemDecoration(itemWidth, context));
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new HPRecycleViewAdapter(getContext(), mItems);
        recyclerView.setAdapter(mAdapter);
        // mItems is read at tap time, so taps follow a list swapped in by setItemsChange.
        // iHomePageClick is called without a null check, so it must be set before the first tap.
        mAdapter.setOnItemClickListener((view, position) -> iHomePageClick.itemsClick(mItems.get(position).getId()));
    }

    private void initDatas() {
        if (mItems != null) {
            mItems.clear();
        } else {
            mItems = new ArrayList<>();
        }
        mItems = new DefaultCHPItems(getContext()).getInstance(mItems);

        // 这里保存本地显示原本的数据
        if (GameStreamActivity.IS_LOCAL) {
            // Both branches write the same key, and setItemsChange reads it from the store that
            // IS_LOCAL selects when it runs.
            SPControllerLocal.getInstance().setStringValue("key_floatmenu_homepage_items", GsonUtil.ToJsonString(mItems));
        } else {
            SPController.getInstance().setStringValue("key_floatmenu_homepage_items", GsonUtil.ToJsonString(mItems));
        }
    }

    public void setHomePageClick(IHomePageClick iHomePageClick) {
        this.iHomePageClick = iHomePageClick;
    }

    public void setItemsChange() {
        String homepageItems;
        if (GameStreamActivity.IS_LOCAL) {
            homepageItems = SPControllerLocal.getInstance().getString("key_floatmenu_homepage_items", "");
        } else {
            homepageItems = SPController.getInstance().getString("key_floatmenu_homepage_items", "");
        }
        // A missing or empty stored value leaves the current items and adapter unchanged.
        if (!TextUtils.isEmpty(homepageItems)) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.disableHtmlEscaping();
            Gson gson = gsonBuilder.create();
            // The TypeToken keeps the generic element type, so each JSON entry becomes a
            // HomePageItem. A null or empty result is skipped just below.
            List<HomePageItem> itemList = gson.fromJson(homepageItems, new TypeToken<List<HomePageItem>>() {}.getType());
            if (itemList != null && itemList.size() > 0) {
                if (mItems != null) {
                    mItems.clear();
                }
                // mItems now points at the parsed list, so the click lambda resolves positions
                // against it from here on.
                mItems = itemList;
                HomePageUtil.INSTANCE.saveBitmap(mItems);
                mAdapter.setDatas(mItems);
            }
        }
    }
}
