/*
 * Handles the result of a fans-group member request for VoiceActivity. It ends the progress
 * indicator and opens a FansGroupMemberDialog with the first page. Whenever the dialog asks for
 * more, it fetches further pages through VoicePresenter.getGroupMember, 20 members at a time,
 * keyed by the room id as a string. When the dialog is dismissed, it calls ViewUtil.setGone(false,
 * ...) on the given view and asks the presenter for the fan name again.
 */
package com.lanvivia.voicemodel.ui.activity.room.activity;

import android.view.View;

import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.FansGroupV2Model;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.presenter.VoicePresenter;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.dialog.FansGroupMemberDialog;

class FansGroupSubscriber extends CommonSubscriber<RespResult<FansGroupV2Model>> {
    final VoiceActivity voiceActivity;
    /**
     * May be null; when null, dismissing the dialog does nothing at all.
     */
    final View hideView;

    FansGroupSubscriber(VoiceActivity voiceActivity, View hideView) {
        this.voiceActivity = voiceActivity;
        this.hideView = hideView;
    }

    @Override
    public void onNext(RespResult<FansGroupV2Model> resp) {
        // Runs before the mHasWinToken check so that progress ends even when no dialog is shown.
        voiceActivity.stopProgress();
        if (!voiceActivity.mHasWinToken) {
            return;
        }
        // Passes resp.getIncludeNull() as the first page, along with whether the user owns the
        // room and the fan name.
        FansGroupMemberDialog dialog = new FansGroupMemberDialog(voiceActivity.mContext, resp.getIncludeNull(), voiceActivity.isOwner(), voiceActivity.getFanName());
        dialog.show();
        dialog.setCallback((dialog1, page) -> {
            ((VoicePresenter) voiceActivity.mPresenter).getGroupMember("" + voiceActivity.mRoomInfo.getRoomId(), new CommonSubscriber<RespResult<FansGroupV2Model>>() {
                @Override
                public void onNext(RespResult<FansGroupV2Model> resp) {
                    // Drops a page that arrives after the dialog was closed or released, instead
                    // of feeding a hidden dialog.
                    if (dialog1 == null || !dialog1.isShowing()) {
                        return;
                    }
                    dialog1.onLoadMoreResult(resp.getIncludeNull());
                }

            }, page, 20);

        });
        dialog.setOnDismissListener(dialog12 -> {
            if (hideView != null) {
                ViewUtil.setGone(false, hideView);
                ((VoicePresenter) voiceActivity.mPresenter).getFanNike();
            }
        });
    }
}
