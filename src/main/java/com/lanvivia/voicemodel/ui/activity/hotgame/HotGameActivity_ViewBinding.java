/*
 * Assigns HotGameActivity's four bound view fields by id from a root view, and clears them again
 * on unbind.
 */
package com.lanvivia.voicemodel.ui.activity.hotgame;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HotGameActivity_ViewBinding implements Unbinder {
    private HotGameActivity target;

    @UiThread
    public HotGameActivity_ViewBinding(HotGameActivity target) {
        // With no root given, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HotGameActivity_ViewBinding(HotGameActivity target, View source) {
        this.target = target;

        // Throws if a view with this id is missing or has another type; the quoted text names the
        // field in that error.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.itemRecycler = Utils.findRequiredViewAsType(source, R.id.item_recycler, "field 'itemRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotGameActivity target = this.target;
        // A second unbind throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_title = null;
        target.mRefreshLayout = null;
        target.itemRecycler = null;
    }
}
