/*
 * Connects OpenFanGroupDialog to its layout: each bound field receives its view from the given
 * root, and the join, member and group-chat views forward taps to the dialog's onClick. It keeps
 * the three clickable views so that unbind can detach their listeners, and the target reference
 * marks whether the binding is still live. unbind can run only once; a second call throws.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

public class OpenFanGroupDialog_ViewBinding implements Unbinder {
  private OpenFanGroupDialog target;

  private View joinGroupView;
  private View memberView;
  private View groupChatView;

  public OpenFanGroupDialog_ViewBinding(OpenFanGroupDialog target) {
    // Uses the window's decor view as the root, which holds the layout only after setContentView,
    // so binding must come after that call.
    this(target, target.getWindow().getDecorView());
  }

  public OpenFanGroupDialog_ViewBinding(final OpenFanGroupDialog target, View contentView) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a wrong view type throws an exception naming the
    // field, rather than leaving the field null.
    target.mIvHead = Utils.findRequiredViewAsType(contentView, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvGroupName = Utils.findRequiredViewAsType(contentView, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    target.mTvMemberNumber = Utils.findRequiredViewAsType(contentView, R.id.tv_group_number, "field 'mTvMemberNumber'", TextView.class);
    target.mLlJoinInfo = Utils.findRequiredView(contentView, R.id.ll_join_info, "field 'mLlJoinInfo'");
    target.mIvFanLevel = Utils.findRequiredViewAsType(contentView, R.id.iv_fan_level, "field 'mIvFanLevel'", ImageView.class);
    target.mTvFanName = Utils.findRequiredViewAsType(contentView, R.id.tv_fan_name, "field 'mTvFanName'", TextView.class);
    target.mPregressBar = Utils.findRequiredViewAsType(contentView, R.id.progress, "field 'mPregressBar'", ProgressBar.class);
    target.mTvCurrentLevel = Utils.findRequiredViewAsType(contentView, R.id.tv_current_level, "field 'mTvCurrentLevel'", TextView.class);
    target.mTvNextVel = Utils.findRequiredViewAsType(contentView, R.id.tv_next_level, "field 'mTvNextVel'", TextView.class);
    target.mTvGroupDesc = Utils.findRequiredViewAsType(contentView, R.id.tv_fan_group_desc, "field 'mTvGroupDesc'", TextView.class);
    // The join view is both a field and a click target, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(contentView, R.id.tv_join_group, "field 'mTvJoinGroup' and method 'onClick'");
    target.mTvJoinGroup = Utils.castView(view, R.id.tv_join_group, "field 'mTvJoinGroup'", TextView.class);
    joinGroupView = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSvgWear = Utils.findRequiredViewAsType(contentView, R.id.svg_wear, "field 'mSvgWear'", FixSvgaImageView.class);
    // The member and group-chat views are only click targets, so they are kept just in these
    // binding fields for unbind.
    view = Utils.findRequiredView(contentView, R.id.tv_member, "method 'onClick'");
    memberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(contentView, R.id.tv_group_chat, "method 'onClick'");
    groupChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OpenFanGroupDialog target = this.target;
    // A null target means unbind already ran; the dialog's dismiss catches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, any use of the dialog's views after dismiss throws a
    // NullPointerException.
    target.mIvHead = null;
    target.mTvGroupName = null;
    target.mTvMemberNumber = null;
    target.mLlJoinInfo = null;
    target.mIvFanLevel = null;
    target.mTvFanName = null;
    target.mPregressBar = null;
    target.mTvCurrentLevel = null;
    target.mTvNextVel = null;
    target.mTvGroupDesc = null;
    target.mTvJoinGroup = null;
    target.mSvgWear = null;

    // Removing the listeners ends the views' references to the dialog through the click callbacks.
    joinGroupView.setOnClickListener(null);
    joinGroupView = null;
    memberView.setOnClickListener(null);
    memberView = null;
    groupChatView.setOnClickListener(null);
    groupChatView = null;
  }
}
