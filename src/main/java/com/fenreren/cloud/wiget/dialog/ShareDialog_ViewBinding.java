/*
 * Connects ShareDialog's layout to the dialog: each required view is looked up by id, cast into
 * the matching field and given a debouncing click listener that calls the dialog's handler. The
 * two QQ buttons get listeners but no fields, and all four share buttons call share(), which tells
 * them apart by view id. unbind() clears the fields and listeners and may run only once.
 */
package com.fenreren.cloud.wiget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View viewWeixin;

  private View viewWeixinCircle;

  private View viewGameGroup;

  private View viewCopyLink;

  private View viewSecret;

  private View viewWeibo;

  private View viewQq;

  private View viewQqZone;

  public ShareDialog_ViewBinding(ShareDialog target) {
    // Searches the dialog window's decor view, so the dialog must have a window with its content
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the searched view, so every bound id must
    // exist in the dialog's layout.
    view = Utils.findRequiredView(source, R.id.ll_weixin, "field 'mLlWeixin' and method 'share'");
    target.mLlWeixin = Utils.castView(view, R.id.ll_weixin, "field 'mLlWeixin'", LinearLayout.class);
    viewWeixin = view;
    // The debouncing listener ignores further clicks until it re-enables on the main thread, so a
    // rapid double tap starts only one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so share() can pick the channel from its id.
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weixin_circle, "field 'mLlWeixinCircle' and method 'share'");
    target.mLlWeixinCircle = Utils.castView(view, R.id.ll_weixin_circle, "field 'mLlWeixinCircle'", LinearLayout.class);
    viewWeixinCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_game_group, "field 'mTvGameGroup' and method 'gameGroup'");
    target.mTvGameGroup = Utils.castView(view, R.id.tv_game_group, "field 'mTvGameGroup'", TextView.class);
    viewGameGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gameGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_copy_link, "field 'llCopyLink' and method 'copyLink'");
    target.llCopyLink = Utils.castView(view, R.id.ll_copy_link, "field 'llCopyLink'", LinearLayout.class);
    viewCopyLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_secret, "field 'mLlSecret' and method 'secretClick'");
    target.mLlSecret = Utils.castView(view, R.id.ll_secret, "field 'mLlSecret'", LinearLayout.class);
    viewSecret = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.secretClick();
      }
    });
    // Bound as a field only, with no click listener of its own.
    target.mIvSecret = Utils.findRequiredViewAsType(source, R.id.iv_secret, "field 'mIvSecret'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_weibo, "field 'llWeiBo' and method 'sinaShare'");
    target.llWeiBo = Utils.castView(view, R.id.ll_weibo, "field 'llWeiBo'", LinearLayout.class);
    viewWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sinaShare();
      }
    });
    // The QQ buttons are bound only for clicks; the dialog keeps no field for them.
    view = Utils.findRequiredView(source, R.id.ll_qq, "method 'share'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq_zone, "method 'share'");
    viewQqZone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareDialog target = this.target;
    // A second call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlWeixin = null;
    target.mLlWeixinCircle = null;
    target.mTvGameGroup = null;
    target.llCopyLink = null;
    target.mLlSecret = null;
    target.mIvSecret = null;
    target.llWeiBo = null;

    // Removing the listeners stops the views from holding references back to the dialog.
    viewWeixin.setOnClickListener(null);
    viewWeixin = null;
    viewWeixinCircle.setOnClickListener(null);
    viewWeixinCircle = null;
    viewGameGroup.setOnClickListener(null);
    viewGameGroup = null;
    viewCopyLink.setOnClickListener(null);
    viewCopyLink = null;
    viewSecret.setOnClickListener(null);
    viewSecret = null;
    viewWeibo.setOnClickListener(null);
    viewWeibo = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewQqZone.setOnClickListener(null);
    viewQqZone = null;
  }
}
