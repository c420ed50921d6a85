/*
 * Looks up rv_user, tv_empty and tv_title under the dialog's decor view and assigns them to the
 * dialog's RecyclerView field and two TextView fields. unbind() sets all three back to null and
 * can run only once.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class NamingQueueDialog_ViewBinding implements Unbinder {
  private NamingQueueDialog target;

  public NamingQueueDialog_ViewBinding(NamingQueueDialog target) {
    // When no source view is given, the views are searched under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NamingQueueDialog_ViewBinding(NamingQueueDialog target, View source) {
    this.target = target;

    target.mRvUser = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'mRvUser'", RecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    NamingQueueDialog target = this.target;
    // A repeat call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvUser = null;
    target.mTvEmpty = null;
    target.mTvTitle = null;
  }
}
