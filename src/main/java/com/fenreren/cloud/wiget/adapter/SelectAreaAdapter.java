/*
 * Binds data-center entries to rows that show a title, a delay, a wait status and a selection
 * highlight. convert derives the status from the queue count and the delay, and records the
 * position of any item flagged default. setSelectedPosition then moves the default flag from that
 * recorded position to a new one and refreshes both rows.
 */
package com.fenreren.cloud.wiget.adapter;

import android.text.TextUtils;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.data.io.connection.SpeedListRes;

import java.util.List;

public class SelectAreaAdapter extends BaseQuickAdapter<SpeedListRes.IdcListResponse, BaseViewHolder> {

    private List<SpeedListRes.IdcListResponse> mTestServerList;
    private final int TEST_SERVICE_FLUENT = 1;             //等待等级：流畅
    private final int TEST_SERVICE_BUSY = 2;
    /**
     * Row that currently holds the default flag, or -1 when none; convert and setSelectedPosition
     * both update it.
     */
    private int lastSelectedPosition = -1;

    public SelectAreaAdapter() {
        super(R.layout.item_server_state);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpeedListRes.IdcListResponse item) {
        helper.setText(R.id.server_item_title, item.getTitle());
        helper.setText(R.id.server_item_delay, TextUtils.isEmpty(item.getDelay()) ? "— —" : item.getDelay());
        // Level 0 means no data. It is used when the queue lookup throws or the delay is empty, so
        // an item without a delay never shows fluent or busy.
        int waitLevel = 0;
        try {
            waitLevel = getWaitLevel(item.getQueue_num());
        } catch (Exception e) {
            waitLevel = 0;
        }
        if (TextUtils.isEmpty(item.getDelay())) {
            waitLevel = 0;
        }
        if (waitLevel == 0) {      //无数据
            helper.setText(R.id.server_item_state, getString(R.string.test_net_nodata));
            helper.getView(R.id.v_state).setBackgroundResource(R.drawable.testserver_item_nodata);
        } else if (waitLevel == TEST_SERVICE_FLUENT) {    //网络流畅
            helper.setText(R.id.server_item_state, getString(R.string.test_net_fluent));
            helper.getView(R.id.v_state).setBackgroundResource(R.drawable.testserver_item_fluent);
        } else if (waitLevel == TEST_SERVICE_BUSY) {    //网络拥堵
            helper.setText(R.id.server_item_state, getString(R.string.test_net_busy));
            helper.getView(R.id.v_state).setBackgroundResource(R.drawable.testserver_item_busy);
        }
        {//设置选中状态
            // Only default items update the record, and if several items are default, the last one
            // bound wins.
            if (item.is_default()) {
                lastSelectedPosition = helper.getLayoutPosition();
            }
            helper.getView(R.id.server_item_layout).setSelected(item.is_default());

        }
    }

    private String getString(int resourcesId) {
        return mContext.getResources().getString(resourcesId);
    }


    public void setSelectedPosition(int selectedPosition) {
        // The bounds checks skip -1 or stale positions instead of indexing out of range.
        if (getData().size() > lastSelectedPosition && lastSelectedPosition >= 0 && getData().get(lastSelectedPosition) != null) {
            getData().get(lastSelectedPosition).set_default(false);
            notifyItemChanged(lastSelectedPosition);
        }
        if (getData().size() > selectedPosition && selectedPosition >= 0 && getData().get(selectedPosition) != null) {
            getData().get(selectedPosition).set_default(true);
        }
        // Refreshes and records the new position even if it failed the check above; the next
        // call's check then ignores it.
        notifyItemChanged(selectedPosition);
        lastSelectedPosition = selectedPosition;
    }

    /**
     * 根据等待人数 获取等待等级
     *
     * @param waitNum 等待人数
     * @return 等待等级
     */
    private int getWaitLevel(int waitNum) {
        // More than 5 waiting counts as busy, so 5 is fluent and 6 is busy.
        return waitNum > 5 ? TEST_SERVICE_BUSY : TEST_SERVICE_FLUENT;
    }
}
