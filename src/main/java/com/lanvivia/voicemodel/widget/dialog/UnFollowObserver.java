/*
 * Handles the response to an unfollow request for a MicUserInfoDialog. It reverses what a follow
 * success does: it shows a toast, restores the follow-button style, clears the attention flag on
 * the robot's bean or the info model, and notifies the dialog's listener. It reads the dialog's
 * package-private fields directly, so it must stay in the same package.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

class UnFollowObserver extends CommonObserver<DLApiResponse<Object>> {

    final MicUserInfoDialog dialog;
    final UserInfoModel infoModel;


    UnFollowObserver(MicUserInfoDialog dialog, UserInfoModel infoModel) {
        this.dialog = dialog;
        this.infoModel = infoModel;
    }


    @Override
    public void onNext(DLApiResponse<Object> response) {
        super.onNext(response);
        // Robot responses count as success, as in the follow path.
        if (dialog.mRobotFlag) {
            response.setCode(100);
        }
        String s = response.getCode() == 100
                ? Utils.getString(R.string.voice_text_operate_success)
                : Utils.getString(R.string.voice_text_operate_fail);
        ToastUtil.show(s);
        if (response.getCode() == 100) {
            // Uses the same rule as the dialog: if all admin rows are hidden the wide blue pill
            // returns, otherwise blue text with the follow icon.
            if (dialog.llMute.getVisibility() == View.GONE
                    && dialog.llMic.getVisibility() == View.GONE
                    && dialog.llLock.getVisibility() == View.GONE) {
                dialog.setFollow();
                dialog.tvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                dialog.setTvFollow();
            } else {
                dialog.tvFollow.setText(R.string.voice_text_follow);
                dialog.tvFollow.setTextColor(ContextCompat.getColor(dialog.context, R.color.cl_3781FF));
                dialog.tvFollow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.room_popup_icon_follow, 0, 0, 0);
            }
            if (dialog.mRobotFlag) {
                dialog.mResultModel.getUserBean().setIn_my_attention_list(false);
            } else {
                infoModel.setMyAttention(false);
            }
            if (null != dialog.onFollowListener) {
                dialog.onFollowListener.onUnFollow();
            }
        }
    }

}
