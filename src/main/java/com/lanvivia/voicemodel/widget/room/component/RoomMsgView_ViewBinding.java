/*
 * Binds RoomMsgView to its layout, the way ButterKnife.bind in RoomMsgView expects. The
 * constructor looks up each required view by id, casts it and stores it in the target's field. It
 * gives ten clickable views a DebouncingOnClickListener that forwards to target.click. Those ten
 * views are also kept here so unbind can clear their listeners. unbind nulls every field and
 * listener and may succeed only once.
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

public class RoomMsgView_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; unbind clears it.
   */
  private RoomMsgView target;

  /**
   * Holds the ten views that got click listeners, including iv_private_msg and iv_more_fun, which
   * have no field on the target.
   */
  private View flEnvelopeView;
  private View ivStepRoomView;
  private View tvTextEnterView;
  private View tvJoinVoiceView;
  private View ivJoinVoiceView;
  private View ivRechargeView;
  private View ivScratchView;
  private View ivGiftView;
  private View ivPrivateMsgView;
  private View ivMoreFunView;

  /**
   * Uses the target itself as the root searched for child ids.
   */
  public RoomMsgView_ViewBinding(RoomMsgView target) {
    this(target, target);
  }

  public RoomMsgView_ViewBinding(final RoomMsgView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.fl_envelope, "field 'mFlEnvelope' and method 'click'");
    target.mFlEnvelope = view;
    flEnvelopeView = view;
    // ButterKnife's debouncing listeners share one enabled flag: a click disables all of them
    // until a post to the main thread turns them back on, so a quick second tap on any bound view
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_step_room, "field 'mIvStepRoom' and method 'click'");
    target.mIvStepRoom = view;
    ivStepRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which finds and casts in one step.
    target.mLlPendant = Utils.findRequiredViewAsType(source, R.id.ll_pendant, "field 'mLlPendant'", LinearLayout.class);
    target.mIvInputEnterFun = Utils.findRequiredViewAsType(source, R.id.iv_input_enter_fan, "field 'mIvInputEnterFun'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_text_enter, "field 'mTvTextEnter' and method 'click'");
    // castView throws, naming the field, if the view is not a TextView; fields declared as plain
    // View, like mFlEnvelope, need no cast.
    target.mTvTextEnter = Utils.castView(view, R.id.iv_text_enter, "field 'mTvTextEnter'", TextView.class);
    tvTextEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mViewInputLine = Utils.findRequiredView(source, R.id.view_input_line, "field 'mViewInputLine'");
    view = Utils.findRequiredView(source, R.id.tv_join_voice, "field 'mTvJoinVoice' and method 'click'");
    target.mTvJoinVoice = Utils.castView(view, R.id.tv_join_voice, "field 'mTvJoinVoice'", TextView.class);
    tvJoinVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_join_voice, "field 'mIvJoinVoice' and method 'click'");
    target.mIvJoinVoice = Utils.castView(view, R.id.iv_join_voice, "field 'mIvJoinVoice'", ImageView.class);
    ivJoinVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Bound so click can read the tip's visibility; it gets no listener of its own.
    target.mIvGiftTip = Utils.findRequiredViewAsType(source, R.id.iv_gift_tip, "field 'mIvGiftTip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_recharge, "field 'mIvRecharge' and method 'click'");
    target.mIvRecharge = Utils.castView(view, R.id.iv_recharge, "field 'mIvRecharge'", ImageView.class);
    ivRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mIvRechargeTip = Utils.findRequiredViewAsType(source, R.id.iv_recharge_tip, "field 'mIvRechargeTip'", ImageView.class);
    target.mViewPrivateMsgTip = Utils.findRequiredView(source, R.id.view_private_new_msg, "field 'mViewPrivateMsgTip'");
    target.mTvEnvelopeTime = Utils.findRequiredViewAsType(source, R.id.tv_envelope_time, "field 'mTvEnvelopeTime'", TextView.class);
    target.mTvEnvelopeCount = Utils.findRequiredViewAsType(source, R.id.tv_envelope_count, "field 'mTvEnvelopeCount'", TextView.class);
    target.mIvEnvelopeCountBg = Utils.findRequiredViewAsType(source, R.id.iv_count_bg, "field 'mIvEnvelopeCountBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_scratch, "field 'ivScratch' and method 'click'");
    // Cast to FixSvgaImageView because RoomMsgView loads SVGA assets into it and passes it to
    // clickScratch.
    target.ivScratch = Utils.castView(view, R.id.iv_scratch, "field 'ivScratch'", FixSvgaImageView.class);
    ivScratchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gift, "field 'mIvGift' and method 'click'");
    target.mIvGift = Utils.castView(view, R.id.iv_gift, "field 'mIvGift'", FixSvgaImageView.class);
    ivGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // This view only triggers click, so it is stored here for unbind and never on the target.
    view = Utils.findRequiredView(source, R.id.iv_private_msg, "method 'click'");
    ivPrivateMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more_fun, "method 'click'");
    ivMoreFunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RoomMsgView target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the instance counts as unbound from this point on.
    this.target = null;

    // Afterwards any RoomMsgView method that reads these fields sees null.
    target.mFlEnvelope = null;
    target.mIvStepRoom = null;
    target.mLlPendant = null;
    target.mIvInputEnterFun = null;
    target.mTvTextEnter = null;
    target.mViewInputLine = null;
    target.mTvJoinVoice = null;
    target.mIvJoinVoice = null;
    target.mIvGiftTip = null;
    target.mIvRecharge = null;
    target.mIvRechargeTip = null;
    target.mViewPrivateMsgTip = null;
    target.mTvEnvelopeTime = null;
    target.mTvEnvelopeCount = null;
    target.mIvEnvelopeCountBg = null;
    target.ivScratch = null;
    target.mIvGift = null;

    // Listeners are removed so the detached views no longer call into the target.
    flEnvelopeView.setOnClickListener(null);
    flEnvelopeView = null;
    ivStepRoomView.setOnClickListener(null);
    ivStepRoomView = null;
    tvTextEnterView.setOnClickListener(null);
    tvTextEnterView = null;
    tvJoinVoiceView.setOnClickListener(null);
    tvJoinVoiceView = null;
    ivJoinVoiceView.setOnClickListener(null);
    ivJoinVoiceView = null;
    ivRechargeView.setOnClickListener(null);
    ivRechargeView = null;
    ivScratchView.setOnClickListener(null);
    ivScratchView = null;
    ivGiftView.setOnClickListener(null);
    ivGiftView = null;
    ivPrivateMsgView.setOnClickListener(null);
    ivPrivateMsgView = null;
    ivMoreFunView.setOnClickListener(null);
    ivMoreFunView = null;
  }
}
