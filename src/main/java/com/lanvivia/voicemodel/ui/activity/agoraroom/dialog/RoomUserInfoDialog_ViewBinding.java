/*
 * Connects a RoomUserInfoDialog to its layout through ButterKnife. The constructor looks up each
 * required view by resource id and stores it in a field of the dialog. Nine of those views also
 * get a debouncing click listener, and every listener forwards to the dialog's single
 * onViewClicked method. This object keeps its own references to those nine views so unbind can
 * detach the listeners after the dialog's fields are cleared. unbind may run at most once, and
 * afterwards neither side holds the other's views.
 */
package com.lanvivia.voicemodel.ui.activity.agoraroom.dialog;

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

public class RoomUserInfoDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null value means the bindings have already
   * been released.
   */
  private RoomUserInfoDialog target;

  /**
   * The nine clickable views are kept here as plain Views. unbind nulls the dialog's typed fields
   * first and still needs these references to remove the listeners.
   */
  private View reportView;

  private View managerView;

  private View giftWallView;

  private View addCardView;

  private View followView;

  private View letterView;

  private View muteView;

  private View micView;

  private View lockView;

  /**
   * Searches from the dialog window's decor view, so the dialog's content must already be set on
   * its window before this runs. Otherwise the first required lookup throws.
   */
  public RoomUserInfoDialog_ViewBinding(RoomUserInfoDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds the views one after another in a fixed order. Every lookup is required: a missing id or
   * a view of another class throws IllegalStateException, with the description string in its
   * message. Fields and listeners bound before the failing lookup stay in place.
   */
  public RoomUserInfoDialog_ViewBinding(final RoomUserInfoDialog target, View source) {
    this.target = target;

    // Scratch variable for the clickable lookups, reassigned before each listener is attached. The
    // listeners never read it; each one receives the clicked view as an argument instead.
    View view;
    // The description names both the field and the handler method, so a failure message points at
    // the clickable binding and not only at the field.
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'mTvReport' and method 'onViewClicked'");
    target.mTvReport = Utils.castView(view, R.id.tv_report, "field 'mTvReport'", TextView.class);
    reportView = view;
    // The anonymous listener captures target, so this view keeps the dialog reachable until unbind
    // removes the listener. The debouncing base class ignores further clicks, on this or any other
    // debounced view, until a re-enable task posted to the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All nine clickable views reach the same handler, and the clicked view passed here is
        // what tells them apart.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_manager, "field 'tvManager' and method 'onViewClicked'");
    target.tvManager = Utils.castView(view, R.id.tv_check_manager, "field 'tvManager'", TextView.class);
    managerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Display-only views use findRequiredViewAsType, which does the lookup and the cast in one
    // call. No listener is attached and no extra reference is kept.
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    // castView checks the class that was actually inflated, so svg_wear must be a FixSvgaImageView
    // in the layout, or binding stops here with an exception.
    target.svgWear = Utils.findRequiredViewAsType(source, R.id.svg_wear, "field 'svgWear'", FixSvgaImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip_tag, "field 'mIvVip'", ImageView.class);
    target.mRlFans = Utils.findRequiredViewAsType(source, R.id.rl_fans, "field 'mRlFans'", RelativeLayout.class);
    target.mFansTag = Utils.findRequiredViewAsType(source, R.id.iv_fans_tag, "field 'mFansTag'", ImageView.class);
    target.mTvFanName = Utils.findRequiredViewAsType(source, R.id.tv_fan_name, "field 'mTvFanName'", TextView.class);
    target.ivContract = Utils.findRequiredViewAsType(source, R.id.iv_contract, "field 'ivContract'", ImageView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.tvRoomId = Utils.findRequiredViewAsType(source, R.id.tv_room_id, "field 'tvRoomId'", TextView.class);
    target.mTvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'mTvFollowNum'", TextView.class);
    target.mTvFanNum = Utils.findRequiredViewAsType(source, R.id.tv_fan_num, "field 'mTvFanNum'", TextView.class);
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
    target.llGiftTitle = Utils.findRequiredViewAsType(source, R.id.ll_gift_title, "field 'llGiftTitle'", LinearLayout.class);
    // Among the gift views only this container gets a listener. tvLightStar, llGiftWall and the
    // level and icon views bound below are display-only fields.
    view = Utils.findRequiredView(source, R.id.rl_gift_wall, "field 'rlGiftWall' and method 'onViewClicked'");
    target.rlGiftWall = Utils.castView(view, R.id.rl_gift_wall, "field 'rlGiftWall'", RelativeLayout.class);
    giftWallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvLightStar = Utils.findRequiredViewAsType(source, R.id.tv_light_star, "field 'tvLightStar'", TextView.class);
    target.llGiftWall = Utils.findRequiredViewAsType(source, R.id.ll_gift_wall, "field 'llGiftWall'", LinearLayout.class);
    target.ivGiftLv = Utils.findRequiredViewAsType(source, R.id.iv_gift_lv, "field 'ivGiftLv'", ImageView.class);
    target.tvGiftLv = Utils.findRequiredViewAsType(source, R.id.tv_gift_lv, "field 'tvGiftLv'", TextView.class);
    target.ivGift1 = Utils.findRequiredViewAsType(source, R.id.iv_gift1, "field 'ivGift1'", ImageView.class);
    target.ivGift2 = Utils.findRequiredViewAsType(source, R.id.iv_gift2, "field 'ivGift2'", ImageView.class);
    target.ivGift3 = Utils.findRequiredViewAsType(source, R.id.iv_gift3, "field 'ivGift3'", ImageView.class);
    target.llPlayGame = Utils.findRequiredViewAsType(source, R.id.ll_play_game, "field 'llPlayGame'", LinearLayout.class);
    target.mTvPlayGame = Utils.findRequiredViewAsType(source, R.id.tv_game, "field 'mTvPlayGame'", TextView.class);
    target.mLlCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'mLlCard'", LinearLayout.class);
    // Clickable TextView that feeds the shared handler. mLlCard, bound just above, is a plain
    // field with no listener.
    view = Utils.findRequiredView(source, R.id.tv_add_card, "field 'mTvAddCard' and method 'onViewClicked'");
    target.mTvAddCard = Utils.castView(view, R.id.tv_add_card, "field 'mTvAddCard'", TextView.class);
    addCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The follow row is the click target. Its text and icon, bound on the next lines, have no
    // listener of their own and are only bound as fields.
    view = Utils.findRequiredView(source, R.id.ll_follow, "field 'mLlFollow' and method 'onViewClicked'");
    target.mLlFollow = Utils.castView(view, R.id.ll_follow, "field 'mLlFollow'", LinearLayout.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    target.mIvFollow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'mIvFollow'", ImageView.class);
    // Like the other clickable rows, this one is found, cast to LinearLayout, saved for unbind,
    // and given its own listener that calls the shared handler.
    view = Utils.findRequiredView(source, R.id.ll_letter, "field 'mLlLetter' and method 'onViewClicked'");
    target.mLlLetter = Utils.castView(view, R.id.ll_letter, "field 'mLlLetter'", LinearLayout.class);
    letterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The mute row is clickable, while mTvMute, bound after the listener, is a display-only field
    // inside the same group of bindings.
    view = Utils.findRequiredView(source, R.id.ll_mute, "field 'mLlMute' and method 'onViewClicked'");
    target.mLlMute = Utils.castView(view, R.id.ll_mute, "field 'mLlMute'", LinearLayout.class);
    muteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvMute = Utils.findRequiredViewAsType(source, R.id.tv_mute, "field 'mTvMute'", TextView.class);
    // The mic and lock rows follow the same pattern: required lookup, cast, saved reference,
    // debouncing listener.
    view = Utils.findRequiredView(source, R.id.ll_mic, "field 'mLlMic' and method 'onViewClicked'");
    target.mLlMic = Utils.castView(view, R.id.ll_mic, "field 'mLlMic'", LinearLayout.class);
    micView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lock, "field 'mLlLock' and method 'onViewClicked'");
    target.mLlLock = Utils.castView(view, R.id.ll_lock, "field 'mLlLock'", LinearLayout.class);
    lockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // castView checks the inflated class, so the LinearLayout type here must match what the layout
    // inflates for fl_admin.
    target.mFlAdmin = Utils.findRequiredViewAsType(source, R.id.fl_admin, "field 'mFlAdmin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing the field, so the rest of the method can still
    // reach the dialog while any later call sees null.
    RoomUserInfoDialog target = this.target;
    // A second call finds target null and throws. Each binding must therefore be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 50 view fields the constructor set on the dialog, so the dialog no longer
    // references its view tree. Dialog code that reads these fields afterwards gets null.
    target.mTvReport = null;
    target.tvManager = null;
    target.mIvHead = null;
    target.svgWear = null;
    target.mTvName = null;
    target.mTvDes = null;
    target.mIvVip = null;
    target.mRlFans = null;
    target.mFansTag = null;
    target.mTvFanName = null;
    target.ivContract = null;
    target.ivSex = null;
    target.mTvSex = null;
    target.mTvLocation = null;
    target.tvRoomId = null;
    target.mTvFollowNum = null;
    target.mTvFanNum = null;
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
    target.llGiftTitle = null;
    target.rlGiftWall = null;
    target.tvLightStar = null;
    target.llGiftWall = null;
    target.ivGiftLv = null;
    target.tvGiftLv = null;
    target.ivGift1 = null;
    target.ivGift2 = null;
    target.ivGift3 = null;
    target.llPlayGame = null;
    target.mTvPlayGame = null;
    target.mLlCard = null;
    target.mTvAddCard = null;
    target.mLlFollow = null;
    target.mTvFollow = null;
    target.mIvFollow = null;
    target.mLlLetter = null;
    target.mLlMute = null;
    target.mTvMute = null;
    target.mLlMic = null;
    target.mLlLock = null;
    target.mFlAdmin = null;

    // Removing each listener drops the dialog captured by the anonymous class. The saved View
    // fields are used because the dialog's typed fields were cleared above.
    reportView.setOnClickListener(null);
    // Clearing the saved reference after detaching lets this binding object release the view as
    // well.
    reportView = null;
    managerView.setOnClickListener(null);
    managerView = null;
    giftWallView.setOnClickListener(null);
    giftWallView = null;
    addCardView.setOnClickListener(null);
    addCardView = null;
    followView.setOnClickListener(null);
    followView = null;
    letterView.setOnClickListener(null);
    letterView = null;
    muteView.setOnClickListener(null);
    muteView = null;
    micView.setOnClickListener(null);
    micView = null;
    lockView.setOnClickListener(null);
    lockView = null;
  }
}
