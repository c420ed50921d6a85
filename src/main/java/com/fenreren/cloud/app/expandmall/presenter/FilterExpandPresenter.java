/*
 * Fetches expand goods that match a filter map and passes a successful result to the view; the map
 * goes to getExpandGoodsList as given, so the caller owns its keys and values.
 */
package com.fenreren.cloud.app.expandmall.presenter;

import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.app.expandmall.contract.FilterExpandContract;
import com.fenreren.cloud.bean.ExpandGoodsBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.net.response.CommonErrRes;
import com.fenreren.cloud.net.response.RespResult;

import java.util.Map;

public class FilterExpandPresenter extends RxPresenter<FilterExpandContract.View> implements FilterExpandContract.Presenter {

    @Override
    public void getExpandGoods(Map<String, String> map) {
        addHttpSubscribe(getBusinessCenterApi().getExpandGoodsList(map),
                new CommonSubscriber<RespResult<ExpandGoodsBean>>() {
                    @Override
                    public void onNext(RespResult<ExpandGoodsBean> res) {
                        // A non-200 code, or a view that is null when the reply lands, leaves the
                        // view unchanged with no message.
                        if (mView != null && res.getCode() == 200) {
                            mView.setExpandGoods(res.get());
                        }
                    }

                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes errRes) {
                        // Errors toast the server message after the base handler but never call
                        // the view.
                        super.handleHttpExceptionResponse(errRes);
                        if (errRes != null) {
                            ToastUtil.show(errRes.getMsg());
                        }
                    }
                });
    }
}
