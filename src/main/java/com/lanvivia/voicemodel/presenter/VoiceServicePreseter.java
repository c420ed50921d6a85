/*
 * Serves the voice chat room service view. Its one method, reqText, has an empty body, so calling
 * it does nothing.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;

/**
 * 语音聊天室
 */
public class VoiceServicePreseter extends RxPresenter<VoiceContract.ServiceView> implements VoiceContract.Presenter {

    @Override
    public void reqText(VoiceTalkTextBean bean) {

    }



}
