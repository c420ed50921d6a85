/*
 * Connects the cancel and delete views of the archive management layout to the activity's onClick,
 * and undoes that link in unbind. The one-argument constructor searches the window's decor view,
 * while the two-argument one accepts any root. Each found view is kept in a field so unbind can
 * remove its listener. unbind may run only once, because a second call finds target null and
 * throws.
 */
package com.fenreren.cloud.app.archivemanagement;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public final class ArchiveManagementActivity_ViewBinding implements Unbinder {
    private ArchiveManagementActivity target;

    private View view2131297414;

    private View view2131297413;

    public ArchiveManagementActivity_ViewBinding(ArchiveManagementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ArchiveManagementActivity_ViewBinding(final ArchiveManagementActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent under source, and the message names the
        // method that needed it.
        view = Utils.findRequiredView(source, R.id.archive_management_tv_action_cancel, "method 'onClick'");
        view2131297414 = view;
        // Both views call the same target.onClick, so the activity must tell them apart by the
        // view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.archive_management_tv_action_del, "method 'onClick'");
        view2131297413 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the listeners are removed, so any repeated unbind fails at the
        // check above instead of running twice.
        target = null;

        view2131297414.setOnClickListener(null);
        view2131297414 = null;
        view2131297413.setOnClickListener(null);
        view2131297413 = null;
    }
}
