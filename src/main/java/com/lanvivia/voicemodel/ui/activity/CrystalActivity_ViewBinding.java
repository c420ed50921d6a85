/*
 * Connects the recharge button to CrystalActivity.pay through ButterKnife's
 * DebouncingOnClickListener, after the base binding has bound the shared views. unbind removes
 * that listener before unbinding the base, and throws if called a second time.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class CrystalActivity_ViewBinding extends BaseCryActivity_ViewBinding {

    private CrystalActivity target;

    private View view1408;

    public CrystalActivity_ViewBinding(CrystalActivity target) {
        // The one-argument form binds against the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CrystalActivity_ViewBinding(CrystalActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'pay'");
        view1408 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pay();
            }
        });
    }

    @Override
    public void unbind() {
        // target is cleared on the first unbind, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view1408.setOnClickListener(null);
        view1408 = null;

        super.unbind();
    }
}
