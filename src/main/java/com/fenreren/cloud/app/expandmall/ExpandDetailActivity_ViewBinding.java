/*
 * Binds the seventeen views of ExpandDetailActivity to its fields and sends clicks on the archive,
 * buy and start-game views to its onViewClicked method. Those three clickable views are also kept
 * in fields of their own so unbind can remove their listeners; the other views are only assigned
 * to the activity. unbind may run once: it nulls the activity's fields, detaches the three
 * listeners and drops the kept views.
 */
package com.fenreren.cloud.app.expandmall;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar;
import com.fenreren.cloud.wiget.view.DlScrollView;

public class ExpandDetailActivity_ViewBinding implements Unbinder {
  private ExpandDetailActivity target;

  /**
   * Kept, like the two fields below it, only so unbind can detach its click listener.
   */
  private View mArchiveView;

  private View mBuyExpandView;

  private View mStartGameView;

  @UiThread
  public ExpandDetailActivity_ViewBinding(ExpandDetailActivity target) {
    // Uses the decor view as the lookup root, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpandDetailActivity_ViewBinding(final ExpandDetailActivity target, View source) {
    this.target = target;

    View view;
    target.wbExpandDetail = Utils.findRequiredViewAsType(source, R.id.wb_expand_detail, "field 'wbExpandDetail'", WebView.class);
    target.svExpand = Utils.findRequiredViewAsType(source, R.id.sv_expand, "field 'svExpand'", DlScrollView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", DLTitleBar.class);
    target.titleBar2 = Utils.findRequiredViewAsType(source, R.id.title_bar2, "field 'titleBar2'", DLTitleBar.class);
    // The view is looked up untyped first because it is needed both for the listener and, after
    // castView, for the typed field. The description names the field and the method so that a
    // failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.tv_archive, "field 'tvArchive' and method 'onViewClicked'");
    target.tvArchive = Utils.castView(view, R.id.tv_archive, "field 'tvArchive'", TextView.class);
    mArchiveView = view;
    // The debouncing listener drops clicks that arrive before its posted reset runs, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // target is final so the listener can reach it; the activity's switch on the view id picks
        // the action.
        target.onViewClicked(clicked);
      }
    });
    target.tvExpandName = Utils.findRequiredViewAsType(source, R.id.tv_expand_name, "field 'tvExpandName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvExpandFire = Utils.findRequiredViewAsType(source, R.id.tv_expand_fire, "field 'tvExpandFire'", TextView.class);
    target.tvFunction = Utils.findRequiredViewAsType(source, R.id.tv_function, "field 'tvFunction'", TextView.class);
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvHaveBuy = Utils.findRequiredViewAsType(source, R.id.tv_have_buy, "field 'tvHaveBuy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_expand, "field 'tvBuyExpand' and method 'onViewClicked'");
    target.tvBuyExpand = Utils.castView(view, R.id.tv_buy_expand, "field 'tvBuyExpand'", TextView.class);
    mBuyExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_game, "field 'tvStartGame' and method 'onViewClicked'");
    target.tvStartGame = Utils.castView(view, R.id.tv_start_game, "field 'tvStartGame'", TextView.class);
    mStartGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTypeDes = Utils.findRequiredViewAsType(source, R.id.tv_type_des, "field 'tvTypeDes'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    // vDefault is bound as a plain View, so no type check is made for it.
    target.vDefault = Utils.findRequiredView(source, R.id.v_default, "field 'vDefault'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpandDetailActivity target = this.target;
    // A second unbind throws, since target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wbExpandDetail = null;
    target.svExpand = null;
    target.titleBar = null;
    target.titleBar2 = null;
    target.tvArchive = null;
    target.tvExpandName = null;
    target.tvId = null;
    target.tvExpandFire = null;
    target.tvFunction = null;
    target.tvApply = null;
    target.tvPrice = null;
    target.tvHaveBuy = null;
    target.tvBuyExpand = null;
    target.tvStartGame = null;
    target.tvTypeDes = null;
    target.ivBg = null;
    target.vDefault = null;

    // The kept views still hold listeners that call into the activity, so each listener is
    // detached before the view reference is dropped; this way no click reaches onViewClicked after
    // unbind.
    mArchiveView.setOnClickListener(null);
    mArchiveView = null;
    mBuyExpandView.setOnClickListener(null);
    mBuyExpandView = null;
    mStartGameView.setOnClickListener(null);
    mStartGameView = null;
  }
}
