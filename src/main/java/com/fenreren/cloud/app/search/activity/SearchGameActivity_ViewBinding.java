/*
 * Butter Knife view binding that finds the activity's search-delete ImageView, stores it in the
 * activity's field, and clears that field again on unbind.
 */
package com.fenreren.cloud.app.search.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public final class SearchGameActivity_ViewBinding implements Unbinder {
  private SearchGameActivity target;

  public SearchGameActivity_ViewBinding(SearchGameActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchGameActivity_ViewBinding(SearchGameActivity target, View source) {
    this.target = target;
    
    target.mIvSearchDelete = Utils.findRequiredViewAsType(source, R.id.iv_search_delete, "field 'mIvSearchDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchGameActivity target = this.target;
    // Unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.mIvSearchDelete = null;
  }
}
