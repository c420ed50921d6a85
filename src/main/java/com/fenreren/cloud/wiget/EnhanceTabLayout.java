/*
 * Wraps a Material TabLayout in a frame with a separate indicator view and a text label, and
 * drives both from a ViewPager. Styled attributes read in init set the colors, text size, tab
 * mode, indicator size, selected-tab scale and bold flag. setupWithViewPager wires three
 * listeners: page scrolls move the indicator between tab centers and may show the label, tab
 * selection scales the new tab up and the old one back to 1, and strip scrolling realigns the
 * indicator while the pager is idle. Tab centers are cached in mXCenterList, which every layout
 * change of the TabLayout empties.
 */
package com.fenreren.cloud.wiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.log.LogUtil;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

/**
 * 增强的 tabLayout
 *
 */
public class EnhanceTabLayout extends FrameLayout {
    private TabLayout mTabLayout;
    private int mSelectIndicatorColor;
    private int mSelectTextColor;
    private View mIndicator;
    private int mIndicatorHeight;
    private int mIndicatorWidth;
    private int mUnSelectTextColor;
    private int mTabTextSize;
    /**
     * Only the value 1 maps to MODE_FIXED; any other value, including the default 2 from readAttr,
     * gives MODE_SCROLLABLE.
     */
    private int mTabMode;
    //tab 缩放比例
    private float mMinScale = 0;
    /**
     * 上一个取消选中的tab和当前选中的tab
     */
    private int mOldPosition = -1, mNewPosition;
    /**
     * 是否已完成初始缩放
     */
    private boolean mInitSet;
    /**
     * 切换tab的滚动状态，用于指示器位置计算
     */
    private int mScrollState;
    /**
     * 字体是否加粗
     */
    private boolean mSelectedIsBold;
    private OnPageSelectedListener mOnPageSelectedListener;

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    /**
     * Tab center x positions keyed by tab index, in the strip's content coordinates before its
     * scroll offset is subtracted; a stored 0 counts as absent.
     */
    private SparseArray<Float> mXCenterList;
    private TextView viewTag;
    /**
     * Text stored by setTabHide and shown by setFollowText while viewTag is hidden.
     */
    private String tagStr;

    /**
     * All four constructors go through init, so attributes are read and the layout inflated
     * exactly once whichever one the inflater uses.
     */
    public EnhanceTabLayout(@NonNull Context context) {
        super(context);
        init(context,null);
    }

    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    /**
     * 读取配置属性
     *
     * @param context
     * @param attrs
     */
    private void readAttr(Context context, AttributeSet attrs) {
        // The numeric arguments below are positional indexes into the R.styleable.EnhanceTabLayout
        // array, so they must follow the order of that declaration.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EnhanceTabLayout);
        mSelectIndicatorColor = typedArray.getColor(0,
                context.getResources().getColor(R.color.colorAccent));
        mUnSelectTextColor = typedArray.getColor(6,
                Color.parseColor("#666666"));
        mSelectTextColor = typedArray.getColor(4,
                context.getResources().getColor(R.color.colorAccent));
        // The indicator defaults to 1 px high and 0 px wide, so without a width attribute it has
        // no visible width.
        mIndicatorHeight = typedArray.getDimensionPixelSize(1, 1);
        mIndicatorWidth = typedArray.getDimensionPixelSize(2, 0);
        mTabTextSize = typedArray.getDimensionPixelSize(7, ScreenUtil.sp2px(14));
        mTabMode = typedArray.getInt(8, 2);
        mMinScale = typedArray.getFloat(3, 0);
        mSelectedIsBold = typedArray.getBoolean(5, false);
        typedArray.recycle();
    }

    /**
     * 初始化
     *
     * @param context
     * @param attrs
     */
    private void init(final Context context, AttributeSet attrs) {
        // Attributes must be read first because the values configure the views inflated next.
        readAttr(context, attrs);
        // With attachToRoot true the returned view is this frame, so the lookups below search its
        // inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.enhance_tab_layout, this, true);
        viewTag=view.findViewById(R.id.viewTag);
        mTabLayout = view.findViewById(R.id.enhance_tab_view);

        /*
        * tab 标题选中 文字颜色
        * */
        mTabLayout.setTabTextColors(mUnSelectTextColor, mSelectTextColor);
        /*
        * 设置 tab 文字大小
        * */
        setTabTextSize();
        //设置Tab的模式：TabLayout.MODE_SCROLLABLE和TabLayout.MODE_FIXED
        //前者当tab很多时可滑动，后者一屏显示不下所以tab的宽度默认挤压px或dp
        mTabLayout.setTabMode(mTabMode == 1 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        /*
        * 设置指示条
        * */
        mIndicator = view.findViewById(R.id.tab_item_indicator);
        // Size comes from the attributes; horizontal placement is done later through translationX.
        mIndicator.getLayoutParams().width = mIndicatorWidth;
        mIndicator.getLayoutParams().height = mIndicatorHeight;
        mIndicator.setBackgroundColor(mSelectIndicatorColor);

        mXCenterList = new SparseArray<>();
        mTabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //布局变化后tab位置可能改变，清空缓存
                mXCenterList.clear();
            }
        });

    }

    /**
     * replace of tabLayout setOnTabSelectedListener
     *
     * @param listener
     */
    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        // Listeners added here run alongside the internal one registered in setupWithViewPager.
        mTabLayout.addOnTabSelectedListener(listener);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener){
        this.mOnPageSelectedListener = onPageSelectedListener;
    }

    /**
     * 设置viewpager
     *
     * @param viewPager
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        // Registered before TabLayout.setupWithViewPager, so this listener receives page callbacks
        // alongside the TabLayout's own.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 分别为item0向item1滑动过程和item1向item2滑动过程
                setIndicatorPosition(position, positionOffset);
                setFollowText();
                // The first callback that lands exactly on a page gives that page's tab its
                // selected scale; mInitSet limits this to once.
                if (!mInitSet && positionOffset == 0) {
                    /*
                    * 初始化
                    * */
                    setScaleForView(getChild(position), mMinScale + 1);
                    mInitSet = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mOnPageSelectedListener!=null){
                    mOnPageSelectedListener.onPageSelected(position);
                }
                LogUtil.d(String.valueOf(position));

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Kept so the strip scroll listener can tell whether a page drag or settle is in
                // progress.
                mScrollState = state;
            }
        });
        mTabLayout.setupWithViewPager(viewPager);
        // View.setOnScrollChangeListener exists only from API 23, so on older releases the
        // indicator is not realigned when the strip alone scrolls.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mTabLayout.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // While the pager moves, onPageScrolled positions the indicator; here it is
                    // only corrected for strip scrolling when idle. Example: selected center 300,
                    // indicator width 40, scrollX 50 gives 300 - 20 - 50 = 230.
                    if (mScrollState != ViewPager.SCROLL_STATE_IDLE) {
                        return;
                    }
                    mIndicator.setTranslationX(getXCenter(mTabLayout.getSelectedTabPosition())
                            - mIndicator.getWidth() / 2f - scrollX);
                }
            });
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Recording the positions lets getChild skip the tabs lying between the old and
                // new one.
                mNewPosition = tab.getPosition();
                setScaleForView(getChild(tab.getPosition()), mMinScale + 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                mOldPosition = tab.getPosition();
                setScaleForView(getChild(tab.getPosition()), 1f);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.e("ase", "");
            }
        });

    }

    /**
     * 设置指示器位置
     *
     * @param position
     * @param positionOffset
     */
    public void setIndicatorPosition(int position, float positionOffset) {
        // Places the indicator's center on the current tab's center plus positionOffset of the gap
        // to the next tab, minus the strip scroll. Example: centers 100 and 300, width 40, offset
        // 0.5, scrollX 0 give 100 - 20 + 200 * 0.5 = 180, so the center sits at 200.
        mIndicator.setVisibility(VISIBLE);
        float leftDistance = getXCenter(position);
        int m = position;
        int n = m + 1;
        // For the last tab there is no tab n, so getXCenter returns 0 here.
        float rightDistance = getXCenter(n);
        float xDistance = rightDistance - leftDistance;
        float translationXOffset = -mIndicator.getWidth() / 2f + xDistance * positionOffset;
        mIndicator.setTranslationX(leftDistance + translationXOffset - mTabLayout.getScrollX());
    }

    /**
     * 修改tab textSize 由于tabLayout空间适应问题，设置size可能间接被改变
     */
    private void setTabTextSize() {
        // Sets TabLayout's private tabTextSize field by reflection; init calls this before
        // setupWithViewPager adds tabs. If the field is not found the exception is printed and the
        // default size stays.
        try {
            Field mTabTextSize = mTabLayout.getClass().getDeclaredField("tabTextSize");
            mTabTextSize.setAccessible(true);
            mTabTextSize.set(mTabLayout, (float) this.mTabTextSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private float getXCenter(int position) {
        //缓存tab的中心点位置
        if (mXCenterList.get(position, Float.valueOf(0f)) != 0f) {
            return mXCenterList.get(position);
        }
        View view = null;
        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        if (tab != null) {
            view = tab.view;
        }
        if (view == null) {
            // A missing tab returns 0 without caching, so it is looked up again once the tab
            // exists.
            return 0;
        }
        // Example: left 100 and right 300 give a center of 200.
        float xCenter = (view.getLeft() + view.getRight()) / 2f;
        mXCenterList.put(position, xCenter);
        return xCenter;
    }

    private View getChild(int position) {
        // Positions strictly between the old and new tab are skipped, so a jump from 0 to 3 leaves
        // tabs 1 and 2 alone; with the start values -1 and 0 nothing is skipped.
        if (position > Math.min(mOldPosition, mNewPosition) && position < Math.max(mOldPosition, mNewPosition)) {
            //不需要处理的item
            return null;
        }

        View view = null;
        // Out-of-range or missing tabs yield null, which setScaleForView ignores.
        if (position >= 0 && position < mTabLayout.getTabCount()) {
            TabLayout.Tab tab = mTabLayout.getTabAt(position);
            if (tab != null) {
                view = tab.view;
            }
        }
        return view;
    }

    private void setScaleForView(View view, float scaleSize) {
        if (view == null) {
            return;
        }
        view.setScaleX(scaleSize);
        view.setScaleY(scaleSize);
        // Bold follows scale: only a scale above 1 counts as selected, so with mMinScale 0 the
        // selected tab keeps scale 1 and is not bolded.
        setBoldIfNeed(view, scaleSize > 1);
    }

    private void setBoldIfNeed(View view, boolean select) {
        if (!mSelectedIsBold) {
            return;
        }
        try {
            // getDeclaredField looks only at the tab view's own class; if the field is absent the
            // exception is printed and the text weight is unchanged.
            Field textViewField = view.getClass().getDeclaredField("textView");
            textViewField.setAccessible(true);
            TextView textView = (TextView) textViewField.get(view);
            if (textView != null) {
                textView.getPaint().setFakeBoldText(select);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }
    public void setTabHide(String tag) {
       // Only stores the text; nothing is shown until setFollowText runs on a later page scroll.
       tagStr=tag;

    }

    public void updateStr(String str) {
        if (null != viewTag) {
            // Empty text hides the label, which lets setFollowText show tagStr again on the next
            // page scroll.
            if (StringUtil.isEmpty(str)) {
                viewTag.setVisibility(GONE);
            } else {
                viewTag.setVisibility(VISIBLE);
            }
            viewTag.setText(str);
        }
    }

    private void setFollowText(){
        // Called on every onPageScrolled but acts only while the label is hidden, so once it shows
        // tagStr it stops repositioning it.
        if(viewTag.getVisibility()==GONE &&!StringUtil.isEmpty(tagStr)){
            try {

                int count = mTabLayout.getTabCount();
                //只有2个tab以上才显示
                if(count>1){
                    viewTag.setText(tagStr);
                    TabLayout.Tab firstTab = mTabLayout.getTabAt(0);
                    View view = firstTab.view;
                    // Offsets the label by the first tab's right edge plus two thirds of it; a
                    // right edge of 200 gives 200 + 400 / 3 = 200 + 133 = 333 with integer
                    // division.
                    int startx = view.getRight()+view.getRight()*2/3;
                    viewTag.setTranslationX(startx);
                    viewTag.setVisibility(VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
