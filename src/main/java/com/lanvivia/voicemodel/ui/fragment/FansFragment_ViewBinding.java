/*
 * Wires a FansFragment's fans list, refresh layout and empty-state views from a root view, and
 * sends clicks on the build-room button to the fragment's buildRoom method; unbind clears those
 * references and the listener, and may run once only.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.VoiceSmartRefreshLayout2;

public class FansFragment_ViewBinding implements Unbinder {
  private FansFragment target;

  /**
   * Kept so unbind can detach the click listener from the same button it was set on.
   */
  private View buildRoomView;

  public FansFragment_ViewBinding(final FansFragment target, View source) {
    this.target = target;

    View view;
    target.rc_fans = Utils.findRequiredViewAsType(source, R.id.rc_fans, "field 'rc_fans'", RecyclerView.class);
    target.smart_fans = Utils.findRequiredViewAsType(source, R.id.smart_fans, "field 'smart_fans'", VoiceSmartRefreshLayout2.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_build_room, "method 'buildRoom'");
    buildRoomView = view;
    // The debouncing listener drops repeated clicks fired in quick succession, so one tap leads to
    // one buildRoom call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buildRoom();
      }
    });
  }

  @Override
  public void unbind() {
    FansFragment target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc_fans = null;
    target.smart_fans = null;
    target.ll_empty = null;

    buildRoomView.setOnClickListener(null);
    buildRoomView = null;
  }
}
