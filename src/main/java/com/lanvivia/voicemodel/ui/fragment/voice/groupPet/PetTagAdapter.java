/*
 * Binds TabTagModel entries to item_pet_tag rows, drawing each one as selected or unselected from
 * its isSelect flag, and spaces the rows with an item decoration that is installed when the
 * adapter is attached to a RecyclerView.
 */
package com.lanvivia.voicemodel.ui.fragment.voice.groupPet;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.TabTagModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class PetTagAdapter extends BaseAdapter<TabTagModel> {
    public PetTagAdapter() {
        super(R.layout.item_pet_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabTagModel item, int position) {
        super.convert(helper, item, position);
        ImageView ivTag = helper.getView(R.id.iv_tag);
        TextView tvName = helper.getView(R.id.tv_name);
        LinearLayout itemTag = helper.getView(R.id.item_tag);
        // Both branches set visibility, text colour and background, so a recycled row never keeps
        // the look of the item it showed before; only a selected tag shows and loads its icon.
        if (item.isSelect()) {
            ivTag.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(mContext,item.getUrl(),ivTag);
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            itemTag.setBackgroundResource(R.drawable.shape_voice_tag_r4);
        }else {
            ivTag.setVisibility(View.GONE);
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.cl_66));
            itemTag.setBackgroundResource(R.drawable.bg_f4f6f8_r4);
        }
        // The name is set after the branch because it applies to both states.
        tvName.setText(item.getName());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item except the first gets an 8dp left inset, so items 0, 1 and 2 get 0,
                // 8dp and 8dp; a view with no layout position yields -1 and gets none.
                int position =parent.getChildLayoutPosition(view);
                if (position > 0) {
                    outRect.left = ScreenUtil.dp2px(8);
                }
            }
        });
    }
}
