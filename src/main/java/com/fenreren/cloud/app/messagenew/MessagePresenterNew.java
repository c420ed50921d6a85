/*
 * Fetches unread message counts and marks all messages read through MessageApi, reporting both to
 * the view. Each returned Call is kept so onDestroy can cancel pending requests, and each callback
 * checks the view first so late answers are dropped.
 */
package com.fenreren.cloud.app.messagenew;

import com.fenreren.cloud.api.listener.OnNoReadMsgListener;
import com.fenreren.cloud.api.message.MessageApi;
import com.fenreren.cloud.bean.MessageData;

import retrofit2.Call;

/**
 * 消息中心：未读数与全部已读
 */
public class MessagePresenterNew implements MessageConstractNew.Presenter {
    private MessageConstractNew.View mView;
    private final MessageApi mMessageApi = new MessageApi();
    private Call mNoReadCall;
    private Call mReadAllCall;

    public MessagePresenterNew(MessageConstractNew.View view) {
        mView = view;
        // Registers itself with the view, so constructing it is all the wiring needed.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        mNoReadCall = mMessageApi.doGetNoReadMsgNum(new OnNoReadMsgListener() {
            @Override
            public void onSuccess(MessageData.NotRead data) {
                if (mView != null) {
                    mView.setNoReadNum(data);
                }
            }

            @Override
            public void onFail(boolean needRedirectLogin, String msg) {
                if (mView != null) {
                    // On failure the view gets null counts and has to handle null.
                    mView.setNoReadNum(null);
                }
            }
        });
    }

    @Override
    public void signReadAll() {
        mReadAllCall = mMessageApi.doReadMessage((success, msg) -> {
            if (success && mView != null) {
                // Only a successful response updates the view; failure is silent.
                mView.signReadAll();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cleared before cancelling so any callback already on its way sees no view.
        mView = null;
        if (mNoReadCall != null) {
            mNoReadCall.cancel();
        }
        if (mReadAllCall != null) {
            mReadAllCall.cancel();
        }
    }
}
