/*
 * Links VoiceTipDialog's annotated fields and click handlers to views for ButterKnife, and undoes
 * the links in unbind. The constructor looks up each required view, assigns it to the dialog and
 * attaches listeners that call click and enterRoom. unbind reverses every step and may run only
 * once.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.RoundImageView;

public class VoiceTipDialog_ViewBinding implements Unbinder {
  private VoiceTipDialog target;

  private View ivCloseView;
  private View ivTipEnterView;

  public VoiceTipDialog_ViewBinding(VoiceTipDialog target) {
    // Without an explicit root, views are searched in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public VoiceTipDialog_ViewBinding(final VoiceTipDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if a view is missing or has another type, so the layout must contain
    // every one of these ids.
    target.ivTipAva = Utils.findRequiredViewAsType(source, R.id.iv_tip_ava, "field 'ivTipAva'", ImageView.class);
    target.ivTipIcon = Utils.findRequiredViewAsType(source, R.id.iv_tip_icon, "field 'ivTipIcon'", RoundImageView.class);
    target.tvTipName = Utils.findRequiredViewAsType(source, R.id.tv_tip_name, "field 'tvTipName'", TextView.class);
    target.layout_2 = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'click'");
    ivCloseView = view;
    // The debouncing listener ignores a click that arrives before the main thread re-enables
    // clicks, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tip_enter, "method 'enterRoom'");
    ivTipEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterRoom();
      }
    });
  }

  @Override
  public void unbind() {
    VoiceTipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw, and removing the listeners stops the
    // views from calling into the dialog.
    this.target = null;

    target.ivTipAva = null;
    target.ivTipIcon = null;
    target.tvTipName = null;
    target.layout_2 = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivTipEnterView.setOnClickListener(null);
    ivTipEnterView = null;
  }
}
