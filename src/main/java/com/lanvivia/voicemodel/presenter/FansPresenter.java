/*
 * Fetches the user's fan list page by page, follows a user from that list and reads the fan group
 * name. Each result goes to the view through its own callback.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.FansContract;
import com.lanvivia.voicemodel.model.MyFollowModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ToastUtil;

public class FansPresenter extends RxPresenter<FansContract.View> implements FansContract.Presenter {
    public FansPresenter() {
    }

    @Override
    public void getFansList(int currentPage, int pageSize) {
        addHttpSubscribe(mBaseApi.getFansList(currentPage, pageSize), new CommonSubscriber<RespResult<MyFollowModel>>() {
            @Override
            public void onNext(RespResult<MyFollowModel> myAttentionModelRespResult) {
                // A null payload produces no callback and no message, so the view sees nothing for
                // that page.
                MyFollowModel myFollowModel = myAttentionModelRespResult.getIncludeNull();
                if (myFollowModel != null) {
                    mView.getFansListResult(myFollowModel);
                }
            }
        });
    }

    @Override
    public void follw(String userId, final int position) {
        addHttpSubscribe(mBaseApi.attention(userId), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                // Success is judged here by isEmpty on the result, not by the response code. On
                // success the list position passed in is handed back to the view unchanged.
                if (!objectRespResult.isEmpty()) {
                    mView.followSuccess(position);
                } else {
                    ToastUtil.show(R.string.voice_follow_failure);
                }
            }
        });
    }

    public void getFanGroupName() {
        addHttpSubscribe(mBaseApi.getFanGroupName(), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                if (objectRespResult.getCode() == 100) {
                    // The view is called only for code 100 with a non-null payload and an attached
                    // view. The payload, whatever its type, is passed on as its toString text.
                    if (mView != null && objectRespResult.getIncludeNull() != null) {
                        mView.getFanGroupName(objectRespResult.getIncludeNull().toString());
                    }
                }
            }
        });
    }
}
