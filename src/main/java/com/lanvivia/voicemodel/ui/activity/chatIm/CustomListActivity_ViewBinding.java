/*
 * Binds CustomListActivity's views to its fields by id and routes debounced clicks on the
 * right-hand title text to onLong; unbind releases them.
 */
package com.lanvivia.voicemodel.ui.activity.chatIm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class CustomListActivity_ViewBinding implements Unbinder {
    private CustomListActivity target;

    private View tvRightClick;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set.
     */
    public CustomListActivity_ViewBinding(CustomListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CustomListActivity_ViewBinding(final CustomListActivity target, View source) {
        this.target = target;

        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // The required-view helpers throw if an id is not found; the description strings name the
        // field and method in that error.
        View view = Utils.findRequiredView(source, R.id.tv_right_click, "field 'tvRightTxt' and method 'onLong'");
        target.tvRightTxt = Utils.castView(view, R.id.tv_right_click, "field 'tvRightTxt'", TextView.class);
        // Kept so unbind can detach the click listener.
        tvRightClick =view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLong();
            }

        });
        target.mCustomRecycler = Utils.findRequiredViewAsType(source, R.id.custom_recycler, "field 'mCustomRecycler'", RecyclerView.class);

    }


    @Override
    public void unbind() {
        CustomListActivity target = this.target;
        // A second unbind call throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_title = null;
        target.tvRightTxt = null;
        target.mCustomRecycler = null;

        tvRightClick.setOnClickListener(null);
        tvRightClick = null;

    }
}
