/*
 * Binds the fl_container FrameLayout into LuckyBoxDescDialog.mFlContainer and clears that field
 * again on unbind.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class LuckyBoxDescDialog_ViewBinding implements Unbinder {
    private LuckyBoxDescDialog target;

    public LuckyBoxDescDialog_ViewBinding(LuckyBoxDescDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public LuckyBoxDescDialog_ViewBinding(LuckyBoxDescDialog target, View source) {
        this.target = target;

        // Throws if the layout lacks fl_container or it is not a FrameLayout, instead of leaving
        // the field null.
        target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        LuckyBoxDescDialog target = this.target;
        // Unbinding twice throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlContainer = null;
    }
}
