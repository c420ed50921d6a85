/*
 * Attaches SexSettingDialog's wheel field and routes taps on the tv_commit view to commitClick,
 * then undoes both on unbind. The one-argument constructor searches the dialog window's decor
 * view, so the content view must already be set.
 */
package com.fenreren.cloud.wiget.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.base.widget.wheelview.WheelView;
import com.fenreren.cloud.R;

public class SexSettingDialog_ViewBinding implements Unbinder {
    private SexSettingDialog target;

    /**
     * Held only so that unbind can remove the click listener it installed.
     */
    private View tvCommitView;

    @UiThread
    public SexSettingDialog_ViewBinding(SexSettingDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SexSettingDialog_ViewBinding(final SexSettingDialog target, View source) {
        this.target = target;

        target.mWheelView = Utils.findRequiredViewAsType(source, R.id.wheel, "field 'mWheelView'", WheelView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_commit, "method 'commitClick'");
        tvCommitView = view;
        // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession,
        // which limits duplicate sex-change requests from rapid taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.commitClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SexSettingDialog target = this.target;
        // Calling unbind twice throws. After the first call the dialog's wheel field is null and
        // the commit view has no listener.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWheelView = null;

        tvCommitView.setOnClickListener(null);
        tvCommitView = null;
    }
}
