/*
 * Binds GiftLandDialog's views by id from a source view and wires the send and recharge buttons to
 * its click(View) method through debouncing listeners. The one-argument constructor uses the panel
 * itself as the source, which matches ButterKnife.bind(this) in GiftLandDialog. unbind clears
 * every bound field and both listeners and may run only once; a second call throws
 * IllegalStateException.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class GiftLandDialog_ViewBinding implements Unbinder {
    private GiftLandDialog target;

    private View tvSendView;
    private View tvRechargeView;

    public GiftLandDialog_ViewBinding(GiftLandDialog target) {
        this(target, target);
    }

    public GiftLandDialog_ViewBinding(final GiftLandDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing or its view has a different type, so
        // the inflated layout must contain all four views.
        target.mRvGiftLand = Utils.findRequiredViewAsType(source, R.id.rv_gift_land, "field 'mRvGiftLand'", RecyclerView.class);
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
        target.mLlTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'mLlTab'", LinearLayout.class);
        target.mRvPack = Utils.findRequiredViewAsType(source, R.id.rv_gift_pack, "field 'mRvPack'", RecyclerView.class);
        View view;
        // The send view is stored in the panel's field and also kept here so unbind can detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'click'");
        target.mTvSend = view;
        tvSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // Recharge has no field in the panel; only its listener is bound, and the view is kept for
        // unbind.
        view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'click'");
        tvRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GiftLandDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRvGiftLand = null;
        target.mTvMoney = null;
        target.mLlTab = null;
        target.mRvPack = null;
        target.mTvSend = null;

        tvSendView.setOnClickListener(null);
        tvSendView = null;
        tvRechargeView.setOnClickListener(null);
        tvRechargeView = null;
    }
}
