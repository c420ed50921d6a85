/*
 * Shows one row per data-center entry, with its title, its delay in milliseconds and a status
 * badge. The badge level comes from the queue count, but only when a delay value is present;
 * otherwise the row shows the no-data badge. The adapter also remembers where the default-marked
 * row sits, so setSelectedPosition can clear that row, mark the new one and refresh both.
 */
package com.fenreren.cloud.app.testserver.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.data.io.connection.SpeedListRes;

import java.util.List;

public class TestServerRvAdapter extends BaseQuickAdapter<SpeedListRes.IdcListResponse, BaseViewHolder> {
    private final Context mContext;
    /**
     * Badge levels are 1 for fluent and 2 for busy; 0 means no data and has no constant.
     */
    private final int TEST_SERVICE_FLUENT = 1;//网络流畅
    private final int TEST_SERVICE_BUSY = 2;//机房繁忙
    /**
     * -1 means no default row is known yet. convert updates it whenever it binds a default row,
     * and setSelectedPosition always overwrites it.
     */
    private int lastSelectedPosition = -1;

    public TestServerRvAdapter(Context context) {
        super(R.layout.item_test_server_recycler);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, SpeedListRes.IdcListResponse item) {
        TextView testServerItemTitle = holder.getView(R.id.testserver_item_title);
        TextView testServerItemDelay = holder.getView(R.id.testserver_item_delay);
        TextView testServerItemState = holder.getView(R.id.testserver_item_state);
        View content = holder.getView(R.id.testserver_item_layout);

        content.setSelected(item.is_default());
        if (item.is_default()) {
            // If several items are flagged default, the last one bound wins, so this depends on
            // binding order.
            lastSelectedPosition = holder.getLayoutPosition();
        }

        testServerItemTitle.setText(item.getTitle());
        int waitLevel = 0;
        int queueLevel = 0;
        try {
            queueLevel = getWaitLevel(item.getQueue_num());
        } catch (Exception e) {
            // 排队人数缺失时按无数据处理
        }
        if (TextUtils.isEmpty(item.getDelay())) {
            testServerItemDelay.setText("— —");
        } else {
            testServerItemDelay.setText(item.getDelay() + "ms");
            // The queue level only counts when a delay exists. For example, queue 3 with an empty
            // delay leaves waitLevel at 0 and shows the no-data badge.
            waitLevel = queueLevel;
        }

        if (waitLevel == 0) {
            testServerItemState.setText(getString(R.string.test_net_nodata));
            testServerItemState.setBackgroundResource(R.drawable.testserver_item_nodata);
        } else if (waitLevel == TEST_SERVICE_FLUENT) {
            testServerItemState.setText(getString(R.string.test_net_fluent));
            testServerItemState.setBackgroundResource(R.drawable.testserver_item_fluent);
        } else if (waitLevel == TEST_SERVICE_BUSY) {
            testServerItemState.setText(getString(R.string.test_net_busy));
            testServerItemState.setBackgroundResource(R.drawable.testserver_item_busy);
        }
    }

    @Override
    public List<SpeedListRes.IdcListResponse> getData() {
        return super.getData();
    }

    public void setSelectedPosition(int position) {
        // The bounds check skips the -1 start value and any stale index left after the list
        // shrank.
        if (getData().size() > lastSelectedPosition && lastSelectedPosition >= 0
                && getData().get(lastSelectedPosition) != null) {
            getData().get(lastSelectedPosition).set_default(false);
            notifyItemChanged(lastSelectedPosition);
        }

        if (getData().size() > position && position >= 0
                && getData().get(position) != null) {
            getData().get(position).set_default(true);
        }
        notifyItemChanged(position);

        // The new position is recorded even when it was out of range and no flag was set.
        lastSelectedPosition = position;
    }

    private String getString(int resId) {
        return mContext.getResources().getString(resId);
    }

    //排队人数不超过5为流畅，否则为繁忙
    private int getWaitLevel(int queueNum) {
        // Zero and negative counts also land here. For example, 5 gives 1 and 6 gives 2.
        if (queueNum <= 5) {
            return TEST_SERVICE_FLUENT;
        }

        return TEST_SERVICE_BUSY;
    }
}
