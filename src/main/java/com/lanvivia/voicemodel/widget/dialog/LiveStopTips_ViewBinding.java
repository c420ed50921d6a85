/*
 * Wires the tv_know view of a LiveStopTips dialog to its onClick handler, and undoes that wiring
 * in unbind, which may run only once per binding.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class LiveStopTips_ViewBinding implements Unbinder {
    private LiveStopTips target;

    private View tvKnowView;

    public LiveStopTips_ViewBinding(LiveStopTips target) {
        // Looks views up from the dialog window's decor view, so the dialog's content view has to
        // be set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public LiveStopTips_ViewBinding(final LiveStopTips target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_know, "method 'onClick'");
        tvKnowView = view;
        // The debouncing listener drops taps that arrive before the previous tap has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LiveStopTips target = this.target;
        // A second unbind fails fast here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        tvKnowView.setOnClickListener(null);
        tvKnowView = null;
    }
}
