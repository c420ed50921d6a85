/*
 * Connects GameLiquidationActivity's ten bound fields to views found by id in a source view and
 * routes clicks on tv_screen and tv_close to screen and close. The one-argument constructor uses
 * the activity window's decor view as that source. Each lookup fails with a message naming the
 * field or method when the id is missing or of the wrong type. unbind clears every field, detaches
 * both click listeners and can succeed only once per binding.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class GameLiquidationActivity_ViewBinding implements Unbinder {
  private GameLiquidationActivity target;

  /**
   * The two click-only views have no field in the activity, so these references exist only for
   * unbind to remove their listeners.
   */
  private View screenView;

  private View closeView;

  public GameLiquidationActivity_ViewBinding(GameLiquidationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GameLiquidationActivity_ViewBinding(final GameLiquidationActivity target, View source) {
    this.target = target;

    View view;
    // All ten summary views are required; a missing one stops binding with an error naming the
    // field.
    target.broadTime = Utils.findRequiredViewAsType(source, R.id.broad_time, "field 'broadTime'", TextView.class);
    target.broadNum = Utils.findRequiredViewAsType(source, R.id.broad_num, "field 'broadNum'", TextView.class);
    target.broadFollow = Utils.findRequiredViewAsType(source, R.id.broad_follow, "field 'broadFollow'", TextView.class);
    target.broadStar = Utils.findRequiredViewAsType(source, R.id.broad_star, "field 'broadStar'", TextView.class);
    target.ownerIcon = Utils.findRequiredViewAsType(source, R.id.owner_icon, "field 'ownerIcon'", ImageView.class);
    target.ownerName = Utils.findRequiredViewAsType(source, R.id.owner_name, "field 'ownerName'", TextView.class);
    target.ownerId = Utils.findRequiredViewAsType(source, R.id.owner_id, "field 'ownerId'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.liquidationTitle = Utils.findRequiredViewAsType(source, R.id.liquidation_title, "field 'liquidationTitle'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // tv_screen is found only as a click target and is never cast, since the activity keeps no
    // field for it.
    view = Utils.findRequiredView(source, R.id.tv_screen, "method 'screen'");
    screenView = view;
    // Debouncing ignores further clicks until the listener re-enables itself, so a double tap does
    // not start two screenshot saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.screen();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'close'");
    closeView = view;
    // Same debouncing for close, so a quick double tap calls finish only once through this
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    GameLiquidationActivity target = this.target;
    // A second unbind throws instead of acting on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.broadTime = null;
    target.broadNum = null;
    target.broadFollow = null;
    target.broadStar = null;
    target.ownerIcon = null;
    target.ownerName = null;
    target.ownerId = null;
    target.bottomLayout = null;
    target.liquidationTitle = null;
    target.time = null;

    // Detaching the listeners drops the anonymous handlers' references to the activity.
    screenView.setOnClickListener(null);
    screenView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
