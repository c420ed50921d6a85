/*
 * Holds three RecyclerView helpers for a network sampling screen. The outer adapter pairs each
 * parameter label with a measured value from a sampling result, choosing the value by row
 * position. SelectServerIp shows a product name for each service entry. GridSpacingItemDecoration
 * adds left spacing to some grid cells.
 */
package com.fenreren.cloud.wiget.adapter;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetra.matisse.view.adapter.RecyclerAdapter;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.UploadSamplingNetworkInfo;
import com.fenreren.cloud.bean.UseServiceInfo;

public class SamplingNetworkAdapter extends RecyclerAdapter<String> {
    private UploadSamplingNetworkInfo.SamplingResult info;
    public SamplingNetworkAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.sampling_item);
    }

    public void setSamplingNetworkData(UploadSamplingNetworkInfo.SamplingResult samplingResult) {
        // Only stores the result and triggers no redraw, so rows already bound keep their old
        // values until they are bound again.
        this.info = samplingResult;
    }
    @Override
    public void convert(ViewHolder holder, String data, int position) {
        if (!TextUtils.isEmpty(data)) {
            holder.getTextView(R.id.sampling_parameter).setText(data);
        }
        TextView samplingValue = holder.getTextView(R.id.sampling_value);
        String text;
        // With no result yet, only the label is filled and the value view is left as it is.
        if(info==null){
            return;
        }
        // Row order is fixed: 0 is server delay, 1 server ping, 2 gateway ping, 3 server packet
        // loss, 4 gateway packet loss and 5 network type. Positions past 5 get no value, so the
        // label list must follow this order.
        switch (position) {
            case 0:
                text = info.getServerDelay();
                samplingValue.setText(text);
                break;
            case 1:
                text = info.getServerPing();
                samplingValue.setText(text);
                break;
            case 2:
                text = info.getGateWayPing();
                samplingValue.setText(text);
                break;
            case 3:
                text = info.getServerPacketLoss();
                samplingValue.setText(text);
                break;
            case 4:
                text = info.getGateWayPacketLoss();
                samplingValue.setText(text);
                break;
            case 5:
                // A net type of "1" shows the mobile-network string, and any other value,
                // including null, shows the Wi-Fi string.
                text = "1".equals(info.getNetType())?getString(R.string.mobile_network):getString(R.string.wifi_network);
                samplingValue.setText(text);
                break;
        }
    }
    public static class SelectServerIp extends RecyclerAdapter<UseServiceInfo> {

        public SelectServerIp(RecyclerView recyclerView) {

            super(recyclerView, R.layout.sampling_select_item);
        }
        @Override
        public void convert(ViewHolder holder, UseServiceInfo data, int position) {
            if (data != null) {
                if (data.getProductName() != null&&!TextUtils.isEmpty(data.getProductName())) {
                    holder.getTextView(R.id.serverName).setText(data.getProductName());
                }
            }
        }
    }
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spanCount;
        private final int spacing;

        public GridSpacingItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Column within a grid of spanCount columns; with spanCount 2, position 3 gives column
            // 1.
            int column = position % spanCount;

            // Only positions 1, 3 and 5 get a left offset of spacing*column/spanCount. With
            // spanCount 2 and spacing 20, position 3 gets 20*1/2 = 10, and other positions keep
            // the offsets they were given.
            if (position == 1||position==3||position == 5) {
                outRect.left = (spacing * column) / spanCount;
            }
        }
    }
}
