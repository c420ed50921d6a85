/*
 * Binds the horizontal row of gift wall levels. Each item shows its level label, a medal image, a
 * selected or unselected background and a line joining it to the next item. The user's current
 * level, set with setLv before the data, decides whether a medal is grayed out and whether the
 * line is drawn as reached. Every bind first resets the filter, the line views and the line color,
 * because recycled holders keep the state of their last row.
 */
package com.lanvivia.voicemodel.ui.activity.giftWall;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.constants.ConstFlag;
import com.lanvivia.voicemodel.model.GiftWallLevelInfo;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;

public class GiftWallLvAdapter extends BaseAdapter<GiftWallLevelInfo> {
    /**
     * Current gift level; rows at index lv or above count as unreached.
     */
    private int lv;

    public GiftWallLvAdapter() {
        super(R.layout.item_gift_wall_lv);
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftWallLevelInfo item, int position) {
        super.convert(helper, item, position);
        TextView tvLv = helper.getView(R.id.tv_lv);
        ImageView imgMedal = helper.getView(R.id.img_medal);
        LinearLayout llLv = helper.getView(R.id.ll_lv);
        RelativeLayout llLine = helper.getView(R.id.ll_line);

        tvLv.setText(Utils.getString(R.string.voice_gift_wall_gift_level, item.getLevel()));

        // The last row has no next level, so its joining line is hidden.
        if (position == getData().size() - 1) {
            llLine.setVisibility(View.GONE);
        } else {
            llLine.setVisibility(View.VISIBLE);
        }

        imgMedal.setImageResource(ConstFlag.giftOn[position]);
        // Cleared so a recycled holder does not keep the gray filter from an unreached row.
        imgMedal.setColorFilter(null);

        if (item.isSelect()) {
            llLv.setBackgroundResource(R.mipmap.ic_gift_lv_on);
        } else {
            llLv.setBackgroundResource(R.mipmap.ic_gift_lv_not);
        }

        ViewUtil.setGone(true, helper.getView(R.id.view_top), helper.getView(R.id.view_bottom));
        helper.getView(R.id.view_line).setBackgroundColor(ContextCompat.getColor(mContext, R.color.cl_d2adff));

        // Three cases, shown with lv 3. Indices 3 and up are unreached and get a gray medal, while
        // indices 0 and 1 lie below the current level and get the top and bottom views and the
        // darker line. Index 2, the current level, keeps the reset defaults, and with lv 0 every
        // medal is gray.
        if (lv == 0 || lv - position < 1) {
            //灰度
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 turns the medal into grayscale.
            cm.setSaturation(0);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cm);
            imgMedal.setColorFilter(colorFilter);
        } else if (lv - 1 > position) {
            ViewUtil.setGone(false, helper.getView(R.id.view_top), helper.getView(R.id.view_bottom));
            helper.getView(R.id.view_line).setBackgroundColor(ContextCompat.getColor(mContext, R.color.cl_974DF2));
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Pads only the two ends of the row by 10dp; a single-item list gets only the left
        // padding, because the first-item check comes first.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //设置首尾项距左右两边距离
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = ScreenUtil.dp2px(10);
                } else if (parent.getChildLayoutPosition(view) == getData().size() - 1) {
                    outRect.right = ScreenUtil.dp2px(10);
                }
            }
        });
    }
}
