/*
 * Binds the photo view and save button into the activity and attaches debounced click listeners
 * that call close and save. unbind clears both fields and listeners; it may run once, and a second
 * call throws.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.github.chrisbanes.photoview.PhotoView;

public class ImageActivity_ViewBinding implements Unbinder {
  private ImageActivity target;

  /**
   * Image view kept so unbind can remove its close listener.
   */
  private View view2131362203;

  /**
   * Save button kept so unbind can remove its save listener.
   */
  private View view2131362475;

  public ImageActivity_ViewBinding(ImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageActivity_ViewBinding(final ImageActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method; castView throws if the view is not a
    // PhotoView.
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'imgView' and method 'close'");
    target.imgView = Utils.castView(view, R.id.iv_img, "field 'imgView'", PhotoView.class);
    view2131362203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
    // castView throws if this view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'save'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    view2131362475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    ImageActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgView = null;
    target.tvSave = null;

    view2131362203.setOnClickListener(null);
    view2131362203 = null;
    view2131362475.setOnClickListener(null);
    view2131362475 = null;
  }
}
