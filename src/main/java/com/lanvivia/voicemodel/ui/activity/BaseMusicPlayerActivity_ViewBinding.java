/*
 * Binds the music player layout's views to BaseMusicPlayerActivity's fields and wires two click
 * handlers, then releases them on unbind. The one-argument constructor uses the window's decor
 * view as the root, so it must run after the content view is set. Every lookup is required: a
 * missing id or wrong view type throws during construction. unbind may run only once; the target
 * reference is cleared first, and a second call throws.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class BaseMusicPlayerActivity_ViewBinding implements Unbinder {
  private BaseMusicPlayerActivity target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View tvRightClickView;

  private View ivMusicModeView;

  public BaseMusicPlayerActivity_ViewBinding(BaseMusicPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseMusicPlayerActivity_ViewBinding(final BaseMusicPlayerActivity target, View source) {
    this.target = target;

    View view;
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // Looked up untyped first so the same view can be cast into the field and also receive the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_right_click, "field 'tv_right_click' and method 'rightClick'");
    target.tv_right_click = Utils.castView(view, R.id.tv_right_click, "field 'tv_right_click'", TextView.class);
    tvRightClickView = view;
    // Forwards debounced clicks to rightClick, which starts the permission request and local music
    // scan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightClick();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_music_title = Utils.findRequiredViewAsType(source, R.id.tv_music_title, "field 'tv_music_title'", TextView.class);
    target.rc_music_list = Utils.findRequiredViewAsType(source, R.id.rc_music_list, "field 'rc_music_list'", RecyclerView.class);
    target.rl_empty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rl_empty'", RelativeLayout.class);
    target.btn_empty = Utils.findRequiredViewAsType(source, R.id.btn_empty, "field 'btn_empty'", Button.class);
    target.tv_music_name = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tv_music_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_music_mode, "field 'iv_music_mode' and method 'switchMode'");
    target.iv_music_mode = Utils.castView(view, R.id.iv_music_mode, "field 'iv_music_mode'", ImageView.class);
    ivMusicModeView = view;
    // Forwards debounced clicks to switchMode, which cycles the play mode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchMode();
      }
    });
    target.iv_music_sound = Utils.findRequiredViewAsType(source, R.id.iv_music_sound, "field 'iv_music_sound'", ImageView.class);
    target.iv_music_next = Utils.findRequiredViewAsType(source, R.id.iv_music_next, "field 'iv_music_next'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.iv_music_previous = Utils.findRequiredViewAsType(source, R.id.iv_music_previous, "field 'iv_music_previous'", ImageView.class);
    target.pb_volume = Utils.findRequiredViewAsType(source, R.id.pb_volume, "field 'pb_volume'", SeekBar.class);
  }

  @Override
  public void unbind() {
    BaseMusicPlayerActivity target = this.target;
    // Guards against a second unbind, since the target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_right_click = null;
    target.tv_title = null;
    target.tv_music_title = null;
    target.rc_music_list = null;
    target.rl_empty = null;
    target.btn_empty = null;
    target.tv_music_name = null;
    target.iv_music_mode = null;
    target.iv_music_sound = null;
    target.iv_music_next = null;
    target.iv_play = null;
    target.iv_music_previous = null;
    target.pb_volume = null;

    // Removing the listeners stops the views from holding the inner classes that reference the
    // activity.
    tvRightClickView.setOnClickListener(null);
    tvRightClickView = null;
    ivMusicModeView.setOnClickListener(null);
    ivMusicModeView = null;
  }
}
