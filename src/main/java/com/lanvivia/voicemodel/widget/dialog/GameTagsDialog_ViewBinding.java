/*
 * Connects GameTagsDialog's view fields and click handlers to a root view, and later releases
 * them. The constructor looks up each view by id, throwing if one is missing or of the wrong type.
 * It routes to_back and tv_search clicks through debouncing listeners into target.onClick. unbind
 * clears the fields and listeners and may run only once.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.FlowLayout;

public class GameTagsDialog_ViewBinding implements Unbinder {

    private GameTagsDialog target;

    private View toBackView;
    private View tvSearchView;

    public GameTagsDialog_ViewBinding(GameTagsDialog target) {
        // Uses the dialog window's decor view as the root searched for every id.
        this(target,target.getWindow().getDecorView());
    }

    public GameTagsDialog_ViewBinding(GameTagsDialog target, View source) {
        this.target = target;

        // Throws if the id is absent from source or the view is not the requested class, so the
        // layout must contain every id listed here.
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        target.tv_used = Utils.findRequiredViewAsType(source, R.id.tv_used, "field 'tv_used'", TextView.class);
        target.view_tag = Utils.findRequiredView(source, R.id.view_tag, "field 'view_tag'");
        target.tv_flowAll = Utils.findRequiredViewAsType(source, R.id.tv_flowAll, "field 'tv_flowAll'", TextView.class);
        target.flow_view1 = Utils.findRequiredViewAsType(source, R.id.flow_view1, "field 'flow_view1'", FlowLayout.class);
        target.flow_view2 = Utils.findRequiredViewAsType(source, R.id.flow_view2, "field 'flow_view2'", FlowLayout.class);
        target.tvSearchResult = Utils.findRequiredViewAsType(source, R.id.tv_search_result, "field 'tvSearchResult'", TextView.class);
        target.flow_view3 = Utils.findRequiredViewAsType(source, R.id.flow_view3, "field 'flow_view3'", FlowLayout.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source,R.id.et_search,"field 'mEtSearch'",EditText.class);
        View view;
        view = Utils.findRequiredView(source,R.id.to_back,"method 'onClick'");
        toBackView = view;
        // The debouncing listener suppresses rapid repeated clicks, so a fast double tap calls
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        tvSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        GameTagsDialog target = this.target;
        // A second call fails here; GameTagsDialog.dismiss catches it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_name = null;
        target.tv_tip = null;
        target.tv_used = null;
        target.view_tag = null;
        target.tv_flowAll = null;
        target.flow_view1 = null;
        target.flow_view2 = null;
        target.tvSearchResult = null;
        target.flow_view3 = null;
        target.mEtSearch = null;

        // Removing the listeners drops the views' references to the dialog, and the stored views
        // are cleared so that this binding holds no views.
        toBackView.setOnClickListener(null);
        toBackView = null;
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
    }
}
