/*
 * Assigns the pager, the dot container and the help view of NamingSeatDialog from views under its
 * decor view, and routes clicks on the help view to click(View). unbind() clears those fields,
 * detaches the click listener and drops the kept view reference; it may run only once.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class NamingSeatDialog_ViewBinding implements Unbinder {
  private NamingSeatDialog target;

  /**
   * Kept so that unbind() can remove the listener installed here.
   */
  private View viewIvRulerDesc;

  public NamingSeatDialog_ViewBinding(NamingSeatDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public NamingSeatDialog_ViewBinding(final NamingSeatDialog target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mLiDot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'mLiDot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_ruler_desc, "field 'mIvRulerDesc' and method 'click'");
    target.mIvRulerDesc = view;
    viewIvRulerDesc = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view along so that click can switch on its id.
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NamingSeatDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mLiDot = null;
    target.mIvRulerDesc = null;

    viewIvRulerDesc.setOnClickListener(null);
    viewIvRulerDesc = null;
  }
}
