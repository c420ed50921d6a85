/*
 * Loads a page of recommended users and sends follow requests, passing each server reply back to
 * the view. Both calls go through addHttpSubscribe on the shared mBaseApi. A reply counts as
 * success only when its code equals 100.
 */
package com.lanvivia.voicemodel.presenter;

import android.text.TextUtils;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.HomeRecommendUserContact;
import com.lanvivia.voicemodel.model.HomeRecommendUserModel;
import com.lanvivia.voicemodel.net.response.RespResult;

public class HomeRecommendUserPresenter extends RxPresenter<HomeRecommendUserContact.View> {
    public void getRecommend(int index) {
        // Requests page index with a fixed page size of 10. Replies with any code other than 100
        // are dropped, and the view is not called.
        addHttpSubscribe(mBaseApi.getHomeRecommendUser(index, 10), new CommonSubscriber<RespResult<HomeRecommendUserModel>>() {
            @Override
            public void onNext(RespResult<HomeRecommendUserModel> homeRecommendUserModelRespResult) {
                if (homeRecommendUserModelRespResult.getCode() == 100) {
                    mView.recommendCallback(homeRecommendUserModelRespResult.getIncludeNull());
                }
            }
        });

    }

    /**
     * 关注用户
     */
    public void attention(String uid, int pos) {
        // A follow of the current user's own uid returns before any request is made. pos is handed
        // back unchanged to attentionCallBack, together with whether the code was 100.
        if (TextUtils.equals(uid, App.getUid()))
            return;
        addHttpSubscribe(mBaseApi.attention(uid), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                mView.attentionCallBack(objectRespResult.getCode() == 100, pos);
            }
        });
    }
}
