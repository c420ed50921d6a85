/*
 * Loads the current user's info, hands it to the view and then calls App.rongInit.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.FollowFriendContact;
import com.lanvivia.voicemodel.model.InfoBean;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;

public class FollowFriendPresenter extends RxPresenter<FollowFriendContact.View> implements FollowFriendContact
        .Presenter {

    @Override
    public void initUserInfo() {
        addHttpSubscribe(mBaseApi.initUserInfo(), new CommonSubscriber<RespResult<InfoBean>>() {
            @Override
            public void onNext(RespResult<InfoBean> userRespResult) {
                // A null result sends the same request again, once for each null response. A
                // result with a null payload does nothing.
                if (userRespResult == null){
                    LogUtil.e("UserBean == null");
                    initUserInfo();
                }else if (userRespResult.getIncludeNull() != null) {
                    LogUtil.e("UserBean:" + JsonUtil.toJson(userRespResult.get()));
                    // getIncludeNull was checked above, so get is read here. App.rongInit runs
                    // only after the view has received the info.
                    mView.repUserInfo(userRespResult.get().info);
                    App.rongInit();
                }
            }
        });
    }
}
