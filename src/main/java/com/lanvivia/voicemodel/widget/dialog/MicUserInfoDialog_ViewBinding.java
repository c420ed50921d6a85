/*
 * Connects a MicUserInfoDialog to its layout with ButterKnife, filling the dialog's view fields by
 * id and attaching debounced click listeners. Six clickable views (follow, mute, mic, lock, report
 * and add-card) all forward to the single onViewClicked(View) handler, so that handler must branch
 * on the view it is passed. unbind reverses this work once: it nulls the fields and detaches the
 * six listeners, and a second call throws.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class MicUserInfoDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private MicUserInfoDialog target;

  /**
   * The six View fields declared here exist only so unbind can clear the listeners set in the
   * constructor.
   */
  private View tvFollowView;

  private View llMuteView;

  private View llMicView;

  private View llLockView;

  private View tvReportView;

  private View tvAddCardView;

  public MicUserInfoDialog_ViewBinding(MicUserInfoDialog target) {
    // Uses the window's decor view as the search root, which works only once the dialog's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  public MicUserInfoDialog_ViewBinding(final MicUserInfoDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the exception message names the dialog field.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    tvFollowView = view;
    // A second click that arrives before the first is handled is ignored, so fast repeated taps do
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMute = Utils.findRequiredViewAsType(source, R.id.tv_mute, "field 'tvMute'", TextView.class);
    // llMute is the container that receives the click; tvMute, bound just above, is a separate
    // field with no listener of its own.
    view = Utils.findRequiredView(source, R.id.ll_mute, "field 'llMute' and method 'onViewClicked'");
    target.llMute = Utils.castView(view, R.id.ll_mute, "field 'llMute'", LinearLayout.class);
    llMuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mic, "field 'llMic' and method 'onViewClicked'");
    target.llMic = Utils.castView(view, R.id.ll_mic, "field 'llMic'", LinearLayout.class);
    llMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flAdmin = Utils.findRequiredViewAsType(source, R.id.fl_admin, "field 'flAdmin'", FrameLayout.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.mFansTag = Utils.findRequiredViewAsType(source, R.id.iv_fans_tag, "field 'mFansTag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_lock, "field 'llLock' and method 'onViewClicked'");
    target.llLock = Utils.castView(view, R.id.ll_lock, "field 'llLock'", LinearLayout.class);
    llLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The dialog field is named mTvReport, while the id and this binding's own field use tv_report
    // and tvReportView.
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'mTvReport' and method 'onViewClicked'");
    target.mTvReport = Utils.castView(view, R.id.tv_report, "field 'mTvReport'", TextView.class);
    tvReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mTvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'mTvFollowNum'", TextView.class);
    target.mTvFanNum = Utils.findRequiredViewAsType(source, R.id.tv_fan_num, "field 'mTvFanNum'", TextView.class);
    target.mTvPlayGame = Utils.findRequiredViewAsType(source, R.id.tv_game, "field 'mTvPlayGame'", TextView.class);
    target.mLlFollow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'mLlFollow'", LinearLayout.class);
    // mIvVip is bound to the iv_vip_tag id, the same id the member card binding uses for its
    // ivVipTag field.
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip_tag, "field 'mIvVip'", ImageView.class);
    target.m_rlFans = Utils.findRequiredViewAsType(source, R.id.rl_fans, "field 'm_rlFans'", RelativeLayout.class);
    target.tv_fanName = Utils.findRequiredViewAsType(source, R.id.tv_fan_name, "field 'tv_fanName'", TextView.class);
    target.mllCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'mllCard'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_card, "field 'mTvAddCard' and method 'onViewClicked'");
    target.mTvAddCard = Utils.castView(view, R.id.tv_add_card, "field 'mTvAddCard'", TextView.class);
    tvAddCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling the target before clearing the fields makes a second call fail fast rather than
    // clear the fields twice.
    MicUserInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvFollow = null;
    target.tvMute = null;
    target.llMute = null;
    target.llMic = null;
    target.flAdmin = null;
    target.tvDes = null;
    target.mFansTag = null;
    target.llLock = null;
    target.mTvReport = null;
    target.mTvSex = null;
    target.mTvLocation = null;
    target.mTvFollowNum = null;
    target.mTvFanNum = null;
    target.mTvPlayGame = null;
    target.mLlFollow = null;
    target.mIvVip = null;
    target.m_rlFans = null;
    target.tv_fanName = null;
    target.mllCard = null;
    target.mTvAddCard = null;

    // The listeners hold the dialog through the captured target, so detaching them lets the dialog
    // be released even if the views outlive it.
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    llMuteView.setOnClickListener(null);
    llMuteView = null;
    llMicView.setOnClickListener(null);
    llMicView = null;
    llLockView.setOnClickListener(null);
    llLockView = null;
    tvReportView.setOnClickListener(null);
    tvReportView = null;
    tvAddCardView.setOnClickListener(null);
    tvAddCardView = null;
  }
}
