/*
 * Binds BaseCryActivity's view fields to views found under a source view. It connects btn_close
 * and btn_forget to click() through debouncing listeners, and unbind clears every field and
 * removes both listeners.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

/**
 * <p>
 *
 * @Desp 充值水晶
 */
public class BaseCryActivity_ViewBinding implements Unbinder {
    private BaseCryActivity target;

    /**
     * Kept so that unbind can remove the listener set on btn_close.
     */
    private View viewClose;

    private View viewForget;

    public BaseCryActivity_ViewBinding(BaseCryActivity target) {
        // Uses the window's decor view as the source, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public BaseCryActivity_ViewBinding(final BaseCryActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has a different type, naming the
        // field given in quotes.
        target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
        target.tv_crystal_balance = Utils.findRequiredViewAsType(source, R.id.tv_crystal_balance, "field 'tv_crystal_balance'", TextView.class);
        target.rc_recharge = Utils.findRequiredViewAsType(source, R.id.rc_recharge, "field 'rc_recharge'", RecyclerView.class);
        target.rc_pay = Utils.findRequiredViewAsType(source, R.id.rc_pay, "field 'rc_pay'", RecyclerView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_right_click = Utils.findRequiredViewAsType(source, R.id.tv_right_click, "field 'tv_right_click'", TextView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        // findRequiredView is used without a type because mYouthLayout is declared as a plain
        // View.
        target.mYouthLayout = Utils.findRequiredView(source, R.id.layout_youth_model, "field 'mYouthLayout'");
        // Both buttons call the same click(View), which tells them apart by view id, so each
        // listener passes the clicked view p0 through.
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'click'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_forget, "method 'click'");
        viewForget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BaseCryActivity target = this.target;
        // A second unbind throws, because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_root = null;
        target.tv_crystal_balance = null;
        target.rc_recharge = null;
        target.rc_pay = null;
        target.tv_title = null;
        target.tv_right_click = null;
        target.iv_back = null;
        target.mYouthLayout = null;

        // Removing both listeners drops their references to the activity before the fields are
        // cleared.
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewForget.setOnClickListener(null);
        viewForget = null;
    }
}
