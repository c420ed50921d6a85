/*
 * Forwards a click to NewServiceInfoAdapter.showAllDes and passes along the three text views and
 * the layout parameters it captured at construction. The listener holds no state beyond those
 * final references, so it always acts on the views it was built with.
 */
package com.fenreren.cloud.app.serviceinfo.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Click listener that shows the whole game description in {@link NewServiceInfoAdapter}.
 */
public final class NewServiceInfoAdapterClickListener implements View.OnClickListener {
    public final NewServiceInfoAdapter adapter;
    public final TextView firstView;
    public final TextView secondView;
    public final TextView thirdView;
    public final RelativeLayout.LayoutParams layoutParams;

    public NewServiceInfoAdapterClickListener(NewServiceInfoAdapter adapter, TextView firstView,
            TextView secondView, TextView thirdView, RelativeLayout.LayoutParams layoutParams) {
        this.adapter = adapter;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view itself is ignored, and only the captured references reach the adapter.
        adapter.showAllDes(firstView, secondView, thirdView, layoutParams);
    }
}
