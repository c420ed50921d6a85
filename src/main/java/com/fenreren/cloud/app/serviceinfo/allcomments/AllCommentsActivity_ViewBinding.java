/*
 * Wires AllCommentsActivity's annotated fields and its click handler to views in its layout, in
 * ButterKnife's binding pattern. The constructor looks up each required view by id and stores it
 * in the activity's fields. It also attaches debouncing listeners to tv_comment and iv_back, and
 * both call onViewClicked. unbind clears those fields and listeners again and can succeed only
 * once per binding.
 */
package com.fenreren.cloud.app.serviceinfo.allcomments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.matisse.R;
import com.fenreren.cloud.wiget.view.AllCommentsProgressLayout;

public class AllCommentsActivity_ViewBinding implements Unbinder {
    private AllCommentsActivity target;

    /**
     * The two clickable views are kept so that unbind can remove their listeners; iv_back has no
     * field of its own on the activity.
     */
    private View view7f090b97;
    private View view7f090506;

    public AllCommentsActivity_ViewBinding(AllCommentsActivity target) {
        // Binding to an activity searches its whole window decor view for the ids.
        this(target, target.getWindow().getDecorView());
    }

    public AllCommentsActivity_ViewBinding(final AllCommentsActivity target, View source) {
        this.target = target;

        View view;
        // tv_title resolves through the imported R class from the matisse library, matching the
        // activity's annotation, while every other id is qualified with the app's own R.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, com.fenreren.cloud.R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvHumanNumber = Utils.findRequiredViewAsType(source, com.fenreren.cloud.R.id.tv_human_number, "field 'tvHumanNumber'", TextView.class);
        target.cpFive = Utils.findRequiredViewAsType(source, com.fenreren.cloud.R.id.cp_five, "field 'cpFive'", AllCommentsProgressLayout.class);
        target.cpFour = Utils.findRequiredViewAsType(source, com.fenreren.cloud.R.id.cp_four, "field 'cpFour'", AllCommentsProgressLayout.class);
        target.cpThree = Utils.findRequiredViewAsType(source, com.fenreren.cloud.R.id.cp_three, "field 'cpThree'", AllCommentsProgressLayout.class);
        target.cpTwo = Utils.findRequiredViewAsType(source, com.fenreren.cloud.R.id.cp_two, "field 'cpTwo'", AllCommentsProgressLayout.class);
        target.cpOne = Utils.findRequiredViewAsType(source, com.fenreren.cloud.R.id.cp_one, "field 'cpOne'", AllCommentsProgressLayout.class);
        // tv_comment is both a field and a click target, so it is looked up once, cast to TextView
        // and reused for the listener.
        view = Utils.findRequiredView(source, com.fenreren.cloud.R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
        target.tvComment = Utils.castView(view, com.fenreren.cloud.R.id.tv_comment, "field 'tvComment'", TextView.class);
        view7f090b97 = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that follows another in quick
        // succession, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvComment = Utils.findRequiredViewAsType(source, com.fenreren.cloud.R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
        target.llCommentsAll = Utils.findRequiredViewAsType(source, com.fenreren.cloud.R.id.ll_comments_all, "field 'llCommentsAll'", LinearLayout.class);
        // iv_back is bound only for its click, and if the id is missing from the layout,
        // findRequiredView throws here just as it does for the fields.
        view = Utils.findRequiredView(source, com.fenreren.cloud.R.id.iv_back, "method 'onViewClicked'");
        view7f090506 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AllCommentsActivity target = this.target;
        // A second unbind throws instead of silently clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared first so the binding no longer holds the activity.
        this.target = null;

        target.tvTitle = null;
        target.tvScore = null;
        target.tvHumanNumber = null;
        target.cpFive = null;
        target.cpFour = null;
        target.cpThree = null;
        target.cpTwo = null;
        target.cpOne = null;
        target.tvComment = null;
        target.rvComment = null;
        target.llCommentsAll = null;

        // Listeners are removed from the kept views before their references are dropped.
        view7f090b97.setOnClickListener(null);
        view7f090b97 = null;
        view7f090506.setOnClickListener(null);
        view7f090506 = null;
    }
}
