/*
 * ButterKnife binding for SubmitCommentsActivity. The constructor looks up each annotated view in
 * the source view, stores it on the activity's fields, and routes taps on submit and cancel to
 * onViewClicked. The clicked views are also kept in private fields so unbind can detach their
 * listeners and clear every reference it set.
 */
package com.fenreren.cloud.app.serviceinfo.submitcomments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.matisse.R;
import com.fenreren.cloud.wiget.view.CommentsStarLayout;

public class SubmitCommentsActivity_ViewBinding implements Unbinder {
  private SubmitCommentsActivity target;

  private View view7f090deb;

  private View view7f090506;

  public SubmitCommentsActivity_ViewBinding(SubmitCommentsActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public SubmitCommentsActivity_ViewBinding(final SubmitCommentsActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent or the view has another type, so a layout
    // missing any of these views fails at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.clStar = Utils.findRequiredViewAsType(source, com.fenreren.cloud.R.id.cl_star, "field 'clStar'", CommentsStarLayout.class);
    target.etComment = Utils.findRequiredViewAsType(source, com.fenreren.cloud.R.id.et_comment, "field 'etComment'", EditText.class);
    target.tvCommentNumber = Utils.findRequiredViewAsType(source, com.fenreren.cloud.R.id.tv_comment_number, "field 'tvCommentNumber'", TextView.class);
    view = Utils.findRequiredView(source, com.fenreren.cloud.R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, com.fenreren.cloud.R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view7f090deb = view;
    // DebouncingOnClickListener ignores further taps until the main thread has handled the current
    // one, which limits repeated submit calls from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCommentsSubmit = Utils.findRequiredViewAsType(source, com.fenreren.cloud.R.id.ll_comments_submit, "field 'llCommentsSubmit'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.fenreren.cloud.R.id.tv_cancel, "method 'onViewClicked'");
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
    SubmitCommentsActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.clStar = null;
    target.etComment = null;
    target.tvCommentNumber = null;
    target.tvSubmit = null;
    target.llCommentsSubmit = null;

    // Removing the listeners drops the anonymous classes' reference to the activity held through
    // target.
    view7f090deb.setOnClickListener(null);
    view7f090deb = null;
    view7f090506.setOnClickListener(null);
    view7f090506 = null;
  }
}
