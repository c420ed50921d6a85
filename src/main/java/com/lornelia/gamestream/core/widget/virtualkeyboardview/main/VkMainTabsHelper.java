/*
 * Builds a row of text tabs inside a container the caller supplies, and tracks which tab is
 * selected. The constructor wraps each title in a VkMainTab, with only the first marked selected,
 * then inflates one item view per tab, sized to its text. Clicks only report the tab index to the
 * listener. The highlight moves only when the caller passes that index to setSelectedPosition,
 * which toggles the old tab and the new one.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.main;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.util.ViewUtils;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VkMainTab;

import java.util.ArrayList;
import java.util.List;

public class VkMainTabsHelper {
    private ArrayList<VkMainTab> mTabs = new ArrayList<>();
    private Context mContext;
    private ViewGroup mTabContainer;
    /**
     * Index of the highlighted tab. It starts at 0 to match the first tab selected in the
     * constructor; -1 means none.
     */
    private int mSelectedPositon = 0;
    private OnItemClickedListener mListener;

    public VkMainTabsHelper(Context context, ViewGroup tabContinaer, List<String> tabs) {
        mContext=context;
        mTabContainer=tabContinaer;
        if(tabs!=null){
            for (int i = 0; i <tabs.size() ; i++) {
                mTabs.add(new VkMainTab(tabs.get(i),i==0));
            }
        }
        initTabs();
    }

    private void initTabs() {

        for (int i = 0; i <mTabs.size() ; i++) {
            View viewTab= LayoutInflater.from(mContext).inflate(R.layout.dl_item_vkmain_tab,null);
            TextView tvTab=(TextView) viewTab.findViewById(R.id.dl_tv_tab);
            View viewIndicator=viewTab.findViewById(R.id.dl_view_indicator);

            // Tab width is the measured text width at 15dp plus 20dp of padding, and the indicator
            // is 30dp less than the tab, so it ends up 10dp narrower than the text. At density 2,
            // text measuring 80px gives a 120px tab and a 60px indicator.
            int tabTextWidth = ViewUtils.getTextContentSize(mTabs.get(i).getTab(), CommonUtils.dip2px(mContext, 15.0F))[0] +
                    CommonUtils.dip2px(mContext, 20.0F);
            //indicator宽度
            int indicatorWidth=tabTextWidth-CommonUtils.dip2px(mContext, 30.0F);

            LinearLayout.LayoutParams tvParams= (LinearLayout.LayoutParams) tvTab.getLayoutParams();
            tvParams.width=tabTextWidth;
            tvTab.setLayoutParams(tvParams);

            tvTab.setText(mTabs.get(i).getTab());
            tvTab.setSelected(mTabs.get(i).isSelected());

            viewIndicator.setSelected(mTabs.get(i).isSelected());
            LinearLayout.LayoutParams indicatorParams= (LinearLayout.LayoutParams) viewIndicator.getLayoutParams();
            indicatorParams.width=indicatorWidth;
            viewIndicator.setLayoutParams(indicatorParams);

            final int finalI = i;
            // A click only reports finalI; it changes neither the selection state nor
            // mSelectedPositon.
            viewTab.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if(mListener!=null){
                        mListener.onItemClicked(finalI);
                    }
                }
            });

            LinearLayout.LayoutParams itemParams=new LinearLayout.LayoutParams(tabTextWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mTabContainer.addView(viewTab,itemParams);
        }
    }

    /**
     * Relies on only mSelectedPositon being selected, because notifyItemChanged flips state rather
     * than setting it. Going from 0 to 2 first unselects tab 0, then selects tab 2. An
     * out-of-range position is still stored, but it changes no view.
     */
    public void setSelectedPosition(int position) {
        if (position == mSelectedPositon) {
            return;
        }
        if (mSelectedPositon != -1) {
            notifyItemChanged(mSelectedPositon);
        }
        this.mSelectedPositon = position;
        if (mSelectedPositon != -1) {
            notifyItemChanged(mSelectedPositon);
        }
    }

    // 切换指定tab的选中状态并调整文字大小
    private void notifyItemChanged(int position) {
        // Finds the view by the tab index, so the tabs must be the container's only children, in
        // order. The first child is treated as the label and sized 15dp when selected and 14dp
        // otherwise; every child gets the new selected state.
        if (position >= 0 && position < mTabs.size()) {
            boolean isSelected = !mTabs.get(position).isSelected();

            if(mTabContainer.getChildAt(position) instanceof ViewGroup){
                ViewGroup viewTab= (ViewGroup) mTabContainer.getChildAt(position);
                for (int i = 0; i <viewTab.getChildCount() ; i++) {
                    if(i==0&&viewTab.getChildAt(i) instanceof TextView){
                        TextView tvTab= (TextView) viewTab.getChildAt(i);
                        tvTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                isSelected?CommonUtils.dip2px(mContext,15.0F):CommonUtils.dip2px(mContext,14.0F));
                    }
                    viewTab.getChildAt(i).setSelected(isSelected);
                }
            }
            mTabs.get(position).setSelected(isSelected);
        }
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickedListener {
        void onItemClicked(int position);
    }
}
