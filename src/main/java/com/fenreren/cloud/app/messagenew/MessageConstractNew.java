/*
 * Contract for the message center: the view receives unread counts and the all-read result, and
 * the presenter starts, marks all read and tears down.
 */
package com.fenreren.cloud.app.messagenew;

import com.fenreren.cloud.bean.MessageData;

/**
 * 消息中心页面与其 Presenter 的约定
 */
public interface MessageConstractNew {

    interface View {
        void setPresenter(Presenter presenter);

        /*全部消息已标为已读*/
        void signReadAll();

        /*各类未读消息数*/
        void setNoReadNum(MessageData.NotRead notRead);
    }

    interface Presenter {
        void start();

        void signReadAll();

        void onDestroy();
    }
}
