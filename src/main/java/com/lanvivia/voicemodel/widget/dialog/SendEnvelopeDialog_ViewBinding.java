/*
 * Binds the dialog's container and title views by id to its fields, and clears those fields again
 * on unbind.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class SendEnvelopeDialog_ViewBinding implements Unbinder {
  private SendEnvelopeDialog target;

  public SendEnvelopeDialog_ViewBinding(SendEnvelopeDialog target) {
    // With only the dialog given, the window's decor view is the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  public SendEnvelopeDialog_ViewBinding(SendEnvelopeDialog target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or the view has the wrong type.
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    target.mIvTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'mIvTitle'", ImageView.class);
  }

  @Override
  public void unbind() {
    SendEnvelopeDialog target = this.target;
    // Unbinding works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContainer = null;
    target.mIvTitle = null;
  }
}
