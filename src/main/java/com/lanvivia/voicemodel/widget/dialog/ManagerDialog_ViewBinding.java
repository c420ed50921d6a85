/*
 * Binds seven view fields of a ManagerDialog to views looked up by id, and sets them back to null
 * on unbind. The one-argument constructor searches the dialog window's decor view. Each lookup
 * through findRequiredViewAsType fails if the id is absent or the view has the wrong type. unbind
 * clears the target reference before the fields, so only the first call succeeds and any later
 * call throws IllegalStateException.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ManagerDialog_ViewBinding implements Unbinder {
  private ManagerDialog target;

  public ManagerDialog_ViewBinding(ManagerDialog target) {
    // Delegates with the decor view, so the lookups search the whole window hierarchy of the
    // dialog rather than one sub-view.
    this(target, target.getWindow().getDecorView());
  }

  public ManagerDialog_ViewBinding(ManagerDialog target, View source) {
    this.target = target;

    target.mSmart = Utils.findRequiredViewAsType(source, R.id.smart, "field 'mSmart'", SmartRefreshLayout.class);
    target.rcManager = Utils.findRequiredViewAsType(source, R.id.rc_manager, "field 'rcManager'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.fansView = Utils.findRequiredViewAsType(source, R.id.fans_view, "field 'fansView'", RecyclerView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local so that the field can be cleared first and the fields below
    // can still be reached.
    ManagerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmart = null;
    target.rcManager = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.fansView = null;
    target.tvAdd = null;
  }
}
