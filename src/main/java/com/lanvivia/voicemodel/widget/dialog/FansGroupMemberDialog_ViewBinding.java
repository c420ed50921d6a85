/*
 * Binds FansGroupMemberDialog for ButterKnife. Seven views are looked up in the source tree and
 * assigned to the dialog's fields. The back and title views also get debouncing click listeners
 * that call onViewClicked and onModify. unbind nulls all seven fields and removes both listeners.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.VoiceRefreshLayout;

public class FansGroupMemberDialog_ViewBinding implements Unbinder {
  private FansGroupMemberDialog target;

  /**
   * Only the two clickable views are kept, since they are the only ones with listeners to remove.
   */
  private View ivBackView;

  private View tvTitleView;

  @UiThread
  public FansGroupMemberDialog_ViewBinding(FansGroupMemberDialog target) {
    // Without a source view, the window's decor view is searched. ButterKnife.bind(this) on a
    // Dialog, as called after setContentView, takes this path.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FansGroupMemberDialog_ViewBinding(final FansGroupMemberDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent and castView throws if the view has the wrong
    // type, so layout mismatches surface at bind time.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onModify'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModify();
      }
    });
    target.tvMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_member_count, "field 'tvMemberCount'", TextView.class);
    target.rvMember = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'rvMember'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.tvOwnerDesc = Utils.findRequiredViewAsType(source, R.id.tv_owner_desc, "field 'tvOwnerDesc'", TextView.class);
    // The view with this id must be a VoiceRefreshLayout, or the cast fails.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", VoiceRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FansGroupMemberDialog target = this.target;
    // A second unbind throws, and the dialog's dismiss catches it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvMemberCount = null;
    target.rvMember = null;
    target.tvEmpty = null;
    target.tvOwnerDesc = null;
    target.mRefreshLayout = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
  }
}
