/*
 * Binds ChoosePhotoActivity's annotated fields to views found by id and routes clicks to its
 * methods. The image and the "has photo" label both call choosePhoto(), and the upload label calls
 * upload(). The three clickable views are kept so unbind() can detach their listeners and clear
 * every bound field on the activity.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class ChoosePhotoActivity_ViewBinding implements Unbinder {
  private ChoosePhotoActivity target;

  /**
   * Held only so unbind() can remove the click listeners these views still carry.
   */
  private View photoView;
  private View uploadView;
  private View hasPhotoView;

  @UiThread
  public ChoosePhotoActivity_ViewBinding(ChoosePhotoActivity target) {
    // Searches the whole window decor view, so it only succeeds once the activity's content view
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoosePhotoActivity_ViewBinding(final ChoosePhotoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // is what ends up in that error message.
    view = Utils.findRequiredView(source, R.id.iv_choose_photo, "field 'iv_choose_photo' and method 'choosePhoto'");
    target.iv_choose_photo = Utils.castView(view, R.id.iv_choose_photo, "field 'iv_choose_photo'", ImageView.class);
    photoView = view;
    // The debouncing listener ignores a quick repeat click, so a double tap does not open the
    // picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tv_upload' and method 'upload'");
    target.tv_upload = Utils.castView(view, R.id.tv_upload, "field 'tv_upload'", TextView.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload();
      }
    });
    // A second view wired to the same choosePhoto() handler as the image.
    view = Utils.findRequiredView(source, R.id.tv_has_photo, "field 'tv_has_photo' and method 'choosePhoto'");
    target.tv_has_photo = Utils.castView(view, R.id.tv_has_photo, "field 'tv_has_photo'", TextView.class);
    hasPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePhoto();
      }
    });
    // These views get no listener here; the activity attaches its own back-button listener in
    // initTitle().
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right_click = Utils.findRequiredViewAsType(source, R.id.tv_right_click, "field 'tv_right_click'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePhotoActivity target = this.target;
    // unbind() may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_choose_photo = null;
    target.tv_upload = null;
    target.tv_has_photo = null;
    target.iv_back = null;
    target.tv_title = null;
    target.tv_right_click = null;

    // Detaching the listeners drops the views' references back to the activity through the
    // anonymous listeners.
    photoView.setOnClickListener(null);
    photoView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    hasPhotoView.setOnClickListener(null);
    hasPhotoView = null;
  }
}
