/*
 * Binds ServiceInfoAnnouncementDialog's three text fields and its cancel handler to views under a
 * root view, and clears them in unbind. The title id comes from the imported library R, while the
 * header, content and cancel ids are taken from the app's R by full name.
 */
package com.fenreren.cloud.wiget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.matisse.R;

public class ServiceInfoAnnouncementDialog_ViewBinding implements Unbinder {

    private ServiceInfoAnnouncementDialog target;

    private View viewCancel;

    public ServiceInfoAnnouncementDialog_ViewBinding(ServiceInfoAnnouncementDialog dialog) {
        this(dialog, dialog.getWindow().getDecorView());
    }

    public ServiceInfoAnnouncementDialog_ViewBinding(final ServiceInfoAnnouncementDialog target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvHead = Utils.findRequiredViewAsType(source, com.fenreren.cloud.R.id.tv_head, "field 'mTvHead'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, com.fenreren.cloud.R.id.tv_content, "field 'mTvContent'", TextView.class);
        viewCancel = Utils.findRequiredView(source, com.fenreren.cloud.R.id.tv_cancel, "method 'cancel'");
        // The debounced listener forwards to cancel, which the dialog turns into dismiss.
        viewCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
    }

    @Override
    public void unbind() {
        ServiceInfoAnnouncementDialog target = this.target;
        // Throws on a repeat call, which the dialog's dismiss catches.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTvTitle = null;
        target.mTvHead = null;
        target.mTvContent = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
