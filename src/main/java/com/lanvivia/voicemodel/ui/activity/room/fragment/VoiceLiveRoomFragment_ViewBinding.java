/*
 * Binds the live-room fragment's views from an inflated layout into its fields, attaches debounced
 * click handlers, and releases everything in unbind. The base binding runs first on the same
 * source view. Most ids here are required, and a missing one or one of the wrong class throws an
 * IllegalStateException during construction. A few ids are optional: the live status views, the
 * view pager and the three relay controls may be absent, which leaves their fields null, and the
 * relay controls get listeners only when they are found. Each view given a listener is remembered
 * in a field of this class so unbind can detach it before handing off to the base unbind.
 */
package com.lanvivia.voicemodel.ui.activity.room.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VoiceLiveRoomFragment_ViewBinding extends BaseVoiceFragment_ViewBinding {
  /**
   * Holds the fragment until unbind; null afterwards, which is how a repeated unbind is detected
   * and rejected.
   */
  private VoiceLiveRoomFragment target;

  /**
   * Sixteen fields kept only for listener removal; relayStateView, relayMicView and
   * landRelayStateView stay null when their ids are absent from source, and fanLevelInputView and
   * flFanLevelInputView have no matching fragment field.
   */
  private View followView;

  private View fullScreenView;

  private View liveStateView;

  private View backView;

  private View followLandView;

  private View landFanView;

  private View landInputView;

  private View gameServiceView;

  private View gameReturnView;

  private View gameCancelView;

  private View landGiftView;

  private View relayStateView;

  private View relayMicView;

  private View landRelayStateView;

  private View fanLevelInputView;

  private View flFanLevelInputView;

  public VoiceLiveRoomFragment_ViewBinding(final VoiceLiveRoomFragment target, View source) {
    super(target, source);

    // Assigned after super returns, so the base binding's fields are already set before any lookup
    // here.
    this.target = target;

    target.mFlLiveContainer = Utils.findRequiredViewAsType(source, R.id.fl_live, "field 'mFlLiveContainer'", FrameLayout.class);
    View view;
    // tv_follow and tv_follow_land both call clickLandFollow and pass the clicked view, so the
    // handler receives whichever of the two was tapped.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow' and method 'clickLandFollow'");
    target.mTvFollow = Utils.castView(view, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLandFollow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_screen, "field 'fullView' and method 'fullScreen'");
    target.fullView = Utils.castView(view, R.id.full_screen, "field 'fullView'", ImageView.class);
    fullScreenView = view;
    // fullScreen, onClick, closeLan, groupLevel, switchService, getGame and loginOut take no
    // argument, so these handlers cannot see which view fired them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fullScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_live_state, "field 'liveState' and method 'onClick'");
    target.liveState = Utils.castView(view, R.id.tv_live_state, "field 'liveState'", TextView.class);
    liveStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_lan, "field 'ivBack' and method 'closeLan'");
    target.ivBack = Utils.castView(view, R.id.iv_back_lan, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeLan();
      }
    });
    // Bound as a plain View without a cast, as are mLlOwnerLand, mFlLandMenu, the two shadow views
    // and the two menu containers below, so any view class fits these ids.
    target.mRlTopInfo = Utils.findRequiredView(source, R.id.rl_top_info, "field 'mRlTopInfo'");
    target.mLlOwnerLand = Utils.findRequiredView(source, R.id.ll_land_owner, "field 'mLlOwnerLand'");
    target.mIvOwnerLand = Utils.findRequiredViewAsType(source, R.id.iv_room_owner_land, "field 'mIvOwnerLand'", ImageView.class);
    target.mTvOwnerNameLand = Utils.findRequiredViewAsType(source, R.id.tv_room_ower_name_land, "field 'mTvOwnerNameLand'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow_land, "field 'mTvFollowLand' and method 'clickLandFollow'");
    target.mTvFollowLand = Utils.castView(view, R.id.tv_follow_land, "field 'mTvFollowLand'", TextView.class);
    followLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLandFollow(p0);
      }
    });
    // iv_land_fan, iv_fan_level_input and fl_fan_level_input all trigger the same groupLevel call.
    view = Utils.findRequiredView(source, R.id.iv_land_fan, "field 'mIvLandFanLevel' and method 'groupLevel'");
    target.mIvLandFanLevel = Utils.castView(view, R.id.iv_land_fan, "field 'mIvLandFanLevel'", ImageView.class);
    landFanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupLevel();
      }
    });
    // tv_land_input and iv_land_gift share onclickView and pass the clicked view, so the handler
    // can distinguish them.
    view = Utils.findRequiredView(source, R.id.tv_land_input, "field 'mTvLandInput' and method 'onclickView'");
    target.mTvLandInput = Utils.castView(view, R.id.tv_land_input, "field 'mTvLandInput'", TextView.class);
    landInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickView(p0);
      }
    });
    target.mFlLandMenu = Utils.findRequiredView(source, R.id.fl_land_menu, "field 'mFlLandMenu'");
    target.mIvShadowTop = Utils.findRequiredView(source, R.id.iv_shadow_top, "field 'mIvShadowTop'");
    target.mIvShadowBottom = Utils.findRequiredView(source, R.id.iv_shadow_bottom, "field 'mIvShadowBottom'");
    target.tv_game_service = Utils.findRequiredViewAsType(source, R.id.tv_game_service, "field 'tv_game_service'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_game_service, "field 'mLlGameService' and method 'switchService'");
    target.mLlGameService = Utils.castView(view, R.id.ll_game_service, "field 'mLlGameService'", LinearLayout.class);
    gameServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchService();
      }
    });
    target.lvGameSet = Utils.findRequiredViewAsType(source, R.id.lv_game_set, "field 'lvGameSet'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_game_return, "field 'tvGameReturn' and method 'getGame'");
    target.tvGameReturn = Utils.castView(view, R.id.tv_game_return, "field 'tvGameReturn'", TextView.class);
    gameReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGame();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_game_cancel, "field 'tvGameCancel' and method 'loginOut'");
    target.tvGameCancel = Utils.castView(view, R.id.tv_game_cancel, "field 'tvGameCancel'", TextView.class);
    gameCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOut();
      }
    });
    target.ivStartAnimation = Utils.findRequiredViewAsType(source, R.id.iv_start_animation, "field 'ivStartAnimation'", ImageView.class);
    target.mRecyclerWay = Utils.findRequiredViewAsType(source, R.id.recycler_way, "field 'mRecyclerWay'", RecyclerView.class);
    target.mLlOwnerContainer = Utils.findRequiredViewAsType(source, R.id.ll_owner_container, "field 'mLlOwnerContainer'", LinearLayout.class);
    // Optional lookups: an absent id sets the field to null instead of throwing, so code using
    // llLiveStatus, tvLiveTxt, tvLiveLoad and mViewPager has to allow null.
    target.llLiveStatus = Utils.findOptionalViewAsType(source, R.id.ll_live_status, "field 'llLiveStatus'", LinearLayout.class);
    target.tvLiveTxt = Utils.findOptionalViewAsType(source, R.id.tv_live_txt, "field 'tvLiveTxt'", TextView.class);
    target.tvLiveLoad = Utils.findOptionalViewAsType(source, R.id.tv_live_load, "field 'tvLiveLoad'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_land_gift, "field 'mIvLandGift' and method 'onclickView'");
    target.mIvLandGift = Utils.castView(view, R.id.iv_land_gift, "field 'mIvLandGift'", FixSvgaImageView.class);
    landGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickView(p0);
      }
    });
    // Looked up directly so that absence is allowed; castView passes a null view through as null,
    // and only a view that is found gets a listener and is recorded for unbind. A view that exists
    // but is not a TextView still throws.
    view = source.findViewById(R.id.tv_relay_state);
    target.mTvRelayState = Utils.castView(view, R.id.tv_relay_state, "field 'mTvRelayState'", TextView.class);
    if (view != null) {
      relayStateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // tv_relay_state and tv_land_relay_state both route to clickRelay, while iv_relay_mic
          // routes to clickView.
          target.clickRelay(p0);
        }
      });
    }
    view = source.findViewById(R.id.iv_relay_mic);
    target.mIvRelayMic = Utils.castView(view, R.id.iv_relay_mic, "field 'mIvRelayMic'", ImageView.class);
    if (view != null) {
      relayMicView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickView(p0);
        }
      });
    }
    view = source.findViewById(R.id.tv_land_relay_state);
    target.mTvLandRelayState = Utils.castView(view, R.id.tv_land_relay_state, "field 'mTvLandRelayState'", TextView.class);
    if (view != null) {
      landRelayStateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickRelay(p0);
        }
      });
    }
    // The view pager is optional, but the tab layout on the next line is required, so the layout
    // must always contain tab_layout even when view_pager is absent.
    target.mViewPager = Utils.findOptionalViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", MagicIndicator.class);
    target.mFlLiveMenuContainer = Utils.findRequiredView(source, R.id.fl_live_land_menu_container, "field 'mFlLiveMenuContainer'");
    target.mLlCenterMenuContainer = Utils.findRequiredView(source, R.id.ll_center_menu_container, "field 'mLlCenterMenuContainer'");
    // Method-only bindings: iv_fan_level_input and fl_fan_level_input are required and get a
    // listener, but no fragment field receives them.
    view = Utils.findRequiredView(source, R.id.iv_fan_level_input, "method 'groupLevel'");
    fanLevelInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupLevel();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_fan_level_input, "method 'groupLevel'");
    flFanLevelInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupLevel();
      }
    });
  }

  @Override
  public void unbind() {
    VoiceLiveRoomFragment target = this.target;
    // Calling unbind twice on the same object fails here rather than touching a fragment that has
    // already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this object stops referencing the fragment before the field and listener
    // cleanup runs.
    this.target = null;

    // Every field is nulled whether or not its optional view was found; assigning null to a field
    // that is already null changes nothing.
    target.mFlLiveContainer = null;
    target.mTvFollow = null;
    target.fullView = null;
    target.liveState = null;
    target.ivBack = null;
    target.mRlTopInfo = null;
    target.mLlOwnerLand = null;
    target.mIvOwnerLand = null;
    target.mTvOwnerNameLand = null;
    target.mTvFollowLand = null;
    target.mIvLandFanLevel = null;
    target.mTvLandInput = null;
    target.mFlLandMenu = null;
    target.mIvShadowTop = null;
    target.mIvShadowBottom = null;
    target.tv_game_service = null;
    target.mLlGameService = null;
    target.lvGameSet = null;
    target.tvGameReturn = null;
    target.tvGameCancel = null;
    target.ivStartAnimation = null;
    target.mRecyclerWay = null;
    target.mLlOwnerContainer = null;
    target.llLiveStatus = null;
    target.tvLiveTxt = null;
    target.tvLiveLoad = null;
    target.mIvLandGift = null;
    target.mTvRelayState = null;
    target.mIvRelayMic = null;
    target.mTvLandRelayState = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mFlLiveMenuContainer = null;
    target.mLlCenterMenuContainer = null;

    // These eleven views came from required lookups, so they are non-null here and their listeners
    // are cleared without checks.
    followView.setOnClickListener(null);
    followView = null;
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
    liveStateView.setOnClickListener(null);
    liveStateView = null;
    backView.setOnClickListener(null);
    backView = null;
    followLandView.setOnClickListener(null);
    followLandView = null;
    landFanView.setOnClickListener(null);
    landFanView = null;
    landInputView.setOnClickListener(null);
    landInputView = null;
    gameServiceView.setOnClickListener(null);
    gameServiceView = null;
    gameReturnView.setOnClickListener(null);
    gameReturnView = null;
    gameCancelView.setOnClickListener(null);
    gameCancelView = null;
    landGiftView.setOnClickListener(null);
    landGiftView = null;
    // The relay views need a null check because the constructor stores them only when findViewById
    // found them.
    if (relayStateView != null) {
      relayStateView.setOnClickListener(null);
      relayStateView = null;
    }
    if (relayMicView != null) {
      relayMicView.setOnClickListener(null);
      relayMicView = null;
    }
    if (landRelayStateView != null) {
      landRelayStateView.setOnClickListener(null);
      landRelayStateView = null;
    }
    // Both fan level views were required lookups, so no null check is needed before detaching
    // their listeners.
    fanLevelInputView.setOnClickListener(null);
    fanLevelInputView = null;
    flFanLevelInputView.setOnClickListener(null);
    flFanLevelInputView = null;

    // The base unbind runs last, the reverse of the constructor, where super bound the base fields
    // first.
    super.unbind();
  }
}
