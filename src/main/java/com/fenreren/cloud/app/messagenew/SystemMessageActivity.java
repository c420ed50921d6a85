/*
 * Lists system messages from the business-center API, reports reads back to it and updates the
 * adapter when the server answers. Tapping a row reports that message read and opens its click
 * link; the clean-up button reports all messages read. loadMessages runs once from initViews and
 * always asks for the first page of 50.
 */
package com.fenreren.cloud.app.messagenew;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.messagenew.adapter.MessageAdapterNew2;
import com.fenreren.cloud.bean.MessageRead;
import com.fenreren.cloud.bean.SystemMessage;
import com.fenreren.cloud.bean.SystemMessageListBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.ActivityStartUtil;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.RxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 系统消息：列表、点击标为已读并打开消息链接、一键已读
 */
public class SystemMessageActivity extends BaseAcitivity {

    @BindView(R.id.title_bar)
    DLTitleBar mTitleBar;

    private MessageAdapterNew2 mAdapter;
    private TextView mTvEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onNetChangeListener(int status) {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTvEmpty = findViewById(R.id.tv_empty_content);
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MessageAdapterNew2(this);
        // The read request and the link launch are independent: the link opens at once, whatever
        // the read result.
        mAdapter.setOnItemEventListener(message -> {
            readMessage(message);
            // Rows without a click link are only reported read.
            if (!TextUtils.isEmpty(message.getClick_event())) {
                ActivityStartUtil.startActivity(this, message.getClick_event());
            }
        });
        recyclerView.setAdapter(mAdapter);
        loadMessages();
    }

    private void loadMessages() {
        Map<String, String> map = new HashMap<>(2);
        map.put("page", "1");
        // Only page 1 of size 50 is ever requested, so messages beyond the first 50 are not
        // listed.
        map.put("size", "50");
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBusinessCenterApi().getSystemMessageList(map), new CommonSubscriber<RespResult<SystemMessageListBean>>() {
            @Override
            public void onNext(RespResult<SystemMessageListBean> response) {
                SystemMessageListBean bean = response.getIncludeNull();
                if (bean != null && bean.getList() != null) {
                    // A copy is handed over, so the adapter does not share the response's list.
                    mAdapter.setData(new ArrayList<>(bean.getList()));
                }
                // Recomputed after each response; a body without a list keeps the previous rows
                // and only refreshes this visibility.
                mTvEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /*上报已读，message 为空时全部已读*/
    private void readMessage(SystemMessage message) {
        // Single read sends id plus is_all_read 0; all read sends only is_all_read 1.
        Map<String, String> map = new HashMap<>(2);
        if (message != null) {
            map.put("id", String.valueOf(message.getId()));
        }
        map.put("is_all_read", message == null ? "1" : "0");
        RxUtil.addHttpSubscribe(ApiUtil.INSTANCE.getBusinessCenterApi().readMessage(map), new CommonSubscriber<RespResult<MessageRead>>() {
            @Override
            public void onNext(RespResult<MessageRead> response) {
                // The adapter changes only after the server answers, with flag 1 for all-read
                // (message null) and 0 for one message.
                mAdapter.readMessage(message, message == null ? 1 : 0);
            }
        });
    }

    @OnClick(R.id.fl_clean_up)
    public void onViewClicked() {
        // null selects the all-read form of the request.
        readMessage(null);
    }
}
