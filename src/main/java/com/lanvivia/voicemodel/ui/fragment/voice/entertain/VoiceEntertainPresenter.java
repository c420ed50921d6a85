/*
 * Loads the entertain tab's data and passes each result to the attached view. getBanner and
 * getEntertain each send one request through addHttpSubscribe, while getRanking joins the wealth
 * and star-light rank requests into one TabRankBean. Every callback checks mView for null first,
 * so a result that arrives when no view is attached is dropped. The three calls don't depend on
 * each other and can run in any order.
 */
package com.lanvivia.voicemodel.ui.fragment.voice.entertain;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceTab2Contract;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.model.TabRankBean;
import com.lanvivia.voicemodel.model.VoiceTabDataBean;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.Utils;

import io.reactivex.Observable;

import java.util.List;

public class VoiceEntertainPresenter extends RxPresenter<VoiceTab2Contract.Entertain> {

    /**
     * 获取banner
     */
    public void getBanner(int type) {
        // Only type varies between calls, and the list from getIncludeNull goes straight to the
        // view.
        addHttpSubscribe(mBaseApi.banner(4, type, 0), new CommonSubscriber<RespResult<List<BannerModel>>>() {

            @Override
            public void onNext(RespResult<List<BannerModel>> listRespResult) {
                if (mView != null) {
                    mView.getBanner(listRespResult.getIncludeNull());
                }
            }
        });
    }

    /**
     * 首页-排行榜
     */
    public void getRanking() {
        // Both rank requests use the BaseApi returned by Utils.getServiceMethod(0) rather than
        // mBaseApi.
        BaseApi method = Utils.getServiceMethod(0);
        // zip emits only after both requests have emitted. If either one errors, the combined
        // stream errors and addRankData is not called. Each request passes through the scheduler
        // and HTTP-result transformers before it is joined.
        addDisposable(Observable.zip(method.getWealthRank(1, true)
                        .compose(RxUtil.rxSchedulerHelper())
                        .compose(RxUtil.transformerHttpResult()),
                method.getStarLightRank(1, true)
                        .compose(RxUtil.rxSchedulerHelper())
                        .compose(RxUtil.transformerHttpResult()),
                (wealthRank, starLight) -> {
            TabRankBean rankBean = new TabRankBean();


            // Only getTemp of each result is kept. It is wrapped in a VoiceTabDataBean here and
            // unwrapped again in onNext.
            rankBean.setStarLight(starLight.getTemp());
            rankBean.setWealth(wealthRank.getTemp());
            VoiceTabDataBean voiceTabDataBean = new VoiceTabDataBean();
            voiceTabDataBean.setRank(rankBean);

            return voiceTabDataBean;
        }).subscribeWith(new CommonSubscriber<VoiceTabDataBean>() {
            @Override
            public void onNext(VoiceTabDataBean voiceTabDataBean) {
                TabRankBean rank = voiceTabDataBean.getRank();
                if (mView != null) {
                    mView.addRankData(rank);
                }
            }
        }));


    }

    /**
     * 获取娱乐列表
     */
    public void getEntertain(int room_type, int page) {
        addHttpSubscribe(mBaseApi.getEntertain(room_type, page), new CommonSubscriber<RespResult<EntertainModel>>() {

            @Override
            public void onNext(RespResult<EntertainModel> entertainModelRespResult) {
                // Only a response whose code is 100 reaches the view. Any other code leaves the
                // room list as it was and makes no callback.
                if (mView != null && entertainModelRespResult.getCode() == 100) {
                    mView.getRoomList(entertainModelRespResult.getIncludeNull());
                }
            }
        });
    }
}
