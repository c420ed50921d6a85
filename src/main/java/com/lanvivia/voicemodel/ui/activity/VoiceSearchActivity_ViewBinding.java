/*
 * Wires the views of VoiceSearchActivity's layout into that activity's fields and sends taps on
 * the back, search and delete controls to its single onViewClicked method. The constructor looks
 * up each id under a root view and fails if a required view is missing or has the wrong type. The
 * three clickable views are also kept here, so unbind can detach their listeners after it has
 * nulled the activity's fields. unbind may run only once per binding object.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cy.cyflowlayoutlibrary.FlowLayout;
import com.lanvivia.voicemodel.R;

public class VoiceSearchActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind call is detected.
     */
    private VoiceSearchActivity target;

    /**
     * Only views that got a click listener are stored, because unbind must reach them again to
     * remove it.
     */
    private View ivBackView;
    private View tvSearchView;
    private View ivDeleteView;

    /**
     * Uses the window's decor view as the search root, so the activity's layout must already be
     * set or every required lookup fails.
     */
    public VoiceSearchActivity_ViewBinding(VoiceSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VoiceSearchActivity_ViewBinding(final VoiceSearchActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the error message that is raised when this id is
        // absent from the layout.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener ignores a further click that arrives before the previous one has
        // been dispatched, so a quick double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three controls share this handler, so the activity must tell them apart by
                // the id of p0.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
        tvSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        ivDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These views are display-only with no listener, so unbind only has to null them.
        target.flReport = Utils.findRequiredViewAsType(source, R.id.fl_report, "field 'flReport'", FlowLayout.class);
        target.rlReport = Utils.findRequiredViewAsType(source, R.id.rl_report, "field 'rlReport'", RelativeLayout.class);
        target.rcRecent = Utils.findRequiredViewAsType(source, R.id.rc_recent, "field 'rcRecent'", RecyclerView.class);
        target.llRecent = Utils.findRequiredViewAsType(source, R.id.ll_recent, "field 'llRecent'", LinearLayout.class);
        target.rcRecommend = Utils.findRequiredViewAsType(source, R.id.rc_recommend, "field 'rcRecommend'", RecyclerView.class);
        target.llRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'llRecommend'", LinearLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.nestedView = Utils.findRequiredViewAsType(source, R.id.nested, "field 'nestedView'", NestedScrollView.class);
        target.searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResult'", RecyclerView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VoiceSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so a repeated call throws at the guard instead of touching
        // null click views.
        this.target = null;

        target.ivBack = null;
        target.tvSearch = null;
        target.ivDelete = null;
        target.flReport = null;
        target.rlReport = null;
        target.rcRecent = null;
        target.llRecent = null;
        target.rcRecommend = null;
        target.llRecommend = null;
        target.etSearch = null;
        target.nestedView = null;
        target.searchResult = null;
        target.llEmpty = null;

        // The anonymous listeners capture target, so removing them stops the views from keeping
        // the activity reachable.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
    }
}
