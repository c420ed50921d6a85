/*
 * Binds the activity's annotated views and click handler for ExpandMallActivity. The constructor
 * finds each view in source, which defaults to the window's decor view, and assigns it to the
 * activity's field. The six clickable views also get a DebouncingOnClickListener that forwards to
 * onViewClicked. The binder keeps its own references to those six views, so unbind can detach
 * their listeners after clearing the activity's fields. Unbinding works once; a second call throws
 * IllegalStateException.
 */
package com.fenreren.cloud.app.expandmall;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar;

public class ExpandMallActivity_ViewBinding implements Unbinder {
  private ExpandMallActivity target;

  /**
   * These six fields keep the clickable views so unbind can remove their listeners even after the
   * activity's fields are nulled.
   */
  private View view7f090d7a;

  private View view7f090da6;

  private View view7f090c0a;

  private View view7f090ce7;

  private View view7f090ddd;

  private View view7f0903b0;

  public ExpandMallActivity_ViewBinding(ExpandMallActivity target) {
    // Defaults the lookup root to the decor view, so ids anywhere in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ExpandMallActivity_ViewBinding(final ExpandMallActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails if the id is absent or the view has the wrong type. The quoted text
    // names the field for that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", DLTitleBar.class);
    target.etExpand = Utils.findRequiredViewAsType(source, R.id.et_expand, "field 'etExpand'", EditText.class);
    // The view is looked up untyped first so the same instance can be cast into the field, kept
    // for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onViewClicked'");
    target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    view7f090d7a = view;
    // The debouncing listener suppresses rapid repeated clicks before handing the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Declared as plain View, so these need no cast.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.vSort = Utils.findRequiredView(source, R.id.v_sort, "field 'vSort'");
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view7f090da6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'tvFilter' and method 'onViewClicked'");
    target.tvFilter = Utils.castView(view, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    view7f090c0a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_expand, "field 'tvMyExpand' and method 'onViewClicked'");
    target.tvMyExpand = Utils.castView(view, R.id.tv_my_expand, "field 'tvMyExpand'", TextView.class);
    view7f090ce7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort, "field 'tvSort' and method 'onViewClicked'");
    target.tvSort = Utils.castView(view, R.id.tv_sort, "field 'tvSort'", TextView.class);
    view7f090ddd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a lookup is needed here, because the container has no click handler.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_sort, "field 'flSort' and method 'onViewClicked'");
    target.flSort = Utils.castView(view, R.id.fl_sort, "field 'flSort'", FrameLayout.class);
    view7f0903b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExpandMallActivity target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etExpand = null;
    target.tvReset = null;
    target.vLine = null;
    target.vSort = null;
    target.tvSearch = null;
    target.tvFilter = null;
    target.tvMyExpand = null;
    target.tvSort = null;
    target.flContainer = null;
    target.flSort = null;

    // Detaches each listener so the views no longer point back at the activity.
    view7f090d7a.setOnClickListener(null);
    view7f090d7a = null;
    view7f090da6.setOnClickListener(null);
    view7f090da6 = null;
    view7f090c0a.setOnClickListener(null);
    view7f090c0a = null;
    view7f090ce7.setOnClickListener(null);
    view7f090ce7 = null;
    view7f090ddd.setOnClickListener(null);
    view7f090ddd = null;
    view7f0903b0.setOnClickListener(null);
    view7f0903b0 = null;
  }
}
