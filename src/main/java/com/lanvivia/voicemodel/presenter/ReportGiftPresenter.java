/*
 * Fetches pages of received gifts and sent gifts, and hands each non-null GiftModel to the
 * matching view callback. Both methods pass index and size to the API unchanged. In both, a null
 * payload from getIncludeNull shows a fetch-error toast in place of a view call, so the view hears
 * nothing about the failure.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.ReportGiftContract;
import com.lanvivia.voicemodel.model.GiftModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ToastUtil;

public class ReportGiftPresenter extends RxPresenter<ReportGiftContract.View> implements ReportGiftContract.Presenter {

    @Override
    public void getReceiveGift(int index, int size) {
        // Only a null payload counts as failure here; the response code is not checked.
        addHttpSubscribe(mBaseApi.getReceiveGift(index, size), new CommonSubscriber<RespResult<GiftModel>>() {
            @Override
            public void onNext(RespResult<GiftModel> giftModelRespResult) {
                GiftModel giftModel = giftModelRespResult.getIncludeNull();
                if (giftModel != null) {
                    mView.getReveiveGiftResult(giftModel);
                } else {
                    ToastUtil.show(R.string.voice_fetch_error);
                }
            }
        });
    }

    @Override
    public void getSendGift(int index, int size) {
        // Same flow as getReceiveGift, against the sent-gift endpoint.
        addHttpSubscribe(mBaseApi.getSendGift(index, size), new CommonSubscriber<RespResult<GiftModel>>() {
            @Override
            public void onNext(RespResult<GiftModel> giftModelRespResult) {
                GiftModel giftModel = giftModelRespResult.getIncludeNull();
                if (giftModel != null) {
                    mView.getSendGiftResult(giftModel);
                } else {
                    ToastUtil.show(R.string.voice_fetch_error);
                }
            }
        });
    }
}
