/*
 * Looks up the mount fragment's preview, label, list, bottom bar, save button and empty-state
 * text, and attaches debounced click handlers that call onSaveClick and onWearDesc. The two
 * clicked views are kept in view7f090da0 and view7f090703 so that unbind can detach their
 * listeners after clearing the fragment's fields. unbind can run only once.
 */
package com.fenreren.cloud.app.wear.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.fenreren.cloud.R;

public final class MountFragment_ViewBinding implements Unbinder {
  private MountFragment target;

  private View view7f090da0;

  private View view7f090703;

  @UiThread
  public MountFragment_ViewBinding(final MountFragment target, View source) {
    this.target = target;

    target.svgMount = Utils.findRequiredViewAsType(source, R.id.svg_mount, "field 'svgMount'", FixSvgaImageView.class);
    target.tvMount = Utils.findRequiredViewAsType(source, R.id.tv_mount, "field 'tvMount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    View view;
    // The save button is both a field and a click source, so it is found once and then cast
    // instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onSaveClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    view7f090da0 = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still being
    // debounced, which keeps a quick double tap from calling onSaveClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // The description view serves only as a click source, so no fragment field is set for it.
    view = Utils.findRequiredView(source, R.id.tv_wear_desc, "method 'onWearDesc'");
    view7f090703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWearDesc();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MountFragment target = this.target;
    // A second unbind fails here because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svgMount = null;
    target.tvMount = null;
    target.recyclerView = null;
    target.llBottom = null;
    target.tvSave = null;
    target.tvEmpty = null;

    view7f090da0.setOnClickListener(null);
    view7f090da0 = null;
    view7f090703.setOnClickListener(null);
    view7f090703 = null;
  }
}
