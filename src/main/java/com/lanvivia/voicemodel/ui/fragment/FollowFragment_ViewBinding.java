/*
 * Looks up the four views FollowFragment needs from its root view and assigns them to its fields,
 * failing if any id is missing from the layout; unbind nulls those fields and can run only once
 * per binding, after which the fragment must not touch them.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.VoiceSmartRefreshLayout;

public class FollowFragment_ViewBinding implements Unbinder {
  private FollowFragment target;

  public FollowFragment_ViewBinding(FollowFragment target, View source) {
    this.target = target;

    target.rc_follow = Utils.findRequiredViewAsType(source, R.id.rc_follow, "field 'rc_follow'", RecyclerView.class);
    target.rc_empty = Utils.findRequiredViewAsType(source, R.id.rc_empty, "field 'rc_empty'", RecyclerView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.smart_follow = Utils.findRequiredViewAsType(source, R.id.smart_follow, "field 'smart_follow'", VoiceSmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FollowFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc_follow = null;
    target.rc_empty = null;
    target.ll_empty = null;
    target.smart_follow = null;
  }
}
