/*
 * Assigns RecommendLiveView's annotated fields to views found by id under a source view, and
 * routes clicks on ll_live to its click method; unbind reverses both at most once.
 */
package com.lanvivia.voicemodel.widget.chatroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class RecommendLiveView_ViewBinding implements Unbinder {
  private RecommendLiveView target;

  private View llLiveView;

  @UiThread
  public RecommendLiveView_ViewBinding(RecommendLiveView target) {
    // The custom view is its own source, so ids are looked up among the children it inflated into
    // itself.
    this(target, target);
  }

  @UiThread
  public RecommendLiveView_ViewBinding(RecommendLiveView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent or
    // the view has another type.
    target.mTvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'mTvTimer'", TextView.class);
    target.mIvAnim = Utils.findRequiredViewAsType(source, R.id.iv_live_anim, "field 'mIvAnim'", ImageView.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_live, "method 'click'");
    llLiveView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the main thread runs again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendLiveView target = this.target;
    // Clearing target first makes a second unbind throw, so each binding may be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTimer = null;
    target.mIvAnim = null;
    target.mIvHead = null;

    llLiveView.setOnClickListener(null);
    llLiveView = null;
  }
}
