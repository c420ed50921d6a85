/*
 * Fetches the list of room backgrounds and passes it to the view when ListUtil reports it as not
 * empty.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceBackGroundContract;
import com.lanvivia.voicemodel.model.BackGroundModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

import java.util.ArrayList;

public class VoiceBackGroundPresenter extends RxPresenter<VoiceBackGroundContract.View> implements VoiceBackGroundContract.Presenter {
    @Override
    public void getBackGround() {
        addHttpSubscribe(mBaseApi.getBackGround(), new CommonSubscriber<RespResult<ArrayList<BackGroundModel>>>() {
            @Override
            public void onNext(RespResult<ArrayList<BackGroundModel>> backGroundModelList) {
                // Success is judged by the list alone, not by the response code. When ListUtil
                // reports the list empty, a data-fetch toast shows and the view gets no call.
                ArrayList<BackGroundModel> backGroundMode = backGroundModelList.getIncludeNull();
                if (!ListUtil.isEmpty(backGroundMode)) {
                    mView.setBackGround(backGroundMode);
                } else {
                    ToastUtil.show(R.string.voice_data_fetch_error);
                }
            }
        });
    }


}
