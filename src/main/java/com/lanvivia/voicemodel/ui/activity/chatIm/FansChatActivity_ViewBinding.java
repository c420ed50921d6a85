/*
 * Connects FansChatActivity to its layout. It finds the title and tag TextViews and assigns them
 * to the activity's fields. Clicks on the admin option and back views are routed to click(View),
 * and unbind reverses all of this.
 */
package com.lanvivia.voicemodel.ui.activity.chatIm;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class FansChatActivity_ViewBinding implements Unbinder {
  private FansChatActivity target;

  private View tvAdminOptionView;

  private View ivBackView;

  public FansChatActivity_ViewBinding(FansChatActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  public FansChatActivity_ViewBinding(final FansChatActivity target, View source) {
    this.target = target;

    View view;
    // These lookups throw if the id is missing or the view is not a TextView, and the quoted
    // string names the field in that message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_chat_tag, "field 'mTvTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_admin_option, "method 'click'");
    tvAdminOptionView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to click.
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
    FansChatActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvTag = null;

    tvAdminOptionView.setOnClickListener(null);
    tvAdminOptionView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
