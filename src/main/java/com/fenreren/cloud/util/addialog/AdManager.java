package com.fenreren.cloud.util.addialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fenreren.cloud.util.addialog.bean.AdInfo;
import com.fenreren.cloud.util.addialog.utils.DisplayUtil;

import java.util.List;

/**
 * 弹窗广告：可左右切换的广告图、关闭按钮，可带“今日不再提醒”
 */
public class AdManager {
    /** showAdDialog 的 type：带“今日不再提醒” */
    public static final int TYPE_NO_REMINDER = 1;

    private final Activity mActivity;
    private final List<AdInfo> mAdInfos;
    private OnImageClickListener mOnImageClickListener;
    private OnCloseClickListener mOnCloseClickListener;
    private Dialog mDialog;
    private int mWidth;
    private int mHeight;

    public interface OnImageClickListener {
        void onImageClick(View view, AdInfo adInfo);
    }

    public interface OnCloseClickListener {
        void onCloseClick(boolean isNeedNoReminder);
    }

    public AdManager(Activity activity, List<AdInfo> adInfos) {
        mActivity = activity;
        mAdInfos = adInfos;
    }

    public List<AdInfo> getAdvInfoListList() {
        return mAdInfos;
    }

    public AdManager setOnImageClickListener(OnImageClickListener listener) {
        mOnImageClickListener = listener;
        return this;
    }

    public AdManager setOnCloseClickListener(OnCloseClickListener listener) {
        mOnCloseClickListener = listener;
        return this;
    }

    /** 图片宽为屏宽的 3/4，高宽比 4:3 */
    public AdManager setCommonSize() {
        mWidth = DisplayUtil.screenWidthPx * 3 / 4;
        mHeight = mWidth * 4 / 3;
        return this;
    }

    /**
     * @param animType 进场方向（暂按默认动画）
     * @param type     {@link #TYPE_NO_REMINDER} 时显示“今日不再提醒”
     */
    public void showAdDialog(int animType, int type) {
        if (mActivity == null || mActivity.isFinishing() || mAdInfos == null || mAdInfos.isEmpty()) {
            return;
        }
        if (mWidth == 0) {
            setCommonSize();
        }
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        ViewPager pager = new ViewPager(mActivity);
        pager.setAdapter(new AdPagerAdapter());
        root.addView(pager, new LinearLayout.LayoutParams(mWidth, mHeight));

        CheckBox noReminder = new CheckBox(mActivity);
        noReminder.setText("Don't show again today");
        noReminder.setTextColor(Color.WHITE);
        noReminder.setVisibility(type == TYPE_NO_REMINDER ? View.VISIBLE : View.GONE);
        root.addView(noReminder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView close = new TextView(mActivity);
        close.setText("\u2715");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        int size = DisplayUtil.dip2px(mActivity, 40);
        root.addView(close, new LinearLayout.LayoutParams(size, size));
        close.setOnClickListener(v -> {
            dismissAdDialog();
            if (mOnCloseClickListener != null) {
                mOnCloseClickListener.onCloseClick(noReminder.isChecked());
            }
        });

        mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCancelable(false);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog.show();
    }

    public void dismissAdDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private class AdPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mAdInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AdInfo adInfo = mAdInfos.get(position);
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(mActivity).load(adInfo == null ? null : adInfo.getActivityImg()).into(imageView);
            imageView.setOnClickListener(v -> {
                if (adInfo != null) {
                    adInfo.setClicked(true);
                }
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onImageClick(v, adInfo);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
