/*
 * Adds click bindings for the friend and recharge buttons on top of the base login bindings,
 * calling friend and recharge through debounced listeners. unbind removes its own listeners and
 * then calls the base unbind; a second call throws.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseLoginActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseLoginActivity_ViewBinding {
  private LoginActivity target;

  private View view2131362169;

  private View view2131362173;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The base class binds the inherited fields first, from the same root.
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout lacks btn_friend.
    view = Utils.findRequiredView(source, R.id.btn_friend, "method 'friend'");
    view2131362169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.friend();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'recharge'");
    view2131362173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.recharge();
      }
    });
  }

  @Override
  public void unbind() {
    // Checked before any listener is removed, so a second call throws with nothing changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362169.setOnClickListener(null);
    view2131362169 = null;
    view2131362173.setOnClickListener(null);
    view2131362173 = null;

    // Base bindings are cleared last, after this class's own listeners.
    super.unbind();
  }
}
