/*
 * ButterKnife binding for NotificationManagerActivity. It assigns the two check boxes and the
 * status label from the source view, and sends taps on both boxes and on the notification-settings
 * row to onViewClicked. The three clicked views are held in private fields so unbind can remove
 * their listeners and clear every reference it set.
 */
package com.fenreren.cloud.app.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class NotificationManagerActivity_ViewBinding implements Unbinder {
  private NotificationManagerActivity target;

  private View view7f09015d;

  private View view7f090160;

  private View view7f090964;

  public NotificationManagerActivity_ViewBinding(NotificationManagerActivity target) {
    // The decor view is the lookup root, so the activity's content must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationManagerActivity_ViewBinding(final NotificationManagerActivity target,
      View source) {
    this.target = target;

    View view;
    // The check boxes get a click listener here in addition to the change listener the activity
    // sets, so one tap reaches both handlers.
    view = Utils.findRequiredView(source, R.id.cb_activity, "field 'cbActivity' and method 'onViewClicked'");
    target.cbActivity = Utils.castView(view, R.id.cb_activity, "field 'cbActivity'", CheckBox.class);
    view7f09015d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_game_notification, "field 'cbGameNotification' and method 'onViewClicked'");
    target.cbGameNotification = Utils.castView(view, R.id.cb_game_notification, "field 'cbGameNotification'", CheckBox.class);
    view7f090160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCloseOpen = Utils.findRequiredViewAsType(source, R.id.tv_close_open, "field 'tvCloseOpen'", TextView.class);
    // This row is wired only for clicks and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.rl_sj_notification, "method 'onViewClicked'");
    view7f090964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NotificationManagerActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbActivity = null;
    target.cbGameNotification = null;
    target.tvCloseOpen = null;

    // Clearing the listeners releases the anonymous classes' hold on the activity.
    view7f09015d.setOnClickListener(null);
    view7f09015d = null;
    view7f090160.setOnClickListener(null);
    view7f090160 = null;
    view7f090964.setOnClickListener(null);
    view7f090964 = null;
  }
}
