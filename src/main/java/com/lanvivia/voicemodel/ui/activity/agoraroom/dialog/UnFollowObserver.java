/*
 * Handles the reply to an unfollow request for a RoomUserInfoDialog. On code 100 it resets the
 * dialog's follow button, clears the follow flag on the robot's UserBean or the given info model,
 * and notifies the dialog's OnFollowListener.
 */
package com.lanvivia.voicemodel.ui.activity.agoraroom.dialog;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

class UnFollowObserver extends CommonObserver<DLApiResponse<Object>> {
    final RoomUserInfoDialog dialog;
    final UserInfoModel infoModel;

    UnFollowObserver(RoomUserInfoDialog dialog, UserInfoModel infoModel) {
        this.dialog = dialog;
        this.infoModel = infoModel;
    }

    @Override
    public void onNext(DLApiResponse<Object> response) {
        super.onNext(response);
        // Same forcing as the follow path, so a robot unfollow always counts as success.
        if (dialog.mRobotFlag) {
            response.setCode(100);
        }
        ToastUtil.show(response.getCode() == 100 ? Utils.getString(R.string.voice_text_operate_success) : Utils.getString(R.string.voice_text_operate_fail));
        if (response.getCode() == 100) {
            dialog.showUnFollowState();
            if (dialog.mRobotFlag) {
                dialog.mResultModel.getUserBean().setIn_my_attention_list(false);
            } else {
                infoModel.setMyAttention(false);
            }
            if (dialog.onFollowListener != null)
                dialog.onFollowListener.onUnFollow();
        }
    }
}
