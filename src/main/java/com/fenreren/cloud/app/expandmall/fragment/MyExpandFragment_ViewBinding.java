/*
 * Binds and releases MyExpandFragment's four views. The constructor finds each view by id in the
 * inflated source and assigns it to the fragment field. unbind nulls those fields and the stored
 * target.
 */
package com.fenreren.cloud.app.expandmall.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyExpandFragment_ViewBinding implements Unbinder {
  private MyExpandFragment target;

  public MyExpandFragment_ViewBinding(MyExpandFragment target, View source) {
    this.target = target;

    // Each lookup passes its field name for the error raised when the id is missing or the view
    // has another type.
    target.rvExpand = Utils.findRequiredViewAsType(source, R.id.rv_expand, "field 'rvExpand'", RecyclerView.class);
    target.flEmpty = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'flEmpty'", FrameLayout.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    target.tvEmptyContent = Utils.findRequiredViewAsType(source, R.id.tv_empty_content, "field 'tvEmptyContent'", TextView.class);
  }

  @Override
  public void unbind() {
    MyExpandFragment target = this.target;
    // After the first unbind the target is null, so a repeat call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvExpand = null;
    target.flEmpty = null;
    target.mSmartRefresh = null;
    target.tvEmptyContent = null;
  }
}
