/*
 * Dialog base where every setContentView call, by layout id or by view, also rebinds ButterKnife
 * fields after unbinding any earlier binding. On first show, onCreate calls setWinDowPara,
 * initDialog and initView in that order; subclasses override these hooks. Closing on an outside
 * touch is on unless the constructor says otherwise.
 */
package com.lanvivia.voicemodel.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvivia.voicemodel.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 语音房通用弹框：子类在构造时 setContentView，在 initDialog/initView 中初始化，在 setWinDowPara 中调整窗口
 */
public class CommonDialog extends Dialog {

    protected Context mContext;
    /**
     * Holds the current binding and is replaced on each setContentView.
     */
    private Unbinder mUnbinder;

    public CommonDialog(Context context) {
        this(context, true);
    }

    /**
     * @param canceledOnTouchOutside 点击外部是否关闭
     */
    public CommonDialog(Context context, boolean canceledOnTouchOutside) {
        this(context, R.style.CommonDialog, canceledOnTouchOutside);
    }

    /**
     * Protected so subclasses can supply their own theme.
     */
    protected CommonDialog(Context context, int themeResId, boolean canceledOnTouchOutside) {
        super(context, themeResId);
        mContext = context;
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binds after super so the views exist. Only these two overloads rebind;
        // setContentView(View, LayoutParams) does not.
        bind();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bind();
    }

    private void bind() {
        // The old binding is dropped first so its fields no longer point at replaced views.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Sizing the window here overrides whatever size the theme set.
            setWinDowPara(window);
        }
        // Window setup comes first, then initDialog, then initView.
        initDialog();
        initView();
    }

    /**
     * 默认：宽度铺满、高度自适应、居中
     */
    protected void setWinDowPara(Window window) {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    protected void initDialog() {
    }

    protected void initView() {
    }
}
