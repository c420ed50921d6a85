/*
 * Connects SecretPasswordShareDialog's mTvSecret field and its three share icons to views under a
 * root view, then undoes this in unbind. Every icon forwards the clicked view to share, which
 * tells the icons apart by id. The one-argument constructor takes the dialog's decor view as the
 * root, so it needs the content view set first.
 */
package com.fenreren.cloud.wiget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class SecretPasswordShareDialog_ViewBinding implements Unbinder {

    private SecretPasswordShareDialog target;

    private View viewWechat;
    private View viewQq;
    private View viewCircle;

    public SecretPasswordShareDialog_ViewBinding(SecretPasswordShareDialog dialog) {
        this(dialog, dialog.getWindow().getDecorView());
    }

    public SecretPasswordShareDialog_ViewBinding(final SecretPasswordShareDialog target, View source) {
        this.target = target;

        target.mTvSecret = Utils.findRequiredViewAsType(source, R.id.tv_secret, "field 'mTvSecret'", TextView.class);
        // Each icon is required, so a missing id fails here at bind time rather than at click
        // time.
        viewWechat = Utils.findRequiredView(source, R.id.iv_wechat, "method 'share'");
        // Debounced, so a fast double tap produces a single share call.
        viewWechat.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share(p0);
            }
        });
        viewQq = Utils.findRequiredView(source, R.id.iv_qq, "method 'share'");
        viewQq.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share(p0);
            }
        });
        viewCircle = Utils.findRequiredView(source, R.id.iv_circle, "method 'share'");
        viewCircle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SecretPasswordShareDialog target = this.target;
        // Calling unbind twice throws, since the first call nulled target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTvSecret = null;

        // Listeners are removed before the references are dropped, so the views no longer point
        // back to the dialog.
        viewWechat.setOnClickListener(null);
        viewWechat = null;
        viewQq.setOnClickListener(null);
        viewQq = null;
        viewCircle.setOnClickListener(null);
        viewCircle = null;
    }
}
