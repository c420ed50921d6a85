/*
 * Binds ShaveDescDialog's llContainer field through ButterKnife. It looks up ll_container in a
 * given view tree, failing if the view is absent or of another type, and unbind clears the field
 * again.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class ShaveDescDialog_ViewBinding implements Unbinder {
    private ShaveDescDialog target;

    @UiThread
    public ShaveDescDialog_ViewBinding(ShaveDescDialog target) {
        // Uses the dialog window's decor view as the lookup root, so the content view must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShaveDescDialog_ViewBinding(ShaveDescDialog target, View source) {
        this.target = target;

        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShaveDescDialog target = this.target;
        // A second unbind throws instead of clearing twice. The target reference is dropped before
        // the field is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llContainer = null;
    }
}
