/*
 * Asks the business center API for a game's expansion-pack archive and reports it through
 * OnExpandModuleLoadListener. A stored global switch gates the request. Every shown outcome other
 * than a code-200 response reaches the listener as null, so callers treat null as meaning no
 * expansion data, whatever the cause.
 */
package com.fenreren.cloud.util;

import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.bean.ExpandArchiveBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.api.BusinessCenterApi;
import com.fenreren.cloud.net.response.CommonErrRes;
import com.fenreren.cloud.net.response.RespResult;

public class ExpandStartUpUtil {

    public static void loadExpandModule(String gameId, OnExpandModuleLoadListener listener) {
        // 扩展包全局开关未打开时，不需要获取扩展包数据，直接返回null
        if (!(boolean) SPUtils.get("EXPAND_GLOBAL_IS_OPEN", false)) {
            // The listener is called synchronously here, before any request is made, so it runs
            // inside the caller's own call stack.
            listener.onExpandLoad(null);
            return;
        }
        RxUtil.addHttpSubscribe(
                RetrofitUtil.createApi(BusinessCenterApi.BASE_URL, BusinessCenterApi.class).loadGameExpandList(gameId),
                new CommonSubscriber<RespResult<ExpandArchiveBean>>() {
                    @Override
                    public void onNext(RespResult<ExpandArchiveBean> resp) {
                        // Only code 200 counts as success; a null response or any other code gives
                        // the listener null rather than an error.
                        if (resp != null && resp.getCode() == 200) {
                            listener.onExpandLoad(resp.get());
                        } else {
                            listener.onExpandLoad(null);
                        }
                    }

                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes errRes) {
                        super.handleHttpExceptionResponse(errRes);
                        // The toast is skipped when the error body is null, but the listener is
                        // still told null below.
                        if (errRes != null) {
                            ToastUtil.show(errRes.getMsg());
                        }
                        listener.onExpandLoad(null);
                    }
                }
        );
    }

    public interface OnExpandModuleLoadListener {
        void onExpandLoad(ExpandArchiveBean bean);
    }
}
