/*
 * Wires the views of UpdateRoomActivity. It looks each required view up by id under a root view
 * and stores it in the activity's fields. It also attaches click handlers that forward to
 * onUpdateRoom, gameTags and selectPhoto. The three clicked views are kept here as well, so unbind
 * can later clear the activity's fields and detach those listeners. unbind may run once per
 * instance, and a second call throws.
 */
package com.lanvivia.voicemodel.ui.activity.roomManger;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class UpdateRoomActivity_ViewBinding implements Unbinder {
  private UpdateRoomActivity target;

  /**
   * Held only so unbind can remove the click listener from tv_right_click; gameTagsView and
   * coverView exist for the same reason.
   */
  private View rightClickView;

  private View gameTagsView;

  private View coverView;

  public UpdateRoomActivity_ViewBinding(UpdateRoomActivity target) {
    // Uses the window's decor view as the search root, so every id looked up below must already be
    // in the activity's window, which means setContentView has to run first.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateRoomActivity_ViewBinding(final UpdateRoomActivity target, View source) {
    this.target = target;

    // The findRequired helpers throw an IllegalStateException that quotes the description string
    // when an id is absent from the source, so a layout missing any of these ids fails at bind
    // time.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_right_click, "field 'tv_right_click' and method 'onUpdateRoom'");
    target.tv_right_click = Utils.castView(view, R.id.tv_right_click, "field 'tv_right_click'", TextView.class);
    rightClickView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // posts back, so a fast double tap calls onUpdateRoom once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateRoom();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.btn_build_room = Utils.findRequiredViewAsType(source, R.id.btn_build_room, "field 'btn_build_room'", Button.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tvCover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'tvCover'", TextView.class);
    target.btnSieves = Utils.findRequiredViewAsType(source, R.id.btn_sieves, "field 'btnSieves'", ImageView.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_game_tags, "field 'tvGameTags' and method 'gameTags'");
    target.tvGameTags = Utils.castView(view, R.id.tv_game_tags, "field 'tvGameTags'", TextView.class);
    gameTagsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gameTags();
      }
    });
    target.rlGameService = Utils.findRequiredViewAsType(source, R.id.rl_game_service, "field 'rlGameService'", RelativeLayout.class);
    // rl_cover is bound only for its click, so the activity gets no field for it and only
    // coverView keeps a reference.
    view = Utils.findRequiredView(source, R.id.rl_cover, "method 'selectPhoto'");
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPhoto();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateRoomActivity target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_right_click = null;
    target.tv_title = null;
    target.btn_build_room = null;
    target.iv_cover = null;
    target.tvCover = null;
    target.btnSieves = null;
    target.tvRoom = null;
    target.tvGameTags = null;
    target.rlGameService = null;

    // Removing the listeners drops the anonymous handlers that hold the activity, so these views
    // no longer reach it.
    rightClickView.setOnClickListener(null);
    rightClickView = null;
    gameTagsView.setOnClickListener(null);
    gameTagsView = null;
    coverView.setOnClickListener(null);
    coverView = null;
  }
}
