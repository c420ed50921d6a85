/*
 * Loads a group's muted-member list and hands it to the view, with the request run through
 * RxPresenter's addHttpSubscribe.
 */
package com.lanvivia.voicemodel.ui.activity.chatIm;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ToastUtil;

import java.util.ArrayList;

public class NotTalkUserListPresenter extends RxPresenter<NotTalkUserListContact.View> {

    public void getNotTalkList(String groupCode) {
        addHttpSubscribe(mBaseApi.getGroupForbiddenList(groupCode), new CommonSubscriber<RespResult<ArrayList<ForbiddenModel>>>() {
            @Override
            public void onNext(RespResult<ArrayList<ForbiddenModel>> result) {
                // Code 100 passes getIncludeNull() to the view; any other code shows the server
                // message as a toast and the view is not called.
                if (result.getCode() == 100) {
                    mView.getNotTalkList(result.getIncludeNull());
                } else {
                    ToastUtil.show(result.getMessage());
                }
            }
        });
    }
}
