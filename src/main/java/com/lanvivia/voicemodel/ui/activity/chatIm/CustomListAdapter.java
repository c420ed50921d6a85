/*
 * Binds custom emoji items into grid cells with two modes switched by setIsShow. In normal mode
 * position 0 always shows the upload icon and only a tap on it reaches
 * AddCustomListener.OnAddItem. In selection mode every cell shows a check mark for the item's
 * isShow flag, and a tap flips that flag and rebinds the cell.
 */
package com.lanvivia.voicemodel.ui.activity.chatIm;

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

public class CustomListAdapter extends BaseAdapter<CustomEmoModel> {

    private AddCustomListener listener;
    /**
     * Selection mode flag; each item's own isShow holds whether it is selected for deletion.
     */
    private boolean isShow = false;

    public CustomListAdapter() {
        super(R.layout.item_emoticon);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomEmoModel item, int position) {
        super.convert(helper, item, position);
        ImageView ivImg = helper.getView(R.id.iv_img);
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView ivSelect = helper.getView(R.id.iv_select);
        tvName.setVisibility(View.GONE);
        if (isShow){
            ivSelect.setVisibility(View.VISIBLE);
            if (item.isShow()){
                ivSelect.setImageResource(R.mipmap.guan_icon_xuan_pre);
            }else {
                ivSelect.setImageResource(R.mipmap.guan_icon_xuan_disable);
            }
            loadImg(item,ivImg);
        }else {
            ivSelect.setVisibility(View.GONE);
            // Position 0 is drawn from the bundled upload icon whatever the item holds, so callers
            // must keep the placeholder first in normal mode.
            if (position == 0) {
                Glide.with(mContext).asBitmap().load(R.mipmap.ic_upload).into(ivImg);
            } else {
                loadImg(item,ivImg);
            }
        }
        helper.itemView.setOnClickListener(v -> {
            if (isShow){
                // Only the tapped item's flag changes and only that cell is rebound; the owning
                // screen later reads the flags to build the delete list.
                item.setShow(!item.isShow());
                notifyItemChanged(position);
            }else {
                if (position == 0) {
                    if (listener!=null){
                        listener.OnAddItem();
                    }
                }
            }
        });
    }

    private void loadImg(CustomEmoModel item,ImageView ivImg){
        // A CustomViewTarget sets the error drawable, the cleared placeholder or the loaded bitmap
        // straight onto the ImageView.
        Glide.with(mContext).asBitmap().load(item.getImageUrl()).into(new CustomViewTarget<View, Bitmap>(ivImg) {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                ivImg.setImageDrawable(errorDrawable);
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
                ivImg.setImageDrawable(placeholder);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                ivImg.setImageBitmap(resource);
            }
        });
    }

    public void setIsShow(boolean isShow){
        this.isShow = isShow;
        // Rebinds every cell so the check marks appear or disappear together.
        notifyDataSetChanged();
    }

    public void AddCustomListener(AddCustomListener listener){
        this.listener =  listener;
    }

    public interface AddCustomListener{
        void OnAddItem();
    }
}
