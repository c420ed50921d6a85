/*
 * Connects a MemberCardDialog to the views of its layout with ButterKnife. The constructor looks
 * up each required view by id, checks its type and stores it in the dialog's fields. It also
 * attaches debounced click listeners that forward taps to the dialog's handlers, and keeps five of
 * those clickable views here so unbind can detach their listeners later. Construct the binding
 * once, after the layout is in place, and call unbind at most once; after that call the dialog's
 * view fields are all null.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

/**
 * Holds the dialog only between binding and unbind; a null target marks the binding as already
 * cleared.
 */
public class MemberCardDialog_ViewBinding implements Unbinder {
  private MemberCardDialog target;

  /**
   * Kept only so unbind can remove the listener. The tv_follow, tv_letter and rl_gift_wall views
   * all route to onUserClick, so that handler must tell them apart by the view it receives.
   */
  private View tvFollowView;

  private View tvReportView;

  private View tvLetterView;

  private View tvAddCardView;

  private View rlGiftWallView;

  /**
   * Searches the dialog window's decor view, so the dialog's content view must already be set. If
   * any id below is absent from that tree, findRequiredView fails with an exception whose text
   * includes the quoted field or method description.
   */
  public MemberCardDialog_ViewBinding(MemberCardDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberCardDialog_ViewBinding(final MemberCardDialog target, View source) {
    this.target = target;

    View view;
    // Clickable views are first looked up as a plain View, so one lookup serves both the field and
    // the listener. castView then checks the type and fails if the layout declares something other
    // than a TextView.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onUserClick'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    tvFollowView = view;
    // DebouncingOnClickListener drops a further click that arrives before the pending one has been
    // handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserClick(v);
      }
    });
    // Views bound only to a field use findRequiredViewAsType, which does the lookup and the type
    // check in one call.
    target.ivVipTag = Utils.findRequiredViewAsType(source, R.id.iv_vip_tag, "field 'ivVipTag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'report'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    tvReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.report();
      }
    });
    // The dialog field ivIcon is bound to the iv_head id; renaming either side must keep this
    // pairing.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.mTvGameTag = Utils.findRequiredViewAsType(source, R.id.tv_game_tag, "field 'mTvGameTag'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mTvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'mTvFollowNum'", TextView.class);
    target.mTvFanNum = Utils.findRequiredViewAsType(source, R.id.tv_fan_num, "field 'mTvFanNum'", TextView.class);
    target.mTvPlayGame = Utils.findRequiredViewAsType(source, R.id.tv_game, "field 'mTvPlayGame'", TextView.class);
    target.tvRoomId = Utils.findRequiredViewAsType(source, R.id.tv_room_id, "field 'tvRoomId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_letter, "field 'mTvLetter' and method 'onUserClick'");
    target.mTvLetter = Utils.castView(view, R.id.tv_letter, "field 'mTvLetter'", TextView.class);
    tvLetterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserClick(v);
      }
    });
    // The layout must declare this view as FixSvgaImageView or a subclass of it, otherwise the
    // type check fails.
    target.mSvgWear = Utils.findRequiredViewAsType(source, R.id.svg_wear, "field 'mSvgWear'", FixSvgaImageView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.ivContract = Utils.findRequiredViewAsType(source, R.id.iv_contract, "field 'ivContract'", ImageView.class);
    target.rlNamePlate = Utils.findRequiredViewAsType(source, R.id.rl_name_plate, "field 'rlNamePlate'", RelativeLayout.class);
    target.ivNamePlate = Utils.findRequiredViewAsType(source, R.id.iv_name_plate, "field 'ivNamePlate'", ImageView.class);
    target.tvNamePlate = Utils.findRequiredViewAsType(source, R.id.tv_name_plate, "field 'tvNamePlate'", TextView.class);
    target.rlRich = Utils.findRequiredViewAsType(source, R.id.rl_rich, "field 'rlRich'", RelativeLayout.class);
    target.ivRich = Utils.findRequiredViewAsType(source, R.id.iv_rich, "field 'ivRich'", ImageView.class);
    target.tvRichName = Utils.findRequiredViewAsType(source, R.id.tv_rich_name, "field 'tvRichName'", TextView.class);
    target.tvRichLv = Utils.findRequiredViewAsType(source, R.id.tv_rich_lv, "field 'tvRichLv'", TextView.class);
    target.rlAnchor = Utils.findRequiredViewAsType(source, R.id.rl_anchor, "field 'rlAnchor'", RelativeLayout.class);
    target.ivAnchor = Utils.findRequiredViewAsType(source, R.id.iv_anchor, "field 'ivAnchor'", ImageView.class);
    target.tvAnchorName = Utils.findRequiredViewAsType(source, R.id.tv_anchor_name, "field 'tvAnchorName'", TextView.class);
    target.tvAnchorLv = Utils.findRequiredViewAsType(source, R.id.tv_anchor_lv, "field 'tvAnchorLv'", TextView.class);
    target.tvLightStar = Utils.findRequiredViewAsType(source, R.id.tv_light_star, "field 'tvLightStar'", TextView.class);
    target.llGiftWall = Utils.findRequiredViewAsType(source, R.id.ll_gift_wall, "field 'llGiftWall'", LinearLayout.class);
    target.ivGiftLv = Utils.findRequiredViewAsType(source, R.id.iv_gift_lv, "field 'ivGiftLv'", ImageView.class);
    target.tvGiftLv = Utils.findRequiredViewAsType(source, R.id.tv_gift_lv, "field 'tvGiftLv'", TextView.class);
    target.ivGift1 = Utils.findRequiredViewAsType(source, R.id.iv_gift1, "field 'ivGift1'", ImageView.class);
    target.ivGift2 = Utils.findRequiredViewAsType(source, R.id.iv_gift2, "field 'ivGift2'", ImageView.class);
    target.ivGift3 = Utils.findRequiredViewAsType(source, R.id.iv_gift3, "field 'ivGift3'", ImageView.class);
    target.llPlayGame = Utils.findRequiredViewAsType(source, R.id.ll_play_game, "field 'llPlayGame'", LinearLayout.class);
    target.mllCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'mllCard'", LinearLayout.class);
    // The add-card view calls onStarUp with no argument. The follow and letter views differ: they
    // pass the tapped view to onUserClick.
    view = Utils.findRequiredView(source, R.id.tv_add_card, "field 'mTvAddCard' and method 'onStarUp'");
    target.mTvAddCard = Utils.castView(view, R.id.tv_add_card, "field 'mTvAddCard'", TextView.class);
    tvAddCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStarUp();
      }
    });
    // The gift-wall container has no field on the dialog. It is looked up only to receive a click,
    // and its reference is kept here just for unbind.
    view = Utils.findRequiredView(source, R.id.rl_gift_wall, "method 'onUserClick'");
    rlGiftWallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads and nulls the target before clearing anything, so a second call finds null and throws
    // instead of touching the dialog again.
    MemberCardDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor filled, so the dialog no longer holds the view
    // hierarchy; dialog code that reads these fields afterwards gets null.
    target.tvFollow = null;
    target.ivVipTag = null;
    target.tvReport = null;
    target.ivIcon = null;
    target.tvName = null;
    target.mTvGameTag = null;
    target.mTvSex = null;
    target.mTvLocation = null;
    target.mTvFollowNum = null;
    target.mTvFanNum = null;
    target.mTvPlayGame = null;
    target.tvRoomId = null;
    target.mTvLetter = null;
    target.mSvgWear = null;
    target.ivSex = null;
    target.ivContract = null;
    target.rlNamePlate = null;
    target.ivNamePlate = null;
    target.tvNamePlate = null;
    target.rlRich = null;
    target.ivRich = null;
    target.tvRichName = null;
    target.tvRichLv = null;
    target.rlAnchor = null;
    target.ivAnchor = null;
    target.tvAnchorName = null;
    target.tvAnchorLv = null;
    target.tvLightStar = null;
    target.llGiftWall = null;
    target.ivGiftLv = null;
    target.tvGiftLv = null;
    target.ivGift1 = null;
    target.ivGift2 = null;
    target.ivGift3 = null;
    target.llPlayGame = null;
    target.mllCard = null;
    target.mTvAddCard = null;

    // Each anonymous listener captures the dialog, so without this step the views would keep the
    // dialog reachable through their click listeners.
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    tvReportView.setOnClickListener(null);
    tvReportView = null;
    tvLetterView.setOnClickListener(null);
    tvLetterView = null;
    tvAddCardView.setOnClickListener(null);
    tvAddCardView = null;
    rlGiftWallView.setOnClickListener(null);
    rlGiftWallView = null;
  }
}
