/*
 * Binds an OvertimeCardDialog's two date text fields and its close view. They are looked up from
 * the dialog window's decor view unless another root view is passed in. Clicks on the close view
 * reach target.close() through a debouncing listener. unbind() may be called only once; it clears
 * the fields and removes the click listener.
 */
package com.fenreren.cloud.wiget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public final class OvertimeCardDialog_ViewBinding implements Unbinder {
    private OvertimeCardDialog target;

    private View closeView;

    public OvertimeCardDialog_ViewBinding(OvertimeCardDialog target) {
        // Searching from the decor view needs the dialog's content in place already; any missing
        // id makes the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    public OvertimeCardDialog_ViewBinding(final OvertimeCardDialog target, View source) {
        this.target = target;

        View view;
        target.mTvDate1 = Utils.findRequiredViewAsType(source, R.id.tv_date_1, "field 'mTvDate1'", TextView.class);
        target.mTvDate2 = Utils.findRequiredViewAsType(source, R.id.tv_date_2, "field 'mTvDate2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
        closeView = view;
        // The ButterKnife debouncing listener drops rapid repeat clicks, so close() is not run
        // twice for a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        OvertimeCardDialog target = this.target;
        // A second unbind call throws rather than doing nothing, because target has already been
        // set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDate1 = null;
        target.mTvDate2 = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
