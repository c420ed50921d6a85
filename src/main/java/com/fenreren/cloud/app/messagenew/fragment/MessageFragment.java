/*
 * Shows one message type's list, fetched through MessageApi with the type from its arguments.
 * Loading fills the adapter, toggles the empty view and passes unread counts up to the host when
 * it implements the message center's view contract. Tapping a row marks it read locally and on the
 * server, then opens its link; deleting asks the server to delete, then re-checks the empty view.
 * signAllReaded changes local state only.
 */
package com.fenreren.cloud.app.messagenew.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.api.listener.OnMessageDataListener;
import com.fenreren.cloud.api.listener.OnSimpleListener;
import com.fenreren.cloud.api.message.MessageApi;
import com.fenreren.cloud.app.messagenew.MessageConstractNew;
import com.fenreren.cloud.app.messagenew.adapter.MessageAdapterNew;
import com.fenreren.cloud.bean.MessageData;
import com.fenreren.cloud.util.ActivityStartUtil;

import java.util.ArrayList;

/**
 * 一类消息（通知或活动）的列表：点击标为已读并打开消息链接，可删除
 */
public class MessageFragment extends Fragment {
    private static final String KEY_MSG_TYPE = "msg_type";

    private final MessageApi mMessageApi = new MessageApi();
    private MessageAdapterNew mAdapter;
    private TextView mTvEmpty;
    private int mMsgType;

    public static MessageFragment newInstance(int msgType) {
        Bundle bundle = new Bundle();
        // Stored in arguments so the type survives the system recreating the fragment.
        bundle.putInt(KEY_MSG_TYPE, msgType);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        // Missing arguments fall back to type 1.
        mMsgType = getArguments() == null ? 1 : getArguments().getInt(KEY_MSG_TYPE, 1);
        mTvEmpty = view.findViewById(R.id.tv_empty_content);
        RecyclerView recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MessageAdapterNew(getContext());
        mAdapter.setOnItemEventListener(new MessageAdapterNew.OnItemEventListener() {
            @Override
            public void onItemClicked(MessageData.Message message, int position) {
                readMessage(message);
                if (!TextUtils.isEmpty(message.getClick_event())) {
                    ActivityStartUtil.startActivity(getContext(), message.getClick_event());
                }
            }

            @Override
            public void onItemDel(MessageData.Message message, int position) {
                // The callback runs on success or failure and only refreshes the empty view from
                // the adapter's current count.
                mMessageApi.doDeleteMessageItem(message.getMsgid(), (success, msg) -> showEmptyIfNoData());
            }
        });
        recyclerView.setAdapter(mAdapter);
        loadMessages();
        return view;
    }

    private void loadMessages() {
        // Always page 1; no further pages are requested.
        mMessageApi.doGetMessages(1, mMsgType, new OnMessageDataListener() {
            @Override
            public void onSuccess(MessageData messageData) {
                if (mAdapter == null) {
                    return;
                }
                // A null message list becomes an empty one, so the adapter is cleared and the
                // empty view shows.
                mAdapter.setData(messageData.getMessage_data() == null ? new ArrayList<>() : messageData.getMessage_data());
                showEmptyIfNoData();
                // Counts go to the host only if it implements MessageConstractNew.View; other
                // hosts skip this step.
                if (getActivity() instanceof MessageConstractNew.View && messageData.getNot_read() != null) {
                    ((MessageConstractNew.View) getActivity()).setNoReadNum(messageData.getNot_read());
                }
            }

            @Override
            public void onFail(boolean needRedirectLogin, String msg) {
                // On failure the existing rows stay and only the empty view is updated.
                showEmptyIfNoData();
            }
        });
    }

    private void readMessage(MessageData.Message message) {
        // Only messages whose flag is exactly "0" are reported; anything else, null included,
        // counts as read.
        if (!"0".equals(message.getIs_read())) {
            return;
        }
        // Marked locally before the request, so a second tap sends nothing; the server's answer is
        // ignored either way.
        message.setIs_read("1");
        mMessageApi.doSignSingleMsg(message.getMsgid(), new OnSimpleListener() {
            @Override
            public void onSuccess(int code, String... msg) {
            }

            @Override
            public void onFail(int code, boolean needRedirectLogin, String msg) {
            }
        });
    }

    private void showEmptyIfNoData() {
        if (mTvEmpty != null && mAdapter != null) {
            mTvEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /*全部标为已读*/
    public void signAllReaded() {
        if (mAdapter == null) {
            return;
        }
        // Sends no request; it sets every loaded row to read and redraws the list.
        for (MessageData.Message message : mAdapter.getDatas()) {
            message.setIs_read("1");
        }
        mAdapter.notifyDataSetChanged();
    }
}
