/*
 * Builds the message center's tab titles and underline for the navigator. A title shows a badge
 * suffix while its flag in mBadges is set; refreshTitleBadge changes one flag and notifies the
 * navigator, and getTitleView reads the flags when titles are built. Title taps go to an optional
 * listener by index.
 */
package com.fenreren.cloud.app.messagenew.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.beltetra.tablayoutindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.fenreren.cloud.app.home.indicator.GradientColor;
import com.fenreren.cloud.app.home.indicator.GradientLinearIndicator;

import java.util.Collections;

/**
 * 消息中心的分类标题，有未读消息的分类标题后显示红点
 */
public class MsgNavigatorAdapter extends CommonNavigatorAdapter {
    private static final String BADGE = " \u25CF";

    private final String[] mTitles;
    /**
     * One flag per title, sized once in the constructor; all start false.
     */
    private final boolean[] mBadges;
    private OnPageTitleClickedListener mListener;

    public MsgNavigatorAdapter(Context context, String[] titles) {
        mTitles = titles;
        mBadges = new boolean[titles == null ? 0 : titles.length];
    }

    @Override
    public int getCount() {
        return mTitles == null ? 0 : mTitles.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        // The badge is text appended to the title, not a separate view, so it takes the title's
        // colors.
        titleView.setText(mBadges[index] ? mTitles[index] + BADGE : mTitles[index]);
        titleView.setNormalColor(Color.parseColor("#999999"));
        titleView.setSelectedColor(Color.parseColor("#333333"));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // index is captured per title, so each title reports its own position.
                    mListener.OnPageTitleClicked(index);
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        GradientLinearIndicator indicator = new GradientLinearIndicator(context);
        indicator.setMode(GradientLinearIndicator.MODE_WRAP_CONTENT);
        // A single pair with equal colors gives a solid line; the indicator clamps every tab index
        // to this one entry.
        indicator.setGradientColors(Collections.singletonList(new GradientColor(Color.parseColor("#3781FF"), Color.parseColor("#3781FF"))));
        return indicator;
    }

    /*显示或隐藏某个分类的未读红点*/
    public void refreshTitleBadge(int index, boolean show) {
        // Out-of-range indices and unchanged flags return early, so repeated calls do not trigger
        // notifyDataSetChanged.
        if (index < 0 || index >= mBadges.length || mBadges[index] == show) {
            return;
        }
        mBadges[index] = show;
        notifyDataSetChanged();
    }

    public void setOnPageTitleClickedListener(OnPageTitleClickedListener listener) {
        mListener = listener;
    }

    public interface OnPageTitleClickedListener {
        void OnPageTitleClicked(int position);
    }
}
