/*
 * Sends a crystal amount to the convert-money endpoint and reports back to the view: a response
 * code of 100 calls convertResult with 0, and any other code only shows the server's message as a
 * toast.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.ConvertMoneyContract;
import com.lanvivia.voicemodel.model.ConvertModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ToastUtil;

public class ConvertMoneyPresenter extends RxPresenter<ConvertMoneyContract.View>
        implements ConvertMoneyContract.Presenter {
    @Override
    public void convertMoney(int crystal) {
        addHttpSubscribe(mBaseApi.convertMoney(new ConvertModel(crystal)), new
                CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> respResult) {
                // Only code 100 reaches the view. For every other code the view is not called at
                // all, so it hears nothing about a failure.
                if (respResult.getCode()==100){
                    mView.convertResult(0);
                }else {
                    ToastUtil.show(respResult.getMessage());
                }
            }
        });
    }
}
