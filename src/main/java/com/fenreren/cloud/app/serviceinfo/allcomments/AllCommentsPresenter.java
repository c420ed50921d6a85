/*
 * Sends the all-comments screen's five requests through addHttpSubscribe and turns each response
 * into a View callback or a message. A response counts as success only when its code is 200, and
 * the list, star and own-comment calls also need it to be non-empty. On failure, the list call
 * still sends setAllComments(null) so the screen shows an empty list, while star failures only
 * show a snackbar. When the server sends no message, the list and own-comment calls fall back to
 * the fixed retry text, whereas the like and delete calls show the server message as it is.
 */
package com.fenreren.cloud.app.serviceinfo.allcomments;

import com.lornelia.dlbaselib.util.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.CommentStarBean;
import com.fenreren.cloud.bean.CommentsListBean;
import com.fenreren.cloud.bean.ListBean;
import com.fenreren.cloud.bean.MineCommentBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.data.io.CommonErrRes;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.DLSnackbarUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.StringUtil;

public class AllCommentsPresenter extends RxPresenter<AllCommentsContract.View> implements AllCommentsContract.Presenter {
    @Override
    public void doGetAllComments(String name) {
        addHttpSubscribe(getBusinessCenterApi().getCommentsList("2", name),
                new CommonSubscriber<RespResult<ListBean<CommentsListBean>>>() {
                    @Override
                    public void onNext(RespResult<ListBean<CommentsListBean>> result) {
                        // Results are dropped when the view is gone or has no context, so late
                        // responses after the screen closes change nothing.
                        if (isViewNull()) {
                            return;
                        }
                        // An empty or non-200 response clears the list through null instead of
                        // leaving the previous entries shown. The toast uses the server message,
                        // or the retry text if there is none.
                        if (result.isEmpty() || 200 != result.getCode()) {
                            mView.setAllComments(null);
                            ToastUtil.show(StringUtil.isEmpty(result.getMsg()) ? "稍后重试" : result.getMsg());
                        } else {
                            mView.setAllComments(result.get().getList());
                        }
                    }

                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes e) {
                        // super runs first so the shared subscriber's own error handling happens
                        // even when the view is gone.
                        super.handleHttpExceptionResponse(e);
                        if (isViewNull()) {
                            return;
                        }

                        // An error response is handled like a bad result, with an empty list and a
                        // message.
                        mView.setAllComments(null);
                        ToastUtil.show(StringUtil.isEmpty(e.getMsg()) ? "稍后重试" : e.getMsg());
                    }
                });
    }

    /**
     * 获取评分数据
     */
    @Override
    public void doGetCommentStarInfo(String name) {
        addHttpSubscribe(getBusinessCenterApi().getCommentStartInfo("2", name),
                new CommonSubscriber<RespResult<CommentStarBean>>() {
                    @Override
                    public void onNext(RespResult<CommentStarBean> result) {
                        if (isViewNull()) {
                            return;
                        }
                        // On failure, a generic server-error snackbar is shown and setStarInfo is
                        // skipped, so the bars and the count stay as they were.
                        if (result.isEmpty() || 200 != result.getCode()) {
                            DLSnackbarUtil.showError(ResUtil.getS(R.string.server_err));
                        } else {
                            // The info may be null, and setStarInfo returns early for a null bean.
                            mView.setStarInfo(result.get().getInfo());
                        }
                    }

                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes e) {
                        super.handleHttpExceptionResponse(e);
                        if (isViewNull()) {
                            return;
                        }
                        // Only error code 102 is shown to the user; other errors end after the
                        // superclass handling.
                        if (102 == e.getCode()) {
                            DLSnackbarUtil.showError(e.getMsg());
                        }
                    }
                });
    }


    @Override
    public void doGetOrCancelLike(int id) {
        addHttpSubscribe(getBusinessCenterApi().giveOrCancelLike(id),
                new CommonSubscriber<RespResult<Object>>() {
                    @Override
                    public void onNext(RespResult<Object> result) {
                        // The like, own-comment and delete callbacks check only for a missing
                        // view, not for a missing context as isViewNull does.
                        if (mView == null) {
                            return;
                        }
                        // Success calls setLikeOrNot(true), which makes the screen reload, and any
                        // other code only shows the server message.
                        if (200 == result.getCode()) {
                            mView.setLikeOrNot(true);
                        } else {
                            ToastUtil.show(result.getMsg());
                        }
                    }

                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes e) {
                        super.handleHttpExceptionResponse(e);
                        if (mView == null) {
                            return;
                        }


                        ToastUtil.show(e.getMsg());
                    }
                });

    }

    /**
     * 获取本人的评论
     */
    @Override
    public void doGetMineComment(String name) {
        addHttpSubscribe(getBusinessCenterApi().getMineComment("2", name),
                new CommonSubscriber<RespResult<MineCommentBean>>() {
                    @Override
                    public void onNext(RespResult<MineCommentBean> result) {
                        if (mView == null) {
                            return;
                        }
                        // A failed own-comment fetch leaves the list as setAllComments already
                        // showed it, without a prepended entry.
                        if (result.isEmpty() || 200 != result.getCode()) {
                            ToastUtil.show(StringUtil.isEmpty(result.getMsg()) ? "稍后重试" : result.getMsg());
                        } else {
                            // The info may be null or an empty record, and the activity decides
                            // whether it is a real comment before prepending it.
                            mView.setMineComment(result.get().getInfo());
                        }
                    }

                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes e) {
                        super.handleHttpExceptionResponse(e);
                        if (mView == null) {
                            return;
                        }

                        ToastUtil.show(StringUtil.isEmpty(e.getMsg()) ? "稍后重试" : e.getMsg());
                    }
                });
    }

    /**
     * 删除评论
     */
    @Override
    public void doDeleteComment(int id) {
        addHttpSubscribe(getBusinessCenterApi().deleteComment(id),
                new CommonSubscriber<RespResult<Object>>() {
                    @Override
                    public void onNext(RespResult<Object> result) {
                        if (mView == null) {
                            return;
                        }
                        // Only a 200 response reaches deleteComment(true), so the activity treats
                        // the call itself as success.
                        if (200 == result.getCode()) {
                            mView.deleteComment(true);
                        } else {
                            ToastUtil.show(result.getMsg());
                        }
                    }

                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes e) {
                        super.handleHttpExceptionResponse(e);
                        if (mView == null) {
                            return;
                        }

                        ToastUtil.show(e.getMsg());
                    }
                });
    }

    /**
     * A view without a context counts as detached, so the callbacks that use this check skip a
     * screen that has no context.
     */
    private boolean isViewNull() {
        return mView == null || mView.getContext() == null;
    }

}
