/*
 * Connects a VoiceBackGroundActivity to its layout: the constructor finds the list, title, back
 * icon and right-hand text view by id, writes them into the activity's fields, and sends clicks on
 * the right-hand text to the activity's onClick. unbind undoes this once by nulling those fields
 * and removing the click listener; a second unbind call throws.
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

public class VoiceBackGroundActivity_ViewBinding implements Unbinder {
    private VoiceBackGroundActivity target;

    /**
     * Kept so unbind can remove the click listener from the same view it was set on.
     */
    private View tvRightClickView;

    public VoiceBackGroundActivity_ViewBinding(VoiceBackGroundActivity target) {
        // With no explicit root, views are searched in the whole window's decor view, so the
        // activity's content layout must already be set or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public VoiceBackGroundActivity_ViewBinding(final VoiceBackGroundActivity target, View source) {
        this.target = target;

        View view;
        target.rc_back_view = Utils.findRequiredViewAsType(source, R.id.rc_back_view, "field 'rc_back_view'", RecyclerView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        // Looked up once as a plain View so the same reference both fills the typed field and
        // receives the debounced listener.
        view = Utils.findRequiredView(source, R.id.tv_right_click, "field 'tv_right_click' and method 'onClick'");
        target.tv_right_click = Utils.castView(view, R.id.tv_right_click, "field 'tv_right_click'", TextView.class);
        tvRightClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VoiceBackGroundActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rc_back_view = null;
        target.tv_title = null;
        target.iv_back = null;
        target.tv_right_click = null;

        tvRightClickView.setOnClickListener(null);
        tvRightClickView = null;
    }
}
