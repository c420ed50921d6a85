/*
 * Connects the dialog's annotated fields and click methods to views found under a root view. Three
 * views are stored into the dialog's fields. Five views get debouncing listeners: four call
 * share(View) and the copy-link view calls copyLink(). Each clicked view is also kept here, so
 * unbind can later clear the fields, detach every listener and drop its references. unbind may run
 * only once per binding.
 */
package com.fenreren.cloud.wiget.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class ShareGameThemeDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind is detected.
   */
  private ShareGameThemeDialog target;

  /**
   * Clickable views kept only so unbind can remove their listeners.
   */
  private View view7f090777;

  private View view7f090778;

  private View view7f090728;

  private View view7f09072b;

  private View view7f0906ba;

  public ShareGameThemeDialog_ViewBinding(ShareGameThemeDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ShareGameThemeDialog_ViewBinding(final ShareGameThemeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and the quoted text names the
    // field or method that needed it.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_weixin, "field 'mLlWeixin' and method 'share'");
    target.mLlWeixin = Utils.castView(view, R.id.ll_weixin, "field 'mLlWeixin'", LinearLayout.class);
    view7f090777 = view;
    // ButterKnife's debouncing listener ignores a further click until its re-enable post has run
    // on the main thread, so a rapid double tap calls share only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weixin_circle, "field 'mLlWeixinCircle' and method 'share'");
    target.mLlWeixinCircle = Utils.castView(view, R.id.ll_weixin_circle, "field 'mLlWeixinCircle'", LinearLayout.class);
    view7f090778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    // The QQ entries have no field in the dialog, so they are only kept locally for unbinding.
    view = Utils.findRequiredView(source, R.id.ll_qq, "method 'share'");
    view7f090728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq_zone, "method 'share'");
    view7f09072b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_copy_link, "method 'copyLink'");
    view7f0906ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyLink();
      }
    });
  }

  @Override
  public void unbind() {
    ShareGameThemeDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mLlWeixin = null;
    target.mLlWeixinCircle = null;

    // Detaching listeners keeps the views from holding the dialog through the click lambdas after
    // unbinding.
    view7f090777.setOnClickListener(null);
    view7f090777 = null;
    view7f090778.setOnClickListener(null);
    view7f090778 = null;
    view7f090728.setOnClickListener(null);
    view7f090728 = null;
    view7f09072b.setOnClickListener(null);
    view7f09072b = null;
    view7f0906ba.setOnClickListener(null);
    view7f0906ba = null;
  }
}
