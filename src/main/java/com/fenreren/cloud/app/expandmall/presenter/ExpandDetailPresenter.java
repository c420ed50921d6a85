/*
 * Drives the detail screen for one expand good: it loads its details, buys it and starts its game,
 * each through one business-center API call passed to addHttpSubscribe with a CommonSubscriber.
 * Replies reach the view only while mView is non-null, and a code of 200 counts as success. Error
 * bodies are toasted after the base handler runs.
 */
package com.fenreren.cloud.app.expandmall.presenter;

import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.app.expandmall.contract.ExpandDetailContract;
import com.fenreren.cloud.bean.ExpandDetailBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.net.response.CommonErrRes;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.PartnerUtil;

import java.util.HashMap;
import java.util.Map;

public class ExpandDetailPresenter extends RxPresenter<ExpandDetailContract.View> implements ExpandDetailContract.Presenter {

    @Override
    public void getExpandDetail(String goodsId) {
        // Replies with any code other than 200 are dropped here, so the view gets no data and no
        // toast.
        addHttpSubscribe(getBusinessCenterApi().getExpandDetail(goodsId),
                new CommonSubscriber<RespResult<ExpandDetailBean>>() {
                    @Override
                    public void onNext(RespResult<ExpandDetailBean> res) {
                        if (mView != null && res.getCode() == 200) {
                            mView.setExpandDetail(res.get());
                        }
                    }

                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes errRes) {
                        super.handleHttpExceptionResponse(errRes);
                        if (errRes != null) {
                            ToastUtil.show(errRes.getMsg());
                        }
                    }
                });
    }

    @Override
    public void buyExpandGood(String goodsId) {
        // The purchase body carries the good id under goods_id and PartnerUtil's partner
        // parameters under param_pub.
        Map<String, String> map = new HashMap<>(2);
        map.put("goods_id", goodsId);
        map.put("param_pub", PartnerUtil.getPartnerParams());

        addHttpSubscribe(getBusinessCenterApi().buyExpand(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> res) {
                if (mView == null) return;
                // A failed code toasts the server message and then still reports false, so an
                // attached view learns the outcome of every reply that arrives.
                if (res.getCode() != 200) {
                    ToastUtil.show(res.getMsg());
                }
                mView.buyExpandResult(res.getCode() == 200);
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes errRes) {
                super.handleHttpExceptionResponse(errRes);
                if (errRes != null) {
                    ToastUtil.show(errRes.getMsg());
                }
                // The error path reports false too, so the view hears of a failed purchase whether
                // it fails by code or by exception.
                if (mView == null) return;
                mView.buyExpandResult(false);
            }
        });
    }

    @Override
    public void startGame(String goodsId, String open) {
        Map<String, String> map = new HashMap<>(2);
        map.put("goods_id", goodsId);
        // The open flag is sent unchanged as the is_open string, with no check on its value.
        map.put("is_open", open);
        addHttpSubscribe(getBusinessCenterApi().startGame(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> res) {
                if (mView == null) return;
                // Unlike buyExpandGood, a non-200 code here reports false without a toast.
                mView.startGameResult(res.getCode() == 200);
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes errRes) {
                super.handleHttpExceptionResponse(errRes);
                if (errRes != null) {
                    ToastUtil.show(errRes.getMsg());
                }
                if (mView == null) return;
                mView.startGameResult(false);
            }
        });
    }
}
