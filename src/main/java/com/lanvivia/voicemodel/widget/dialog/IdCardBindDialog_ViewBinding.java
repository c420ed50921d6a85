/*
 * Attaches debouncing click listeners that forward the cancel and bind_id views to the dialog's
 * cancel() and bind() methods. The one-argument constructor searches the dialog window's decor
 * view. unbind detaches both listeners and may run only once; a second call throws
 * IllegalStateException, which the dialog's dismiss catches.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class IdCardBindDialog_ViewBinding implements Unbinder {
    private IdCardBindDialog target;

    private View cancelView;
    private View bindIdView;

    public IdCardBindDialog_ViewBinding(IdCardBindDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public IdCardBindDialog_ViewBinding(final IdCardBindDialog target, View source) {
        this.target = target;



        View view;
        // findRequiredView fails if the id is not in the source view.
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.bind_id, "method 'bind'");
        bindIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bind();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;



        // Listeners are removed so the views no longer call back into the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        bindIdView.setOnClickListener(null);
        bindIdView = null;
    }
}
