/*
 * Builds a row of gift-category tabs inside a caller's LinearLayout and keeps their highlight in
 * step with the selected page. The constructor picks one of two title arrays. init inflates one
 * child per title and wires its click. Every later change goes through onSelectPage, which stores
 * mPage and calls updateView to restyle all children by index. The last tab carries a tip icon,
 * and its dismissal is remembered in SPUtils under "gift_pack_title_tip". Once that icon detaches,
 * the layout reference is dropped and restyling stops.
 */
package com.lanvivia.voicemodel.proxy;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.IGiftTabClickListener;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ViewUtil;

public class GiftTabProxy {

    private static final String TAG = "GiftTabProxy";

    private LinearLayout mTabLayout;
    private IGiftTabClickListener mTabClickListener;
    /**
     * Titles in tab order. Child i of mTabLayout shows mTabArray[i], so updateView expects the
     * layout to hold no more children than this array has entries.
     */
    private String[] mTabArray;
    private boolean mShowLucky;

    private int mTabResLayout = R.layout.layout_gift_tab_item;
    private ImageView mIvTips;
    private boolean mHasPack;
    /**
     * Index of the highlighted tab. It starts at the constructor's selectedPage and is compared
     * with each tab's index on click.
     */
    private int mPage = 0;

    public GiftTabProxy(LinearLayout tabLayout, boolean hasPack) {
        this(tabLayout, 0, hasPack, true);
    }

    public GiftTabProxy(LinearLayout tabLayout, int selectedPage, boolean hasPack, boolean showLucky) {
        mShowLucky = showLucky;
        mHasPack = hasPack;
        mTabLayout = tabLayout;
        // showLucky chooses between the two title arrays, so the tab count, and which index counts
        // as last, depend on it.
        mTabArray = App.get().getResources().getStringArray(
                mShowLucky ? R.array.voice_gift_tab : R.array.voice_gift_tab_no_lucky);
        mPage = selectedPage;
        init(selectedPage);
    }

    private void init(int selectedPage) {
        int size = mTabArray.length;
        for (int i = 0; i < size; i++) {

            View inflate = LayoutInflater.from(App.get()).inflate(mTabResLayout, null);

            // Unselected tabs are dimmed and lose their underline here. The selected one is styled
            // by the updateView call after the loop.
            if (selectedPage != i) {
                TextView titleTv = inflate.findViewById(R.id.tv_tab_title);
                titleTv.setTextColor(ContextCompat.getColor(App.get(), R.color.white6));
                titleTv.setText(mTabArray[i]);

                ViewUtil.setGone(true, inflate.findViewById(R.id.line));
            }
            // Only the last tab's tip icon is kept, because selecting that tab is what dismisses
            // the tip.
            if (i == size - 1) {
                mIvTips = inflate.findViewById(R.id.iv_tip);
                mIvTips.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {

                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        LogUtil.d1(TAG, "mIvTips mTabLayout detach");
                        // Dropping both references on detach turns later updateView calls into
                        // no-ops and stops onSelectPage from touching the tip.
                        mTabLayout = null;
                        mIvTips = null;
                    }
                });
                // Without a pack the icon keeps the layout's own visibility. With one, it stays
                // visible until the stored flag is true.
                if (mHasPack) {
                    boolean gone = (boolean) SPUtils.get("gift_pack_title_tip", false);
                    if (!gone) {
                        ViewUtil.setGone(false, mIvTips);
                    } else {
                        ViewUtil.setGone(true, mIvTips);
                    }
                }
            }


            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

            // With three titles, tab 0 gets no left margin and tabs 1 and 2 get 32dp each.
            layoutParams.leftMargin = i == 0 ? 0 : ScreenUtil.dp2px(32);
            inflate.setLayoutParams(layoutParams);
            if (mTabLayout != null) {
                mTabLayout.addView(inflate);
            }

            // A copy of i that the click lambda can capture.
            int finalI = i;
            inflate.setOnClickListener(v->{
                // Re-tapping the current tab does nothing. Otherwise the listener hears the new
                // index before the highlight moves.
                if (mPage == finalI) {
                    return;
                }
                if (mTabClickListener != null) {
                    mTabClickListener.click(finalI);
                }
                onSelectPage(finalI);
            });
        }
        updateView();
    }

    public void setTabClickListener(IGiftTabClickListener tabClickListener) {
        mTabClickListener = tabClickListener;
    }

    /**
     * Moves the highlight to position. isLast is measured against the title array, so with the
     * no-lucky array a different index counts as last.
     */
    private void onSelectPage(int position) {
        boolean isLast = position == mTabArray.length - 1;
        mPage = position;
        // Choosing index 1 reports a room-detail event built from the current room info held by
        // ImKit.
        if (position == 1) {
            ChatroomInfos.ChatRoomInfo roomInfo = ImKit.getInstance().getRoomInfo();
            OnLayUtils.onLayTabRoomDetail(roomInfo.getProductCode(), roomInfo.getRoomId(), 54, roomInfo.getRoomType());
        }
        // Selecting the last tab while its tip is visible hides the tip and stores the flag, so
        // later instances with a pack start with it hidden.
        if (this.mIvTips != null && this.mIvTips.getVisibility() == View.VISIBLE && isLast) {
            ViewUtil.setGone(true, this.mIvTips);
            SPUtils.put("gift_pack_title_tip", true);
        }
        updateView();
    }

    public int getPage() {
        return mPage;
    }

    /**
     * Lets the caller move the highlight itself. Unlike a tap, it neither skips the current page
     * nor notifies the tab listener.
     */
    public void onPageChange(int position) {
        onSelectPage(position);
    }

    private void updateView() {
        if (mTabLayout == null) {
            return;
        }
        // The selected child gets the cl_FF9914 title colour and a visible underline. Every other
        // child is dimmed with its underline hidden.
        int count = mTabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = mTabLayout.getChildAt(i);
            TextView titleTv = childView.findViewById(R.id.tv_tab_title);
            titleTv.setTextColor(ContextCompat.getColor(App.get(),
                    mPage == i ? R.color.cl_FF9914 : R.color.white6));
            titleTv.setText(mTabArray[i]);

            View viewById = childView.findViewById(R.id.line);
            ViewUtil.setGone(mPage != i, viewById);
        }
    }

}
