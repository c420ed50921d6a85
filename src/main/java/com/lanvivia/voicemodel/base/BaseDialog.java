/*
 * Abstract dialog whose onCreate inflates the subclass layout and binds ButterKnife fields. It
 * then lets a tap on the root view confirm the dialog before calling initViewAndData. The binding
 * is released in dismiss and restored in onStart, so showing the same dialog again rebinds it.
 */
package com.lanvivia.voicemodel.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 布局由子类给出的弹框，点击内容区即确认
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;
    private OnClickCallback mClickCallback;
    private Unbinder mUnbinder;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutById());
        mUnbinder = ButterKnife.bind(this);
        // The first child of android.R.id.content is the inflated layout root. A tap anywhere on
        // it confirms, except on child views that handle their own clicks.
        View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (content != null) {
            // The callback runs before dismiss, while the bound views are still available.
            content.setOnClickListener(v -> {
                if (mClickCallback != null) {
                    mClickCallback.onRightClickListener(v);
                }
                dismiss();
            });
        }
        // Called after binding, so subclasses can use their bound fields.
        initViewAndData(savedInstanceState);
    }

    public void setOnClickListener(OnClickCallback callback) {
        mClickCallback = callback;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first show onCreate has already bound, so this only rebinds after a dismiss.
        if (mUnbinder == null) {
            mUnbinder = ButterKnife.bind(this);
        }
    }

    @Override
    public void dismiss() {
        // Unbinding happens after super.dismiss; until onStart rebinds, the bound fields are
        // empty.
        super.dismiss();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    protected abstract int getLayoutById();

    protected abstract void initViewAndData(Bundle savedInstanceState);
}
