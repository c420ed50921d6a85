/*
 * Sends the four fan-group name requests through addHttpSubscribe and passes the results to the
 * view. Each callback checks mView for null before using it, so a response that arrives after the
 * view is gone is dropped. getFanGroupName, validateName and updateFunName forward only on code
 * 100. verifyName passes every code and message through, and the view decides what to do with
 * them.
 */
package com.lanvivia.voicemodel.ui.activity.fanGroup;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class FanGroupNamePresenter extends RxPresenter<FanGroupNameContact.View> {

    public void getFanGroupName() {
        addHttpSubscribe(mBaseApi.getFanGroupName(), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
                if (result.getCode() == 100) {
                    if (mView != null) {
                        // The payload goes to the view as a string, which the view parses as JSON;
                        // "[]" is its no-group case.
                        mView.getFanGroupName(result.getIncludeNull().toString());
                    }
                }
            }
        });
    }

    /**
     * 校验昵称
     */
    public void validateName(String nickName) {
        // The nickname check is sent together with the current room id from ImKit.
        String roomId = String.valueOf(ImKit.getInstance().getRoomId());
        addHttpSubscribe(mBaseApi.validateNickName(nickName, roomId), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
                if (result.getCode() == 100) {
                    if (mView != null) {
                        mView.validateName();
                    }
                } else {
                    // On failure the view clears the field; the toast is shown even when no view
                    // is attached.
                    if (mView != null) {
                        mView.forbidden();
                    }

                    ToastUtil.show(R.string.voice_text_invalid_fan_group_name);
                }
            }
        });
    }

    /**
     * 校验名字是否被人使用
     */
    public void verifyName(String fanGroupName) {
        // The server reads the name from the "groupName" key; updateFunName uses the same key.
        Map<String, String> params = new HashMap<>();
        params.put("groupName", fanGroupName);
        addHttpSubscribe(mBaseApi.verifyName(params), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
                if (mView != null) {
                    mView.verifyName(result.getCode(), result.getMessage());
                }
            }
        });
    }

    public void updateFunName(String fanGroupName) {
        Map<String, String> params = new HashMap<>();
        params.put("groupName", fanGroupName);
        addHttpSubscribe(mBaseApi.updateFunName(params), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
                // Non-100 codes are ignored, so the view stays editable after a failed rename.
                if (result.getCode() == 100) {
                    if (mView != null) {
                        mView.updateFanMame(result.getMessage());
                    }
                }
            }
        });
    }
}
