/*
 * Binds ShaveSwankDialog's llContainer field through ButterKnife. It looks up ll_container in a
 * given view tree, requiring it to exist and be a LinearLayout, and unbind sets the field back to
 * null.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class ShaveSwankDialog_ViewBinding implements Unbinder {
    private ShaveSwankDialog target;

    @UiThread
    public ShaveSwankDialog_ViewBinding(ShaveSwankDialog target) {
        // The one-argument form searches the dialog window's decor view, so setContentView must
        // have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShaveSwankDialog_ViewBinding(ShaveSwankDialog target, View source) {
        this.target = target;

        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShaveSwankDialog target = this.target;
        // Unbinding twice throws IllegalStateException. The target reference is cleared before the
        // field is nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llContainer = null;
    }
}
