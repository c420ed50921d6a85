/*
 * Finds six views of the gift report screen inside a root view and stores them in the activity's
 * fields. It also makes the receive and send tab labels call receiveTab and sendTab on the
 * activity through debouncing click listeners. The one-argument constructor uses the window's
 * decor view as that root. unbind undoes the work: it nulls the target's fields and detaches both
 * listeners, and a second call throws IllegalStateException because the target reference is
 * cleared first.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class GiftReportActivity_ViewBinding implements Unbinder {

    private GiftReportActivity target;
    /**
     * These two hold the tab labels as plain Views so that unbind can detach the same listeners
     * the constructor set.
     */
    private View view2131232654;
    private View view2131232622;

    public GiftReportActivity_ViewBinding(GiftReportActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GiftReportActivity_ViewBinding(GiftReportActivity target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_right_click = Utils.findRequiredViewAsType(source, R.id.tv_right_click, "field 'tv_right_click'", TextView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.vp_gift = Utils.findRequiredViewAsType(source, R.id.vp_gift, "field 'vp_gift'", ViewPager.class);
        // The label is fetched once as a View and then cast, so one reference serves both the
        // target's tv_receive field and the click listener; a missing id makes the required lookup
        // throw instead of returning null.
        view2131232654 = Utils.findRequiredView(source, R.id.tv_receive, "field 'tv_receive' and method 'receiveTab'");
        target.tv_receive = Utils.castView(view2131232654, R.id.tv_receive, "field 'tv_receive'", TextView.class);
        view2131232654.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.receiveTab();
            }
        });
        view2131232622 = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'sendTab'");
        target.tv_send = Utils.castView(view2131232622, R.id.tv_send, "field 'tv_send'", TextView.class);
        view2131232622.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendTab();
            }
        });
    }

    @Override
    public void unbind() {
        GiftReportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the field resets is what makes a repeated unbind stop at the null
        // check above.
        this.target = null;

        target.tv_title = null;
        target.tv_right_click = null;
        target.iv_back = null;
        target.vp_gift = null;
        target.tv_receive = null;
        target.tv_send = null;

        view2131232654.setOnClickListener(null);
        view2131232654 = null;
        view2131232622.setOnClickListener(null);
        view2131232622 = null;
    }
}
