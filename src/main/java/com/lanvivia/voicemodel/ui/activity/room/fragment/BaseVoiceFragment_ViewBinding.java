/*
 * Connects BaseVoiceFragment's view fields and click handling to a layout through ButterKnife, and
 * undoes the connection in unbind. Views bound with findRequired* throw at once if their id is
 * missing. Views found with findOptional* or plain findViewById may be absent, which leaves their
 * field or listener slot null. Every clickable view, required or optional, routes to the single
 * target.clicked method through a DebouncingOnClickListener. Each of those views is also kept in a
 * private field here so that unbind can remove its listener.
 */
package com.lanvivia.voicemodel.ui.activity.room.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.VoiceView;

public class BaseVoiceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. Set to null in unbind, which makes a second unbind call throw.
   */
  private BaseVoiceFragment target;

  /**
   * Each private View field below holds a view that received a click listener and exists only so
   * unbind can detach it. Fields for optional views stay null when the layout lacks them.
   */
  private View flInputView;

  private View tvRoomInfoView;

  private View ivRoomOwnerIconView;

  private View tvSendMsgView;

  private View tvAudienceNumView;

  private View ivAudienceImg1View;

  private View ivAudienceImg2View;

  private View ivAudienceImg3View;

  private View ownerVoiceView;

  private View tvFanGroupView;

  private View ivTextEnterView;

  private View ivGiftInputView;

  private View ivShareView;

  private View flEnvelopeView;

  private View ivMoreFunView;

  private View ivJoinVoiceView;

  private View tvSendMsg2View;

  private View ivGiftView;

  private View ivRechargeView;

  private View tvRoomNoticeView;

  private View ivPrivateMsgView;

  /**
   * source is the root view searched for every id. There is no single-argument constructor, so the
   * caller must always supply it.
   */
  public BaseVoiceFragment_ViewBinding(final BaseVoiceFragment target, View source) {
    this.target = target;

    // Optional lookup that returns null instead of throwing when iv_room_notice_flag is absent, so
    // users of mIvNoticeFlag must check for null.
    target.mIvNoticeFlag = Utils.findOptionalViewAsType(source, R.id.iv_room_notice_flag, "field 'mIvNoticeFlag'", ImageView.class);
    target.mIvBackGround = Utils.findRequiredViewAsType(source, R.id.iv_back_ground, "field 'mIvBackGround'", ImageView.class);
    // Reused for each clickable view: found once, cast into the target field, remembered for
    // unbind, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.fl_input, "field 'mFlInput'");
    target.mFlInput = Utils.castView(view, R.id.fl_input, "field 'mFlInput'", FrameLayout.class);
    flInputView = view;
    // The debouncing listener ignores further clicks until its re-enable step runs on the main
    // thread. Its enabled flag is static and shared by all such listeners, so a quick double tap
    // reaches clicked only once, even across two different views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound view shares this one handler and passes the clicked view itself on.
        target.clicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_info, "field 'tv_room_info'");
    target.tv_room_info = Utils.castView(view, R.id.tv_room_info, "field 'tv_room_info'", TextView.class);
    tvRoomInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicked(p0);
      }
    });
    target.mTvHotNumber = Utils.findRequiredViewAsType(source, R.id.tv_room_hot_number, "field 'mTvHotNumber'", TextView.class);
    target.mTvRoomId = Utils.findRequiredViewAsType(source, R.id.tv_room_id, "field 'mTvRoomId'", TextView.class);
    target.tv_room_name = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tv_room_name'", TextView.class);
    // Plain findViewById, so the owner icon may be absent. castView keeps null as null, so the
    // field stays null and no listener is attached.
    view = source.findViewById(R.id.iv_room_owner_icon);
    target.iv_room_owner_icon = Utils.castView(view, R.id.iv_room_owner_icon, "field 'iv_room_owner_icon'", ImageView.class);
    if (view != null) {
      ivRoomOwnerIconView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clicked(p0);
        }
      });
    }
    // Optional like the talk list and mute icon below, so these fields can be null at runtime.
    target.tv_room_ower_name = Utils.findOptionalViewAsType(source, R.id.tv_room_ower_name, "field 'tv_room_ower_name'", TextView.class);
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    target.rc_talk_data_view = Utils.findOptionalViewAsType(source, R.id.rc_talk_data_view, "field 'rc_talk_data_view'", RecyclerView.class);
    // Required: a layout without tv_send_msg throws an IllegalStateException naming the field
    // before any listener is set.
    view = Utils.findRequiredView(source, R.id.tv_send_msg, "field 'tv_send_msg'");
    target.tv_send_msg = Utils.castView(view, R.id.tv_send_msg, "field 'tv_send_msg'", TextView.class);
    tvSendMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicked(p0);
      }
    });
    // The audience count is optional; when it is missing, tvAudienceNumView stays null and unbind
    // skips it.
    view = source.findViewById(R.id.tv_audience_num);
    target.tv_audience_num = Utils.castView(view, R.id.tv_audience_num, "field 'tv_audience_num'", TextView.class);
    if (view != null) {
      tvAudienceNumView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clicked(p0);
        }
      });
    }
    target.iv_mute = Utils.findOptionalViewAsType(source, R.id.iv_mute, "field 'iv_mute'", ImageView.class);
    // Assigned as a plain View with no type check, unlike the typed lookups. The same holds for
    // the other two audience images.
    view = source.findViewById(R.id.iv_audience_img1);
    target.iv_audience_img1 = view;
    if (view != null) {
      ivAudienceImg1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clicked(p0);
        }
      });
    }
    view = source.findViewById(R.id.iv_audience_img2);
    target.iv_audience_img2 = view;
    if (view != null) {
      ivAudienceImg2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clicked(p0);
        }
      });
    }
    view = source.findViewById(R.id.iv_audience_img3);
    target.iv_audience_img3 = view;
    if (view != null) {
      ivAudienceImg3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clicked(p0);
        }
      });
    }
    view = source.findViewById(R.id.owner_voice_view);
    // Cast to VoiceView. A view of another type under this id fails with an IllegalStateException
    // that names mOwnerVoiceView.
    target.mOwnerVoiceView = Utils.castView(view, R.id.owner_voice_view, "field 'mOwnerVoiceView'", VoiceView.class);
    if (view != null) {
      ownerVoiceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clicked(p0);
        }
      });
    }
    // Required, so a missing tv_fan_group throws at bind time rather than leaving mTvFanGroup
    // null.
    view = Utils.findRequiredView(source, R.id.tv_fan_group, "field 'mTvFanGroup'");
    target.mTvFanGroup = Utils.castView(view, R.id.tv_fan_group, "field 'mTvFanGroup'", TextView.class);
    tvFanGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicked(p0);
      }
    });
    // Required but bound as a plain View, with no cast and no click listener.
    target.mTvEnterGame = Utils.findRequiredView(source, R.id.tv_enter_game, "field 'mTvEnterGame'");
    view = source.findViewById(R.id.iv_text_enter);
    // The iv_text_enter id is cast to TextView despite its prefix, so the layout must declare a
    // TextView there.
    target.mTvEnterInput = Utils.castView(view, R.id.iv_text_enter, "field 'mTvEnterInput'", TextView.class);
    if (view != null) {
      ivTextEnterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clicked(p0);
        }
      });
    }
    // ivRechargeTip is optional, while mIvFanLevelInput on the next line is required.
    target.ivRechargeTip = Utils.findOptionalViewAsType(source, R.id.iv_recharge_tip, "field 'ivRechargeTip'", ImageView.class);
    target.mIvFanLevelInput = Utils.findRequiredViewAsType(source, R.id.iv_fan_level_input, "field 'mIvFanLevelInput'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_gift_input, "field 'mIvGiftInput'");
    // Cast to FixSvgaImageView, so the layout must declare exactly that type, or a subclass, at
    // iv_gift_input.
    target.mIvGiftInput = Utils.castView(view, R.id.iv_gift_input, "field 'mIvGiftInput'", FixSvgaImageView.class);
    ivGiftInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicked(p0);
      }
    });
    target.mIvInputEnterFan = Utils.findOptionalViewAsType(source, R.id.iv_input_enter_fan, "field 'mIvInputEnterFan'", ImageView.class);
    // Unchecked plain lookups: mInputLine and mIvGiftTip, like mViewPrivateNewMsg below, are null
    // when their id is absent.
    target.mInputLine = source.findViewById(R.id.view_input_line);
    target.mIvGiftTip = source.findViewById(R.id.iv_gift_tip);
    target.mScInputSample = Utils.findRequiredViewAsType(source, R.id.ll_input_sample, "field 'mScInputSample'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicked(p0);
      }
    });
    target.mViewPrivateNewMsg = source.findViewById(R.id.view_private_new_msg);
    // From here on, the clickable views have no target field. They exist only to route clicks to
    // clicked, and each is skipped when the layout lacks it.
    view = source.findViewById(R.id.fl_envelope);
    if (view != null) {
      flEnvelopeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clicked(p0);
        }
      });
    }
    view = source.findViewById(R.id.iv_more_fun);
    if (view != null) {
      ivMoreFunView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clicked(p0);
        }
      });
    }
    view = source.findViewById(R.id.iv_join_voice);
    if (view != null) {
      ivJoinVoiceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clicked(p0);
        }
      });
    }
    view = source.findViewById(R.id.tv_send_msg2);
    if (view != null) {
      tvSendMsg2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clicked(p0);
        }
      });
    }
    view = source.findViewById(R.id.iv_gift);
    if (view != null) {
      ivGiftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clicked(p0);
        }
      });
    }
    view = source.findViewById(R.id.iv_recharge);
    if (view != null) {
      ivRechargeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clicked(p0);
        }
      });
    }
    view = source.findViewById(R.id.tv_room_notice);
    if (view != null) {
      tvRoomNoticeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clicked(p0);
        }
      });
    }
    view = source.findViewById(R.id.iv_private_msg);
    if (view != null) {
      ivPrivateMsgView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clicked(p0);
        }
      });
    }
  }

  /**
   * Must run only once. The target is copied to a local and the field is nulled first, so any
   * later call throws before touching views.
   */
  @Override
  public void unbind() {
    BaseVoiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every target field, required or optional, so the fragment keeps no view references
    // after unbind.
    target.mIvNoticeFlag = null;
    target.mIvBackGround = null;
    target.mFlInput = null;
    target.tv_room_info = null;
    target.mTvHotNumber = null;
    target.mTvRoomId = null;
    target.tv_room_name = null;
    target.iv_room_owner_icon = null;
    target.tv_room_ower_name = null;
    target.et_comment = null;
    target.rc_talk_data_view = null;
    target.tv_send_msg = null;
    target.tv_audience_num = null;
    target.iv_mute = null;
    target.iv_audience_img1 = null;
    target.iv_audience_img2 = null;
    target.iv_audience_img3 = null;
    target.mOwnerVoiceView = null;
    target.mTvFanGroup = null;
    target.mTvEnterGame = null;
    target.mTvEnterInput = null;
    target.ivRechargeTip = null;
    target.mIvFanLevelInput = null;
    target.mIvGiftInput = null;
    target.mIvInputEnterFan = null;
    target.mInputLine = null;
    target.mIvGiftTip = null;
    target.mScInputSample = null;
    target.ivShare = null;
    target.mViewPrivateNewMsg = null;

    // Required clickable views are detached without null checks, because binding would already
    // have thrown had they been missing.
    flInputView.setOnClickListener(null);
    flInputView = null;
    tvRoomInfoView.setOnClickListener(null);
    tvRoomInfoView = null;
    // Optional views are guarded, since their slot stayed null when the layout had no such id.
    if (ivRoomOwnerIconView != null) {
      ivRoomOwnerIconView.setOnClickListener(null);
      ivRoomOwnerIconView = null;
    }
    tvSendMsgView.setOnClickListener(null);
    tvSendMsgView = null;
    if (tvAudienceNumView != null) {
      tvAudienceNumView.setOnClickListener(null);
      tvAudienceNumView = null;
    }
    if (ivAudienceImg1View != null) {
      ivAudienceImg1View.setOnClickListener(null);
      ivAudienceImg1View = null;
    }
    if (ivAudienceImg2View != null) {
      ivAudienceImg2View.setOnClickListener(null);
      ivAudienceImg2View = null;
    }
    if (ivAudienceImg3View != null) {
      ivAudienceImg3View.setOnClickListener(null);
      ivAudienceImg3View = null;
    }
    if (ownerVoiceView != null) {
      ownerVoiceView.setOnClickListener(null);
      ownerVoiceView = null;
    }
    // tvFanGroupView, ivGiftInputView and ivShareView come from required lookups, so they are
    // always set here.
    tvFanGroupView.setOnClickListener(null);
    tvFanGroupView = null;
    if (ivTextEnterView != null) {
      ivTextEnterView.setOnClickListener(null);
      ivTextEnterView = null;
    }
    ivGiftInputView.setOnClickListener(null);
    ivGiftInputView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    if (flEnvelopeView != null) {
      flEnvelopeView.setOnClickListener(null);
      flEnvelopeView = null;
    }
    if (ivMoreFunView != null) {
      ivMoreFunView.setOnClickListener(null);
      ivMoreFunView = null;
    }
    if (ivJoinVoiceView != null) {
      ivJoinVoiceView.setOnClickListener(null);
      ivJoinVoiceView = null;
    }
    if (tvSendMsg2View != null) {
      tvSendMsg2View.setOnClickListener(null);
      tvSendMsg2View = null;
    }
    if (ivGiftView != null) {
      ivGiftView.setOnClickListener(null);
      ivGiftView = null;
    }
    if (ivRechargeView != null) {
      ivRechargeView.setOnClickListener(null);
      ivRechargeView = null;
    }
    if (tvRoomNoticeView != null) {
      tvRoomNoticeView.setOnClickListener(null);
      tvRoomNoticeView = null;
    }
    // This is the last optional view; after it, the binding holds no view references.
    if (ivPrivateMsgView != null) {
      ivPrivateMsgView.setOnClickListener(null);
      ivPrivateMsgView = null;
    }
  }
}
