package com.fenreren.cloud.app.ququeassist;

import com.fenreren.cloud.R;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.net.params.ParamsBuild;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.ResUtil;

import java.util.Map;

/**
 * Builds the queue-assist request with uname and is_open ("1" or "0"), sends it through
 * getBaseApi().setQueueAssist and reports the outcome to the view.
 */
public class QueueAssistPresenter extends RxPresenter<QueueAssitContract.View> implements QueueAssitContract.Presenter {

    @Override
    public void setQueueAssist(String userId, boolean isOpen) {
        Map<String, String> params = ParamsBuild.newBuild()
                .addParams("uname", userId)
                .addParams("is_open", isOpen ? "1" : "0")
                .build();
        addHttpSubscribe(getBaseApi().setQueueAssist(params), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                // Any response that reaches onNext counts as success, and the message is left
                // empty.
                mView.onSetQueueAssist(true, "");
            }

            @Override
            public void onError(Throwable t) {
                // The default CommonSubscriber handling runs first; then the view gets a failure
                // with the generic server_err text, whatever the error was.
                super.onError(t);
                mView.onSetQueueAssist(false, ResUtil.getS(R.string.server_err));
            }
        }, true);
    }
}
