/*
 * Binds the activity's views and click handlers by resource id, in the pattern ButterKnife uses.
 * It looks up the background row, the full-screen checkbox, the list and the add button under a
 * root view, assigns three of them to the activity's fields, and routes clicks on three of them to
 * the activity's handler methods. It keeps the clicked views so that unbind can detach their
 * listeners and clear the activity's fields.
 */
package com.fenreren.cloud.app.vkeyboard.keyboard;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.SimpleItemView;

public class VKeyboardActivity_ViewBinding implements Unbinder {
  private VKeyboardActivity target;

  private View keyboardBgView;

  private View fullScreenCheckView;

  private View addKeyboardView;

  public VKeyboardActivity_ViewBinding(VKeyboardActivity target) {
    // With no root view given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public VKeyboardActivity_ViewBinding(final VKeyboardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the message names the field
    // and method that need it.
    target.mKeyboardBg = Utils.castView(view = Utils.findRequiredView(source, R.id.vkeyboardAct_id_keyboard_bg, "field 'mKeyboardBg' and method 'onVkeyboardBgClicked'"), R.id.vkeyboardAct_id_keyboard_bg, "field 'mKeyboardBg'", SimpleItemView.class);
    keyboardBgView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so one fast
    // double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onVkeyboardBgClicked();
      }
    });
    target.mFullScreenChecked = Utils.castView(view = Utils.findRequiredView(source, R.id.vkeyboardAct_id_full_screen_check, "field 'mFullScreenChecked' and method 'onFullScreenCheckClicked'"), R.id.vkeyboardAct_id_full_screen_check, "field 'mFullScreenChecked'", CheckBox.class);
    fullScreenCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFullScreenCheckClicked();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.vkeyboardAct_id_recycler, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.vkeyboardAct_id_add_keyboard, "method 'addKeyboardCliked'");
    addKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addKeyboardCliked();
      }
    });
  }

  @Override
  public void unbind() {
    VKeyboardActivity target = this.target;
    // Unbinding twice is an error, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyboardBg = null;
    target.mFullScreenChecked = null;
    target.mRecyclerView = null;

    keyboardBgView.setOnClickListener(null);
    keyboardBgView = null;
    fullScreenCheckView.setOnClickListener(null);
    fullScreenCheckView = null;
    addKeyboardView.setOnClickListener(null);
    addKeyboardView = null;
  }
}
