/*
 * Connects NotTalkUserListActivity to its layout. It finds the title TextView and the RecyclerView
 * and assigns them to the activity's fields. Clicks on the back view are sent to back(), and
 * unbind clears all of it.
 */
package com.lanvivia.voicemodel.ui.activity.chatIm;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class NotTalkUserListActivity_ViewBinding implements Unbinder {
  private NotTalkUserListActivity target;

  private View ivBackView;

  public NotTalkUserListActivity_ViewBinding(NotTalkUserListActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NotTalkUserListActivity_ViewBinding(final NotTalkUserListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if either view is missing or of another type, naming the field in the message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rc_ban_view = Utils.findRequiredViewAsType(source, R.id.rc_ban_view, "field 'rc_ban_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    NotTalkUserListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running again.
    this.target = null;

    target.tv_title = null;
    target.rc_ban_view = null;

    // Removing the listener drops its reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
