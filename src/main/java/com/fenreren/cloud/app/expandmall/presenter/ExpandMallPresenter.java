/*
 * Loads the list of expand-mall types through one business-center API call and hands a successful
 * result to the view.
 */
package com.fenreren.cloud.app.expandmall.presenter;

import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.app.expandmall.contract.ExpandMallContract;
import com.fenreren.cloud.bean.ExpandMallTypeBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.net.response.CommonErrRes;
import com.fenreren.cloud.net.response.RespResult;

public class ExpandMallPresenter extends RxPresenter<ExpandMallContract.View> implements ExpandMallContract.Presenter {

    @Override
    public void getExpandTypes() {
        addHttpSubscribe(getBusinessCenterApi().getExpandTypeList(),
                new CommonSubscriber<RespResult<ExpandMallTypeBean>>() {
                    @Override
                    public void onNext(RespResult<ExpandMallTypeBean> res) {
                        // Only a code of 200 with a view still attached reaches setExpandTypes;
                        // other codes are dropped without a toast.
                        if (mView != null && res.getCode() == 200) {
                            mView.setExpandTypes(res.get());
                        }
                    }

                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes errRes) {
                        // The base handler runs first, then the server message is toasted when an
                        // error body exists; the view is not told of the failure.
                        super.handleHttpExceptionResponse(errRes);
                        if (errRes != null) {
                            ToastUtil.show(errRes.getMsg());
                        }
                    }
                });
    }
}
