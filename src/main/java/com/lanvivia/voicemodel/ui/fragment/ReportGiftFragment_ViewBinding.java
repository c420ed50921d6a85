/*
 * Assigns ReportGiftFragment's refresh layout and list from the given root view, failing when
 * either id is absent; unbind releases both references once and throws on a repeat call.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.VoiceRefreshLayout;

public class ReportGiftFragment_ViewBinding implements Unbinder {
  private ReportGiftFragment target;

  public ReportGiftFragment_ViewBinding(ReportGiftFragment target, View source) {
    this.target = target;

    target.mSmartView = Utils.findRequiredViewAsType(source, R.id.smart_view, "field 'mSmartView'", VoiceRefreshLayout.class);
    target.rc_receive_view = Utils.findRequiredViewAsType(source, R.id.rc_receive_view, "field 'rc_receive_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReportGiftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartView = null;
    target.rc_receive_view = null;
  }
}
