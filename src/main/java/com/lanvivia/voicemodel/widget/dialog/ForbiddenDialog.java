/*
 * Shows a room mute picker for one user and sends the chosen mute to the server. Each of the four
 * options maps to a duration in seconds and goes through handleOperate, which posts the room id,
 * the seconds and the user id to the forbidden endpoint and then closes the dialog. On a success
 * code it shows a toast and tells the optional ForbiddenCallback. The room id and callback come
 * from setters and are read only when an option is clicked, so set them before the dialog is
 * shown.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ForbiddenDialog extends Dialog {
    private int mForbiddenTime = 0;
    private String mForbiddenUid;
    private ForbiddenCallback forbiddenCallback;
    private String roomId;
    private String userName;
    private String mUserIcon;

    /**
     * Only stores the target user's id, name and icon; nothing is sent until an option is tapped.
     */
    public ForbiddenDialog(Context context, String uid, String userName, String icon) {
        super(context, R.style.CommonDialog);
        mForbiddenUid = uid;
        this.userName = userName;
        this.mUserIcon = icon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is the screen width less 120dp; if dp2px(120) gave 360px on a 1080px screen,
        // the dialog would be 720px wide, with the height following its content.
        setContentView(R.layout.dialog_forbidden);
        Window dialogWindow = getWindow();
        if (dialogWindow != null)
            dialogWindow.setLayout(ScreenUtil.getScreenW() - ScreenUtil.dp2px(120.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must follow setContentView, because binding looks the option views up in the decor view.
        ButterKnife.bind(this);
    }

    @OnClick({R2.id.tv_option1, R2.id.tv_option2, R2.id.tv_option3, R2.id.tv_option4, R2.id.tv_cancel})
    public void onViewClicked(View view) {
        // mute durations in seconds: 10 minutes, 2 hours, 2 days, 7 days
        if (view.getId() == R.id.tv_option1) {
            mForbiddenTime = 600;
            handleOperate(600);
        } else if (R.id.tv_option2 == view.getId()) {
            mForbiddenTime = 7200;
            handleOperate(7200);
        } else if (R.id.tv_option3 == view.getId()) {
            mForbiddenTime = 172800;
            handleOperate(172800);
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
        // A zero duration or an empty user id skips the request, but the dialog still closes
        // below.
        if (type != 0 && !TextUtils.isEmpty(mForbiddenUid)) {
            HashMap<String, String> forbiddenMap = new HashMap<>();
            // Without a room id from setRoomId, the current room id from ImKit is sent instead,
            // turned into a string.
            forbiddenMap.put("roomId", TextUtils.isEmpty(roomId) ? String.valueOf(ImKit.getInstance().getRoomId()) : roomId);
            forbiddenMap.put("second", String.valueOf(type));
            forbiddenMap.put("userId", mForbiddenUid);
            // All three values go as strings; RxUtil's helper sets the threads the request and
            // result run on, and onNext runs once the reply arrives.
            HttpRequest.instance().getBaseService(0).forbidden(forbiddenMap)
                    .compose(RxUtil.rxSchedulerHelper()).subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                @Override
                public void onNext(DLApiResponse<Object> response) {
                    // Only code 100 counts as success; any other code is just logged, with no
                    // toast and no callback.
                    if (response.getCode() == 100) {
                        LogUtil.d1("ligen", "禁言成功");
                        ToastUtil.show(R.string.voice_this_user_has_muted);
                        // The second callback argument is the name and icon joined by a comma,
                        // such as "name,icon", and the last is the duration in seconds.
                        if (forbiddenCallback != null)
                            forbiddenCallback.onForbidden(mForbiddenUid, userName + "," + mUserIcon, type);
                    } else {
                        LogUtil.d1("ligen", "禁言失败");
                    }
                }
            });


        }
        // Runs right after the request starts, so the dialog is gone before the reply arrives and
        // the reply is handled on its own.
        dismiss();
    }

    /**
     * Read only when a success reply arrives, so it can be left null.
     */
    public void setForbiddenCallback(ForbiddenCallback l) {
        forbiddenCallback = l;
    }

    /**
     * An empty or unset value falls back to ImKit's room id.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public interface ForbiddenCallback {
        void onForbidden(String uid, String userName, int type);
    }
}
