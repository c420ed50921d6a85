/*
 * Binds room manager entries: an avatar and the real name. On each bind the avatar is set to a
 * 40dp square and the name to a fixed 64dp width, and avatar clicks go to the adapter's child
 * click listener.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.GroupInfo;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

/**
 * 房管adapter
 */

public class ManagerAdapter extends BaseAdapter<GroupInfo> {

    public ManagerAdapter() {
        super(R.layout.item_room_manager);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupInfo item) {
        super.convert(helper, item);
        ImageView stageView = (ImageView) helper.getView(R.id.iv_head);
        TextView nameView = (TextView) helper.getView(R.id.tv_name);
        // The cast requires the avatar and name views to sit directly in a LinearLayout. The sizes
        // set here replace the layout file's values for every row.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stageView.getLayoutParams();
        layoutParams.width = ScreenUtil.dp2px(40);
        layoutParams.height = ScreenUtil.dp2px(40);
        stageView.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nameView.getLayoutParams();
        params.width = ScreenUtil.dp2px(64);
        nameView.setLayoutParams(params);

        nameView.setText(item.getRealname());
        GlideUtil.loadImage(mContext, item.getAvatar(), stageView, null, ScreenUtil.dp2px(48));
        // Clicks on the avatar go to the child click listener registered on the adapter, which
        // decides what a tap on a manager does.
        helper.addOnClickListener(R.id.iv_head);
    }
}
