/*
 * Row of gift category tabs built from a string array, chosen by whether a lucky tab is shown.
 * setOption fills the row and highlights tab 0. A tap notifies the listener and then restyles the
 * row through onSelectPage, which records the current page in mPage. The last tab is treated as
 * the gift pack tab and carries a red-dot hint; the dot is hidden once that tab is opened, and
 * that fact is kept in preferences.
 */
package com.lanvivia.voicemodel.widget.giftcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.gift.IGiftTabListener;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;

/**
 * 礼物区域标签顶部Tab
 */
public class GiftTabView extends LinearLayout {
    private static final String TAG = "GiftTabView";
    private IGiftTabListener mIGiftTabListener;
    private String[] mTabArray;
    private boolean mHasPack;
    /**
     * Index of the highlighted tab; it starts at 0 to match the select(0) call made by setOption.
     */
    private int mPage = 0;
    /**
     * 礼物包tab的小红点
     */
    private View mIvTips;
    /**
     * 是否显示幸运礼物tab
     */
    private boolean mShowLucky;

    private final int mTabResLayout = R.layout.layout_gift_tab_item;

    public GiftTabView(Context context) {
        super(context);
    }

    public GiftTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param hasPack 传入是否有礼物包
     */
    public void setOption(boolean hasPack, boolean showLucky) {
        // Call this before anything reads mTabArray; each call inflates and adds a full set of tab
        // items.
        mHasPack = hasPack;
        mShowLucky = showLucky;
        mTabArray = showLucky ? App.get().getResources().getStringArray(R.array.voice_gift_tab) :
                App.get().getResources().getStringArray(R.array.voice_gift_tab_no_lucky);
        select(0);
    }

    public GiftTabView setIGiftTabListener(IGiftTabListener IGiftTabListener) {
        mIGiftTabListener = IGiftTabListener;
        return this;
    }

    /**
     * 初始化view
     */
    private void select(int pos) {
        // Inflates one item per title: the tab at pos gets the orange color and keeps its
        // underline, and the others get the dimmer color with the underline hidden.
        int length = mTabArray.length;
        for (int i = 0; i < length; i++) {
            View item = LayoutInflater.from(App.get()).inflate(mTabResLayout, null);
            TextView tvTitle = item.findViewById(R.id.tv_tab_title);
            tvTitle.setTextColor(ContextCompat.getColor(App.get(), (pos == i) ? R.color.cl_FF9914 : R.color.white6));
            tvTitle.setText(mTabArray[i]);
            if (pos != i) {
                ViewUtil.setGone(true, item.findViewById(R.id.line));
            }
            // The red dot sits on the last tab. It is shown only when there is a pack and the
            // preference flag is still false; without a pack it stays as the layout sets it.
            if (i == length - 1) {
                mIvTips = item.findViewById(R.id.iv_tip);
                if (mHasPack) {
                    boolean isTipShow = (boolean) SPUtils.get("gift_pack_title_tip", false);
                    if (!isTipShow) {
                        ViewUtil.setGone(false, mIvTips);
                    } else {
                        ViewUtil.setGone(true, mIvTips);
                    }
                }
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Tabs after the first are spaced 32dp apart.
            params.leftMargin = (i == 0) ? 0 : ScreenUtil.dp2px(32);
            item.setLayoutParams(params);
            addView(item);
            if (i == 1) {
                View ivActivity = item.findViewById(R.id.iv_activity);
                Utils.setActivityIconVisibility(ivActivity, true);
            }
            int finalI = i;
            // Tapping the current tab does nothing; otherwise the listener hears the new index
            // before the row restyles.
            item.setOnClickListener(v -> {
                if (mPage == finalI) {
                    return;
                }
                if (mIGiftTabListener != null) {
                    mIGiftTabListener.select(finalI);
                }
                LogUtil.d1(TAG, "选中page = %d", finalI);
                onSelectPage(finalI);
            });
        }
    }

    public void onSelectPage(int page) {
        // Relies on the child count matching the tab count, so with 4 tabs, page 3 counts as the
        // pack tab.
        boolean isLastPage = (page == getChildCount() - 1);//记录是否礼物包
        mPage = page;
        // Opening tab 1 reports the current room's product code, id and type, so the room info
        // must be non-null at that point.
        if (page == 1) {
            ChatroomInfos.ChatRoomInfo roomInfo = ImKit.getInstance().getRoomInfo();
            OnLayUtils.onLayTabRoomDetail(roomInfo.getProductCode(), roomInfo.getRoomId(),
                    54, roomInfo.getRoomType());
        }
        // isLastPage 为true 是礼物包的page 进行红点隐藏标记处理
        if (mIvTips != null && mIvTips.getVisibility() == View.VISIBLE && isLastPage) {
            ViewUtil.setGone(true, mIvTips);
            SPUtils.put("gift_pack_title_tip", true);
        }
        updateView();
    }

    /**
     * Restyles every child from mPage. It indexes mTabArray by child position, so the children
     * must not outnumber the titles.
     */
    private void updateView() {
        int childCount = getChildCount();
        LogUtil.d1(TAG, "updateView cnt = %d", childCount);
        for (int i = 0; i < childCount; i++) {
            View item = getChildAt(i);
            TextView tvTitle = item.findViewById(R.id.tv_tab_title);
            tvTitle.setTextColor(ContextCompat.getColor(App.get(), (mPage == i) ? R.color.cl_FF9914 : R.color.white6));
            tvTitle.setText(mTabArray[i]);
            View line = item.findViewById(R.id.line);
            ViewUtil.setGone(mPage != i, line);
        }
    }
}
