/*
 * AlertDialog that places a caller's layout inside a shared frame with a title and no close
 * button. Strings and colours come from ResUtil. show() sets the frame as the window content and
 * sizes the window from Dimens.px indices. A height of 0 means wrap content, and on tablets the
 * width is capped.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.beltetra.matisse.utils.Dimens;
import com.lornelia.dlbaselib.util.GltTabletHelper;
import com.fenreren.cloud.R;
import com.fenreren.cloud.util.ResUtil;

/**
 * 通用提示弹窗
 */
public class BaseHintDialog extends AlertDialog{
    private final View mDialogView;
    private final TextView mTitleView;
    private final Context mContext;

    /**
     * Sizes are Dimens.px indices, except that a height of 0 is not looked up and means wrap
     * content.
     */
    protected final int DEFAULT_WIDTH = 520;   // 默认宽
    protected final int DEFAULT_HEIGHT = 0;   // 默认高
    private int mWidth = DEFAULT_WIDTH;   // 默认宽
    private int mHeight = DEFAULT_HEIGHT;   // 默认高

    public BaseHintDialog(Context context,int contentResId) {
        super(context, R.style.loading_dialog);
        mContext = context;
        setCancelable(true);
        // The back key cancels the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);

        mDialogView = getLayoutInflater().inflate(R.layout.dialog_base_hint_view, null);
        View contentView = getLayoutInflater().inflate(contentResId, null);
        ViewGroup viewGroup = (ViewGroup) findView(R.id.dialog_baseView_contentView);
        viewGroup.addView(contentView);

        mTitleView = (TextView) findView(R.id.dialog_baseView_title);
    }

    /**
     * The generic return lets callers assign without a cast; a wrong type fails with
     * ClassCastException at the call site.
     */
    public <T extends View> T findView(int resId) {
        return mDialogView.findViewById(resId);
    }

    public String getString(int resId) {
        return ResUtil.getS(resId);
    }

    public int getColor(int resId) {
        return ResUtil.getC(resId);
    }

    public void setDialogSize(int width, int height) {
        // The width must be positive, and the height may be 0 for wrap content; (0, 100) is
        // ignored entirely.
        if (width > 0 && height >= 0) {
            mWidth = width;
            mHeight = height;
        }
    }

    @Override
    public void show() {
        try {
            // Showing is skipped for a finishing Activity. Any exception from showing is
            // swallowed.
            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
            super.show();
            setDialogView();
        } catch (Exception e) {
        }
    }

    private void setDialogView() {
        getWindow().setContentView(mDialogView);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = px(mWidth);
        // Example: with the defaults of width 520 and height 0, the width becomes px(520) and the
        // height wraps its content.
        if ((mHeight > 0)) {
            wl.height = px(mHeight);
        } else {
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // 平板上限制最大宽度
        if (GltTabletHelper.isTablet(getContext())) {
            // The cap is applied after the width has become pixels, so a tablet gets the smaller
            // of the two.
            wl.width = Math.min(wl.width, GltTabletHelper.getDialogMaxWidthPx(getContext()));
        }


        // 窗口居中显示
        getWindow().setGravity(Gravity.CENTER);
        // The edited width and height take effect only once written back here.
        getWindow().setAttributes(wl);
    }

    public void setTitleVisiable(boolean isVisibility) {
        mTitleView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }
    public void setTitle(String strTitle) {
        if (strTitle != null) {
            mTitleView.setText(strTitle);
        }
    }

    /**
     * The argument indexes Dimens.px; an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public int  px(int resource) {
        return getContext().getResources().getDimensionPixelSize(Dimens.px[resource]);
    }
}
