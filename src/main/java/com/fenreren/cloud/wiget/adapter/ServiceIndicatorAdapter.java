/*
 * Feeds a tab-strip navigator with one title view per service tab and one gradient indicator that
 * carries a colour pair per tab. Title clicks and setCurIndicator both pass a tab index to the
 * listener given at construction. setData swaps the list and asks the navigator to rebuild, and
 * the indicator reads its colours from the tabs whenever getIndicator runs.
 */
package com.fenreren.cloud.wiget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.beltetra.matisse.utils.Dimens;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.fenreren.cloud.app.home.indicator.GradientColor;
import com.fenreren.cloud.app.home.indicator.GradientLinearIndicator;
import com.fenreren.cloud.app.home.indicator.ScaleTitleView;
import com.fenreren.cloud.bean.ServiceKindsTab;

import java.util.ArrayList;
import java.util.List;

public class ServiceIndicatorAdapter extends CommonNavigatorAdapter implements View.OnClickListener {

    private final Context mContext;
    /**
     * May be null, in which case getCount reports 0 and getIndicator builds an empty colour list.
     */
    private List<ServiceKindsTab> mTabs;
    private final OnTabClickedListener mListener;

    public ServiceIndicatorAdapter(Context context, List<ServiceKindsTab> tabs, OnTabClickedListener listener) {
        this.mContext = context;
        this.mTabs = tabs;
        this.mListener = listener;

    }

    public void setData(List<ServiceKindsTab> tabs) {
        this.mTabs = tabs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return mTabs == null ? 0 : mTabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        if (mTabs == null) {
            return null;
        }
        SimplePagerTitleView simplePagerTitleView = new ScaleTitleView(context);
        // The index is stored as the view's tag so the shared onClick can tell which tab was
        // tapped.
        simplePagerTitleView.setText(mTabs.get(index).getName());
        // Normal and selected colours are equal, so the text colour never changes on selection.
        simplePagerTitleView.setNormalColor(Color.BLACK);
        simplePagerTitleView.setSelectedColor(Color.BLACK);
        simplePagerTitleView.setTag(index);
        simplePagerTitleView.setOnClickListener(this);
        // dp reads a dimension resource through Dimens.px, so its argument is an index into that
        // array.
        simplePagerTitleView.setPadding(dp(40), 0, dp(40), 0);
        simplePagerTitleView.setTextSize(14);
        return simplePagerTitleView;
    }


    /**
     * Moves nothing itself and only forwards the index to the listener, the same path a click
     * takes.
     */
    public void setCurIndicator(int position) {

        if (mListener != null) {
            mListener.onTabClicked(position);
        }
    }

    private int getColor(int id) {
        return mContext.getResources().getColor(id);
    }


    /**
     * Returns null unless both trimmed strings start with '#' and are 7 or 9 characters long
     * (#RRGGBB or #AARRGGBB). If they pass that shape check but Color.parseColor still rejects
     * them, as with "#GGGGGG", the fixed default pair is used instead.
     */
    private GradientColor getGradientColor(String startColor, String endColor) {
        GradientColor gradientColor = null;
        if (startColor != null && endColor != null) {
            startColor = startColor.trim();
            endColor = endColor.trim();
            boolean sL = startColor.startsWith("#");
            boolean eL = endColor.startsWith("#");
            boolean sL2 = startColor.length() == "#FF0000".length()||startColor.length() == "#FF0000FF".length();
            boolean eL2 = endColor.length() == "#FF0000".length()||endColor.length() == "#FF0000FF".length();
            if (sL && eL && sL2 && eL2) {
                int s, e;
                try {
                    s = Color.parseColor(startColor);
                    e = Color.parseColor(endColor);
                } catch (Exception ex) {
                    s = Color.parseColor("#3AC524");
                    e = Color.parseColor("#69F323");
                }
                gradientColor = new GradientColor(s, e);
            }
        }
        return gradientColor;
    }

    private int dp(int d) {
        return mContext.getResources().getDimensionPixelSize(Dimens.px[d]);
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        List<GradientColor> gradientColors = new ArrayList<>();
        GradientLinearIndicator gradientLinearIndicator = new GradientLinearIndicator(context);
        gradientLinearIndicator.setMode(1);
        if (mTabs != null) {
            for (ServiceKindsTab tab : mTabs) {
                String sc = tab.getStartColor();
                String ec = tab.getEndColor();
                GradientColor gradientColor = getGradientColor(sc, ec);
                // A null pair falls back to the default pair, so the list keeps one entry per tab
                // and stays aligned with tab indices.
                if (gradientColor == null) {
                    gradientColor = getGradientColor("#3AC524", "#69F323");
                }

                gradientColors.add(gradientColor);
            }
        }
        gradientLinearIndicator.setGradientColors(gradientColors);
        gradientLinearIndicator.setYOffset(dp(15));
        return gradientLinearIndicator;
    }


    @Override
    public void onClick(View v) {
        if (v instanceof SimplePagerTitleView) {
            if (mListener != null) {
                // Relies on the Integer tag set in getTitleView.
                mListener.onTabClicked((Integer) v.getTag());
            }
        }
    }

    public interface OnTabClickedListener {
        void onTabClicked(int index);
    }
}
