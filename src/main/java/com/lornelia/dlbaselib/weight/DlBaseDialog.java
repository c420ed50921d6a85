/*
 * Provides a base AlertDialog whose subclasses supply a layout id; on creation it inflates that
 * layout into mView and then runs initButterKnife, initSettings and initViewAndData in that order.
 * show and dismiss go through isAcAlive, so a dialog tied to a finishing Activity is neither shown
 * nor dismissed, and exceptions from either call are printed instead of thrown. Helpers set the
 * window's size and gravity and its cancel behaviour.
 */
package com.lornelia.dlbaselib.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * dialog基础类
 */
public abstract class DlBaseDialog extends AlertDialog {
    /**
     * Context passed to the constructor, used for inflation and the Activity liveness check,
     * whereas getString and getColor read from getContext().
     */
    protected Context mContext;
    protected View mView;
    /**
     * 初始化设置参数
     */
    protected void initSettings() {}

    /**
     * 初始化视图与数据
     */
    protected void initViewAndData() {}

    /**
     * 返回视图布局
     */
    protected abstract int getContentView();


    /**
     * 初始化ButterKnife
     */
    protected void initButterKnife() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 skips inflation and setContentView, leaving mView null for subclasses.
        if (0 != getContentView()) {
            mView = LayoutInflater.from(mContext)
                    .inflate(getContentView(), null);
            setContentView(mView);
        }
        // These hooks run after the content view is set, so initSettings can size the window and
        // initViewAndData can look up views.
        initButterKnife();
        initSettings();
        initViewAndData();
    }

    @Override
    public void show() {
        try {
            if (isAcAlive()) {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    /**
     * Only an Activity context can report finishing; any other context is treated as alive.
     */
    protected boolean isAcAlive() {
        if(mContext instanceof Activity) {
            return !((Activity) mContext).isFinishing();
        } else {
            return true;
        }
    }

    protected DlBaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * For example, a width of 900 gives a dialog 900 wide, as tall as its content, centred on
     * screen.
     */
    protected void setDialogAttributes(int width) {
        setDialogAttributes(width, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /**
     * 设置宽高与位置
     */
    public void setDialogAttributes(int width, int height, int gravity) {
        // Without a window the call returns and changes nothing.
        if(getWindow() == null) {
            return;
        }
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        final Window win = getWindow();
        params.width = width;
        params.height = height;
        getWindow().setGravity(gravity);
        win.setAttributes(params);
    }

    public void setCancelFalse() {
        setCancelSetting(false, false);
    }

    public void setCancelTrue() {
        setCancelSetting(true, true);
    }

    /**
     * 设置取消属性
     */
    public void setCancelSetting(boolean cancelable, boolean outside) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(outside);
    }

    public String getString(int id) {
        return getContext().getResources().getString(id);
    }

    public int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }
}
