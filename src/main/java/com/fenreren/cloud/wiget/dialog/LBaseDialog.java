/*
 * Abstract base for dialogs built from a subclass layout with optional confirm and cancel views.
 * onCreate inflates getLayoutById(), looks up tv_submit and tv_cancel, binds ButterKnife, then
 * calls initViewAndData and initEvent in that order, so subclass setup sees bound views before
 * click handlers are attached. Both buttons report to one OnClickCallback and then dismiss. show()
 * and dismiss() do nothing when the context is null or is an Activity that ActivityStartUtil
 * reports as unavailable.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lornelia.dlbaselib.util.GltTabletHelper;
import com.fenreren.cloud.R;
import com.fenreren.cloud.util.ActivityStartUtil;

public abstract class LBaseDialog extends Dialog {

    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_BOTTOM = 2;
    public static final int GRAVITY_TOP = 3;
    protected Context mContext;
    protected boolean mLandscape;
    protected TextView tv_submit;
    protected TextView tv_cancel;
    protected OnClickCallback mOnClickCallback;
    private View mView;
    private int mShowGravity = GRAVITY_CENTER;
    /**
     * Kept so a value set before creation is applied again in onCreate.
     */
    private boolean mIsCanceledOnTouch = true;
    private int mMarginLR = 25;

    public LBaseDialog(Context context) {
        this(context, R.style.CommonDialogStyle);
    }

    public LBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Used for inflating the layout and for the Activity checks in show and dismiss.
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass layout decides the whole content; tv_submit and tv_cancel stay null when it
        // lacks those ids.
        mView = View.inflate(mContext, getLayoutById(), null);
        /*确认按钮*/
        tv_submit = mView.findViewById(R.id.tv_submit);
        /*取消按钮*/
        tv_cancel = mView.findViewById(R.id.tv_cancel);
        setContentView(mView);
        // Binding follows setContentView and precedes initViewAndData so bound subclass fields are
        // ready there.
        ButterKnife.bind(this, mView);
        initViewAndData(savedInstanceState);
        initEvent();
        setCanceledOnTouchOutside(mIsCanceledOnTouch);
        // A colour of 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    protected abstract int getLayoutById();

    protected abstract void initViewAndData(Bundle savedInstanceState);

    public void setWidth(int width) {
        // On tablets the width is capped, e.g. a request of 2000 with a maximum of 900 gives 900;
        // other devices keep the requested value.
        if (mContext != null && GltTabletHelper.isTablet(mContext)) {
            width = Math.min(width, GltTabletHelper.getDialogMaxWidthPx(mContext));
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        getWindow().setAttributes(lp);
    }

    public void setHeight(int height) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = height;
        getWindow().setAttributes(lp);
    }

    /**
     * Unlike setWidth, this applies no tablet cap.
     */
    public void setLayoutSize(int width, int height) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        lp.height = height;
        getWindow().setAttributes(lp);
    }

    /**
     * 显示位置
     *
     * @param gravity GRAVITY_TOP GRAVITY_CENTER GRAVITY_BOTTOM
     */
    public void setShowGravity(int gravity) {
        mShowGravity = gravity;
    }

    public void setMarginLR(int marginLR) {
        mMarginLR = marginLR;
    }

    public void setCanceledOnTouch(boolean isCanceledOnTouch) {
        mIsCanceledOnTouch = isCanceledOnTouch;
        // Applied at once as well, so it takes effect both before and after onCreate.
        setCanceledOnTouchOutside(isCanceledOnTouch);
    }

    @Override
    public void show() {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity && !ActivityStartUtil.isActivityAvailable((Activity) mContext)) {
            return;
        }
        super.show();
    }

    public void show(int gravity) {
        setShowGravity(gravity);
        show();
    }

    /**
     * 初始化事件
     */
    protected void initEvent() {
        // The callback runs before dismiss; submit maps to onRightClickListener and cancel to
        // onLeftClickListener.
        if (tv_submit != null) {
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickCallback != null) {
                        mOnClickCallback.onRightClickListener(v);
                    }
                    dismiss();
                }
            });
        }
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickCallback != null) {
                        mOnClickCallback.onLeftClickListener(v);
                    }
                    dismiss();
                }
            });
        }
    }

    public void setOnClickListener(OnClickCallback onClickListener) {
        this.mOnClickCallback = onClickListener;
    }

    public View getView() {
        return mView;
    }

    @Override
    public void dismiss() {
        if (mContext == null) {
            return;
        }
        // When the Activity is unavailable the dialog is not dismissed at all.
        if (mContext instanceof Activity && !ActivityStartUtil.isActivityAvailable((Activity) mContext)) {
            return;
        }
        super.dismiss();
    }

    /**
     * Left stands for the cancel view and right for the submit view.
     */
    public interface OnClickCallback {
        public void onLeftClickListener(View v);

        public void onRightClickListener(View v);
    }

}
