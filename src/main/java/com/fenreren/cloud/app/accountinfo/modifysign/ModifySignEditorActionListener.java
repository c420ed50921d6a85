/*
 * Adapts TextView editor actions to a static handler on ModifySignActivity through one shared
 * instance that holds no state.
 */
package com.fenreren.cloud.app.accountinfo.modifysign;

import android.view.KeyEvent;
import android.widget.TextView;

public final class ModifySignEditorActionListener implements TextView.OnEditorActionListener {
  private ModifySignEditorActionListener() {
  }

  public static final ModifySignEditorActionListener INSTANCE = new ModifySignEditorActionListener();

  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    // Returns the handler's result unchanged; true tells the TextView that the action was
    // consumed.
    return ModifySignActivity._lambda$oyRIKYwMbq09cfvj9KLztxOxkKE(view, actionId, event);
  }
}
