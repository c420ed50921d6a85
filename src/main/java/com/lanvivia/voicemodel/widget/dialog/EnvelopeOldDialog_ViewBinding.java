/*
 * Attaches an EnvelopeOldDialog's list view and routes clicks on the explain view to its onClick,
 * then detaches both in unbind. A second unbind throws because the target has already been
 * cleared.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class EnvelopeOldDialog_ViewBinding implements Unbinder {
  private EnvelopeOldDialog target;

  private View tvExplainView;

  public EnvelopeOldDialog_ViewBinding(EnvelopeOldDialog target) {
    // Searches the window's decor view, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public EnvelopeOldDialog_ViewBinding(final EnvelopeOldDialog target, View source) {
    this.target = target;

    target.recyclerEnvelope = Utils.findRequiredViewAsType(source, R.id.recycler_envelope, "field 'recyclerEnvelope'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_explain, "method 'onClick'");
    tvExplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EnvelopeOldDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerEnvelope = null;

    // The listener holds the dialog, so it is removed before the view reference is dropped.
    tvExplainView.setOnClickListener(null);
    tvExplainView = null;
  }
}
