/*
 * Binds the follow-user dialog's views into its fields and routes their clicks to it. The
 * constructor looks up five required views, casting each to its declared widget type. The follow
 * text and the dismiss icon also get a click listener that calls the dialog's onViewClicked, and
 * both views are kept in fields. unbind clears the dialog's fields and removes those listeners,
 * and it may run only once.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class FollowUserDialog_ViewBinding implements Unbinder {
  private FollowUserDialog target;

  private View view7f0b02c8;

  private View view7f0b0056;

  /**
   * Uses the window's decor view as the root, so this constructor needs the dialog's content to be
   * set already; otherwise the lookups below find nothing.
   */
  public FollowUserDialog_ViewBinding(FollowUserDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public FollowUserDialog_ViewBinding(final FollowUserDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not an ImageView; the
    // quoted text names the field in that error.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    // Held only so unbind can detach the listener later.
    view7f0b02c8 = view;
    // ButterKnife's debouncing listener ignores a rapid repeat click, so one tap triggers one
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dismiss, "field 'ivDismiss' and method 'onViewClicked'");
    target.ivDismiss = Utils.castView(view, R.id.iv_dismiss, "field 'ivDismiss'", ImageView.class);
    view7f0b0056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The dialog is copied to a local and the field is nulled first, so a second unbind call fails
    // at the check instead of clearing the fields twice.
    FollowUserDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvDes = null;
    target.tvFollow = null;
    target.ivDismiss = null;

    view7f0b02c8.setOnClickListener(null);
    view7f0b02c8 = null;
    view7f0b0056.setOnClickListener(null);
    view7f0b0056 = null;
  }
}
