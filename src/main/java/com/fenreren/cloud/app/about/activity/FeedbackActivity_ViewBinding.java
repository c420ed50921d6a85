/*
 * Binds the feedback screen's views. The constructor looks up each required view by id under a
 * root view (the window's decor view by default) and stores it in the activity's fields. The
 * submit button also gets a click listener that calls submit. unbind clears the fields and
 * detaches that listener, and it may run only once.
 */
package com.fenreren.cloud.app.about.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.MyRadioGroup;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's fields are cleared.
   */
  private View tvSubmitView;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type. The quoted text names the field
    // in that error.
    target.mRgFeedbackType = Utils.findRequiredViewAsType(source, R.id.rg_feedback_type, "field 'mRgFeedbackType'", MyRadioGroup.class);
    target.mEtTextInfo = Utils.findRequiredViewAsType(source, R.id.et_text_info, "field 'mEtTextInfo'", EditText.class);
    target.mEtQqNum = Utils.findRequiredViewAsType(source, R.id.et_qq_num, "field 'mEtQqNum'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'submit'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    tvSubmitView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps gives one submit call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mRvPicture = Utils.findRequiredViewAsType(source, R.id.rv_picture, "field 'mRvPicture'", RecyclerView.class);
    target.mTvCharNumber = Utils.findRequiredViewAsType(source, R.id.tv_char_number, "field 'mTvCharNumber'", TextView.class);
    target.mTvPicCount = Utils.findRequiredViewAsType(source, R.id.tv_pic_count, "field 'mTvPicCount'", TextView.class);
    target.mEtQqAuth = Utils.findRequiredViewAsType(source, R.id.et_qq_auth, "field 'mEtQqAuth'", EditText.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind fails here, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgFeedbackType = null;
    target.mEtTextInfo = null;
    target.mEtQqNum = null;
    target.mTvSubmit = null;
    target.mRvPicture = null;
    target.mTvCharNumber = null;
    target.mTvPicCount = null;
    target.mEtQqAuth = null;

    // Removing the listener stops the button from keeping a reference to the activity.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
