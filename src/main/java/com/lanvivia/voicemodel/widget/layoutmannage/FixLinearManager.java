package com.lanvivia.voicemodel.widget.layoutmannage;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 数据与界面不同步时 RecyclerView 布局抛出的越界异常在这里吞掉
 */
public class FixLinearManager extends LinearLayoutManager {

    public FixLinearManager(Context context) {
        super(context);
    }

    public FixLinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
