/*
 * Finds the share button and stores it in the dialog's mTvWaitTime field. It routes the button's
 * clicks to onViewClicked through a debouncing listener. unbind clears the field and removes the
 * listener from the stored view.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class ShareRoomDialog_ViewBinding implements Unbinder {
  private ShareRoomDialog target;

  private View shareRoomView;

  public ShareRoomDialog_ViewBinding(ShareRoomDialog target) {
    // With only the dialog given, the window's decor view is the root searched.
    this(target, target.getWindow().getDecorView());
  }

  public ShareRoomDialog_ViewBinding(final ShareRoomDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; castView then throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_share_room, "field 'mTvWaitTime' and method 'onViewClicked'");
    target.mTvWaitTime = Utils.castView(view, R.id.tv_share_room, "field 'mTvWaitTime'", TextView.class);
    // The view is kept so unbind can remove its listener after the field is cleared.
    shareRoomView = view;
    // The debouncing listener drops rapid repeat taps before calling the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShareRoomDialog target = this.target;
    // Unbinding works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWaitTime = null;

    shareRoomView.setOnClickListener(null);
    shareRoomView = null;
  }
}
