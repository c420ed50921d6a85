/*
 * Wires the views of an EnvelopeDialog's layout into the dialog's fields and routes clicks on nine
 * of them to the dialog's single onClick method, then undoes all of it in unbind. The constructor
 * looks up each view by id under a source view and stores it in the matching dialog field. It also
 * keeps its own reference to every clickable view so unbind can remove the listeners later. After
 * unbind the target reference is null, so a second unbind fails.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class EnvelopeDialog_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind; its being null is how a repeated unbind is detected.
   */
  private EnvelopeDialog target;

  /**
   * Each of the nine View fields holds a view that was given a click listener. They are kept only
   * so unbind can detach those listeners, while the dialog's own fields are nulled separately.
   */
  private View tvIntroduce1View;

  private View flReceiveView;

  private View tvRewardView;

  private View tvMeSendTooView;

  private View llRulerView;

  private View ivCloseView;

  private View tvIntroduce2View;

  private View tvShare1View;

  private View tvShare2View;

  /**
   * Uses the dialog window's decor view as the root to search, so the dialog's content must
   * already be set before this runs, or the required lookups fail.
   */
  public EnvelopeDialog_ViewBinding(EnvelopeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required: ButterKnife's Utils throws if an id is absent under source or,
   * for the typed lookups, if the view is not of the stated class. The quoted text names the field
   * or method in that error message.
   */
  public EnvelopeDialog_ViewBinding(final EnvelopeDialog target, View source) {
    this.target = target;

    target.mLiContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLiContainer'", LinearLayout.class);
    View view;
    // Clickable views are fetched as a plain View first so the same reference can be cast into the
    // field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_introduce1, "field 'mTvIntroduce' and method 'onClick'");
    target.mTvIntroduce = Utils.castView(view, R.id.tv_introduce1, "field 'mTvIntroduce'", TextView.class);
    tvIntroduce1View = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a burst
    // of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvRuler = Utils.findRequiredViewAsType(source, R.id.tv_ruler, "field 'mTvRuler'", TextView.class);
    target.mTvRulerMore = Utils.findRequiredViewAsType(source, R.id.tv_ruler_more, "field 'mTvRulerMore'", ImageView.class);
    target.mIvOpenBg = Utils.findRequiredViewAsType(source, R.id.iv_open_bg, "field 'mIvOpenBg'", ImageView.class);
    target.mTvOpenRuler = Utils.findRequiredViewAsType(source, R.id.tv_open_ruler, "field 'mTvOpenRuler'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvQueueCount = Utils.findRequiredViewAsType(source, R.id.tv_queue_count, "field 'mTvQueueCount'", TextView.class);
    target.mLlResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'mLlResult'", LinearLayout.class);
    target.mIvHeadResult = Utils.findRequiredViewAsType(source, R.id.iv_head_result, "field 'mIvHeadResult'", ImageView.class);
    target.mTvNameResult = Utils.findRequiredViewAsType(source, R.id.tv_name_result, "field 'mTvNameResult'", TextView.class);
    target.mTvEnvelopeCrystal = Utils.findRequiredViewAsType(source, R.id.tv_envelope_result, "field 'mTvEnvelopeCrystal'", TextView.class);
    target.mTvFreeCount = Utils.findRequiredViewAsType(source, R.id.tv_free_count, "field 'mTvFreeCount'", TextView.class);
    target.mRvReceive = Utils.findRequiredViewAsType(source, R.id.rv_receive, "field 'mRvReceive'", RecyclerView.class);
    // Stored uncast, so mFlReceive is a plain View in the dialog.
    view = Utils.findRequiredView(source, R.id.fl_receive, "field 'mFlReceive' and method 'onClick'");
    target.mFlReceive = view;
    flReceiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reward, "field 'tvReward' and method 'onClick'");
    target.tvReward = Utils.castView(view, R.id.tv_reward, "field 'tvReward'", TextView.class);
    tvRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_me_send_too, "field 'tvMeSendToo' and method 'onClick'");
    target.tvMeSendToo = Utils.castView(view, R.id.tv_me_send_too, "field 'tvMeSendToo'", TextView.class);
    tvMeSendTooView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last four clickable views have no field in the dialog; they only feed clicks to onClick,
    // which tells them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.ll_ruler, "method 'onClick'");
    llRulerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_introduce2, "method 'onClick'");
    tvIntroduce2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share1, "method 'onClick'");
    tvShare1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share2, "method 'onClick'");
    tvShare2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies and then clears the target before touching anything, so a second call sees null and
    // throws instead of repeating the work.
    EnvelopeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the dialog's view references lets those views be released once the dialog is gone.
    target.mLiContainer = null;
    target.mTvIntroduce = null;
    target.mIvHead = null;
    target.mTvRuler = null;
    target.mTvRulerMore = null;
    target.mIvOpenBg = null;
    target.mTvOpenRuler = null;
    target.mTvName = null;
    target.mTvQueueCount = null;
    target.mLlResult = null;
    target.mIvHeadResult = null;
    target.mTvNameResult = null;
    target.mTvEnvelopeCrystal = null;
    target.mTvFreeCount = null;
    target.mRvReceive = null;
    target.mFlReceive = null;
    target.tvReward = null;
    target.tvMeSendToo = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // holds the target dialog; left attached, a view would keep the dialog reachable.
    tvIntroduce1View.setOnClickListener(null);
    tvIntroduce1View = null;
    flReceiveView.setOnClickListener(null);
    flReceiveView = null;
    tvRewardView.setOnClickListener(null);
    tvRewardView = null;
    tvMeSendTooView.setOnClickListener(null);
    tvMeSendTooView = null;
    llRulerView.setOnClickListener(null);
    llRulerView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvIntroduce2View.setOnClickListener(null);
    tvIntroduce2View = null;
    tvShare1View.setOnClickListener(null);
    tvShare1View = null;
    tvShare2View.setOnClickListener(null);
    tvShare2View = null;
  }
}
