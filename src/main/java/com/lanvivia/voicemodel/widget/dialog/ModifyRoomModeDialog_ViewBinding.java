/*
 * Connects a ModifyRoomModeDialog to its layout with ButterKnife. The constructor stores the wheel
 * view in the dialog and routes debounced taps on tv_confirm to click(View). unbind nulls the
 * wheel field, detaches that listener and throws if called a second time.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.pickerview.lib.WheelView;
import com.lanvivia.voicemodel.R;

public class ModifyRoomModeDialog_ViewBinding implements Unbinder {
  private ModifyRoomModeDialog target;

  /**
   * Kept only for unbind, since the confirm view has no field on the dialog.
   */
  private View confirmView;

  public ModifyRoomModeDialog_ViewBinding(ModifyRoomModeDialog target) {
    // The decor view must already contain the dialog layout, which ModifyRoomModeDialog sets in
    // its constructor.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyRoomModeDialog_ViewBinding(final ModifyRoomModeDialog target, View source) {
    this.target = target;

    View view;
    target.mWheelView = Utils.findRequiredViewAsType(source, R.id.wheel_view, "field 'mWheelView'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'click'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyRoomModeDialog target = this.target;
    // The target is nulled before any clearing, so a repeated unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWheelView = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
