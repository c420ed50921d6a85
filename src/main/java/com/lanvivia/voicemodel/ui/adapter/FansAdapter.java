/*
 * Binds rows of a fan list where each row's checkbox has three states taken from item.isCheck(): 1
 * is checked and disabled, 2 is checked by the user, and 0 is unchecked. Tapping a row toggles the
 * checkbox, unless the row is locked. The checkbox listener then writes the new state back into
 * the item, so the list data, not the views, holds the selection. Rows for fans-group members also
 * show a level badge, computed from intimacy through SystemUtil.getFanGroupLevel and
 * FansAnimManager.getLevelIcon.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SystemUtil;
import com.orhanobut.logger.Logger;

public class FansAdapter extends BaseAdapter<FollowModel.DataBean> {
    private String fanName = "";

    public FansAdapter(String fanName) {
        super(R.layout.item_manager_fans);
        this.fanName = fanName;
    }

    @Override
    protected void convert(BaseViewHolder holder, final FollowModel.DataBean item, int i) {
        super.convert(holder, item, i);
        // Keeping this holder out of the recycle pool means the setChecked calls below cannot fire
        // a checked-change listener that was bound for a different item.
        holder.setIsRecyclable(false);
        final CheckBox cbCheck = holder.getView(R.id.cb_check);
        GlideUtil.loadImage(mContext,item.getUser().getAvatar(),holder.<ImageView>getView(R.id.iv_head), null, ScreenUtil.dp2px(40f));
        holder.setText(R.id.tv_name,item.getUser().getRealname());
        Logger.d(item.isCheck() + "__" + item.getUser().getRealname());
        // 1: checked and locked, 2: checked, 0: unchecked
        if (item.isCheck() == 1) {
            holder.setEnabled(R.id.cb_check,false);
            holder.setChecked(R.id.cb_check,true);
        } else if (item.isCheck() == 2) {
            holder.setEnabled(R.id.cb_check,true);
            holder.setChecked(R.id.cb_check,true);
        } else if (item.isCheck() == 0) {
            holder.setEnabled(R.id.cb_check,true);
            holder.setChecked(R.id.cb_check,false);
        }
        if (item.getIsFansGroup() == 1) {
            holder.setVisible(R.id.rl_level, true);
            holder.setText(R.id.tv_fan_name, fanName);
            int likability = item.getIntimacy();
            int level = SystemUtil.getFanGroupLevel(likability);
            holder.setImageResource(R.id.iv_level, FansAnimManager.getLevelIcon(level));
        } else {
            // setGone with false hides the badge container, so rows outside the fans group take no
            // layout space for it.
            holder.setGone(R.id.rl_level, false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locked rows ignore taps. Otherwise the tap flips the checkbox, and the listener
                // below updates the model.
                if (item.isCheck() != 1){
                    cbCheck.setChecked(!cbCheck.isChecked());
                }
            }
        });
        holder.setOnCheckedChangeListener(R.id.cb_check, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is 2 only when the box is now checked and the row was not locked;
                // every other case gives 0. For example, state 0 becomes 2 on check, and back to 0
                // on uncheck.
                item.setCheck(cbCheck.isChecked() && item.isCheck() != 1 ? 2 : 0);
                buttonView.setTag(item.isCheck());
            }
        });
    }
}
