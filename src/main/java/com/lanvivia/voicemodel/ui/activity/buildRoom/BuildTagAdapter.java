/*
 * Renders selectable tag chips in a RecyclerView. Each chip gets a left-to-right gradient built
 * from the tag's start and end colors, and the items are spaced with fixed offsets.
 */
package com.lanvivia.voicemodel.ui.activity.buildRoom;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.VoiceTagInfo;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class BuildTagAdapter extends BaseAdapter<VoiceTagInfo> {
    public BuildTagAdapter() {
        super(R.layout.item_build_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceTagInfo item, int position) {
        super.convert(helper, item, position);
        LinearLayout itemTag = helper.getView(R.id.item_tag);
        TextView tvTag = helper.getView(R.id.tv_tag);
        // Drops the first character of each color, expected to be '#', so an alpha byte can be put
        // in front. Example: start "#FF6B6B" is used as "#FF6B6B" when selected and as "#1AFF6B6B"
        // when not, where alpha 0x1A is about 10% opacity. A color that already has eight hex
        // digits would become ten, which parseColor rejects.
        String sColor = item.getStartColor().substring(1);
        String eColor = item.getEndColor().substring(1);
        int[] colors = item.isSelect() ? new int[]{Color.parseColor("#" + sColor), Color.parseColor("#" + eColor)} : new int[]{Color.parseColor("#1A" + sColor), Color.parseColor("#1A" + eColor)};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        if (item.isSelect()) {
            tvTag.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            // Unselected text uses the start color at full opacity, while the background uses it
            // at about 10%.
            tvTag.setTextColor(Color.parseColor("#" + sColor));
        }
        tvTag.setText(item.getName());
        gradientDrawable.setCornerRadius(ScreenUtil.dp2px(16));
        itemTag.setBackground(gradientDrawable);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childLayoutPosition = parent.getChildLayoutPosition(view);
                // Positions 0 to 3 get no top offset, and every later item gets 12dp. Every item
                // gets 12dp on its right.
                if (childLayoutPosition > 3) {
                    outRect.top = ScreenUtil.dp2px(12);
                }
                outRect.right = ScreenUtil.dp2px(12);
            }
        });
    }
}
