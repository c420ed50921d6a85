/*
 * Pairs the comment-detail screen with its presenter. The Presenter starts the detail, reply, like
 * and delete requests, each keyed by a comment or reply id, and the View receives their outcomes.
 */
package com.fenreren.cloud.app.serviceinfo.commentdetail;

import com.fenreren.cloud.bean.CommentsListBean;
import com.fenreren.cloud.core.viewmodule.ILoadingView;

public interface CommentDetailContract {

    interface View extends ILoadingView {

        void setCommentDetail(CommentsListBean commentBean, String msg);

        void setLikeOrNot(boolean isLike);

        void deleteComment(boolean isDelete);
    }

    interface Presenter {

        void doGetCommentDetail(int id);

        void doReplyComment(String productCode, String content, String starLevel, int pId);

        void doGetOrCancelLike(int pId);

        void doDeleteComment(int pId);
    }
}
