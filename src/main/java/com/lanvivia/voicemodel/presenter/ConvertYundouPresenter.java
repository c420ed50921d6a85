/*
 * Posts a crystal amount to the yundou conversion endpoint and tells the view, as a boolean,
 * whether it worked.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.ConvertYundouContract;
import com.lanvivia.voicemodel.model.ConvertModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ToastUtil;

/**
 * 水晶兑换云豆
 */
public class ConvertYundouPresenter extends RxPresenter<ConvertYundouContract.View> implements ConvertYundouContract
        .Presenter {
    public ConvertYundouPresenter() {
    }

    @Override
    public void convertYundou(int crystal) {
        addHttpSubscribe(mBaseApi.convertYundou(new ConvertModel(crystal)), new
                CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> respResult) {
                // Code 100 counts as success. Every other code reports false to the view first and
                // then shows the server's message, so the view hears about failures as well as
                // successes.
                if (respResult.getCode()==100){
                    mView.convertResult(true);
                }else {
                    mView.convertResult(false);
                    ToastUtil.show(respResult.getMessage());
                }

            }
        });
    }
}
