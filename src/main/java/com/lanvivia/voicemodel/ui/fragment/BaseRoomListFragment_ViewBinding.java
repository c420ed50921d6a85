/*
 * Butterknife binder that fills the @BindView fields of a BaseRoomListFragment from its inflated
 * root view and clears them again. The constructor finds each view by id and type and fails with
 * Butterknife's required-view error if one is absent. unbind nulls the same fields and can run
 * only once per binder, because a second call throws IllegalStateException.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.VoiceSmartRefreshLayout;

public class BaseRoomListFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the binder as spent.
   */
  private BaseRoomListFragment target;

  public BaseRoomListFragment_ViewBinding(BaseRoomListFragment target, View source) {
    this.target = target;

    target.rc_voice_room = Utils.findRequiredViewAsType(source, R.id.rc_voice_room, "field 'rc_voice_room'", RecyclerView.class);
    target.btn_build_room = Utils.findRequiredViewAsType(source, R.id.btn_build_room, "field 'btn_build_room'", Button.class);
    target.ll_build_room_layout = Utils.findRequiredViewAsType(source, R.id.ll_build_room_layout, "field 'll_build_room_layout'", LinearLayout.class);
    target.iv_game_icon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'iv_game_icon'", ImageView.class);
    target.tv_game_name = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tv_game_name'", TextView.class);
    target.et_build_room_name = Utils.findRequiredViewAsType(source, R.id.et_build_room_name, "field 'et_build_room_name'", EditText.class);
    target.iv_decor_view = Utils.findRequiredViewAsType(source, R.id.iv_decor_view, "field 'iv_decor_view'", ImageView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", VoiceSmartRefreshLayout.class);
    target.ll_build_all_layout = Utils.findRequiredViewAsType(source, R.id.ll_build_all_layout, "field 'll_build_all_layout'", LinearLayout.class);
    // Bound as a plain View because mEmptyView is declared as View and needs no cast.
    target.mEmptyView = Utils.findRequiredView(source, R.id.tv_empty, "field 'mEmptyView'");
  }

  @Override
  public void unbind() {
    BaseRoomListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind stops at the check above instead of touching
    // the fragment again.
    this.target = null;

    // From here on the fragment's view fields are null, which is why the layout listener and
    // updateViewHeight check ll_build_all_layout for null.
    target.rc_voice_room = null;
    target.btn_build_room = null;
    target.ll_build_room_layout = null;
    target.iv_game_icon = null;
    target.tv_game_name = null;
    target.et_build_room_name = null;
    target.iv_decor_view = null;
    target.mSmartRefresh = null;
    target.ll_build_all_layout = null;
    target.mEmptyView = null;
  }
}
