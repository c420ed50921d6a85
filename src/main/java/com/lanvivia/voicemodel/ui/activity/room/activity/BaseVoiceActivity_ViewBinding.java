/*
 * Binds BaseVoiceActivity's root layout and gift container to its fields through ButterKnife, and
 * clears them again in unbind. Both lookups are required, so a layout missing either id fails at
 * bind time.
 */
package com.lanvivia.voicemodel.ui.activity.room.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.giftcontainer.GiftContainerView;

public class BaseVoiceActivity_ViewBinding implements Unbinder {
  private BaseVoiceActivity target;

  public BaseVoiceActivity_ViewBinding(BaseVoiceActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public BaseVoiceActivity_ViewBinding(BaseVoiceActivity target, View source) {
    this.target = target;

    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    target.mGiftContainerView = Utils.findRequiredViewAsType(source, R.id.gift_container, "field 'mGiftContainerView'", GiftContainerView.class);
  }

  @Override
  public void unbind() {
    BaseVoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_root = null;
    target.mGiftContainerView = null;
  }
}
