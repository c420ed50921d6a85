/*
 * Provides a base PopupWindow that inflates or accepts a root view, sizes it to wrap its content
 * and makes it focusable with a non-null background. Subclasses use its findView and getString
 * helpers to reach views and resources. Its dismiss does nothing while the owning Activity is
 * finishing and swallows exceptions from the platform dismiss.
 */
package com.fenreren.cloud.wiget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePop extends PopupWindow {

    private final Context mContext;
    private final View mRootView;


    public BasePop(Context context, int resLayoutId) {
        // Inflates with a null parent, so layout params on the layout's root are not applied by a
        // container.
        this(context, LayoutInflater.from(context).inflate(resLayoutId, null));
    }

    public BasePop(Context context, View view) {
        this.mRootView = view;
        this.mContext = context;
        setPop();
    }

    private void setPop() {
        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        //背景需要设置一个不为null的
        setBackgroundDrawable(new ColorDrawable());
    }

    public Context getContext() {
        return mContext;
    }


    /**
     * The type is inferred from the assignment target, so a wrong target type fails with a
     * ClassCastException at the caller.
     */
    public <T extends View> T findView(int id) {
        if (null == mRootView) {
            return null;
        } else {
            return mRootView.findViewById(id);
        }
    }

    public String getString(int id) {
        return mContext.getResources().getString(id);
    }


    /**
     * 设置窗口透明度
     *
     * @param alpha 0-1
     */
    public void setWindowAlpha(float alpha) {
        // The context must be an Activity, or the cast throws; the alpha applies to the whole
        // Activity window, not to the popup.
        WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
        params.alpha = alpha;// 0.0-1.0
        ((Activity) getContext()).getWindow().setAttributes(params);
    }


    protected boolean isAcAlive() {
        // Contexts that are not an Activity always count as alive.
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void dismiss() {
        try {
            if (isAcAlive()) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
