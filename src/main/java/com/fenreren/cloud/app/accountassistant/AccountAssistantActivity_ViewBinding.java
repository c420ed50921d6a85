/*
 * Wires the account assistant activity to its layout: it looks up the checkbox, the no-data view
 * and the recycler view by id and stores them in the activity's fields. It hooks the checkbox and
 * the privacy link to their handler methods. unbind undoes all of this once.
 */
package com.fenreren.cloud.app.accountassistant;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class AccountAssistantActivity_ViewBinding implements Unbinder {
  private AccountAssistantActivity target;

  private View view7f090065;

  private View view7f090063;

  public AccountAssistantActivity_ViewBinding(AccountAssistantActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public AccountAssistantActivity_ViewBinding(final AccountAssistantActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field and method if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.account_assitant_selection_checkBox, "field 'mPrivacyCheck' and method 'selectionCheckClicked'");
    target.mPrivacyCheck = Utils.castView(view, R.id.account_assitant_selection_checkBox, "field 'mPrivacyCheck'", CheckBox.class);
    view7f090065 = view;
    // The debouncing listener drops clicks that come too close to the previous one before calling
    // the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectionCheckClicked();
      }
    });
    target.mNodata = Utils.findRequiredView(source, R.id.account_assistant_id_nodata, "field 'mNodata'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.account_assistant_id_recycler, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.account_assistant_id_privacy, "method 'privacyClicked'");
    view7f090063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AccountAssistantActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrivacyCheck = null;
    target.mNodata = null;
    target.mRecyclerView = null;

    // Removing the listeners drops their references to the activity.
    view7f090065.setOnClickListener(null);
    view7f090065 = null;
    view7f090063.setOnClickListener(null);
    view7f090063 = null;
  }
}
