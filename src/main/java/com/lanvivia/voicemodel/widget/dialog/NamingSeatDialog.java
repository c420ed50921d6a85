/*
 * Bottom dialog with a two-page ViewPager: a NamingUnAvailableView built from the NamingInfo
 * passed to bingData, and a NamingRuleView. bingData must run before initView and setWinDowPara.
 * While mNamingInfo is null, initView builds nothing and setWinDowPara skips the wrap-content
 * layout. initView sizes the pager to the taller page and adds two dots in mLiDot that follow page
 * changes through selectDot; the help icon jumps to the rule page.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.dialog.CommonDialog;
import com.lanvivia.voicemodel.callback.SimpleCallback;
import com.lanvivia.voicemodel.model.NamingInfo;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.widget.NamingRuleView;
import com.lanvivia.voicemodel.widget.NamingUnAvailableView;

import java.util.ArrayList;
import java.util.List;

public class NamingSeatDialog extends CommonDialog {

    private static final String TAG="NamingSeatDialog";
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.ll_dot)
    LinearLayout mLiDot;//小圆点
    @BindView(R.id.iv_ruler_desc)
    View mIvRulerDesc;//帮助

    //数据
    private NamingInfo mNamingInfo;
    /**
     * Holds the pager pages in order, with index 0 the unavailable view and index 1 the rule view;
     * the adapter returns these same instances.
     */
    private List<View> mViews = new ArrayList<>(2);//页面数据

    private NamingUnAvailableView mNamingUnAvailableView;


    public NamingSeatDialog(Context context) {
        super(context, true);
        setContentView(R.layout.dialog_naming_seat);
    }

    /**
     * 对话框参数设置
     *
     * @param window
     */
    @Override
    protected void setWinDowPara(Window window) {
        super.setWinDowPara(window);
        window.setGravity(Gravity.BOTTOM);
        if (null == mNamingInfo) {
            return;
        }

        // Full width, with a height that wraps the content, including the pager's explicit height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    public void bingData(NamingInfo namingInfo) {
        this.mNamingInfo = namingInfo;
    }

    public void setApplySeatCallback(SimpleCallback callback) {
        // Takes effect only after initView has created the view; an earlier call is dropped.
        if (null != mNamingUnAvailableView) {
            mNamingUnAvailableView.setCallback(callback);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        if (null == mNamingInfo) {
            return;
        }

        //设置不可用设置
        mNamingUnAvailableView = new NamingUnAvailableView(mContext, mNamingInfo);
        mViews.add(mNamingUnAvailableView);
        //设置命名规则
        NamingRuleView namingRuleView = new NamingRuleView(mContext);
        mViews.add(namingRuleView);

        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        // A MeasureSpec of 0 is UNSPECIFIED with size 0, so each page reports its natural height.
        mNamingUnAvailableView.measure(0, 0);
        namingRuleView.measure(0, 0);
        // The pager gets a fixed height equal to the taller page, so switching pages does not
        // resize it; for example, pages of 300px and 420px give 420px.
        layoutParams.height = Math.max(namingRuleView.getMeasuredHeight(), mNamingUnAvailableView.getMeasuredHeight());

        mViewPager.setLayoutParams(layoutParams);

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the cached view itself as the page key, which isViewFromObject matches
                // by identity.
                View view = mViews.get(position);
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return view;

            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mViews.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectDot(position);
            }
        });


        //设置小圆点
        for (int i = 0; i < 2; i++) {
            ImageView imageView = new ImageView(mContext);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ScreenUtil.dp2px(6), ScreenUtil.dp2px(6));
            if (i != 0) {
                lp.leftMargin = ScreenUtil.dp2px(12);
            }
            imageView.setLayoutParams(lp);
            int resource = i == 0 ? R.drawable.solid_white_r8 : R.drawable.solid_white_alpha60_r16;
            imageView.setImageResource(resource);
            mLiDot.addView(imageView);
        }

        selectDot(0);
    }

    /**
     * 根据位置设置小圆点
     *
     * @param position
     */
    private void selectDot(int position) {
        // The dot at position gets solid_white_r8, and every other dot gets the 60% alpha
        // drawable.
        int childCount = mLiDot.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView imageView = (ImageView) mLiDot.getChildAt(i);
            int resource = i == position ? R.drawable.solid_white_r8 : R.drawable.solid_white_alpha60_r16;
            imageView.setImageResource(resource);
        }
    }

    @OnClick({R.id.iv_ruler_desc})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_ruler_desc://命名规则
                int childCount = mViewPager.getChildCount();
                // With no pager children, no pages are attached yet (for example, when initView
                // returned early), so the click does nothing.
                if (childCount==0){
                    return;
                }
                if (mViewPager.getCurrentItem() != 1) {
                    // Page 1 is the rule view.
                    mViewPager.setCurrentItem(1);
                }
                break;
            default:
                break;
        }
    }
}
