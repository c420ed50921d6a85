/*
 * Links FanGroupNameActivity's annotated fields to their views by resource id and routes taps on
 * the add-name button to onUpdate through a DebouncingOnClickListener. The button is also kept in
 * a private field so that unbind can detach its listener after clearing the activity's view
 * references.
 */
package com.lanvivia.voicemodel.ui.activity.fanGroup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class FanGroupNameActivity_ViewBinding implements Unbinder {
  private FanGroupNameActivity target;

  private View btnAddNameView;

  public FanGroupNameActivity_ViewBinding(FanGroupNameActivity target) {
    // Uses the window's decor view as the root, so the whole content is searched.
    this(target, target.getWindow().getDecorView());
  }

  public FanGroupNameActivity_ViewBinding(final FanGroupNameActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_FanName = Utils.findRequiredViewAsType(source, R.id.et_fan_name, "field 'et_FanName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_add_name, "field 'btn_addName' and method 'onUpdate'");
    target.btn_addName = Utils.castView(view, R.id.btn_add_name, "field 'btn_addName'", Button.class);
    // Kept so unbind can remove this listener.
    btnAddNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdate();
      }
    });
    target.tv_nameRule = Utils.findRequiredViewAsType(source, R.id.tv_name_rule, "field 'tv_nameRule'", TextView.class);
  }

  @Override
  public void unbind() {
    FanGroupNameActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.et_FanName = null;
    target.btn_addName = null;
    target.tv_nameRule = null;

    // Dropping the listener releases the reference it holds to the activity.
    btnAddNameView.setOnClickListener(null);
    btnAddNameView = null;
  }
}
