/*
 * Connects GiftWallDesActivity's back button, title and list fields to views found by id under a
 * root view, and nulls them on unbind. It sets no click listeners; the activity wires the back
 * button itself.
 */
package com.lanvivia.voicemodel.ui.activity.giftWall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class GiftWallDesActivity_ViewBinding implements Unbinder {
  private GiftWallDesActivity target;

  public GiftWallDesActivity_ViewBinding(GiftWallDesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an error naming the field when the id is missing or the view has the
   * wrong type.
   */
  public GiftWallDesActivity_ViewBinding(GiftWallDesActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerDes = Utils.findRequiredViewAsType(source, R.id.recycler_des, "field 'recyclerDes'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GiftWallDesActivity target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.tvTitle = null;
    target.recyclerDes = null;
  }
}
