/*
 * Assigns the six permission item views of PrivilegeManagementActivity to its annotated fields,
 * and clears them again on unbind. Each lookup is required, so a missing view or wrong type stops
 * binding with an exception named after the field.
 */
package com.fenreren.cloud.app.privilegemanagement;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.PrivilegeManagementItemView;

public class PrivilegeManagementActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private PrivilegeManagementActivity target;

  @UiThread
  public PrivilegeManagementActivity_ViewBinding(PrivilegeManagementActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivilegeManagementActivity_ViewBinding(PrivilegeManagementActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a
    // PrivilegeManagementItemView. The quoted field text appears in that error.
    target.mItemCamera = Utils.findRequiredViewAsType(source, R.id.privilege_management_item_camera, "field 'mItemCamera'", PrivilegeManagementItemView.class);
    target.mItemMicrophone = Utils.findRequiredViewAsType(source, R.id.privilege_management_item_microphone, "field 'mItemMicrophone'", PrivilegeManagementItemView.class);
    target.mItemStorage = Utils.findRequiredViewAsType(source, R.id.privilege_management_item_storage, "field 'mItemStorage'", PrivilegeManagementItemView.class);
    target.mItemNotification = Utils.findRequiredViewAsType(source, R.id.privilege_management_item_notification, "field 'mItemNotification'", PrivilegeManagementItemView.class);
    target.mItemEquipmentInfo = Utils.findRequiredViewAsType(source, R.id.privilege_management_item_equipment_info, "field 'mItemEquipmentInfo'", PrivilegeManagementItemView.class);
    target.mItemFloating = Utils.findRequiredViewAsType(source, R.id.privilege_management_item_floating, "field 'mItemFloating'", PrivilegeManagementItemView.class);
  }

  @Override
  public void unbind() {
    PrivilegeManagementActivity target = this.target;
    // A second unbind call fails here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views after unbind.
    target.mItemCamera = null;
    target.mItemMicrophone = null;
    target.mItemStorage = null;
    target.mItemNotification = null;
    target.mItemEquipmentInfo = null;
    target.mItemFloating = null;
  }
}
