/*
 * Binds each emoticon row's name and small image, and sends the emoticon to the group when the row
 * is tapped. The small image (getS_img) is loaded as a bitmap into a custom Glide view target. The
 * click sends the bracketed name together with getD_img through ImGroupManager.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.EmoticonModel;
import com.lanvivia.voicemodel.utils.DbEmotionUtils;
import com.lanvivia.voicemodel.utils.ImGroupManager;

public class EmoticonAdapter extends BaseAdapter<EmoticonModel> {
    private int cont = 10;

    public EmoticonAdapter() {
        super(R.layout.item_emoticon);
    }
    @Override
    protected void convert(BaseViewHolder helper, EmoticonModel item, int position) {
        super.convert(helper, item, position);
        ImageView img = helper.getView(R.id.iv_img);
        helper.setText(R.id.tv_name,item.getName());

        // Glide ties the request to the ImageView, so loading into a recycled row cancels that
        // view's earlier request. onResourceCleared then puts the placeholder in place of the old
        // bitmap.
        Glide.with(mContext).asBitmap().load(item.getS_img()).into(new CustomViewTarget<View, Bitmap>(img) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                img.setImageDrawable(errorDrawable);
            }

            @Override
            protected void onResourceCleared( @Nullable Drawable placeholder) {
                img.setImageDrawable(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                img.setImageBitmap(resource);
            }
        });

        // The listener is replaced on each bind so it captures the current item. A name "smile" is
        // sent as "[smile]".
        helper.itemView.setOnClickListener(v->{
            ImGroupManager.INSTANCE().sendEmoticonGroupIm("["+item.getName()+"]",item.getD_img(),true,"","",true,null);
        });
    }

    private void setUseEmoticon(EmoticonModel item) {
    }
    private void setInsert(EmoticonModel item) {
    }

    private void deleteInsert(String key,EmoticonModel item) {
        DbEmotionUtils.getInstance().delete(key);
        setInsert(item);
    }
}
