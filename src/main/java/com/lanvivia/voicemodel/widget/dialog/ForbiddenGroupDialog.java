/*
 * Shows the mute picker for a group member and sends the chosen mute to the group no-talk
 * endpoint. It reuses the room mute layout and relabels the third option, which here means one
 * day. Each option gives a duration in seconds. handleOperate converts it to minutes, sends it
 * with the room id and user id, then closes the dialog. On a success code the optional
 * ForbiddenCallback hears of it, without a toast.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.NoTalkModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class ForbiddenGroupDialog extends Dialog {
    private int mForbiddenTime = 0;
    private String mForbiddenUid;
    private ForbiddenCallback forbiddenCallback;
    private String roomId;
    private String userName;

    /**
     * Stores the member's id and name only; nothing is sent until an option is tapped.
     */
    public ForbiddenGroupDialog(Context context, String uid, String userName) {
        super(context, R.style.CommonDialog);
        mForbiddenUid = uid;
        this.userName = userName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_forbidden);
        Window dialogWindow = getWindow();
        if (dialogWindow != null)
            dialogWindow.setLayout(ScreenUtil.getScreenW() - ScreenUtil.dp2px(120.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding needs the views from setContentView; the relabel after it changes only the text,
        // not the id the click handler checks.
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv_option3)).setText(R.string.voice_mute_1_day); // the shared layout says 2 days
    }

    @OnClick({R.id.tv_option1, R.id.tv_option2, R.id.tv_option3, R.id.tv_option4, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // mute durations in seconds: 10 minutes, 2 hours, 1 day, 7 days
        if (view.getId() == R.id.tv_option1) {
            mForbiddenTime = 600;
            handleOperate(600);
        } else if (R.id.tv_option2 == view.getId()) {
            mForbiddenTime = 7200;
            handleOperate(7200);
        } else if (R.id.tv_option3 == view.getId()) {
            // One day, against the two days the room mute dialog uses for the same option.
            mForbiddenTime = 86400;
            handleOperate(86400);
        } else if (R.id.tv_option4 == view.getId()) {
            mForbiddenTime = 604800;
            handleOperate(604800);
        } else if (R.id.tv_cancel == view.getId()) {
            // Cancel closes the dialog without any request.
            dismiss();
        }
    }

    /**
     * 处理禁言
     */
    private void handleOperate(int type) {
        // A zero duration or empty member id skips the request but still closes the dialog. The
        // seconds are divided by 60, so 7200 becomes 120 and 604800 becomes 10080; each option
        // divides exactly.
        if (type != 0 && !TextUtils.isEmpty(mForbiddenUid)) {
            // the group API takes the duration in minutes
            HttpRequest.instance().getBaseService(0).setNotalk(new NoTalkModel(roomId, type / 60, mForbiddenUid))
                    .compose(RxUtil.rxSchedulerHelper()).subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                @Override
                public void onNext(DLApiResponse<Object> response) {
                    // Only code 100 counts as success; any other code is only logged.
                    if (response.getCode() == 100) {
                        LogUtil.d1("ligen", "禁言成功");
                        // The callback gets the plain name and the duration in seconds, not the
                        // minutes that were sent.
                        if (forbiddenCallback != null)
                            forbiddenCallback.onForbidden(mForbiddenUid, userName, type);
                    } else {
                        LogUtil.d1("ligen", "禁言失败");
                    }
                }
            });


        }
        // Runs right after the request starts, so the reply is handled after the dialog has
        // closed.
        dismiss();
    }

    public void setForbiddenCallback(ForbiddenCallback l) {
        forbiddenCallback = l;
    }

    /**
     * The room id goes into the request as set here; unlike the room mute dialog there is no
     * fallback, so it stays null until this is called.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public interface ForbiddenCallback {
        void onForbidden(String uid, String userName, int type);
    }
}
