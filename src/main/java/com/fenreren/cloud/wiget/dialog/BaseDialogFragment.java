/*
 * Abstract DialogFragment filled by subclasses through a layout id and a convertView callback.
 * onCreateView inflates the layout and hands over a ViewHolder that caches view lookups. Chained
 * setters store the dim, size, margin, background, animation and cancel settings, and initParams
 * applies them in onStart. A setting therefore must be set before the dialog starts. Width 0 means
 * screen width minus two margins, height 0 means wrap content, and nonzero sizes are in dp.
 */
package com.fenreren.cloud.wiget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.beltetra.matisse.utils.MLog;
import com.fenreren.cloud.R;

public abstract class BaseDialogFragment extends DialogFragment {
    //布局ID
    private int mLayoutId;
    //宽高
    private int mWith;// 默认0，如果是0，宽度为屏幕宽减去两侧margin
    /**
     * A nonzero value is in dp and is converted with dp2px in initParams.
     */
    private int mHeight;// 默认0，如果是0，高度自适应

    //dialog背景
    private Drawable mDrawable;
    // 背景变暗程度，在0和1之间，1表示完全不透明，默认0.5
    private float mDimAmount = 0.5f;

    // 动画样式，默认0使用自带动画
    private int mAnimStyle = 0;

    //取消支持，外部点击支持
    private boolean mOutCancel = true;

    // 宽度为0时两侧的margin，默认20，宽度就是 全屏-2*mMargin
    private int mMargin = 20;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the no-title style and theme apply to
        // it.
        setStyle(STYLE_NO_TITLE, R.style.BaseDialogFragment);

        // Read once here; onCreateView inflates this id.
        mLayoutId = setLayoutId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A non-positive id gives no content view, and convertView is never called.
        if (mLayoutId <= 0) {
            return null;
        }
        View view = inflater.inflate(mLayoutId, container, false);
        // convertView runs before the view is returned, so subclasses set up views before they are
        // attached.
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Run in onStart, where the dialog window exists. It runs on every start, so it applies
        // the current settings each time.
        initParams();
    }


    private void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = mDimAmount;
            // 设置宽度
            if (mWith == 0) {
                // Example: a 1080 px screen at density 3 with margin 20 gives 1080 - 2 * 60 = 960
                // px.
                params.width = getScreenWidth(getContext()) - 2 * dp2px(getContext(), mMargin);
            } else {
                // Example: a width of 300 dp at density 2 becomes 600 px.
                params.width = dp2px(getContext(), mWith);
            }
            // 设置高度
            if (mHeight == 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = dp2px(getContext(), mHeight);
            }

            // 设置dialog 背景
            if (mDrawable != null) {
                // A null drawable keeps the background from the dialog style.
                window.setBackgroundDrawable(mDrawable);
            }

            // 0 keeps the window animation from the dialog style.
            if (mAnimStyle != 0) {
                window.setWindowAnimations(mAnimStyle);
            }

            window.setAttributes(params);
        }

        // One flag controls both back-key cancelling and cancelling on an outside touch.
        setCancelable(mOutCancel);
        getDialog().setCanceledOnTouchOutside(mOutCancel);
    }

    /**
     * This and the following setters only store values and return this for chaining; initParams
     * reads them on the next onStart.
     */
    public BaseDialogFragment setDialogBG(Drawable dialogBG) {
        this.mDrawable = dialogBG;
        return this;
    }

    /**
     * Stored as given; a value outside 0 to 1 is not checked.
     */
    public BaseDialogFragment setDimAmout(float dimAmount) {
        this.mDimAmount = dimAmount;
        return this;
    }

    public BaseDialogFragment setWH(int width, int height) {
        this.mWith = width;
        this.mHeight = height;
        return this;
    }

    public BaseDialogFragment setMargin(int margin) {
        this.mMargin = margin;
        return this;
    }

    public BaseDialogFragment setAnimStyle(int ratinStyle) {
        this.mAnimStyle = ratinStyle;
        return this;
    }

    public BaseDialogFragment setOutCancel(boolean outCancel) {
        this.mOutCancel = outCancel;
        return this;
    }

    public BaseDialogFragment show(FragmentManager fm) {
        try {
            // The current time is used as the tag, so tags differ between calls and the fragment
            // cannot be found later by a fixed tag.
            super.show(fm, String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            // A failure, such as showing after the host saved its state, is logged and swallowed,
            // and this is still returned.
            MLog.e("[BaseDialogFragment]", e.getMessage());
        }
        return this;
    }

    //设置资源ID
    protected abstract int setLayoutId();

    //进行view的处理
    protected abstract void convertView(ViewHolder viewHolder, BaseDialogFragment baseDialogFragment);


    /**
     * Wraps the inflated root and caches findViewById results per id in a SparseArray.
     */
    public static class ViewHolder {

        private final SparseArray<View> views;
        private final View convertView;

        private ViewHolder(View itemView) {
            this.convertView = itemView;
            views = new SparseArray<>();
        }

        public static ViewHolder create(View itemView) {
            return new ViewHolder(itemView);
        }

        public <T extends View> T getView(int viewId) {
            View view = views.get(viewId);
            // On a miss, findViewById runs and its result is stored. A null result counts as a
            // miss again, so an id missing from the layout is searched for on every call.
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            // The cast is unchecked; a wrong target type fails with ClassCastException in the
            // caller.
            return (T) view;
        }

        /**
         * Throws ClassCastException if the id does not belong to a TextView.
         */
        public void setText(int viewId, String text) {
            ((TextView) getView(viewId)).setText(text);
        }

        public void setTextColor(int viewId, int color) {
            ((TextView) getView(viewId)).setTextColor(color);
        }

        public void setOnClickListener(int viewId, View.OnClickListener listener) {
            getView(viewId).setOnClickListener(listener);
        }

        // 设置背景图片
        public void setBgResource(int viewId, @DrawableRes int bgResource) {
            getView(viewId).setBackgroundResource(bgResource);
        }

        // 设置背景颜色
        public void setBgColor(int viewId, @ColorInt int color) {
            getView(viewId).setBackgroundColor(color);
        }

    }


    public static int getScreenWidth(Context context) {
        // Width in pixels for the current display orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 20 dp at density 2.625 gives
        // 52.5 + 0.5 = 53.
        return (int) (dpValue * scale + .5f);
    }
}
