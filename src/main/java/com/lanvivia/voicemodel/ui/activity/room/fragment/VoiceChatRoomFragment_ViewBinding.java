/*
 * Looks up the chat-room fragment's views in an inflated layout, stores them in the fragment's
 * fields and attaches click handlers, then undoes all of it in unbind. The constructor first lets
 * the base binding bind its share of the same source view, then resolves each id here. A missing
 * required id, or a view of the wrong class, makes construction fail with an IllegalStateException
 * naming the field or method. Each view that gets a click handler is also kept in a field of this
 * object so unbind can detach its listener, and the base unbind runs last, after this class has
 * cleared its own fields.
 */
package com.lanvivia.voicemodel.ui.activity.room.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.BannerViewPager;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.VoiceView;

public class VoiceChatRoomFragment_ViewBinding extends BaseVoiceFragment_ViewBinding {
  /**
   * Set in the constructor and nulled at the start of unbind; a null value marks the bindings as
   * already cleared, and unbind uses that to reject a second call.
   */
  private VoiceChatRoomFragment target;

  /**
   * Each of these six fields holds a clickable view only so unbind can remove its listener; two of
   * them, fanLevelInputView and rankEnterView, have no fragment field at all and are reachable
   * only here.
   */
  private View musicPlayView;

  private View namingSeatView;

  private View joinVoiceView;

  private View scratchView;

  private View fanLevelInputView;

  private View rankEnterView;

  public VoiceChatRoomFragment_ViewBinding(final VoiceChatRoomFragment target, View source) {
    // Runs before any lookup in this class, so the fields the base binding assigns are already set
    // when this constructor continues.
    super(target, source);

    this.target = target;

    target.rc_voice_view = Utils.findRequiredViewAsType(source, R.id.rc_voice_view, "field 'rc_voice_view'", RecyclerView.class);
    // Reused for every view that needs both a field and a listener: the view is found once by id,
    // then cast to the field's type and also given a click listener.
    View view;
    // The description string passed with each lookup is used only in the exception message when
    // the id is missing from source or has the wrong class.
    view = Utils.findRequiredView(source, R.id.rl_music_play, "field 'rl_music_play' and method 'click'");
    target.rl_music_play = Utils.castView(view, R.id.rl_music_play, "field 'rl_music_play'", LinearLayout.class);
    musicPlayView = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier one has been released
    // on the main thread, so a quick double tap calls the handler once; the anonymous listener
    // captures target, which is why unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // rl_music_play, tv_join_voice, iv_scratch and iv_rank_enter all route to click, so click
        // has to tell them apart by the view it receives.
        target.click(p0);
      }
    });
    target.mTvFanGroup = Utils.findRequiredViewAsType(source, R.id.tv_fan_group, "field 'mTvFanGroup'", TextView.class);
    target.mIvRoomMusicFlag = Utils.findRequiredViewAsType(source, R.id.iv_room_music_flag, "field 'mIvRoomMusicFlag'", ImageView.class);
    target.mTvOwnerLeave = Utils.findRequiredViewAsType(source, R.id.tv_owner_leave, "field 'mTvOwnerLeave'", TextView.class);
    target.mVoicePendant = Utils.findRequiredViewAsType(source, R.id.voice_pendant, "field 'mVoicePendant'", BannerViewPager.class);
    target.tvOwnerCrystal = Utils.findRequiredViewAsType(source, R.id.tv_owner_crystal, "field 'tvOwnerCrystal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_naming_seat, "field 'mIvNamingSeat' and method 'clickNamingSeat'");
    target.mIvNamingSeat = Utils.castView(view, R.id.iv_naming_seat, "field 'mIvNamingSeat'", ImageView.class);
    namingSeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNamingSeat(p0);
      }
    });
    target.mTvNamingIcon = Utils.findRequiredViewAsType(source, R.id.tv_naming_icon, "field 'mTvNamingIcon'", TextView.class);
    // Bound as a plain View with no cast, so any layout class is accepted for this id.
    target.mLlNamingContainer = Utils.findRequiredView(source, R.id.ll_naming_container, "field 'mLlNamingContainer'");
    target.mTvNamingName = Utils.findRequiredViewAsType(source, R.id.tv_naming_name, "field 'mTvNamingName'", TextView.class);
    target.mIvNamingMute = Utils.findRequiredViewAsType(source, R.id.iv_mute_naming, "field 'mIvNamingMute'", ImageView.class);
    target.mIvNamingSeatAnimation = Utils.findRequiredViewAsType(source, R.id.iv_naming_animation, "field 'mIvNamingSeatAnimation'", VoiceView.class);
    view = Utils.findRequiredView(source, R.id.tv_join_voice, "field 'tv_join_voice' and method 'click'");
    target.tv_join_voice = Utils.castView(view, R.id.tv_join_voice, "field 'tv_join_voice'", TextView.class);
    joinVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.iv_join_voice = Utils.findRequiredViewAsType(source, R.id.iv_join_voice, "field 'iv_join_voice'", ImageView.class);
    target.mIvRecharge = Utils.findRequiredViewAsType(source, R.id.iv_recharge, "field 'mIvRecharge'", ImageView.class);
    target.mTvRoomNotice = Utils.findRequiredViewAsType(source, R.id.tv_room_notice, "field 'mTvRoomNotice'", TextView.class);
    target.mLlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation_layout, "field 'mLlOperation'", LinearLayout.class);
    target.mSvgWearOwner = Utils.findRequiredViewAsType(source, R.id.svg_wear_owner, "field 'mSvgWearOwner'", FixSvgaImageView.class);
    target.mRlNaming = Utils.findRequiredViewAsType(source, R.id.rl_naming, "field 'mRlNaming'", RelativeLayout.class);
    target.mLlPkBrace = Utils.findRequiredViewAsType(source, R.id.ll_pk_brace, "field 'mLlPkBrace'", LinearLayout.class);
    target.imgPunishLoading = Utils.findRequiredViewAsType(source, R.id.img_pk_punish_loading, "field 'imgPunishLoading'", FixSvgaImageView.class);
    target.mSvgaNamingSeat = Utils.findRequiredViewAsType(source, R.id.svga_naming_seat, "field 'mSvgaNamingSeat'", FixSvgaImageView.class);
    target.mTvEnvelopeTime = Utils.findRequiredViewAsType(source, R.id.tv_envelope_time, "field 'mTvEnvelopeTime'", TextView.class);
    target.mTvEnvelopeCount = Utils.findRequiredViewAsType(source, R.id.tv_envelope_count, "field 'mTvEnvelopeCount'", TextView.class);
    target.mFlEnvelope = Utils.findRequiredViewAsType(source, R.id.fl_envelope, "field 'mFlEnvelope'", FrameLayout.class);
    target.mIvEnvelopeCountBg = Utils.findRequiredViewAsType(source, R.id.iv_count_bg, "field 'mIvEnvelopeCountBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_scratch, "field 'ivScratch' and method 'click'");
    target.ivScratch = Utils.castView(view, R.id.iv_scratch, "field 'ivScratch'", FixSvgaImageView.class);
    scratchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvAddGame = Utils.findRequiredViewAsType(source, R.id.tv_add_game, "field 'tvAddGame'", TextView.class);
    target.mIvGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'mIvGift'", FixSvgaImageView.class);
    target.mIvPwdLock = Utils.findRequiredViewAsType(source, R.id.iv_pwd_lock, "field 'mIvPwdLock'", ImageView.class);
    target.mLlSeatCrystal = Utils.findRequiredViewAsType(source, R.id.ll_seat_crystal, "field 'mLlSeatCrystal'", LinearLayout.class);
    // Method-only binding: the view is still required, but no fragment field receives it, and
    // groupLevel is called without the clicked view.
    view = Utils.findRequiredView(source, R.id.iv_fan_level_input, "method 'groupLevel'");
    fanLevelInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupLevel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rank_enter, "method 'click'");
    rankEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceChatRoomFragment target = this.target;
    // A second unbind on the same object fails here instead of clearing an already released
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fragment's fields, so this object stops holding the fragment before any
    // of the later steps run.
    this.target = null;

    target.rc_voice_view = null;
    target.rl_music_play = null;
    target.mTvFanGroup = null;
    target.mIvRoomMusicFlag = null;
    target.mTvOwnerLeave = null;
    target.mVoicePendant = null;
    target.tvOwnerCrystal = null;
    target.mIvNamingSeat = null;
    target.mTvNamingIcon = null;
    target.mLlNamingContainer = null;
    target.mTvNamingName = null;
    target.mIvNamingMute = null;
    target.mIvNamingSeatAnimation = null;
    target.tv_join_voice = null;
    target.iv_join_voice = null;
    target.mIvRecharge = null;
    target.mTvRoomNotice = null;
    target.mLlOperation = null;
    target.mSvgWearOwner = null;
    target.mRlNaming = null;
    target.mLlPkBrace = null;
    target.imgPunishLoading = null;
    target.mSvgaNamingSeat = null;
    target.mTvEnvelopeTime = null;
    target.mTvEnvelopeCount = null;
    target.mFlEnvelope = null;
    target.mIvEnvelopeCountBg = null;
    target.ivScratch = null;
    target.tvAddGame = null;
    target.mIvGift = null;
    target.mIvPwdLock = null;
    target.mLlSeatCrystal = null;

    // Listeners are removed so these views no longer reach the fragment through the anonymous
    // listeners that captured target; each view is non-null here because all six were required
    // lookups.
    musicPlayView.setOnClickListener(null);
    musicPlayView = null;
    namingSeatView.setOnClickListener(null);
    namingSeatView = null;
    joinVoiceView.setOnClickListener(null);
    joinVoiceView = null;
    scratchView.setOnClickListener(null);
    scratchView = null;
    fanLevelInputView.setOnClickListener(null);
    fanLevelInputView = null;
    rankEnterView.setOnClickListener(null);
    rankEnterView = null;

    // The base binding is released last, the reverse of the constructor, which binds the base
    // first.
    super.unbind();
  }
}
