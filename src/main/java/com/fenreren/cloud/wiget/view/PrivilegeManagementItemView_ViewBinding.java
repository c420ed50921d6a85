package com.fenreren.cloud.wiget.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

/**
 * Binds the four child views of PrivilegeManagementItemView by id. A missing view, or a view of
 * the wrong type, fails with a message naming the field. unbind clears the fields.
 */
public class PrivilegeManagementItemView_ViewBinding implements Unbinder {
  private PrivilegeManagementItemView target;

  public PrivilegeManagementItemView_ViewBinding(PrivilegeManagementItemView target) {
    // The view itself is the source searched for its children.
    this(target, target);
  }

  public PrivilegeManagementItemView_ViewBinding(PrivilegeManagementItemView target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.privilege_management_item_title, "field 'mTitle'", TextView.class);
    target.mIntroduce = Utils.findRequiredViewAsType(source, R.id.privilege_management_item_introduce, "field 'mIntroduce'", TextView.class);
    target.mOpenStatus = Utils.findRequiredViewAsType(source, R.id.privilege_management_item_open_status, "field 'mOpenStatus'", TextView.class);
    target.mLine = Utils.findRequiredView(source, R.id.privilege_management_item_divider, "field 'mLine'");
  }

  @Override
  public void unbind() {
    PrivilegeManagementItemView target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mIntroduce = null;
    target.mOpenStatus = null;
    target.mLine = null;
  }
}
