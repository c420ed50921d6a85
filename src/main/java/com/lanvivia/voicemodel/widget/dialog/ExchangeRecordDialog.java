/*
 * Shows a paged list of exchange records in a bottom sheet, with pull-to-refresh and load-more.
 * Gestures only ask OnShaveListener for data, passing true for a fresh first page and false for
 * the next page. The caller then feeds results back through updateView and ends the spinner with
 * stopView. Each updateView decides from its isNoMore flag whether further pages may be loaded.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.MallRecordModel;
import com.lanvivia.voicemodel.ui.adapter.ExchangeRecordAdapter;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.callback.OnShaveListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class ExchangeRecordDialog extends Dialog {

    private SmartRefreshLayout mRefreshLayout;
    private ExchangeRecordAdapter adapter;
    private RecyclerView recyclerRecord;
    private LinearLayout llDefault;

    private Context mContext;
    private OnShaveListener listener;

    public ExchangeRecordDialog(@NonNull Context context, OnShaveListener listener) {
        super(context, R.style.dark_CommonDialog);
        this.mContext = context;
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exchange_record, null);
        setContentView(view);
        mRefreshLayout = view.findViewById(R.id.refresh);
        recyclerRecord = view.findViewById(R.id.recycler_record);
        llDefault = view.findViewById(R.id.ll_default);
        recyclerRecord.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new ExchangeRecordAdapter();
        recyclerRecord.setAdapter(adapter);
        initRefresh();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Takes 60 percent of the screen height, truncated to an int: a 2000-pixel screen gives
        // 1200.
        params.height = (int) (0.6 * ScreenUtil.getScreenH());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        // 关闭窗口默认动画
        params.windowAnimations = 0;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
        Utils.starAnimation(getWindow().getDecorView());
    }

    private void initRefresh() {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The listener loads nothing itself; each gesture only asks the callback for data.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (listener != null) {
                    listener.onRefreshLoadMore(false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Schedules the refresh to end as failed after 8000 ms, so the header does not
                // spin indefinitely if no result arrives. Load more is re-enabled because a new
                // first page may have further pages.
                mRefreshLayout.finishRefresh(8000, false, false);
                mRefreshLayout.setEnableLoadMore(true);
                if (listener != null) {
                    listener.onRefreshLoadMore(true);
                }
            }
        });
    }

    /**
     * Ends whichever gesture is running: load more when the layout is in its Loading state,
     * otherwise the refresh.
     */
    public void stopView() {
        if (mRefreshLayout.getState() == RefreshState.Loading) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishRefresh();
        }
    }

    public void updateView(boolean isRefresh, MallRecordModel model, boolean isNoMore) {
        if (adapter == null) {
            adapter = new ExchangeRecordAdapter();
            recyclerRecord.setAdapter(adapter);
        }
        // isNoMore turns load more off until a later update turns it back on.
        if (isNoMore) {
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
        if (isRefresh) {
            // An empty first page shows the placeholder and hides the list, leaving the adapter's
            // existing items in place.
            if (ListUtil.isEmpty(model.getData())) {
                llDefault.setVisibility(View.VISIBLE);
                recyclerRecord.setVisibility(View.GONE);
            } else {
                recyclerRecord.setVisibility(View.VISIBLE);
                llDefault.setVisibility(View.GONE);
                // A non-empty first page replaces the existing rows.
                adapter.getData().clear();
                adapter.setNewData(model.getData());
            }
        } else {
            // Later pages are appended as given, with no empty check or visibility change.
            adapter.addData(model.getData());
        }
    }
}
