/*
 * Links a RoomUsersView to its inflated layout: the five view fields are found by id and
 * type-checked. The avatar, fan-member entry and chat entry get click listeners that call the
 * target's click method. The member and chat entries are looked up only for their listeners and
 * have no field. unbind clears the fields and listeners and throws if run twice.
 */
package com.lanvivia.voicemodel.widget.room.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

public class RoomUsersView_ViewBinding implements Unbinder {
  private RoomUsersView target;

  private View ivHeadView;
  private View tvFanMemberView;
  private View tvChatView;

  /**
   * Searches the target view itself for its children.
   */
  public RoomUsersView_ViewBinding(RoomUsersView target) {
    this(target, target);
  }

  public RoomUsersView_ViewBinding(final RoomUsersView target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'mIvHead' and method 'click'");
    target.mIvHead = Utils.castView(view, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTvFanNum = Utils.findRequiredViewAsType(source, R.id.tv_fan_num, "field 'mTvFanNum'", TextView.class);
    target.mRvUser = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'mRvUser'", RecyclerView.class);
    target.mSvgWear = Utils.findRequiredViewAsType(source, R.id.svg_wear, "field 'mSvgWear'", FixSvgaImageView.class);
    // Only the click handler needs this view, so its error description names the method alone.
    view = Utils.findRequiredView(source, R.id.tv_fan_member, "method 'click'");
    tvFanMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chat, "method 'click'");
    tvChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RoomUsersView target = this.target;
    // The target is nulled on the first call, so a repeat call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mIvHead = null;
    target.mTvFanNum = null;
    target.mRvUser = null;
    target.mSvgWear = null;

    // Each listener is cleared so the views stop referencing the target.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    tvFanMemberView.setOnClickListener(null);
    tvFanMemberView = null;
    tvChatView.setOnClickListener(null);
    tvChatView = null;
  }
}
