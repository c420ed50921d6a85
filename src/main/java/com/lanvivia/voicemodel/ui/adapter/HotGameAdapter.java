/*
 * Binds hot-game cards with a shortened name and a cover image, and spaces the cards 8dp apart in
 * a row. The name keeps only the part before the first "·", or before the first "-" if there is no
 * "·". The cover is loaded through Glide with a listener that puts the result into the view
 * itself. A token stored on the view for each bind makes late callbacks from an earlier bind of a
 * recycled view do nothing.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

/**
 * @desc : 热门游戏~
 */
public class HotGameAdapter extends BaseAdapter<GameBean> {
    public HotGameAdapter() {
        super(R.layout.item_hot_game);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameBean item) {
        super.convert(helper, item);
        String gameName = item.getName();
        // For example, "Foo·Bar" splits into two parts and shows "Foo". A name with no "·" gives
        // one part, so "-" is tried next, and a name with neither is shown whole. Only the first
        // part is kept, trimmed, however many parts there are.
        String[] s = gameName.split("·");
        if (s.length < 2)
            s = gameName.split("-");
        TextView vName = ((TextView) helper.getView(R.id.tv_game_name));
        if (s.length > 1 && vName != null){
            vName.setText(s[0].trim());
        } else {
            if( vName != null)
                vName.setText(gameName);
        }

        ImageView vImg = ((ImageView) helper.getView(R.id.iv_cover));
        // A new object is made on each bind. The callbacks compare it by identity, so only the
        // latest bind's load can change the view.
        final Object loadToken = new Object();
        vImg.setTag(R.id.iv_cover, loadToken);

        GlideUtil.loadImage(mContext, item.getPic_service_main(),
                null, 0,  0, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (vImg.getTag(R.id.iv_cover) != loadToken) return false;
                        // On failure the placeholder logo is shown centred and unscaled; on
                        // success the cover is stretched with FIT_XY. Returning false in both
                        // callbacks leaves Glide's own handling in place.
                        vImg.setScaleType(ImageView.ScaleType.CENTER);
                        vImg.setImageResource(R.mipmap.position_img_logo_02);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (vImg.getTag(R.id.iv_cover) != loadToken) return false;
                        vImg.setScaleType(ImageView.ScaleType.FIT_XY);
                        vImg.setImageDrawable(resource);
                        return false;
                    }
                });

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every card except the one at position 0 gets an 8dp gap on its left, so there is
                // spacing between cards but none before the first.
                int childPosition = parent.getChildPosition(view);
                if (childPosition != 0)
                    outRect.left = ScreenUtil.dp2px(8);
            }
        });
    }
}
