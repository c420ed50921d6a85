/*
 * Sends three mount requests through addHttpSubscribe on mBaseApi: fetching the list, saving a
 * chosen effect and removing one, where both writes send a single effect_id entry. Each callback
 * passes its result to the view only when the response code is 100 and a view is still attached.
 * Any other code produces no view call.
 */
package com.fenreren.cloud.app.wear.presenter;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.MountModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.fenreren.cloud.app.wear.contract.MountContract;

import java.util.HashMap;
import java.util.Map;

public class MountPresenter extends RxPresenter<MountContract.View> {

    public void getMountList() {
        addHttpSubscribe(mBaseApi.getMounts(), new CommonSubscriber<RespResult<MountModel>>() {
            @Override
            public void onNext(RespResult<MountModel> resp) {
                if (resp.getCode() == 100 && mView != null) {
                    mView.getMountList(resp.getIncludeNull().getList());
                }
            }
        });
    }

    public void saveState(String effectId) {
        // Capacity 1 because the request body carries exactly one key, effect_id.
        Map<String, Object> map = new HashMap<>(1);
        map.put("effect_id", effectId);
        addHttpSubscribe(mBaseApi.putMount(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> listRespResult) {
                if (listRespResult.getCode() == 100 && mView != null) {
                    mView.success();
                }
            }
        });
    }

    public void removeMount(String effectId){
        Map<String, Object> map = new HashMap<>(1);
        map.put("effect_id", effectId);
        // Removal reports through the same success() callback as saving, so the callback alone
        // does not tell the view which request finished.
        addHttpSubscribe(mBaseApi.removeMount(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> listRespResult) {
                if (listRespResult.getCode() == 100 && mView != null) {
                    mView.success();
                }
            }
        });
    }
}
