/*
 * Looks up the RecyclerView in the fragment's inflated layout and assigns it to mRecyclerView,
 * then clears that field on unbind.
 */
package com.fenreren.cloud.app.testserver.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class TestServerFragment_ViewBinding implements Unbinder {
    private TestServerFragment target;

    public TestServerFragment_ViewBinding(TestServerFragment target, View source) {
        this.target = target;

        // The view is required, so a layout without that id makes binding fail.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.testserver_frag_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TestServerFragment target = this.target;
        // A second unbind fails with IllegalStateException, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
