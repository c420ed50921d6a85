/*
 * Binds the build button, the transparent backdrop and the build panel so that a tap on any of
 * them calls the fragment's onClik through debouncing listeners, after the base binding runs. The
 * fragment's views stay wired until unbind removes the listeners and releases the references.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class VoiceRoomListFragment_ViewBinding extends BaseRoomListFragment_ViewBinding {
  private VoiceRoomListFragment target;

  private View viewBtnBuildRoom;

  private View viewIvDecorView;

  private View viewLlBuildRoomLayout;

  /**
   * Each view is required, so a layout lacking any of the three ids fails here.
   */
  public VoiceRoomListFragment_ViewBinding(final VoiceRoomListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_build_room, "method 'onClik'");
    viewBtnBuildRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_decor_view, "method 'onClik'");
    viewIvDecorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_build_room_layout, "method 'onClik'");
    viewLlBuildRoomLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
  }

  /**
   * A second call throws because target is already null; listeners are removed before the base
   * bindings are cleared.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnBuildRoom.setOnClickListener(null);
    viewBtnBuildRoom = null;
    viewIvDecorView.setOnClickListener(null);
    viewIvDecorView = null;
    viewLlBuildRoomLayout.setOnClickListener(null);
    viewLlBuildRoomLayout = null;

    super.unbind();
  }
}
