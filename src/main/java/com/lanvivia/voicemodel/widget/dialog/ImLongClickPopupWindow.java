/*
 * A popup shown above an IM message with copy, report and mute actions. Each action is forwarded
 * with the message to the hosting VoiceContract.View as COPY, REPORT or MUTE, and the popup then
 * dismisses. The constructor decides which actions to hide from three checks: whether the sender
 * is the current user, whether SocialBridge marks them a super manager, and whether the host view
 * marks them a manager, together with whether the viewer is an admin. It sizes the popup from the
 * number of remaining actions and shows it above the anchor.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.ViewUtil;

import io.rong.imlib.model.Message;

/**
 * 长按im消息弹框
 */

public class ImLongClickPopupWindow extends PopupWindow {
    @BindView(R2.id.tv_report)
    TextView mTvReport;
    @BindView(R2.id.tv_mute)
    TextView mTvForbidden;
    /**
     * Operation codes passed to imMsgLongPressOperate.
     */
    public static final int COPY=1;
    public static final int REPORT=2;
    public static final int MUTE=3;
    private Context mContext;

    private boolean isAdmin;//是否管理员

    private Message mMessage;
    private VoiceContract.View mView;

    /**
     * The context is cast to VoiceContract.View first. With a null context or anchor, or an anchor
     * that has no window token, the constructor returns before building or showing anything.
     */
    public ImLongClickPopupWindow(Context contex, View anchorView, Message message, String uid, String userName, boolean isAdmin) {
        this.isAdmin = isAdmin;
        mView= (VoiceContract.View) contex;
        if (contex == null || anchorView == null || anchorView.getWindowToken() == null) {
            return;
        }
        mMessage = message;
        mContext = contex;
        LayoutInflater inflater = LayoutInflater.from(contex);
        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.layout_im_long_click, null);
        ButterKnife.bind(this, contentView);

        boolean isMine = TextUtils.equals(uid, App.getUserBean().getUid());
        this.isAdmin = isAdmin;
        boolean manager = SocialBridge.getInstance().isSuperManager(uid);
        // Row holding the action items; its child at index 1 is hidden together with each removed
        // action.
        LinearLayout currentLin = (LinearLayout) contentView.getChildAt(0);
        // Number of the three actions that are hidden; it drives the popup width.
        int removeCount;
        // 1.如果是自己的消息或者后台用户，那么不能对自己和后台用户禁言和举报
        if (isMine || manager) {
            removeCount = 1;
            ViewUtil.setGone(true, mTvReport, currentLin.getChildAt(1));
            // Every path through this branch ends with a count of 2 once the next check has run,
            // so own or super-manager messages keep only copy.
            if (isAdmin && !mView.isManager(uid) && !manager) {
                removeCount = 2;
                ViewUtil.setGone(true, mTvForbidden, currentLin.getChildAt(1));
            }
        } else {
            removeCount = 0;
        }

        // 2.管理员才显示禁言
        if (!isAdmin || mView.isManager(uid) || manager) {
            removeCount++;
            ViewUtil.setGone(true, mTvForbidden, currentLin.getChildAt(1));
        }

        // 3.重新拼装view
        setContentView(contentView);
        // Width is about 42.67 dp per remaining action: 3 actions give 128 dp, 2 give about 85.3
        // dp and 1 gives about 42.7 dp.
        setWidth(ScreenUtil.dp2px(42.666666666670f * (3f - (float) removeCount)));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // Measuring with unspecified specs gives the content height that the vertical offset below
        // uses.
        contentView.measure(0, 0);
        // A background drawable is set so the outside-touch setting below takes effect.
        setBackgroundDrawable(new BitmapDrawable());

        // Example: a 300 px anchor and a 128 px popup give offsetX 86, which centers the popup.
        // offsetY moves it from below the anchor to just above it.
        int offsetX = (anchorView.getWidth() - getWidth()) / 2;
        int offsetY = -anchorView.getHeight() - contentView.getMeasuredHeight();

        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);

        showAsDropDown(anchorView, offsetX, offsetY);
    }


    @OnClick({R2.id.tv_copy, R2.id.tv_report, R2.id.tv_mute})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_copy) {
            if (mContext instanceof VoiceContract.View) {
                ((VoiceContract.View) mContext).imMsgLongPressOperate(COPY,mMessage);
            }
        } else if (view.getId() == R.id.tv_report) {
            if (mContext instanceof VoiceContract.View) {
                ((VoiceContract.View) mContext).imMsgLongPressOperate(REPORT,mMessage);
            }
        } else if (view.getId() == R.id.tv_mute) {
            if (mContext instanceof VoiceContract.View) {
                ((VoiceContract.View) mContext).imMsgLongPressOperate(MUTE,mMessage);
            }
        }
        dismiss();
    }
}
