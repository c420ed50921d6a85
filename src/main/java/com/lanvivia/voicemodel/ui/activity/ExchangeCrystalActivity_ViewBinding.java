/*
 * Binds ExchangeCrystalActivity's views through ButterKnife. Each findRequiredViewAsType looks up
 * an id under source and casts the view to the field's type, and the quoted description names the
 * field in the error when it fails. The submit view is looked up once, cast into tvSubmit and also
 * kept in view2e9, so that unbind can remove the debounced listener that calls onSub.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class ExchangeCrystalActivity_ViewBinding implements Unbinder {
    private ExchangeCrystalActivity target;

    private View view2e9;

    public ExchangeCrystalActivity_ViewBinding(ExchangeCrystalActivity target) {
        // The one-argument form binds against the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ExchangeCrystalActivity_ViewBinding(ExchangeCrystalActivity target, View source) {
        this.target = target;

        View view;
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onSub'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        view2e9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSub();
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy keeps the fields reachable for nulling after this.target is cleared; a
        // second unbind finds null and throws.
        ExchangeCrystalActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.tv_title = null;
        target.iv_back = null;
        target.tvBalance = null;
        target.etNumber = null;
        target.tvSubmit = null;

        // The click listener is removed through the kept view reference.
        view2e9.setOnClickListener(null);
        view2e9 = null;
    }
}
