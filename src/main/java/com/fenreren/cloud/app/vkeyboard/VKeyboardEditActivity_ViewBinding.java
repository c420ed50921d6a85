/*
 * Wires the activity's three annotated view fields to views found by id under a source view, and
 * clears them again on unbind.
 */
package com.fenreren.cloud.app.vkeyboard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class VKeyboardEditActivity_ViewBinding implements Unbinder {
    private VKeyboardEditActivity target;

    public VKeyboardEditActivity_ViewBinding(VKeyboardEditActivity target) {
        // Without an explicit source, the window's decor view is searched, so the layout must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public VKeyboardEditActivity_ViewBinding(VKeyboardEditActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view has another type.
        target.mImgBg = Utils.findRequiredViewAsType(source, R.id.vkeyboardEditAct_id_bg, "field 'mImgBg'", ImageView.class);
        target.mVkeyboardLayout = Utils.findRequiredViewAsType(source, R.id.vkeyboardAct_id_keyboard, "field 'mVkeyboardLayout'", RelativeLayout.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.vkeyboardAct_id_root_view, "field 'mRootView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        VKeyboardEditActivity target = this.target;
        // A second unbind call throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgBg = null;
        target.mVkeyboardLayout = null;
        target.mRootView = null;
    }
}
