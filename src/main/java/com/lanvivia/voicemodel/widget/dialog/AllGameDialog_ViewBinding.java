/*
 * Assigns AllGameDialog's game grid, back button, right action and title views from a source view
 * and sets them to null on unbind; AllGameDialog binds with its inflated content view as the
 * source.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class AllGameDialog_ViewBinding implements Unbinder {
  private AllGameDialog target;

  @UiThread
  public AllGameDialog_ViewBinding(AllGameDialog target) {
    // Without an explicit source, the dialog window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllGameDialog_ViewBinding(AllGameDialog target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if its id is missing, so the layout must contain
    // all four views.
    target.rc_game_list = Utils.findRequiredViewAsType(source, R.id.rc_game_list, "field 'rc_game_list'", RecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_right_click = Utils.findRequiredViewAsType(source, R.id.tv_right_click, "field 'tv_right_click'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllGameDialog target = this.target;
    // A repeated unbind throws here; AllGameDialog.dismiss catches it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc_game_list = null;
    target.iv_back = null;
    target.tv_right_click = null;
    target.tv_title = null;
  }
}
