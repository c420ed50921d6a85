/*
 * Wires the unfollow dialog's two text buttons to its methods. The constructor finds each required
 * view under the root and sets a debounced listener that calls unFollow or cancel, and unbind
 * removes both listeners, only once.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class UnFollowDialog_ViewBinding implements Unbinder {
    private UnFollowDialog target;
    private View tvUnFollowView;
    private View tvCancelView;

    public UnFollowDialog_ViewBinding(UnFollowDialog unFollowDialog) {
        // Using the decor view as root requires the dialog's content view to be set first.
        this(unFollowDialog, unFollowDialog.getWindow().getDecorView());
    }

    public UnFollowDialog_ViewBinding(UnFollowDialog unFollowDialog, View view) {
        this.target = unFollowDialog;
        // Throws if tv_un_follow is missing from the root; the string names the method in that
        // error.
        View findRequiredView = Utils.findRequiredView(view, R.id.tv_un_follow, "method 'unFollow'");
        this.tvUnFollowView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                unFollowDialog.unFollow();
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.tv_cancel, "method 'cancel'");
        this.tvCancelView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                unFollowDialog.cancel();
            }
        });
    }

    @Override
    public void unbind() {
        // Target doubles as the bound flag. No dialog fields are cleared because only listeners
        // were bound.
        if (this.target != null) {
            this.target = null;
            this.tvUnFollowView.setOnClickListener(null);
            this.tvUnFollowView = null;
            this.tvCancelView.setOnClickListener(null);
            this.tvCancelView = null;
            return;
        }
        // A second unbind ends here.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
