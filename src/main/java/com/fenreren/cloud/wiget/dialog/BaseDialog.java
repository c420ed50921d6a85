/*
 * AlertDialog that places a caller's layout inside a shared frame with a title and a close button.
 * The constructor inflates the frame and adds the content into it. show() then sets the frame as
 * the window content and sizes the window from mWidth and mHeight. These are indices into
 * Dimens.px, resolved to pixels through px(), so a size change takes effect on the next show().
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
import com.fenreren.cloud.R;

/**
 * 通用弹窗
 */
public class BaseDialog extends AlertDialog{
    private final View mDialogView;
    private final TextView mTitleView;
    private final View mCloseView;
    /**
     * Kept so show() can skip an Activity that is finishing.
     */
    private final Context mContext;

    /**
     * These are indices into Dimens.px, not pixels; for example, px(620) reads the dimension
     * resource stored at index 620.
     */
    protected final int DEFAULT_WIDTH = 620;   // 默认宽
    protected final int DEFAULT_HEIGHT = 507;   // 默认高
    private int mWidth = DEFAULT_WIDTH;   // 默认宽
    private int mHeight = DEFAULT_HEIGHT;   // 默认高

    public BaseDialog(Context context,int contentResId) {
        super(context, R.style.loading_dialog);
        mContext = context;
        setCancelable(true);
        // The back key cancels the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);

        // Inflated without a parent; it is attached to the window only in setDialogView.
        mDialogView = getLayoutInflater().inflate(R.layout.dialog_baseview, null);
        View contentView = getLayoutInflater().inflate(contentResId, null);
        // findView works before show() because it searches mDialogView, not the window.
        ViewGroup viewGroup = (ViewGroup) findView(R.id.dialog_baseView_contentView);
        viewGroup.addView(contentView);

        mTitleView = (TextView) findView(R.id.dialog_baseView_title);
        mCloseView = findView(R.id.dialog_baseView_close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public View findView(int resId) {
        return mDialogView.findViewById(resId);
    }

    public String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    /**
     * Both values must be non-negative or the whole call is ignored; for example, (300, -1) keeps
     * the previous size.
     */
    public void setDialogSize(int width, int height) {
        if (width >= 0 && height >= 0) {
            mWidth = width;
            mHeight = height;
        }
    }

    @Override
    public void show() {
        try {
            // Showing is skipped for a finishing Activity, where adding a window would fail.
            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
            // super.show() runs first, and setDialogView then replaces the AlertDialog's own
            // content with the frame. Any exception is swallowed, so show() returns quietly either
            // way.
            super.show();
            setDialogView();
        } catch (Exception e) {
        }
    }

    private void setDialogView() {
        getWindow().setContentView(mDialogView);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = px(mWidth);
        wl.height = px(mHeight);

        // 窗口居中显示
        getWindow().setGravity(Gravity.CENTER);
        // The width and height edited above only take effect once written back with setAttributes.
        getWindow().setAttributes(wl);
    }

    public void setTitleVisiable(boolean isVisibility) {
        mTitleView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }
    public void setTitle(String strTitle) {
        // A null title is ignored and the current text stays; an empty string clears the title.
        if (strTitle != null) {
            mTitleView.setText(strTitle);
        }
    }
    public void setCloseVisiable(boolean isVisibility) {
        mCloseView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    public int  px(int resource) {
        // The argument indexes Dimens.px; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        return getContext().getResources().getDimensionPixelSize(Dimens.px[resource]);
    }
}
