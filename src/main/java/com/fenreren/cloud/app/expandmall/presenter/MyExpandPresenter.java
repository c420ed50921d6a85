/*
 * Requests a goods list from getExpandMyGoods with the caller's query map unchanged and passes a
 * 200 result to setExpandMy on the view.
 */
package com.fenreren.cloud.app.expandmall.presenter;

import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.app.expandmall.contract.MyExpandContract;
import com.fenreren.cloud.bean.ExpandMyGoodBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.net.response.CommonErrRes;
import com.fenreren.cloud.net.response.RespResult;

import java.util.Map;

public class MyExpandPresenter extends RxPresenter<MyExpandContract.View> implements MyExpandContract.Presenter {

    @Override
    public void getExpandMy(Map<String, String> map) {
        addHttpSubscribe(getBusinessCenterApi().getExpandMyGoods(map),
                new CommonSubscriber<RespResult<ExpandMyGoodBean>>() {
                    @Override
                    public void onNext(RespResult<ExpandMyGoodBean> res) {
                        // The null check on mView skips delivery when no view is attached; non-200
                        // codes are dropped silently as well.
                        if (mView != null && res.getCode() == 200) {
                            mView.setExpandMy(res.get());
                        }
                    }

                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes errRes) {
                        // super runs before the toast, and only a non-null error body produces
                        // one; no view method is called on this path, so the view gets no failure
                        // signal.
                        super.handleHttpExceptionResponse(errRes);
                        if (errRes != null) {
                            ToastUtil.show(errRes.getMsg());
                        }
                    }
                });
    }
}
