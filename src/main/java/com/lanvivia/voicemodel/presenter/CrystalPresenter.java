/*
 * Loads the user's crystal and yundou balances, creates payment orders and checks an order's
 * payment status, passing each outcome to the view. The balance reads go through the inherited
 * addHttpSubscribe. payOrder and loopPayOrder build their chains themselves with
 * RxUtil.rxSchedulerHelper and addDisposable, which lets payOrder override the error hooks. A
 * created order goes to payOrderListener with the chosen payment method copied in. Each status
 * check reports an integer through payOrderResult, and the caller passes the running attempt count
 * into loopPayOrder.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.CrystalContract;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.OrderModel;
import com.lanvivia.voicemodel.model.PayOrderModel;
import com.lanvivia.voicemodel.model.PayOrderResultModel;
import com.lanvivia.voicemodel.model.YundouModel;
import com.lanvivia.voicemodel.net.exception.ApiException;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

import java.io.IOException;

import retrofit2.HttpException;

public class CrystalPresenter extends RxPresenter<CrystalContract.View> implements CrystalContract
        .Presenter {

    @Override
    public void getCrystal() {
        addHttpSubscribe(mBaseApi.getCrystal(), new CommonSubscriber<RespResult<CrystalModel>>() {
            @Override
            public void onNext(RespResult<CrystalModel> respResult) {
                try {
                    // A null payload shows a fetch-error toast. Any exception thrown while reading
                    // the result or updating the view is printed and swallowed.
                    CrystalModel crystalModel = respResult.getIncludeNull();
                    if (crystalModel != null) {
                        mView.crystalResult(crystalModel);
                    } else {
                        ToastUtil.show(R.string.voice_crystal_fetch_error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initYundou() {
        addHttpSubscribe(mBaseApi.getYundou(), new CommonSubscriber<RespResult<YundouModel>>() {
            @Override
            public void onNext(RespResult<YundouModel> yundouModelRespResult) {
                try {
                    YundouModel yundouModel = yundouModelRespResult.getIncludeNull();
                    // Unlike getCrystal, a missing payload is ignored without any toast.
                    if (yundouModel != null) {
                        mView.setYundou(yundouModel.getYundou());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void payOrder(PayOrderModel payOrderModel) {
        try {
            addDisposable(mBaseApi.payOrder(payOrderModel).compose(RxUtil.rxSchedulerHelper()).subscribeWith(new
                    CommonSubscriber<DLApiResponse<OrderModel>>() {
                @Override
                public void onNext(DLApiResponse<OrderModel> orderModelDLApiResponse) {
                    LogUtil.e("---->"+JsonUtil.toJson(orderModelDLApiResponse));
                    OrderModel orderModel = orderModelDLApiResponse.getTemp();
                    if (orderModelDLApiResponse.getCode() == 100) {
                        if (orderModel != null) {
                            // The payment method is copied from the request onto the returned
                            // order before the view gets it. A code-100 response with no order
                            // reaches neither view callback.
                            orderModel.setPayType(payOrderModel.getPayment_method());
                            mView.payOrderListener(orderModel);
                        }
                    }else if(orderModelDLApiResponse.getCode() == 400){
                        ToastUtil.show(orderModelDLApiResponse.getMessage());
                        mView.payOrderResult(3);
                    }else {
                        ToastUtil.show(R.string.voice_server_error);
                        mView.payOrderResult(3);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                }

                @Override
                protected void handleApiException(ApiException e) {
                    super.handleApiException(e);
                }

                @Override
                protected void handleHttpException(HttpException e) {
                    // An HTTP 400 is read as a DLApiResponse JSON body and its message is toasted.
                    // The value 3 is still reported if reading the body throws an IOException, but
                    // in that case no toast appears. The base handler runs afterwards for every
                    // HTTP error, including 400.
                    if (e.code()==400){
                        try {
                            DLApiResponse res= JsonUtil.fromJson(e.response().errorBody().string(),DLApiResponse
                                    .class);
                            LogUtil.e("---->res:"+JsonUtil.toJson(res));
                            ToastUtil.show(res.getMessage());
                        } catch (IOException e1) {
                        }
                        mView.payOrderResult(3);
                    }

                    super.handleHttpException(e);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loopPayOrder(long order_id, final int count) {
        addDisposable(mBaseApi.loopPayOrder(String.valueOf(order_id)).compose(RxUtil
                .rxSchedulerHelper()).subscribeWith(new
                CommonSubscriber<DLApiResponse<PayOrderResultModel>>() {
            @Override
            public void onNext(DLApiResponse<PayOrderResultModel> payOrderResultModelDLApiResponse) {
                if (payOrderResultModelDLApiResponse != null) {
                    // A missing payload or status throws inside the try, is printed, and no result
                    // reaches the view.
                    try {
                        // A status of "paid" reports 1. Otherwise count decides: count 6 reports 2
                        // and count 5 reports 0, so the view gets 0 for every count up to 5. This
                        // method neither increments count nor schedules the next check.
                        if (payOrderResultModelDLApiResponse.getTemp().getStatus().equals("paid")) {
                            //支付成功
                            mView.payOrderResult(1);
                        } else if(count > 5) {//计数5次结束
                            mView.payOrderResult(2);
                        }else {
                            mView.payOrderResult(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
    }
}
