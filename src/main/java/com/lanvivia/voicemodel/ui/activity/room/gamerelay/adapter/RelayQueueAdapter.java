/*
 * Binds each relay queue entry to a row with the user's name, a state label and four action
 * buttons. The entry's relay state decides which buttons are visible. Clicks on all four are
 * passed to the adapter's child-click listener, so the row performs no action itself.
 */
package com.lanvivia.voicemodel.ui.activity.room.gamerelay.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.RelayBean;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;

import java.util.Vector;

public class RelayQueueAdapter extends BaseAdapter<RelayBean> {

    public RelayQueueAdapter() {
        // A Vector backs the list, so its own add and remove calls are synchronized.
        super(R.layout.item_relay_queue, new Vector<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, RelayBean item) {
        super.convert(helper, item);

        helper.setText(R.id.tv_relay_name, item.getUserName());

        TextView tvMaster = helper.getView(R.id.tv_master);
        TextView tvDeputy = helper.getView(R.id.tv_deputy);
        TextView tvRefuse = helper.getView(R.id.tv_refuse);
        TextView tvAbortRelay = helper.getView(R.id.tv_abort_relay);


        // 根据当前状态，进行控件显示
        if (item.getRelayState() == 0) {
            // 默认未状态
            helper
                    .setText(R.id.tv_relay_state, R.string.voice_relay_queue_default_state)
                    .setTextColor(R.id.tv_relay_state, Utils.getColor(R.color.cl_30ce89));

            // State 0 sets the abort button gone and keeps the master, refuse and deputy buttons;
            // any nonzero state below swaps the two groups, so a row never shows both.
            ViewUtil.setGone(true, tvAbortRelay);
            ViewUtil.setGone(false, tvMaster, tvRefuse, tvDeputy);
        } else {
            // 申请状态
            helper
                    .setText(R.id.tv_relay_state, Utils.getString(R.string.voice_relay_queue_apply_proceed, item.getStatus()))
                    .setTextColor(R.id.tv_relay_state, Utils.getColor(R.color.cl_FF9914));

            ViewUtil.setGone(false, tvAbortRelay);
            ViewUtil.setGone(true, tvMaster, tvRefuse, tvDeputy);
        }

        // All four ids are registered on every bind whatever the state; a gone view takes no
        // touches, so the listener only sees clicks on the buttons shown for the current state.
        helper.addOnClickListener(R.id.tv_master, R.id.tv_refuse, R.id.tv_abort_relay, R.id.tv_deputy);
    }
}
