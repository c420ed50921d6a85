/*
 * Sends the comment-detail screen's four network requests through the business API and reports
 * each outcome to the attached view. Every callback first checks that the view is still attached,
 * then treats response code 200 as success. Other codes and HTTP errors become a toast, or for the
 * detail request a null bean with a message. A successful reply leads to a fresh detail request
 * here, and a successful like or delete leads to one through the view.
 */
package com.fenreren.cloud.app.serviceinfo.commentdetail;

import com.lornelia.dlbaselib.util.ToastUtil;
import com.fenreren.cloud.bean.CommentDetailBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.data.io.CommonErrRes;
import com.fenreren.cloud.net.response.RespResult;

import java.util.HashMap;
import java.util.Map;

public class CommentDetailPresenter extends RxPresenter<CommentDetailContract.View> implements CommentDetailContract.Presenter {

    @Override
    public void doGetCommentDetail(int id) {
        addHttpSubscribe(getBusinessCenterApi().getCommentDetail(id), new CommonSubscriber<RespResult<CommentDetailBean>>() {
            @Override
            public void onNext(RespResult<CommentDetailBean> tRespResult) {
                // The view may be gone by the time the answer arrives, so the result is dropped
                // instead of touching a destroyed screen.
                if (mView == null) {
                    return;
                }
                // A 200 with no payload also counts as failure. When the server sends no message,
                // it falls back to "system error, please try again later".
                if (tRespResult.get() == null || tRespResult.getCode() != 200) {
                    mView.setCommentDetail(null, tRespResult.getMsg() != null ? tRespResult.getMsg() : "系统错误，请稍后重试");
                    return;
                }
                // On success the view gets the comment inside the payload and an empty message.
                mView.setCommentDetail(tRespResult.get().getInfo(), "");
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                // Base handling runs first, then the view gets a null bean so it shows the error
                // toast.
                super.handleHttpExceptionResponse(res);
                if (mView == null) {
                    return;
                }
                if (res == null) {
                    mView.setCommentDetail(null, "系统错误，请稍后重试");
                    return;
                }
                mView.setCommentDetail(null, res.getMsg());
            }
        });
    }

    @Override
    public void doReplyComment(String productCode, String content, String starLevel, int pId) {
        // Form body of the reply. pid links it to the parent comment, and star_level comes from
        // the caller, which is "0" from the detail screen.
        Map<String, String> data = new HashMap<>(5);
        data.put("platform_id", "2");
        data.put("product_code", productCode);
        data.put("content", content);
        data.put("star_level", starLevel);
        data.put("pid", String.valueOf(pId));
        addHttpSubscribe(getBusinessCenterApi().submitComments(data), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> tRespResult) {
                if (mView == null) {
                    return;
                }
                if (200 == tRespResult.getCode()) {
                    //评论成功
                    doGetCommentDetail(pId);
                    ToastUtil.show("评论成功");
                } else {
                    ToastUtil.show(tRespResult.getMsg());
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                if (mView == null) {
                    return;
                }
                // A null error has nothing more to show beyond the base handling.
                if (res == null) {
                    return;
                }
                ToastUtil.show(res.getMsg());
            }
        });
    }

    @Override
    public void doGetOrCancelLike(int pId) {
        // One endpoint serves both liking and unliking. Only the response code is read here, not
        // the resulting state.
        addHttpSubscribe(getBusinessCenterApi().giveOrCancelLike(pId), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                if (null == mView) return;
                if (200 == objectRespResult.getCode()) {
                    // Success always reports true, and the view then refetches to learn the new
                    // like state.
                    mView.setLikeOrNot(true);
                } else {
                    ToastUtil.show(objectRespResult.getMsg());
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                if (null == mView) return;
                if (res == null) return;
                ToastUtil.show(res.getMsg());
            }
        });
    }

    @Override
    public void doDeleteComment(int pId) {
        addHttpSubscribe(getBusinessCenterApi().deleteComment(pId), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                if (null == mView) return;
                if (200 == objectRespResult.getCode()) {
                    // Called only on success. Failures show the server's message and leave the
                    // list as it is.
                    mView.deleteComment(true);
                } else {
                    ToastUtil.show(objectRespResult.getMsg());
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                super.handleHttpExceptionResponse(res);
                if (null == mView) return;
                if (res == null) return;
                ToastUtil.show(res.getMsg());
            }
        });
    }
}
