/*
 * Finds the dialog's cancel and confirm views in a given view and attaches click listeners that
 * call the dialog's cancel and bind methods. unbind detaches both listeners and drops every
 * reference, and can run only once.
 */
package com.lanvivia.voicemodel.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class WithdrawDialog_ViewBinding implements Unbinder {
    private WithdrawDialog target;

    private View cancelView;
    private View bindView;

    /**
     * <p>
     * 对话框绑定类，声明注解方法
     */
    public WithdrawDialog_ViewBinding(WithdrawDialog dialog) {
        // Searches the dialog window's decor view, so the dialog's content view must already be
        // set.
        this(dialog, dialog.getWindow().getDecorView());
    }

    public WithdrawDialog_ViewBinding(final WithdrawDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description names the method in the
        // error.
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView = view;
        // The debouncing listener drops rapid repeat clicks, so one tap cannot dismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.bind_id, "method 'bind'");
        bindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bind();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target marks the bindings as already cleared, so a repeat call throws instead of
        // touching the nulled views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        bindView.setOnClickListener(null);
        bindView = null;
    }
}
