/*
 * Pairs the view and presenter roles of the all-comments screen. Each Presenter request has a
 * matching View callback that delivers its outcome: list, star breakdown, like toggle, own comment
 * and delete.
 */
package com.fenreren.cloud.app.serviceinfo.allcomments;

import com.fenreren.cloud.bean.CommentsListBean;
import com.fenreren.cloud.bean.StarInfoBean;
import com.fenreren.cloud.core.viewmodule.ILoadingView;

import java.util.List;

public interface AllCommentsContract {

    interface View extends ILoadingView {
        /**
         * 获取评论list
         */
        void setAllComments(List<CommentsListBean> listBean);

        /**
         * 获取评分数据
         */
        void setStarInfo(StarInfoBean bean);

        /**
         * 是否点赞成功
         */
        void setLikeOrNot(boolean flag);

        /**
         * 获取本人的评论
         */
        void setMineComment(CommentsListBean comment);

        /**
         * 删除评论
         */
        void deleteComment(boolean flag);

    }

    /**
     * The String parameters named name receive the product code from the activity, and the int ids
     * identify a single comment.
     */
    interface Presenter {
        /**
         * 获取评论list
         */
        void doGetAllComments(String name);

        /**
         * 获取评分数据
         */
        void doGetCommentStarInfo(String name);

        /**
         * 点赞或取消点赞
         */
        void doGetOrCancelLike(int id);

        /**
         * 获取本人的评论
         */
        void doGetMineComment(String name);

        /**
         * 删除评论
         */
        void doDeleteComment(int id);


    }
}
