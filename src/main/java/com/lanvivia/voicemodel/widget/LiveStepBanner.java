/*
 * Builds a small paged banner of 56 dp image tiles with a row of indicator dots and places it
 * inside a host layout. setData must run before init. init turns each BannerModel into a tile that
 * opens a web page, can add a sign-in tile, fills a BannerViewPager, and puts the result in place
 * of the first child of the given LinearLayout. A page-change listener keeps the dot for the
 * current page selected. The first init with a non-null group also attaches this view to that
 * group, positioned by room type.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveStepBanner extends FrameLayout {

    private static final String TAG = "LiveStepBanner";

    private Context mContext;
    /**
     * Set after this view is added to the group, so later init calls only rebuild the banner
     * content.
     */
    private boolean isAddGroup = false;
    private LinearLayout mDotContainer;

    private List<BannerModel> data;

    public LiveStepBanner(Context context) {
        this(context, null);
    }

    public LiveStepBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveStepBanner(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setData(List<BannerModel> data) {
        this.data = data;
    }

    public void init(ViewGroup group, LinearLayout llView, int roomId, int roomType, boolean hasStep
    ) {
        // When there is no banner data and hasStep is true there is nothing to show, and the
        // earlier content is left in place; hasStep false adds a trailing sign-in tile.
        if (ListUtil.isEmpty(data) && hasStep) {
            return;
        }
        if (llView.getChildCount() > 0) {
            LogUtil.d1(TAG, "llView  prepare remove 0 with child count = %d", llView.getChildCount());
            // Removes the banner built by an earlier call, which sits at index 0 of llView.
            llView.removeViewAt(0);
        }
        BannerViewPager bannerViewPager = new BannerViewPager(mContext);
        bannerViewPager.setAutomatic(false);
        List<View> viewList = new ArrayList<>();
        LinearLayout llTemp = new LinearLayout(mContext);
        llTemp.setOrientation(LinearLayout.VERTICAL);
        // Recreated on every call, so the addDot calls below attach to this fresh dot row.
        mDotContainer = new LinearLayout(mContext);
        int px56 = ScreenUtil.dp2px(56);
        if (!ListUtil.isEmpty(data)) {
            for (BannerModel bean : data) {
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(px56, px56));
                GlideUtil.loadImage(mContext, bean.getImg_url(), imageView);
                // The room id and type are joined with '&': a stored url of "page?a=1" with roomId
                // 7 and roomType 2 becomes "page?a=1&room_id=7&room_type=2".
                final String url = bean.getUrl() + "&room_id=" + roomId + "&room_type=" + roomType;
                imageView.setOnClickListener(v -> {
                    ActUtils.startWebActivity(bean.getName(), url, mContext);
                });
                viewList.add(imageView);
                // One dot per tile, so dot indexes line up with tile order.
                addDot();
            }
        }
        if (!hasStep) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(px56, px56));
            GlideUtil.loadImage(mContext, R.mipmap.ic_step_room, imageView);
            imageView.setOnClickListener(v -> {
                // Sign-in data is requested only when the context implements VoiceContract.View;
                // otherwise the tap does nothing.
                if (mContext instanceof VoiceContract.View) {
                    ((VoiceContract.View) mContext).getSignData();
                }
            });
            viewList.add(imageView);
            addDot();
        }
        bannerViewPager.init(viewList, data);
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(56), ScreenUtil.dp2px(56));
        llTemp.addView(bannerViewPager, llParams);

        if (mDotContainer != null) {
            // Selects the first dot up front, matching the first tile.
            View view = mDotContainer.getChildAt(0);
            if (view != null) {
                view.setSelected(true);
            }
            LinearLayout.LayoutParams dotsParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dotsParam.topMargin = ScreenUtil.dp2px(4);
            dotsParam.gravity = Gravity.CENTER_HORIZONTAL;
            mDotContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            llTemp.addView(mDotContainer, dotsParam);
        }
        // Dots are hidden when there is only one tile.
        if (viewList.size() > 1) {
            mDotContainer.setVisibility(VISIBLE);
        } else {
            mDotContainer.setVisibility(GONE);
        }
        bannerViewPager.setOnChangeListener(position -> {
            if (mDotContainer != null) {
                int childCount = mDotContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = mDotContainer.getChildAt(i);
                    // The selected dot index is the pager's current item minus one, so current
                    // item 1 selects dot 0.
                    childAt.setSelected((bannerViewPager.getCurrentItem() - 1) == i);
                }
            }
        });
        if (llView.getChildCount() > 0) {
            // Inserts the new banner at index 0, the slot freed above, so it stays ahead of
            // llView's other children.
            llView.addView(llTemp, 0);
        } else {
            llView.addView(llTemp);
        }
        if (group != null && !isAddGroup) {
            // Turned off so children may draw outside the group's bounds.
            group.setClipChildren(false);
            int childCount = group.getChildCount();
            int index = -1;
            // Scans only the last three children, from last to third-last, for the gift layout,
            // and the lowest matching index wins. With no match, index stays -1 and addView
            // appends at the end. With a match, the banner sits before the gift layout in child
            // order, so the gift layout draws over it.
            for (int i = childCount - 1; i > childCount - 4; i--) {
                View childAt = group.getChildAt(i);
                if (childAt.getId() == R.id.ll_gift_layout) {
                    index = i;
                }
            }
            group.addView(this, index, handleBannerParam(roomType));
            isAddGroup = true;
        }
    }

    /**
     * Appends a 4 dp dot with an 8 dp left gap, except the first dot, which has none; does nothing
     * until init has created the dot row.
     */
    public void addDot() {
        if (mDotContainer != null) {
            ImageView imageView = new ImageView(mContext);
            FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(ScreenUtil.dp2px(4),
                    ScreenUtil.dp2px(4));
            imageViewParams.leftMargin = mDotContainer.getChildCount() == 0 ? 0 : ScreenUtil.dp2px(8);
            imageView.setLayoutParams(imageViewParams);
            imageView.setImageResource(R.drawable.sel_room_banner_tab);
            mDotContainer.addView(imageView);
        }
    }

    /**
     * 处理banner在父布局中的位置参数
     */
    private RelativeLayout.LayoutParams handleBannerParam(int roomType) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.rightMargin = ScreenUtil.dp2px(6);
        // Room type 2 pins the banner to the parent's bottom; any other type places it above the
        // pendant container. Both keep a 12 dp bottom margin and sit 6 dp from the right edge.
        if (roomType == 2) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else {
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.fl_pendant_container);
        }
        layoutParams.bottomMargin = ScreenUtil.dp2px(12);
        return layoutParams;
    }

}
