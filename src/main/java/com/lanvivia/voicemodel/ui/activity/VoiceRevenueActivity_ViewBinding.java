/*
 * Wires a VoiceRevenueActivity to its layout. The constructor finds each view by id, casts it
 * where a type is needed and writes it into the activity's fields. It then attaches debounced
 * click listeners that call selectMonth, yundou, onCrystal, money and tip. Views that carry only a
 * click handler are kept in private fields, and unbind, which may run once, nulls the activity's
 * fields and removes every listener attached here.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class VoiceRevenueActivity_ViewBinding implements Unbinder {
    private VoiceRevenueActivity target;

    /**
     * One field per clicked view, so unbind can remove each listener from the exact view it was
     * set on.
     */
    private View selectionView;
    private View yundouView;
    private View crystalView;
    private View moneyView;
    private View tipView;

    public VoiceRevenueActivity_ViewBinding(VoiceRevenueActivity target) {
        // Searches the whole decor view, so the content layout must be in place first; any missing
        // required id makes the lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    public VoiceRevenueActivity_ViewBinding(final VoiceRevenueActivity target, View source) {
        this.target = target;

        View view;
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_right_click = Utils.findRequiredViewAsType(source, R.id.tv_right_click, "field 'tv_right_click'", TextView.class);
        target.mRevenueView = Utils.findRequiredViewAsType(source, R.id.rc_revenue, "field 'mRevenueView'", RecyclerView.class);
        // empty_status is stored as a plain View, so no cast is applied.
        target.empty_status = Utils.findRequiredView(source, R.id.empty_status, "field 'empty_status'");
        target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
        target.tv_star = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tv_star'", TextView.class);
        // The month label is both a field and a click target, so one lookup serves both the cast
        // and the listener.
        view = Utils.findRequiredView(source, R.id.tv_selection, "field 'tv_selection' and method 'selectMonth'");
        target.tv_selection = Utils.castView(view, R.id.tv_selection, "field 'tv_selection'", TextView.class);
        selectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectMonth();
            }
        });
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        // The yundou, crystal, cash and tip views have no activity field; only the private fields
        // here keep them, for unbind.
        view = Utils.findRequiredView(source, R.id.btn_yundou, "method 'yundou'");
        yundouView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.yundou();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_crystal, "method 'onCrystal'");
        crystalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCrystal();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_money, "method 'money'");
        moneyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.money();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_tip, "method 'tip'");
        tipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tip();
            }
        });
    }

    @Override
    public void unbind() {
        VoiceRevenueActivity target = this.target;
        // A second unbind fails at once instead of clearing references that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_title = null;
        target.tv_right_click = null;
        target.mRevenueView = null;
        target.empty_status = null;
        target.tv_money = null;
        target.tv_star = null;
        target.tv_selection = null;
        target.mRefreshLayout = null;

        selectionView.setOnClickListener(null);
        selectionView = null;
        yundouView.setOnClickListener(null);
        yundouView = null;
        crystalView.setOnClickListener(null);
        crystalView = null;
        moneyView.setOnClickListener(null);
        moneyView = null;
        tipView.setOnClickListener(null);
        tipView = null;
    }
}
