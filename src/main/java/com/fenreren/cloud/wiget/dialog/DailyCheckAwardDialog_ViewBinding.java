/*
 * Fills the award dialog's image field and three text fields from its view tree, and clears them
 * again on unbind. The single-argument constructor searches the dialog window's decor view, so the
 * content view must be set first. Each lookup throws if the layout lacks that id or holds another
 * view type.
 */
package com.fenreren.cloud.wiget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class DailyCheckAwardDialog_ViewBinding implements Unbinder {
  private DailyCheckAwardDialog target;

  public DailyCheckAwardDialog_ViewBinding(DailyCheckAwardDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public DailyCheckAwardDialog_ViewBinding(DailyCheckAwardDialog target, View source) {
    this.target = target;

    target.mIvAward = Utils.findRequiredViewAsType(source, R.id.iv_award, "field 'mIvAward'", ImageView.class);
    target.mTvAwardA = Utils.findRequiredViewAsType(source, R.id.tv_award_a, "field 'mTvAwardA'", TextView.class);
    target.mTvAwardB = Utils.findRequiredViewAsType(source, R.id.tv_award_b, "field 'mTvAwardB'", TextView.class);
    target.mTvAnd = Utils.findRequiredViewAsType(source, R.id.tv_and, "field 'mTvAnd'", TextView.class);
  }

  @Override
  public void unbind() {
    DailyCheckAwardDialog target = this.target;
    // A second unbind call finds target already null and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAward = null;
    target.mTvAwardA = null;
    target.mTvAwardB = null;
    target.mTvAnd = null;
  }
}
