/*
 * Wires SecretPasswordDialog's @BindView fields and its statusClick handler to views found under a
 * root view, and clears them again in unbind. The one-argument constructor uses the dialog
 * window's decor view as that root, so it works only after the content view has been set.
 */
package com.fenreren.cloud.wiget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.RoundedImageView;

public class SecretPasswordDialog_ViewBinding implements Unbinder {

    private SecretPasswordDialog target;

    private View viewBtnStatus;

    public SecretPasswordDialog_ViewBinding(SecretPasswordDialog dialog) {
        this(dialog, dialog.getWindow().getDecorView());
    }

    public SecretPasswordDialog_ViewBinding(final SecretPasswordDialog target, View source) {
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", RoundedImageView.class);
        target.mTvSecret = Utils.findRequiredViewAsType(source, R.id.tv_secret, "field 'mTvSecret'", TextView.class);
        // btn_status is looked up once and serves both as the mBtnStatus field and as the click
        // source.
        viewBtnStatus = Utils.findRequiredView(source, R.id.btn_status, "field 'mBtnStatus' and method 'statusClick'");
        target.mBtnStatus = Utils.castView(viewBtnStatus, R.id.btn_status, "field 'mBtnStatus'", Button.class);

        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not run
        // statusClick twice.
        viewBtnStatus.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.statusClick();
            }
        });
    }

    @Override
    public void unbind() {
        SecretPasswordDialog target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTvName = null;
        target.mIvCover = null;
        target.mTvSecret = null;
        target.mBtnStatus = null;

        viewBtnStatus.setOnClickListener(null);
        viewBtnStatus = null;
    }
}
