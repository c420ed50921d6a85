/*
 * Looks up the recycler view by id in a source view, which defaults to the window's decor view,
 * and assigns it to MoreGameActivity's field; unbind clears that field.
 */
package com.fenreren.cloud.app.home.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class MoreGameActivity_ViewBinding implements Unbinder {

    private MoreGameActivity target;

    public MoreGameActivity_ViewBinding(MoreGameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MoreGameActivity_ViewBinding(MoreGameActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MoreGameActivity target = this.target;
        // Unbinding twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
