/*
 * Connects SingleChatActivity to its layout. It finds the tag and title TextViews for the
 * activity's fields. Clicks on the admin option and back views go to click(View), which tells them
 * apart by id, and unbind undoes both.
 */
package com.lanvivia.voicemodel.ui.activity.chatIm;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class SingleChatActivity_ViewBinding implements Unbinder {
  private SingleChatActivity target;

  private View tvAdminOptionView;

  private View ivBackView;

  public SingleChatActivity_ViewBinding(SingleChatActivity target) {
    // The window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  public SingleChatActivity_ViewBinding(final SingleChatActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of another type makes these lookups throw, with the quoted string
    // naming the field.
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_chat_tag, "field 'mTvTag'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_admin_option, "method 'click'");
    tvAdminOptionView = view;
    // Rapid repeat clicks are suppressed before reaching click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    SingleChatActivity target = this.target;
    // target doubles as a bound flag: after the first unbind it is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTag = null;
    target.mTvTitle = null;

    tvAdminOptionView.setOnClickListener(null);
    tvAdminOptionView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
