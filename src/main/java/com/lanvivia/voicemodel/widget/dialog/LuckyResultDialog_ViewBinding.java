/*
 * Looks up the five LinearLayout containers of LuckyResultDialog by id, assigns them to its
 * fields, and routes taps on rl_container to click through a debouncing listener. unbind sets
 * those fields to null, removes the listener, and throws if it is called a second time.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class LuckyResultDialog_ViewBinding implements Unbinder {
    private LuckyResultDialog target;

    private View rlContainerView;

    public LuckyResultDialog_ViewBinding(LuckyResultDialog target) {
        // Resolves views from the dialog window's decor view, so the dialog's content view must be
        // set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public LuckyResultDialog_ViewBinding(final LuckyResultDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view is not a LinearLayout, so the layout
        // must declare fl_container as a LinearLayout as well.
        target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", LinearLayout.class);
        target.mLLContainer1 = Utils.findRequiredViewAsType(source, R.id.ll_container1, "field 'mLLContainer1'", LinearLayout.class);
        target.mLLContainer2 = Utils.findRequiredViewAsType(source, R.id.ll_container2, "field 'mLLContainer2'", LinearLayout.class);
        target.mLLContainer3 = Utils.findRequiredViewAsType(source, R.id.ll_container3, "field 'mLLContainer3'", LinearLayout.class);
        target.mLLContainer4 = Utils.findRequiredViewAsType(source, R.id.ll_container4, "field 'mLLContainer4'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_container, "method 'click'");
        // The view is kept so that unbind can detach its listener without looking it up again.
        rlContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LuckyResultDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlContainer = null;
        target.mLLContainer1 = null;
        target.mLLContainer2 = null;
        target.mLLContainer3 = null;
        target.mLLContainer4 = null;

        rlContainerView.setOnClickListener(null);
        rlContainerView = null;
    }
}
