/*
 * Binds each GiftTypeInfo into an item_gift_type cell: a row of stars, the gift icon (greyed out
 * when the gift has no stars and no owners), its name, crystal value, owner count, an optional tag
 * and the avatar of a user. Tapping the star row opens an explanation dialog, and tapping the
 * avatar opens a user card dialog. Both dialogs are held in fields, so every cell of the adapter
 * shares them. When attached, the adapter adds an item decoration that spaces a three-column grid
 * evenly.
 */
package com.lanvivia.voicemodel.ui.activity.giftWall;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.GiftTypeInfo;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.RoundImageView;
import com.lanvivia.voicemodel.widget.WarpLinearLayout;
import com.lanvivia.voicemodel.widget.dialog.FriendsCardDialog;
import com.lanvivia.voicemodel.widget.dialog.GiftStarExplainDialog;

public class GiftTypeAdapter extends BaseAdapter<GiftTypeInfo> {

    /**
     * Gap in pixels, converted once when the adapter is built and used by the item decoration.
     */
    private int space = ScreenUtil.dp2px(8.5f);
    private GiftStarExplainDialog starDialog;
    private FriendsCardDialog cardDialog;

    public GiftTypeAdapter() {
        super(R.layout.item_gift_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftTypeInfo item, int position) {
        super.convert(helper, item, position);
        WarpLinearLayout layout_star = helper.getView(R.id.ll_star);
        // Cells are recycled, so stars from an earlier bind are removed first; without this they
        // would pile up.
        layout_star.removeAllViews();
        ImageView img_gift = helper.getView(R.id.iv_gift);
        TextView tv_gift = helper.getView(R.id.tv_gift);
        TextView tv_crystal = helper.getView(R.id.tv_crystal);
        TextView tv_gift_cont = helper.getView(R.id.tv_gift_cont);
        TextView tv_gift_type = helper.getView(R.id.tv_gift_type);
        RoundImageView img_cover = helper.getView(R.id.img_cover);
        // Adds star_num stars and fills the first has_star_num of them: with 5 and 2 the row shows
        // two ic_star1 followed by three ic_star0.
        for (int i = 0; i < item.getStar_num(); i++) {
            ImageView star = new ImageView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = ScreenUtil.dp2px(14);
            params.height = ScreenUtil.dp2px(13);
            star.setLayoutParams(params);
            if (i < item.getHas_star_num() && item.getHas_star_num() != 0) {
                star.setImageResource(R.mipmap.ic_star1);
            } else {
                star.setImageResource(R.mipmap.ic_star0);
            }
            layout_star.addView(star);
        }
        // The listener is set again on every bind so that it uses this cell's current item.
        layout_star.setOnClickListener(v -> {
            if (item.getStar_num() < 1) {
                return;
            }
            // One dialog is created lazily and reused for every cell.
            if (starDialog == null) {
                starDialog = new GiftStarExplainDialog(mContext);
            }
            // Lighting is offered only while some stars are still unlit.
            boolean canLightUp = item.getStar_num() != item.getHas_star_num();
            starDialog.setExplainNum(item.getStar_num(), item.getStar_per_num(), item.getNeed_gift_num(), canLightUp);
            // If the dialog is already open it is closed and shown again, so it appears with the
            // new numbers.
            if (starDialog.isShowing()) {
                starDialog.dismiss();
            }
            starDialog.show();
        });

        img_cover.setOnClickListener(v -> {
            // The card is built from the clicked item's user and cleared on dismiss, so the next
            // tap builds a new one; while a card is showing, further taps do nothing.
            if (cardDialog == null) {
                cardDialog = new FriendsCardDialog(mContext, item.getMoreUser().getUid(), item.getMoreUser().getRealname(), item.getMoreUser().getVip_grade(), item.getMoreUser().getAvatar(), 38);
                cardDialog.setOnDismissListener(dialog -> {
                    cardDialog=null;
                });
            }
            if (!cardDialog.isShowing()) {
                cardDialog.show();
            }
        });
        GlideUtil.loadImage(mContext, item.getGift_img(), img_gift);
        // Saturation 0 turns the icon grey; the else branch resets the filter because a recycled
        // view may still carry it.
        if (item.getHas_star_num() == 0 && item.getTotal_num() == 0) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            img_gift.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            img_gift.setColorFilter(null);
        }
        tv_gift.setText(item.getName());
        tv_crystal.setText(String.valueOf(item.getCrystal()));
        tv_gift_cont.setText(Utils.getString(R.string.voice_gift_owner_count, item.getTotal_num()));
        // The tag label takes no space when the item has no text for it.
        if (TextUtils.isEmpty(item.getImg_txt())) {
            tv_gift_type.setVisibility(View.GONE);
        } else {
            tv_gift_type.setVisibility(View.VISIBLE);
            tv_gift_type.setText(item.getImg_txt());
        }
        // The avatar is hidden when there is no user or no avatar URL, so its click listener
        // cannot fire then.
        if (item.getMoreUser() == null || TextUtils.isEmpty(item.getMoreUser().getAvatar())) {
            img_cover.setVisibility(View.GONE);
        } else {
            img_cover.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(mContext, item.getMoreUser().getAvatar(), img_cover);
        }

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // count is the cell's adapter position and c is its column in the three-column
                // grid.
                int count = 0;
                count += parent.getChildAdapterPosition(view);
                int c = count % 3;
                // With space 12: column 0 gets left 12 and right 4, column 1 gets 8 and 8, column
                // 2 gets 4 and 12, so every gap between columns and both outer edges is 12.
                outRect.left = space - (space * c) / 3; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (space * (c + 1)) / 3; // (column + 1) * ((1f / spanCount) * spacing)
                // Only the first row gets a top gap; each row gets a bottom gap, so rows are also
                // separated by space.
                if (count < 3) {
                    //top edge
                    outRect.top = space;
                }
                //item bottom
                outRect.bottom = space;
            }
        });
    }
}
