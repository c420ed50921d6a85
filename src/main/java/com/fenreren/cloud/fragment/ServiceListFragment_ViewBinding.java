/*
 * Connects ServiceListFragment's two @BindView fields to their views. The constructor looks up the
 * error-page ViewStub and the RecyclerView by id in the source view, and
 * Utils.findRequiredViewAsType throws, naming the field, if either is missing. unbind clears both
 * fields.
 */
package com.fenreren.cloud.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class ServiceListFragment_ViewBinding implements Unbinder {
  private ServiceListFragment target;

  public ServiceListFragment_ViewBinding(ServiceListFragment target, View source) {
    this.target = target;

    target.mErrPageViewStub = Utils.findRequiredViewAsType(source, R.id.serviceListFrgment_errpage_layout_stub, "field 'mErrPageViewStub'", ViewStub.class);
    target.mServicelistRv = Utils.findRequiredViewAsType(source, R.id.serviceListFragment_RecyclerView, "field 'mServicelistRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ServiceListFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrPageViewStub = null;
    target.mServicelistRv = null;
  }
}
