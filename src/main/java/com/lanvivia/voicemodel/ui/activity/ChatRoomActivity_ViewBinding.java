/*
 * Binds ChatRoomActivity's title and admin-option views and routes clicks on both the admin option
 * and the back button to click(View). unbind clears those fields and listeners exactly once, and a
 * second call throws.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class ChatRoomActivity_ViewBinding implements Unbinder {
  private ChatRoomActivity target;

  private View tvAdminOptionView;

  private View ivBackView;

  public ChatRoomActivity_ViewBinding(ChatRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatRoomActivity_ViewBinding(final ChatRoomActivity target, View source) {
    this.target = target;

    View view;
    // The admin option is both a bound field and a click source, so it is looked up untyped first
    // and then cast.
    view = Utils.findRequiredView(source, R.id.tv_admin_option, "field 'mTvMoreOption' and method 'click'");
    target.mTvMoreOption = Utils.castView(view, R.id.tv_admin_option, "field 'mTvMoreOption'", TextView.class);
    tvAdminOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The back button gets no field, only a listener, so it is kept in ivBackView for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatRoomActivity target = this.target;
    // Guards against a second unbind, since the first already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMoreOption = null;
    target.mTvTitle = null;

    tvAdminOptionView.setOnClickListener(null);
    tvAdminOptionView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
