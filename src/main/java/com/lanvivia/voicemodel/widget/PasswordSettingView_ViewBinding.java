/*
 * Connects PasswordSettingView's annotated fields and click handler to views found in a source
 * view, and undoes that in unbind. The single-argument constructor uses the target itself as the
 * source.
 */
package com.lanvivia.voicemodel.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class PasswordSettingView_ViewBinding implements Unbinder {
  private PasswordSettingView target;

  private View view7f0805f7;

  @UiThread
  public PasswordSettingView_ViewBinding(PasswordSettingView target) {
    this(target, target);
  }

  @UiThread
  public PasswordSettingView_ViewBinding(final PasswordSettingView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, with the quoted
    // field or method name in the message.
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_title_container, "method 'click'");
    view7f0805f7 = view;
    // The debouncing listener drops clicks that arrive too close together before forwarding to
    // click.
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
    PasswordSettingView target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDesc = null;
    target.mIvMore = null;
    target.mEtPwd = null;

    view7f0805f7.setOnClickListener(null);
    view7f0805f7 = null;
  }
}
