/*
 * Binds the service-info activity's layout views into the activity's fields and sends eight
 * clickable views to its single onClick(View) handler. The constructor looks up each view by id
 * under a root view, casts it, stores it on the target, and attaches a debouncing click listener
 * where a click handler is bound. The binding keeps its own reference to each clickable view so
 * unbind() can later detach the listeners. unbind() works only once: it clears the target's view
 * fields and the stored views, and a second call throws.
 */
package com.fenreren.cloud.app.serviceinfo.newserviceinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.EnhanceTabLayout;
import com.fenreren.cloud.wiget.view.NestedScrollingScaleParent2Layout;
import com.fenreren.cloud.wiget.view.banner.BGABanner;
import com.opensource.svgaplayer.SVGAImageView;

public final class ServiceInfoActivityNew_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); unbind() sets it to null and uses that null as the
   * marker that the bindings are already cleared.
   */
  private ServiceInfoActivityNew target;

  /**
   * Kept only so unbind() can remove the click listener from this view; the activity's own field
   * for the same view is cleared separately.
   */
  private View mGuideLayoutClick;

  private View mIvShareClick;

  /**
   * Clickable views with no matching activity field are held only here, so this binding is the
   * sole place their listeners can be removed.
   */
  private View mClickView1;

  private View mClickView2;

  private View mIvServiceClick;

  private View mGuideEntryClick;

  private View mIvCloseSuspendClick;

  private View mClickView3;

  public ServiceInfoActivityNew_ViewBinding(ServiceInfoActivityNew target) {
    // Uses the window's decor view as the search root, so every id below must be found somewhere
    // in the activity's whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public ServiceInfoActivityNew_ViewBinding(final ServiceInfoActivityNew target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class, so a layout change that drops or retypes a view fails here at bind time.
    target.mLLSuspendView = Utils.findRequiredViewAsType(source, R.id.ll_suspend_view, "field 'mLLSuspendView'", LinearLayout.class);
    target.mIvSuspendView = Utils.findRequiredViewAsType(source, R.id.iv_suspend_view, "field 'mIvSuspendView'", SVGAImageView.class);
    // The quoted description only feeds the error message when the view is missing; the same view
    // is then cast into the field and also wired for clicks.
    view = Utils.findRequiredView(source, R.id.serviceInfoAct_guide, "field 'mGuideLayout' and method 'onClick'");
    target.mGuideLayout = Utils.castView(view, R.id.serviceInfoAct_guide, "field 'mGuideLayout'", RelativeLayout.class);
    mGuideLayoutClick = view;
    // Every listener forwards to the same target.onClick, so the activity must tell the source
    // apart by the view's id; DebouncingOnClickListener filters rapid repeat taps before they
    // reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVpFragment = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'mVpFragment'", ViewPager.class);
    target.mTlTabs = Utils.findRequiredViewAsType(source, R.id.tl_tabs, "field 'mTlTabs'", EnhanceTabLayout.class);
    target.mBannerHead = Utils.findRequiredViewAsType(source, R.id.banner_head, "field 'mBannerHead'", BGABanner.class);
    target.mNestedParent = Utils.findRequiredViewAsType(source, R.id.nested_parent, "field 'mNestedParent'", NestedScrollingScaleParent2Layout.class);
    target.mIvGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'mIvGameIcon'", ImageView.class);
    target.mTvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'mTvServiceName'", TextView.class);
    target.mRlTag = Utils.findRequiredViewAsType(source, R.id.rl_tag, "field 'mRlTag'", RelativeLayout.class);
    target.mRvTag = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'mRvTag'", RecyclerView.class);
    target.mRlTagFun = Utils.findRequiredViewAsType(source, R.id.rl_tag_fun, "field 'mRlTagFun'", RelativeLayout.class);
    target.mRvTagFun = Utils.findRequiredViewAsType(source, R.id.rv_tag_fun, "field 'mRvTagFun'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onClick'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    mIvShareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvShareTip = Utils.findRequiredViewAsType(source, R.id.tv_share_tip, "field 'mTvShareTip'", TextView.class);
    // Bound only for its click: the activity gets no field for this view, and the reference is
    // kept only so the listener can be detached later.
    view = Utils.findRequiredView(source, R.id.iv_cygf, "method 'onClick'");
    mClickView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_game_save, "method 'onClick'");
    mClickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_service, "method 'onClick'");
    mIvServiceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.serviceiInfoAct_guide_entry, "method 'onClick'");
    mGuideEntryClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_suspend, "method 'onClick'");
    mIvCloseSuspendClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    mClickView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ServiceInfoActivityNew target = this.target;
    // Guards against a double unbind: the target is read and checked before it is cleared, so a
    // second call throws instead of acting on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field this binding set on the activity, so the activity stops holding
    // views after unbind; using them afterwards gives null.
    target.mLLSuspendView = null;
    target.mIvSuspendView = null;
    target.mGuideLayout = null;
    target.mVpFragment = null;
    target.mTlTabs = null;
    target.mBannerHead = null;
    target.mNestedParent = null;
    target.mIvGameIcon = null;
    target.mTvServiceName = null;
    target.mRlTag = null;
    target.mRvTag = null;
    target.mRlTagFun = null;
    target.mRvTagFun = null;
    target.mIvShare = null;
    target.mTvShareTip = null;

    // Detaches each listener before dropping the reference, so the anonymous listener, which
    // captures the activity, no longer stays reachable from a view that outlives the activity.
    mGuideLayoutClick.setOnClickListener(null);
    mGuideLayoutClick = null;
    mIvShareClick.setOnClickListener(null);
    mIvShareClick = null;
    mClickView1.setOnClickListener(null);
    mClickView1 = null;
    mClickView2.setOnClickListener(null);
    mClickView2 = null;
    mIvServiceClick.setOnClickListener(null);
    mIvServiceClick = null;
    mGuideEntryClick.setOnClickListener(null);
    mGuideEntryClick = null;
    mIvCloseSuspendClick.setOnClickListener(null);
    mIvCloseSuspendClick = null;
    mClickView3.setOnClickListener(null);
    mClickView3 = null;
  }
}
