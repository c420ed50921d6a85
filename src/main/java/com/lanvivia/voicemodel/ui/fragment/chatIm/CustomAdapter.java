/*
 * Shows custom emoticons in a grid. The first cell is an upload entry, and the other cells show
 * images loaded by URL. Tapping the first cell calls the registered AddCustomListener, if one is
 * set. Tapping any other cell sends that emoticon to the group chat through ImGroupManager. The
 * listener is set through the AddCustomListener method and may stay null.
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
import com.lanvivia.voicemodel.model.CustomEmoModel;
import com.lanvivia.voicemodel.utils.DbEmotionUtils;
import com.lanvivia.voicemodel.utils.ImGroupManager;

public class CustomAdapter extends BaseAdapter<CustomEmoModel> {
  private AddCustomListener listener ;
  private int cont = 10;

  public CustomAdapter() {
    super(R.layout.item_emoticon);
  }

  @Override
  protected void convert(BaseViewHolder helper, final CustomEmoModel model, int position) {
    super.convert(helper, model, position);
    final ImageView img = helper.getView(R.id.iv_img);
    TextView textView = helper.getView(R.id.tv_name);
    // The shared item layout has a name label, and this grid hides it in every cell.
    textView.setVisibility(View.GONE);
    // 第一项为上传入口
    if (position == 0) {
      // Position 0 ignores its model and shows a bundled upload icon instead of a URL.
      Glide.with(mContext).asBitmap().load(R.mipmap.ic_upload).into(img);
    } else {
      // The custom target writes the bitmap straight into the ImageView. It restores the
      // placeholder or error drawable when the request is cleared or fails, so a recycled cell
      // does not keep a stale image.
      Glide.with(mContext)
          .asBitmap()
          .load(model.getImageUrl())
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
    helper.itemView.setOnClickListener(
        view -> {
          // Tests the position captured when the cell was bound, not the cell's current adapter
          // position.
          if (position != 0) {
            // 直接发送
            boolean blank = model.getIsStatic() != 1;
            ImGroupManager.INSTANCE().sendEmoticonGroupIm(
                "[\u81ea\u5b9a\u4e49\u56fe]",
                model.getImageUrl(),
                blank,
                model.getPicId()+"",
                model.getSign(),
                false, null);
            setUseEmoticon(model);
          } else {
            if (null != listener){
              listener.OnAddItem();
            }
          }
        });
  }

  private void setUseEmoticon(CustomEmoModel item) {
  }

  private void setInsert(CustomEmoModel item) {
  }

  private void deleteInsert(String msg, CustomEmoModel item) {
    // Deletes the stored entry keyed by msg first, then hands the item to setInsert.
    DbEmotionUtils.getInstance().delete(msg);
    setInsert(item);
  }

  public void  AddCustomListener(AddCustomListener listener){
    this.listener = listener ;
  }

  /**
   * Called when the upload cell at position 0 is tapped.
   */
  public interface AddCustomListener{
     void OnAddItem();
  }
}
