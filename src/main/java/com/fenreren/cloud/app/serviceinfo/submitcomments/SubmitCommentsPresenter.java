/*
 * Sends a review to the business-center API as five string parameters and reacts to the reply. A
 * 200 code shows a success toast and closes the activity; any other code, or an HTTP error, shows
 * the server's message.
 */
package com.fenreren.cloud.app.serviceinfo.submitcomments;

import com.lornelia.dlbaselib.util.ToastUtil;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.data.io.CommonErrRes;
import com.fenreren.cloud.net.response.RespResult;

import java.util.HashMap;
import java.util.Map;

public class SubmitCommentsPresenter extends RxPresenter<SubmitCommentsContract.View> implements SubmitCommentsContract.Presenter {
    @Override
    public void submitComments(String product_code, String content, String star_level, int pId) {
        Map<String, String> params = new HashMap<>(5);
        // platform_id is always sent as the fixed value 2; pId is converted to text, so 0 becomes
        // "0".
        params.put("platform_id", "2");
        params.put("product_code", product_code);
        params.put("content", content);
        params.put("star_level", star_level);
        params.put("pid", String.valueOf(pId));
        addHttpSubscribe(getBusinessCenterApi().submitComments(params), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> r) {
                // mView is null once the view has detached, and the reply is then ignored.
                if (mView == null) {
                    return;
                }
                // The cast on success requires the attached view to be a SubmitCommentsActivity.
                if (200 == r.getCode()) {
                    ToastUtil.show("点评成功");
                    ((SubmitCommentsActivity) mView).finish();
                } else {
                    ToastUtil.show(r.getMsg());
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes res) {
                // The base handler runs first; the toast is shown only while a view is still
                // attached.
                super.handleHttpExceptionResponse(res);
                if (mView == null) {
                    return;
                }
                ToastUtil.show(res.getMsg());
            }
        });
    }
}
