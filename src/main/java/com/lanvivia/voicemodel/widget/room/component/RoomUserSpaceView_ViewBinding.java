/*
 * Connects a RoomUserSpaceView to its inflated layout: each required child is found by id, cast to
 * its field type and stored on the target. The avatar, notice text and expand toggle also get
 * click listeners that all call the target's click method. The instance keeps those three views so
 * unbind can detach their listeners, and unbind clears every field and may run only once.
 */
package com.lanvivia.voicemodel.widget.room.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

public class RoomUserSpaceView_ViewBinding implements Unbinder {
  private RoomUserSpaceView target;

  private View ivHeadView;
  private View tvUserDescView;
  private View tvDescExpandView;

  /**
   * Uses the target view itself as the root that is searched for children.
   */
  public RoomUserSpaceView_ViewBinding(RoomUserSpaceView target) {
    this(target, target);
  }

  public RoomUserSpaceView_ViewBinding(final RoomUserSpaceView target, View source) {
    this.target = target;

    View view;
    // The description text is carried in the error raised when this id is missing or of the wrong
    // type, naming the field and handler that needed it.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'mIvHead' and method 'click'");
    target.mIvHead = Utils.castView(view, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    ivHeadView = view;
    // DebouncingOnClickListener ignores further taps until it re-enables itself on the next
    // main-thread pass, so a burst of taps in one frame calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mSvgWear = Utils.findRequiredViewAsType(source, R.id.svg_wear, "field 'mSvgWear'", FixSvgaImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mLlAnchor = Utils.findRequiredViewAsType(source, R.id.ll_anchor_level, "field 'mLlAnchor'", LinearLayout.class);
    target.mLlRichLevel = Utils.findRequiredViewAsType(source, R.id.ll_rich_level, "field 'mLlRichLevel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_user_desc, "field 'mTvUserDesc' and method 'click'");
    target.mTvUserDesc = Utils.castView(view, R.id.tv_user_desc, "field 'mTvUserDesc'", TextView.class);
    tvUserDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_desc_expand, "field 'mTvDescExpands' and method 'click'");
    target.mTvDescExpands = Utils.castView(view, R.id.tv_desc_expand, "field 'mTvDescExpands'", TextView.class);
    tvDescExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mIvNamePlate = Utils.findRequiredViewAsType(source, R.id.iv_name_plate, "field 'mIvNamePlate'", ImageView.class);
  }

  @Override
  public void unbind() {
    RoomUserSpaceView target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mSvgWear = null;
    target.mTvName = null;
    target.mIvVip = null;
    target.mLlAnchor = null;
    target.mLlRichLevel = null;
    target.mTvUserDesc = null;
    target.mTvDescExpands = null;
    target.mIvNamePlate = null;

    // Listeners are detached so these views no longer reach the target after unbinding.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    tvUserDescView.setOnClickListener(null);
    tvUserDescView = null;
    tvDescExpandView.setOnClickListener(null);
    tvDescExpandView = null;
  }
}
