/*
 * Connects the mine tab fragment's layout to its fields and click handlers. It covers the refresh
 * layout and scroll view, the profile views (background, VIP grade, nickname, avatar, signature,
 * worn SVGA, name plate and level rows), the count labels, and the entry rows for messages,
 * follows, fans, cloud beans, crystals, integral, coupons, feedback, online service and settings.
 * Every view that gets a listener is also kept in a private field. Unbind nulls the fragment
 * fields and detaches those listeners, and it throws if called twice. The caller must supply the
 * root view to search.
 */
package com.fenreren.cloud.app.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.RoundAngleFrameLayout;
import com.fenreren.cloud.wiget.view.flexiblelayout.FlexibleLayout;

public class MineTabFragment_ViewBinding implements Unbinder {
  private MineTabFragment target;

  /**
   * Holds the background image view so unbind can remove its click listener; each following view
   * field plays the same role for one clickable view.
   */
  private View view2131297204;

  private View view2131297679;

  private View view2131297780;

  private View view2131296566;

  private View view2131296564;

  private View view2131297143;

  private View view2131297190;

  private View view2131297189;

  private View view2131297186;

  private View view2131297191;

  private View view2131296527;

  private View view2131296529;

  private View view2131296525;

  private View view2131296524;

  private View view2131296521;

  private View view2131296523;

  private View view2131297556;

  private View view2131297564;

  private View view2131297565;

  /**
   * Each required lookup throws if its id is missing from source, so the layout must contain every
   * view named in this constructor.
   */
  public MineTabFragment_ViewBinding(final MineTabFragment target, View source) {
    this.target = target;

    View view;
    // Both are typed lookups, so if the layout holds a different class at refresh_layout or
    // sv_content, binding throws instead of storing a wrong type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", FlexibleLayout.class);
    target.mSvContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mSvContent'", NestedScrollView.class);
    // A single lookup feeds both the field and the listener, and castView checks the view is an
    // ImageView before it is stored.
    view = Utils.findRequiredView(source, R.id.iv_background, "field 'mIvBackground' and method 'uploadBackground'");
    target.mIvBackground = Utils.castView(view, R.id.iv_background, "field 'mIvBackground'", ImageView.class);
    view2131297204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadBackground();
      }
    });
    // The VIP grade icon follows the same field-plus-click pattern as the background above.
    view = Utils.findRequiredView(source, R.id.iv_vip_grade, "field 'mIvVipGrade' and method 'enterMembershipWeb'");
    target.mIvVipGrade = Utils.castView(view, R.id.iv_vip_grade, "field 'mIvVipGrade'", ImageView.class);
    view2131297679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterMembershipWeb();
      }
    });
    // These count labels are bound only as fields and get no listener here; taps for the counts
    // are bound on separate row views further down.
    target.mTvMsgNum = Utils.findRequiredViewAsType(source, R.id.tv_msg_num, "field 'mTvMsgNum'", TextView.class);
    target.mTvAttentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'mTvAttentionNum'", TextView.class);
    target.mTvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'mTvFansNum'", TextView.class);
    target.mTvCloudBeanNum = Utils.findRequiredViewAsType(source, R.id.tv_cloud_bean_num, "field 'mTvCloudBeanNum'", TextView.class);
    target.mTvCrystalNum = Utils.findRequiredViewAsType(source, R.id.tv_crystal_num, "field 'mTvCrystalNum'", TextView.class);
    target.mTvIntegralNum = Utils.findRequiredViewAsType(source, R.id.tv_integral_num, "field 'mTvIntegralNum'", TextView.class);
    target.mTvCouponNum = Utils.findRequiredViewAsType(source, R.id.tv_coupon_num, "field 'mTvCouponNum'", TextView.class);
    // The advertising image takes clicks, while mRflAd, bound next, is a plain field with no
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_advertising, "field 'mIvAdvertising' and method 'advertising'");
    target.mIvAdvertising = Utils.castView(view, R.id.iv_advertising, "field 'mIvAdvertising'", ImageView.class);
    view2131297780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.advertising();
      }
    });
    target.mRflAd = Utils.findRequiredViewAsType(source, R.id.rfl_ad, "field 'mRflAd'", RoundAngleFrameLayout.class);
    // Nickname and avatar are two views that both call enterAccountInfo, so each needs its own
    // listener and its own stored field for unbind.
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickname' and method 'enterAccountInfo'");
    target.mTvNickname = Utils.castView(view, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    view2131296566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterAccountInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'enterAccountInfo'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    view2131296564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterAccountInfo();
      }
    });
    // mSvgWear is typed as FixSvgaImageView, so the view in the layout must be that class or
    // castView throws.
    target.mTvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'mTvSignature'", TextView.class);
    target.mSvgWear = Utils.findRequiredViewAsType(source, R.id.svg_wear, "field 'mSvgWear'", FixSvgaImageView.class);
    target.mIvNamePlate = Utils.findRequiredViewAsType(source, R.id.iv_name_plate, "field 'mIvNamePlate'", ImageView.class);
    // llAnchor and llRich are fields only; the clickable level rows are rl_anchor and rl_rich,
    // bound at the end.
    target.llAnchor = Utils.findRequiredViewAsType(source, R.id.ll_anchor, "field 'llAnchor'", LinearLayout.class);
    target.llRich = Utils.findRequiredViewAsType(source, R.id.ll_rich, "field 'llRich'", LinearLayout.class);
    target.ivContract = Utils.findRequiredViewAsType(source, R.id.iv_contract, "field 'ivContract'", ImageView.class);
    // From here on the views are click targets only, so no fragment field is assigned and the
    // stored private field is the only reference this binding keeps.
    view = Utils.findRequiredView(source, R.id.fl_msg_notification, "method 'enterMessageAct'");
    view2131297143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterMessageAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_attention, "method 'enterAttentionAct'");
    view2131297190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterAttentionAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fans, "method 'enterFansAct'");
    view2131297189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterFansAct();
      }
    });
    // Cloud bean, crystal, integral and coupon rows each bind one handler to one row view that
    // holds no fragment field.
    view = Utils.findRequiredView(source, R.id.ll_cloud_bean, "method 'enterCloudBeanWeb'");
    view2131297186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterCloudBeanWeb();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_crystal, "method 'enterCrystalAct'");
    view2131297191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterCrystalAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_integral, "method 'enterIntegralWeb'");
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterIntegralWeb();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_coupon, "method 'enterCouponWeb'");
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterCouponWeb();
      }
    });
    // The feedback, online service and settings entries use siv_ ids but are bound exactly like
    // the rows above.
    view = Utils.findRequiredView(source, R.id.siv_feedback, "method 'enterFeedbackAct'");
    view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterFeedbackAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_online_service, "method 'enterOnlineServiceAct'");
    view2131296524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterOnlineServiceAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_setting, "method 'enterSettingAct'");
    view2131296521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterSettingAct();
      }
    });
    // The signature row takes the tap, while the signature text mTvSignature gets no listener of
    // its own.
    view = Utils.findRequiredView(source, R.id.ll_signature, "method 'signatureClick'");
    view2131297556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signatureClick();
      }
    });
    // Both level rows share onLevel and pass the clicked view p0, which lets a single handler
    // serve the anchor row and the rich row.
    view = Utils.findRequiredView(source, R.id.rl_anchor, "method 'onLevel'");
    view2131297564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLevel(p0);
      }
    });
    // Same handler as rl_anchor, but this row still needs its own stored field so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.rl_rich, "method 'onLevel'");
    view2131297565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLevel(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineTabFragment target = this.target;
    // Clearing target first makes a second unbind throw rather than null the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment no longer holds its views, and any later use of these fields sees
    // null.
    target.mRefreshLayout = null;
    target.mSvContent = null;
    target.mIvBackground = null;
    target.mIvVipGrade = null;
    target.mTvMsgNum = null;
    target.mTvAttentionNum = null;
    target.mTvFansNum = null;
    target.mTvCloudBeanNum = null;
    target.mTvCrystalNum = null;
    target.mTvIntegralNum = null;
    target.mTvCouponNum = null;
    target.mIvAdvertising = null;
    target.mRflAd = null;
    target.mTvNickname = null;
    target.mIvAvatar = null;
    target.mTvSignature = null;
    target.mSvgWear = null;
    target.mIvNamePlate = null;
    target.llAnchor = null;
    target.llRich = null;
    target.ivContract = null;

    // Each stored clickable view drops its listener, which captures the fragment, and then the
    // stored reference is cleared. Views with no listener, such as llAnchor, need no entry here.
    view2131297204.setOnClickListener(null);
    view2131297204 = null;
    view2131297679.setOnClickListener(null);
    view2131297679 = null;
    view2131297780.setOnClickListener(null);
    view2131297780 = null;
    view2131296566.setOnClickListener(null);
    view2131296566 = null;
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
    view2131297143.setOnClickListener(null);
    view2131297143 = null;
    view2131297190.setOnClickListener(null);
    view2131297190 = null;
    view2131297189.setOnClickListener(null);
    view2131297189 = null;
    view2131297186.setOnClickListener(null);
    view2131297186 = null;
    view2131297191.setOnClickListener(null);
    view2131297191 = null;
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296524.setOnClickListener(null);
    view2131296524 = null;
    view2131296521.setOnClickListener(null);
    view2131296521 = null;
    view2131297556.setOnClickListener(null);
    view2131297556 = null;
    // The two level rows are detached separately even though they share one handler.
    view2131297564.setOnClickListener(null);
    view2131297564 = null;
    view2131297565.setOnClickListener(null);
    view2131297565 = null;
  }
}
