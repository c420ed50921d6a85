/*
 * Connects an InviteRelayDialog to its layout. The message field is stored into mTvDesc, and the
 * cancel and invite views forward debounced clicks to onClick. The one-argument constructor
 * searches the dialog window's decor view. unbind may run once and clears the field and both
 * listeners.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class InviteRelayDialog_ViewBinding implements Unbinder {
  private InviteRelayDialog target;

  private View cancelView;
  private View inviteView;

  public InviteRelayDialog_ViewBinding(InviteRelayDialog target) {
    this(target, (target.getWindow()).getDecorView());
  }

  public InviteRelayDialog_ViewBinding(final InviteRelayDialog target, View source) {
    this.target = target;

    View view;
    // This fails with an exception naming mTvDesc if the id is missing or the view is not an
    // EditText.
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "method 'onClick'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InviteRelayDialog target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDesc = null;

    // Removing the listeners stops clicks from reaching onClick after mTvDesc has been nulled.
    cancelView.setOnClickListener(null);
    cancelView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
  }
}
