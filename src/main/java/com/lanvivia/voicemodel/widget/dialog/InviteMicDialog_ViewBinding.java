/*
 * Binds the root view of an InviteMicDialog's layout into its root field and clears that field on
 * unbind. The one-argument form searches the dialog window's decor view.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class InviteMicDialog_ViewBinding implements Unbinder {
  private InviteMicDialog target;

  public InviteMicDialog_ViewBinding(InviteMicDialog target) {
    this(target, (target.getWindow()).getDecorView());
  }

  public InviteMicDialog_ViewBinding(InviteMicDialog target, View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
  }

  @Override
  public void unbind() {
    InviteMicDialog target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
  }
}
