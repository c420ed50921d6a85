/*
 * Attaches debounced click listeners to the go-to-chat and cancel buttons. Both pass the tapped
 * view to onViewClicked, which tells them apart by id. No fields are bound. unbind removes both
 * listeners.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class ShareRoomSuccessDialog_ViewBinding implements Unbinder {
  private ShareRoomSuccessDialog target;

  private View goChatView;

  private View cancelView;

  public ShareRoomSuccessDialog_ViewBinding(ShareRoomSuccessDialog target) {
    // With only the dialog given, the window's decor view is the root searched.
    this(target, target.getWindow().getDecorView());
  }

  public ShareRoomSuccessDialog_ViewBinding(final ShareRoomSuccessDialog target, View source) {
    this.target = target;

    View view;
    // Throws if tv_go_chat is missing; the same applies to tv_cancel below.
    view = Utils.findRequiredView(source, R.id.tv_go_chat, "method 'onViewClicked'");
    goChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so the shared handler can branch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The stored views let unbind remove both listeners once the target is cleared.
    goChatView.setOnClickListener(null);
    goChatView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
