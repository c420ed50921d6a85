/*
 * Binds recently used emoticons into the shared emoticon cell, hiding its name label and loading
 * each model's URL as a bitmap into the image. Unlike the custom emoticon grid, it has no upload
 * cell and sets no click handling.
 */
package com.lanvivia.voicemodel.ui.fragment.chatIm;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.EmoModel;

public class NearUseAdapter extends BaseAdapter<EmoModel> {
  public NearUseAdapter() {
    super(R.layout.item_emoticon);
  }

  @Override
  protected void convert(BaseViewHolder helper, final EmoModel model, int position) {
    super.convert(helper, model, position);
    final ImageView img = helper.getView(R.id.iv_img);
    TextView textView = helper.getView(R.id.tv_name);
    textView.setVisibility(View.GONE);
    // Loading as a bitmap into a custom target sets the image directly on the view. The cleared
    // and failed callbacks swap in the placeholder or error drawable, so a reused cell never keeps
    // showing the previous emoticon.
    Glide.with(mContext)
        .asBitmap()
        .load(model.getUrl())
        .into(
            new CustomViewTarget<View, Bitmap>(img) {
              @Override
              protected void onResourceCleared(Drawable placeholder) {
                img.setImageDrawable(placeholder);
              }

              @Override
              public void onResourceReady(
                  Bitmap resource, Transition<? super Bitmap> transition) {
                img.setImageBitmap(resource);
              }

              @Override
              public void onLoadFailed(Drawable errorDrawable) {
                img.setImageDrawable(errorDrawable);
              }
            });
  }
}
