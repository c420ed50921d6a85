/*
 * Loads the current cover frame and the frame list through getBusinessCenterApi(), and saves a
 * chosen frame by id. Results go to the view only while one is attached. Saving differs from the
 * other calls: it checks for code 200, shows the server message on any other code, and also shows
 * a toast on transport errors.
 */
package com.fenreren.cloud.app.wear.presenter;

import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.app.wear.contract.WearContract;
import com.fenreren.cloud.bean.PicFrameBean;
import com.fenreren.cloud.bean.WearPicFrameBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.ListUtil;

import java.util.HashMap;
import java.util.Map;

public class WearPresenter extends RxPresenter<WearContract.View> implements WearContract.Presenter {
    @Override
    public void getPicFrame() {
        addHttpSubscribe(getBusinessCenterApi().getPicFrame(), new CommonSubscriber<RespResult<PicFrameBean>>() {
            @Override
            public void onNext(RespResult<PicFrameBean> respResult) {
                // A missing payload becomes an empty string, so the view is still told even when
                // no frame is set.
                String coverFrame = respResult.getIncludeNull() != null ? respResult.getIncludeNull().getHead_frame() : "";
                if (mView != null) {
                    mView.getCoverFrame(coverFrame);
                }
            }
        });
    }

    @Override
    public void getFrameList() {
        addHttpSubscribe(getBusinessCenterApi().getPicFrameList(), new CommonSubscriber<RespResult<WearPicFrameBean>>() {
            @Override
            public void onNext(RespResult<WearPicFrameBean> respResult) {
                // An empty list skips the view call entirely, leaving whatever the view already
                // shows.
                if (!ListUtil.isEmpty(respResult.get().getList()) && mView != null) {
                    mView.getFrameList(respResult.get().getList());
                }
            }
        });
    }

    @Override
    public void saveState(String picFrameId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", picFrameId);
        addHttpSubscribe(getBusinessCenterApi().saveFrame(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                if (objectRespResult.getCode() == 200) {
                    if (mView != null) {
                        mView.success();
                    }
                } else {
                    ToastUtil.show(objectRespResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // CommonSubscriber's own onError runs first, so its handling still applies before
                // the fixed failure toast.
                super.onError(e);
                ToastUtil.show("保存失败");
            }
        });
    }
}
