/*
 * Connects ServiceDurationRankActivity's annotated fields and back-button handler to views. The
 * constructors look up every required view by id, check it against the field's type and assign it.
 * They also attach a debouncing click listener on iv_back that calls onViewClicked. unbind
 * reverses this by nulling every field and removing the listener, and it can succeed only once per
 * binding.
 */
package com.fenreren.cloud.app.serviceinfo.durationrank;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ServiceDurationRankActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private ServiceDurationRankActivity target;

  /**
   * Holds the back-button view so unbind can detach its listener.
   */
  private View view7f090506;

  @UiThread
  public ServiceDurationRankActivity_ViewBinding(ServiceDurationRankActivity target) {
    // With only the activity given, views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceDurationRankActivity_ViewBinding(final ServiceDurationRankActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception quoting the given field text when the id is
    // absent from source or the view is not of the given class.
    target.ivRankSecond = Utils.findRequiredViewAsType(source, R.id.iv_rank_second, "field 'ivRankSecond'", CircleImageView.class);
    target.tvSecondName = Utils.findRequiredViewAsType(source, R.id.tv_second_name, "field 'tvSecondName'", TextView.class);
    target.tvSecondDuration = Utils.findRequiredViewAsType(source, R.id.tv_second_duration, "field 'tvSecondDuration'", TextView.class);
    target.ivRankFirst = Utils.findRequiredViewAsType(source, R.id.iv_rank_first, "field 'ivRankFirst'", CircleImageView.class);
    target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tv_first_name, "field 'tvFirstName'", TextView.class);
    target.tvFirstDuration = Utils.findRequiredViewAsType(source, R.id.tv_first_duration, "field 'tvFirstDuration'", TextView.class);
    target.ivRankThird = Utils.findRequiredViewAsType(source, R.id.iv_rank_third, "field 'ivRankThird'", CircleImageView.class);
    target.tvThirdName = Utils.findRequiredViewAsType(source, R.id.tv_third_name, "field 'tvThirdName'", TextView.class);
    target.tvThirdDuration = Utils.findRequiredViewAsType(source, R.id.tv_third_duration, "field 'tvThirdDuration'", TextView.class);
    target.baseRecycler = Utils.findRequiredViewAsType(source, R.id.base_recycler, "field 'baseRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f090506 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceDurationRankActivity target = this.target;
    // A second call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRankSecond = null;
    target.tvSecondName = null;
    target.tvSecondDuration = null;
    target.ivRankFirst = null;
    target.tvFirstName = null;
    target.tvFirstDuration = null;
    target.ivRankThird = null;
    target.tvThirdName = null;
    target.tvThirdDuration = null;
    target.baseRecycler = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    view7f090506.setOnClickListener(null);
    view7f090506 = null;
  }
}
