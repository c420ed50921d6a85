/*
 * RecyclerView for the relay queue. The static factory attaches a linear layout manager and a
 * RelayQueueAdapter, while the styling and the adapter lookup wait until the view is attached to a
 * window.
 */
package com.lanvivia.voicemodel.widget.gamerelay;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.ui.activity.room.gamerelay.adapter.RelayQueueAdapter;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.layoutmannage.FixLinearManager;
import com.lanvivia.voicemodel.widget.layoutmannage.FixRecyclerView;

/**
 * desc  : 接力队列view
 */
public class RelayQueueView extends FixRecyclerView {
    private RelayQueueAdapter mQueueAdapter;
    private Context mContext;

    /**
     * Use this factory rather than the constructor alone, because initView casts getAdapter() to
     * RelayQueueAdapter and so needs this adapter bound before attachment.
     */
    public static RecyclerView initRelayQueue(Context context) {
        RelayQueueView queueView = new RelayQueueView(context);
        FixLinearManager manager = new FixLinearManager(context);
        queueView.setLayoutManager(manager);
        RelayQueueAdapter queueAdapter = new RelayQueueAdapter();
        queueAdapter.bindToRecyclerView(queueView);
        return queueView;
    }

    public RelayQueueView(Context context) {
        super(context);
        setId(R.id.rv_relay_queue);
        mContext = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initView();
    }

    private void initView() {
        setBackgroundColor(Utils.getColor(R.color.cl37373a));
        setVerticalScrollBarEnabled(true);
        mQueueAdapter = (RelayQueueAdapter) getAdapter();
    }

    /**
     * Returns null until onAttachedToWindow has run.
     */
    public RelayQueueAdapter getQueueAdapter() {
        return mQueueAdapter;
    }

}
