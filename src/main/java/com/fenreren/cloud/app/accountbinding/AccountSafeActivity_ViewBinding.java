/*
 * Wires an AccountSafeActivity's views, two click handlers and one string resource from a root
 * view, and undoes that wiring in unbind. The constructor looks up each required view by id,
 * assigns it to the matching activity field, and attaches debounced listeners that call
 * changePassword and enterCancellationAccountAct. It also reads the QQ bind-failure text from
 * resources. unbind clears the fields and detaches the listeners, and it can succeed only once per
 * instance.
 */
package com.fenreren.cloud.app.accountbinding;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.SimpleItemView;

public class AccountSafeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; setting it to null there marks the bindings as cleared, so a second unbind
   * call throws.
   */
  private AccountSafeActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View view7f090a34;

  private View view7f090a33;

  public AccountSafeActivity_ViewBinding(AccountSafeActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public AccountSafeActivity_ViewBinding(final AccountSafeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under source; the quoted description is
    // used in that error message.
    target.mLoadingTarget = Utils.findRequiredView(source, R.id.ll_loading_target, "field 'mLoadingTarget'");
    target.mLlPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ll_phone_number, "field 'mLlPhoneNumber'", LinearLayout.class);
    target.mLlQQInfo = Utils.findRequiredViewAsType(source, R.id.ll_qq_info, "field 'mLlQQInfo'", LinearLayout.class);
    target.mLlWechatInfo = Utils.findRequiredViewAsType(source, R.id.ll_wechat_info, "field 'mLlWechatInfo'", LinearLayout.class);
    target.mIvQQ = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'mIvQQ'", ImageView.class);
    target.mIvWechat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'mIvWechat'", ImageView.class);
    target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mTvPhoneNumber'", TextView.class);
    target.mTvQQNickName = Utils.findRequiredViewAsType(source, R.id.tv_qq_nickname, "field 'mTvQQNickName'", TextView.class);
    target.mTvWechatNickName = Utils.findRequiredViewAsType(source, R.id.tv_wechat_nickname, "field 'mTvWechatNickName'", TextView.class);
    // One lookup serves both a field and a click handler, so the view is found once, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.siv_change_pwd, "field 'mSivChangePwd' and method 'changePassword'");
    target.mSivChangePwd = Utils.castView(view, R.id.siv_change_pwd, "field 'mSivChangePwd'", SimpleItemView.class);
    view7f090a34 = view;
    // The debouncing listener ignores further taps made in quick succession, so one burst of taps
    // does not start changePassword several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_cancellation_account, "method 'enterCancellationAccountAct'");
    view7f090a33 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterCancellationAccountAct();
      }
    });

    // The string is resolved through the root view's context, so it follows that context's
    // resources.
    Context context = source.getContext();
    target.mStrQQBindFailed = context.getResources().getString(R.string.qq_bind_failed);
  }

  @Override
  public void unbind() {
    AccountSafeActivity target = this.target;
    // Guards against a second unbind after the fields have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingTarget = null;
    target.mLlPhoneNumber = null;
    target.mLlQQInfo = null;
    target.mLlWechatInfo = null;
    target.mIvQQ = null;
    target.mIvWechat = null;
    target.mTvPhoneNumber = null;
    target.mTvQQNickName = null;
    target.mTvWechatNickName = null;
    target.mSivChangePwd = null;

    // Detaching the listeners releases the anonymous handlers, which hold a reference to the
    // activity.
    view7f090a34.setOnClickListener(null);
    view7f090a34 = null;
    view7f090a33.setOnClickListener(null);
    view7f090a33 = null;
  }
}
