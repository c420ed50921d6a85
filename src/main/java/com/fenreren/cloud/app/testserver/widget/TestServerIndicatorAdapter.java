/*
 * Supplies one tab title per speed-list entry to a CommonNavigator. Each title shows the entry's
 * config_desc in one fixed dark color for both states and stores its position as a tag. Clicks go
 * through this adapter to the listener with that position. setDatas swaps the list and asks the
 * navigator to rebuild.
 */
package com.fenreren.cloud.app.testserver.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.beltetra.matisse.utils.Dimens;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.indicator.ScaleTitleView;
import com.fenreren.cloud.data.io.connection.SpeedListRes;

import java.util.List;

public class TestServerIndicatorAdapter extends CommonNavigatorAdapter implements View.OnClickListener {
    private final Context mContext;
    private final OnTabClickedListener mListener;
    private List<SpeedListRes.ListResponse> testServerInfos;
    public TestServerIndicatorAdapter(Context context, List<SpeedListRes.ListResponse> testServerInfos, OnTabClickedListener listener) {
        this.testServerInfos = testServerInfos;
        mContext = context;
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof SimplePagerTitleView) {
            if (mListener != null) {
                mListener.onTabClicked((Integer) view.getTag());
            }
        }
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return testServerInfos == null ? 0 : testServerInfos.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView titleView = new ScaleTitleView(context);
        titleView.setText(testServerInfos.get(index).getConfig_desc());
        // The normal and selected colors are the same, so color does not mark the selected tab.
        titleView.setNormalColor(Color.parseColor("#202020"));
        titleView.setSelectedColor(Color.parseColor("#202020"));
        // onClick reads this tag back as the tab index.
        titleView.setTag(index);
        titleView.setOnClickListener(this);
        // The first tab gets a wider left inset than the others.
        if (index == 0) {
            titleView.setPadding(dp(52), 0, dp(40), 0);
        } else {
            titleView.setPadding(dp(40), 0, dp(40), 0);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.px30));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }
    public void setDatas(List<SpeedListRes.ListResponse> testServerInfos) {
        this.testServerInfos = testServerInfos;
        // The list is kept by reference, so later changes to it show up on the next rebuild.
        this.notifyDataSetChanged();
    }

    /**
     * Returns the pixel size stored in Dimens.px at the given index; the argument must be inside
     * that table.
     */
    private int dp(int dp) {
        return mContext.getResources().getDimensionPixelSize(Dimens.px[dp]);
    }


    public interface OnTabClickedListener {
        void onTabClicked(int index);
    }
}
