/*
 * Submits a crystal exchange amount and reports success or failure to the view as a boolean. It
 * checks for a detached view on both the success path and the error path.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.ExchangeCrystalContract;
import com.lanvivia.voicemodel.net.response.RespResult;

import java.util.HashMap;
import java.util.Map;

public class ExchangeCrystalPresenter extends RxPresenter<ExchangeCrystalContract.View> {

    public ExchangeCrystalPresenter() {
    }

    public void putExchange(int paramsStr) {
        // The request body is a one-entry map whose "amount" key holds the int argument.
        Map<String, Object> map = new HashMap<>(1);
        map.put("amount", paramsStr);
        addHttpSubscribe(mBaseApi.exchangeCrystal(map),
                new CommonSubscriber<RespResult<Object>>() {
                    @Override
                    public void onNext(RespResult<Object> respResult) {
                        if (mView == null) {
                            return;
                        }
                        int code = respResult.getCode();
                        if (code == 100) {
                            mView.ExchangeResult(true);
                        } else {
                            mView.ExchangeResult(false);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base error handling runs first. Then the view, if still attached,
                        // hears false, so a network or parsing error is reported the same way as a
                        // non-100 code.
                        super.onError(t);
                        if (mView != null) {
                            mView.ExchangeResult(false);
                        }
                    }
                }
        );
    }
}
