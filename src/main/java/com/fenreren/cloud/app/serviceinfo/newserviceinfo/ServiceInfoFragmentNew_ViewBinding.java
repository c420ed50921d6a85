/*
 * Binds the service-info fragment's layout views into the fragment's fields and sends nine
 * clickable views to its single onClick(View) handler. There is only a constructor that takes an
 * explicit root view, so the caller must pass the fragment's inflated view as source. Each
 * clickable view is kept in a private field so unbind() can detach its listener. unbind() clears
 * the fragment's view fields and these references, and it throws if called a second time.
 */
package com.fenreren.cloud.app.serviceinfo.newserviceinfo;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.RoundAngleFrameLayout;
import com.fenreren.cloud.wiget.view.ScrollTextView;
import com.fenreren.cloud.wiget.view.banner.BGABanner;

public final class ServiceInfoFragmentNew_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); that null is the marker a second unbind() checks before it throws.
   */
  private ServiceInfoFragmentNew target;

  /**
   * The fields from here to mDetailOrderClick hold the same view objects as the fragment's own
   * fields, but they stay set until unbind() so the listeners can be detached.
   */
  private View mOvernightBtnClick;

  private View mResetClick;

  private View mLogoutClick;

  private View mConnectClick;

  private View mConsituencyClick;

  private View mAccountAssistantClick;

  private View mExpandAllClick;

  private View mAnnouncementClick;

  private View mDetailOrderClick;

  /**
   * There is no decor-view fallback constructor, because a fragment has no window of its own, so
   * source must be the root under which every id below exists.
   */
  public ServiceInfoFragmentNew_ViewBinding(final ServiceInfoFragmentNew target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not a
    // TextView; the quoted description is used only in those error messages.
    view = Utils.findRequiredView(source, R.id.serviceInfoAct_overnight_btn, "field 'mOvernightBtn' and method 'onClick'");
    target.mOvernightBtn = Utils.castView(view, R.id.serviceInfoAct_overnight_btn, "field 'mOvernightBtn'", TextView.class);
    mOvernightBtnClick = view;
    // Each listener forwards to the same target.onClick, so the fragment tells the source apart by
    // the view's id; the debouncing base class drops repeat taps that arrive before its reset
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a field only, with no click handler, so this view gets no entry in the unbind()
    // listener cleanup.
    target.mConnectLayout = Utils.findRequiredViewAsType(source, R.id.serviceInfoAct_connect_layout, "field 'mConnectLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.serviceInfoAct_reset, "field 'mResetTv' and method 'onClick'");
    target.mResetTv = Utils.castView(view, R.id.serviceInfoAct_reset, "field 'mResetTv'", TextView.class);
    mResetClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.serviceInfoAct_logout, "field 'mLogoutTv' and method 'onClick'");
    target.mLogoutTv = Utils.castView(view, R.id.serviceInfoAct_logout, "field 'mLogoutTv'", TextView.class);
    mLogoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.serviceInfoAct_connect, "field 'mConnectTv' and method 'onClick'");
    target.mConnectTv = Utils.castView(view, R.id.serviceInfoAct_connect, "field 'mConnectTv'", TextView.class);
    mConnectClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consituency, "field 'mTvConsituency' and method 'onClick'");
    target.mTvConsituency = Utils.castView(view, R.id.tv_consituency, "field 'mTvConsituency'", TextView.class);
    mConsituencyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom_layout, "field 'mLlBottomLayout'", LinearLayout.class);
    // The click listener sits on the whole FrameLayout container, while the tip text and icon
    // inside it are bound only as fields, so a tap on them counts as a tap on the container.
    view = Utils.findRequiredView(source, R.id.flt_account_assistant, "field 'mFltAccountAssistant' and method 'onClick'");
    target.mFltAccountAssistant = Utils.castView(view, R.id.flt_account_assistant, "field 'mFltAccountAssistant'", FrameLayout.class);
    mAccountAssistantClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvAccountAssistantTip = Utils.findRequiredViewAsType(source, R.id.tv_account_assitant_tip, "field 'mTvAccountAssistantTip'", TextView.class);
    target.mImgAccountAssistantIcon = Utils.findRequiredViewAsType(source, R.id.img_account_assistant_icon, "field 'mImgAccountAssistantIcon'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_expand_all, "field 'mTvExpandAll' and method 'onClick'");
    target.mTvExpandAll = Utils.castView(view, R.id.tv_expand_all, "field 'mTvExpandAll'", TextView.class);
    mExpandAllClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRvGamePicture = Utils.findRequiredViewAsType(source, R.id.rv_game_picture, "field 'mRvGamePicture'", RecyclerView.class);
    // This id comes from the com.beltetra.matisse R class rather than the app's R, so the lookup
    // depends on a view with that library id being present in this fragment's layout.
    target.mTvMLTitle = Utils.findRequiredViewAsType(source, com.beltetra.matisse.R.id.tv_title, "field 'mTvMLTitle'", TextView.class);
    target.mRvMaybeLike = Utils.findRequiredViewAsType(source, R.id.rv_maybe_like, "field 'mRvMaybeLike'", RecyclerView.class);
    target.mLlGameDesc = Utils.findRequiredViewAsType(source, R.id.ll_game_desc, "field 'mLlGameDesc'", LinearLayout.class);
    target.mLlGamePic = Utils.findRequiredViewAsType(source, R.id.ll_game_pic, "field 'mLlGamePic'", LinearLayout.class);
    target.mLlAnnouncement = Utils.findRequiredViewAsType(source, R.id.ll_announcement, "field 'mLlAnnouncement'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_announcement, "field 'mTvAnnouncement' and method 'onClick'");
    // The cast target is ScrollTextView, so replacing this view in the layout with a plain
    // TextView would throw at bind time even though it still has a click listener.
    target.mTvAnnouncement = Utils.castView(view, R.id.tv_announcement, "field 'mTvAnnouncement'", ScrollTextView.class);
    mAnnouncementClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRflBanner = Utils.findRequiredViewAsType(source, R.id.rfl_banner, "field 'mRflBanner'", RoundAngleFrameLayout.class);
    target.mBannerAd = Utils.findRequiredViewAsType(source, R.id.banner_ad, "field 'mBannerAd'", BGABanner.class);
    view = Utils.findRequiredView(source, R.id.tv_detail_order, "field 'tvDetailOrder' and method 'onClick'");
    // The cast is to Button, unlike the other click targets here, which are TextView, FrameLayout
    // or ScrollTextView.
    target.tvDetailOrder = Utils.castView(view, R.id.tv_detail_order, "field 'tvDetailOrder'", Button.class);
    mDetailOrderClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ServiceInfoFragmentNew target = this.target;
    // Reading target into a local before clearing this.target lets the rest of the method null the
    // fragment's fields while the guard still catches a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all the fields the constructor assigned, so the fragment holds none of these views
    // after unbind.
    target.mOvernightBtn = null;
    target.mConnectLayout = null;
    target.mResetTv = null;
    target.mLogoutTv = null;
    target.mConnectTv = null;
    target.mTvConsituency = null;
    target.mLlBottomLayout = null;
    target.mFltAccountAssistant = null;
    target.mTvAccountAssistantTip = null;
    target.mImgAccountAssistantIcon = null;
    target.mTvDesc = null;
    target.mTvExpandAll = null;
    target.mRvGamePicture = null;
    target.mTvMLTitle = null;
    target.mRvMaybeLike = null;
    target.mLlGameDesc = null;
    target.mLlGamePic = null;
    target.mLlAnnouncement = null;
    target.mTvAnnouncement = null;
    target.mRflBanner = null;
    target.mBannerAd = null;
    target.tvDetailOrder = null;

    // Removing each listener before dropping the view reference breaks the path from a surviving
    // view back to the fragment, which every anonymous listener captures as target.
    mOvernightBtnClick.setOnClickListener(null);
    mOvernightBtnClick = null;
    mResetClick.setOnClickListener(null);
    mResetClick = null;
    mLogoutClick.setOnClickListener(null);
    mLogoutClick = null;
    mConnectClick.setOnClickListener(null);
    mConnectClick = null;
    mConsituencyClick.setOnClickListener(null);
    mConsituencyClick = null;
    mAccountAssistantClick.setOnClickListener(null);
    mAccountAssistantClick = null;
    mExpandAllClick.setOnClickListener(null);
    mExpandAllClick = null;
    mAnnouncementClick.setOnClickListener(null);
    mAnnouncementClick = null;
    mDetailOrderClick.setOnClickListener(null);
    mDetailOrderClick = null;
  }
}
