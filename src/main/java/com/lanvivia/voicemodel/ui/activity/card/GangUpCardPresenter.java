/*
 * Sends add/edit and delete requests through mBaseApi using RxPresenter's addHttpSubscribe. A
 * response code of 100 calls the matching success method on the view, and any other code shows the
 * server's message as a toast.
 */
package com.lanvivia.voicemodel.ui.activity.card;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ToastUtil;

import java.util.Map;

public class GangUpCardPresenter extends RxPresenter<GangUpCardContact.View> {

    public void addEdit(Map<String, String> params) {
        addHttpSubscribe(mBaseApi.addEdit(params), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> baseBean) {
                // Only code 100 reaches the view, and only while mView is still set; nothing is
                // shown in that case if the view is gone.
                if (baseBean.getCode() == 100) {
                    if (mView != null) {
                        mView.addCard();
                    }
                } else {
                    ToastUtil.show(baseBean.getMessage());
                }
            }
        });
    }

    public void deleteCard(int id) {
        addHttpSubscribe(mBaseApi.deleteCard(id), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> baseBean) {
                // Same handling as addEdit, with the view's deleteCard as the success callback.
                if (baseBean.getCode() == 100) {
                    if (mView != null) {
                        mView.deleteCard();
                    }
                } else {
                    ToastUtil.show(baseBean.getMessage());
                }
            }
        });
    }
}
