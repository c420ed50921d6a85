/*
 * Expanded live-broadcast floating panel. On construction it reads the saved alpha and lock
 * settings, taking them from SPControllerLocal or SPController according to
 * GameStreamActivity.IS_LOCAL, and reads the live, mute and relay state from the DlLiveChat
 * singleton. It then inflates the layout and draws every icon from that state. Button clicks flip
 * local flags, redraw icons, persist the lock flag and forward the change to the listeners given
 * by initListener. Relay and send results come back through the IRelayListener and
 * ILiveSendListener callbacks registered on DlLiveChat, while live-state, prefill-text and
 * send-action events arrive by EventBus on the main thread.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.DlLiveStateBean;
import com.lornelia.gamestream.core.bean.LiveBroadcastAction;
import com.lornelia.gamestream.core.bean.LiveBroadcastSendMsg;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.task.AudioRecordTask;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.SoftKeyboardUtil;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;

public class BroadFloatWindow extends FrameLayout implements View.OnClickListener, ILiveSendListener, IRelayListener {
    private static final String TAG = "BroadFloatWindow";

    /**直播消息布局*/
    private DlLiveChatControlView dlLiveChatControlView;
    /**输入框*/
    private EditText edtMsg;
    /**发送*/
    private TextView tvSend;

    private final Context mContext;

    /**
     * When true, the live, voice, relay, bulb and home buttons are hidden; the value is persisted
     * under key_live_float_is_locked.
     */
    private boolean lockState;

    /**
     * True only while DlLiveChat reports STATE_LIVE_CONTINUE; true selects the "close" live icon.
     */
    private boolean liveState;

    /**
     * Mirrors DlLiveChat.isMuteState(), so true means muted and selects the "voice close" icon.
     */
    private boolean voiceState;

    /**
     * The relay constants are compared against DlLiveChat.getRelayState(); UNABLE hides the relay
     * button and shrinks the content area.
     */
    private static final int RELAY_STATE_STOP  = 0x00;

    private static final int RELAY_STATE_START = 0x01;

    private static final int RELAY_STATE_UNABLE = -1;

    private OnSettingBroadcastListener onSettingBroadcastListener;

    private OnAddNewViewListener onAddNewViewListener;

    /**
     * Cycles 0 to 3 on each bulb click; it starts from the stored value but is not written back
     * from here.
     */
    private int alphaDegree = 0;

    private ImageView lockView;

    private ImageView liveView;

    private ImageView voiceView;

    private ImageView relayView;

    private ImageView bulbView;

    private ImageView homeView;

    private boolean homeState = false;

    /**
     * Must be called before the user can click; the click handlers call both listeners without a
     * null check.
     */
    public void initListener(OnSettingBroadcastListener listener, OnAddNewViewListener addViewListener) {
        onSettingBroadcastListener = listener;
        onAddNewViewListener = addViewListener;
    }

    public BroadFloatWindow(Context context) {
        this(context, null);
    }

    public BroadFloatWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // A missing stored value gives 0, the first step of the bulb cycle.
        alphaDegree = GameStreamActivity.IS_LOCAL  ? SPControllerLocal.getInstance().getIntValue("key_live_float_alpha_degree", 0) : SPController.getInstance().getIntValue("key_live_float_alpha_degree", 0);
        liveState = DlLiveChat.getInstance().getLiveState() == DlLiveChat.STATE_LIVE_CONTINUE;
        voiceState = DlLiveChat.getInstance().isMuteState();
        // A saved lock only survives while a live session is continuing; otherwise it is reset and
        // the false is persisted, so the next construction also starts unlocked.
        if (!liveState) {
            lockState = false;
            if (GameStreamActivity.IS_LOCAL) {
                SPControllerLocal.getInstance().setBooleanValue("key_live_float_is_locked", false);
            } else {
                SPController.getInstance().setBooleanValue("key_live_float_is_locked", false);
            }
        } else {
            lockState = GameStreamActivity.IS_LOCAL ? SPControllerLocal.getInstance().getBooleanValue("key_live_float_is_locked", false) : SPController.getInstance().getBooleanValue("key_live_float_is_locked", false);
        }
        // Paired with the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);
        initView();
        DlLiveChat.getInstance().setRelayListener(this);
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_broadcast_broadfloatwindow, this, true);

        LinearLayout contentLayout = findViewById(R.id.broad_content);
        ImageView closeView = findViewById(R.id.broadcast_close);
        lockView = findViewById(R.id.broadcast_lock);
        liveView = findViewById(R.id.broadcast_live);
        voiceView = findViewById(R.id.broadcast_voice);
        relayView = findViewById(R.id.broadcast_relay);
        bulbView = findViewById(R.id.broadcast_bulb);
        homeView = findViewById(R.id.broadcast_home);
        dlLiveChatControlView = findViewById(R.id.dl_live_chat_control);
        edtMsg = findViewById(R.id.edt_msg);
        tvSend = findViewById(R.id.tv_send);

        DLImageLoader.getInstance().displayImage(lockView, lockState ? R.mipmap.dl_broadcast_lock : R.mipmap.dl_broadcast_unlock);
        DLImageLoader.getInstance().displayImage(liveView, liveState ? R.mipmap.dl_broadcast_live_close : R.mipmap.dl_broadcast_live_open);
        DLImageLoader.getInstance().displayImage(voiceView, voiceState ? R.mipmap.dl_broadcast_voice_close : R.mipmap.dl_broadcast_voice_open);
        DLImageLoader.getInstance().displayImage(relayView, getRelayState() == RELAY_STATE_START ? R.mipmap.dl_live_relay_start : R.mipmap.dl_live_relay_stop);
        // Only forwards the lock to the chat control view; the button visibility below is set
        // separately.
        setIsLocked(lockState);
        liveView.setVisibility(lockState ? GONE : VISIBLE);
        voiceView.setVisibility(lockState ? GONE : VISIBLE);
        // The relay button is hidden both when locked and when relay is unavailable for this
        // session.
        relayView.setVisibility(lockState || getRelayState() == RELAY_STATE_UNABLE ? GONE : VISIBLE);
        bulbView.setVisibility(lockState ? GONE : VISIBLE);
        homeView.setVisibility(lockState ? GONE : VISIBLE);
        // The cast requires the content layout's parent in the layout file to be a RelativeLayout.
        // Its height is 200dp without relay and 234dp with relay, leaving 34dp more room for the
        // relay button.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.height = CommonUtils.dip2px(mContext, getRelayState() == RELAY_STATE_UNABLE ? 200.0F : 234.0F);
        contentLayout.setLayoutParams(layoutParams);

        closeView.setOnClickListener(this);
        lockView.setOnClickListener(this);
        liveView.setOnClickListener(this);
        voiceView.setOnClickListener(this);
        relayView.setOnClickListener(this);
        bulbView.setOnClickListener(this);
        homeView.setOnClickListener(this);
        tvSend.setOnClickListener(this);

        // Records soft-keyboard type 1 on press. Returning false lets the EditText still take
        // focus and open the keyboard.
        edtMsg.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Constant.SOFT_KEYBOARD_TYPE = 1;
            }
            return false;
        });

        DlLiveChat.getInstance().setIliveSendListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.broadcast_close) {
            // Asks the host to replace this panel with the collapsed ClosedBroadFloatWindow.
            onAddNewViewListener.addClosedBroadView();
        } else if (v.getId() == R.id.broadcast_lock) {
            // Lock toggling repeats the visibility rules from initView and persists the new value
            // in the same store chosen at construction.
            lockState = !lockState;
            DLImageLoader.getInstance().displayImage(lockView, lockState ? R.mipmap.dl_broadcast_lock : R.mipmap.dl_broadcast_unlock);
            liveView.setVisibility(lockState ? GONE : VISIBLE);
            voiceView.setVisibility(lockState ? GONE : VISIBLE);
            relayView.setVisibility(lockState || getRelayState() == RELAY_STATE_UNABLE ? GONE : VISIBLE);
            bulbView.setVisibility(lockState ? GONE : VISIBLE);
            homeView.setVisibility(lockState ? GONE : VISIBLE);
            onSettingBroadcastListener.lockClick(lockState);
            if (GameStreamActivity.IS_LOCAL) {
                SPControllerLocal.getInstance().setBooleanValue("key_live_float_is_locked", lockState);
            } else {
                SPController.getInstance().setBooleanValue("key_live_float_is_locked", lockState);
            }
        } else if (v.getId() == R.id.broadcast_live) {
            // Only the local flag and icon change here; the listener does the actual start or
            // stop, and a later DlLiveStateBean event overwrites liveState from DlLiveChat.
            liveState = !liveState;
            DLImageLoader.getInstance().displayImage(liveView, liveState ? R.mipmap.dl_broadcast_live_close : R.mipmap.dl_broadcast_live_open);
            onSettingBroadcastListener.liveClick(liveState);
        } else if (v.getId() == R.id.broadcast_voice) {
            // Unmuting, meaning voiceState is true before the toggle, needs record permission;
            // without it a toast is shown and nothing changes. The cast requires mContext to be an
            // Activity.
            if (voiceState && !AudioRecordTask.isHasAudioRecordPermission((Activity) mContext)) {
                XToastUtil.getInstance().show(getContext(), getResources().getString(R.string.dl_no_audio_perimssion));
                return ;
            }
            voiceState = !voiceState;
            DlLiveChat.getInstance().setMuteState(voiceState);
            DLImageLoader.getInstance().displayImage(voiceView, voiceState ? R.mipmap.dl_broadcast_voice_close : R.mipmap.dl_broadcast_voice_open);
            onSettingBroadcastListener.voiceClick(voiceState);
        } else if (v.getId() == R.id.broadcast_relay) {
            // Passes true when relay is currently started. The icon is not changed here but in
            // setGameRelayRes once DlLiveChat reports the result.
            DlLiveChat.getInstance().startGameRelay(getRelayState() == RELAY_STATE_START);
        } else if (v.getId() == R.id.broadcast_bulb) {
            // Example: 3 becomes 4, which resets to 0, so the listener always gets 0 to 3.
            alphaDegree++;
            if (alphaDegree > 3) alphaDegree = 0;
            onSettingBroadcastListener.bulbClick(alphaDegree);
        } else if (v.getId() == R.id.broadcast_home) {
            onSettingBroadcastListener.homeClick(homeState);
        } else if (v.getId() == R.id.tv_send) {
           sendLiveBroadcastMsg();
        }
    }

    /**
     * Only non-empty text is sent; whitespace-only text passes this check. The box is cleared only
     * when sendLiveMsgRes reports success.
     */
    private void sendLiveBroadcastMsg() {
        if (edtMsg.getText() != null && !TextUtils.isEmpty(edtMsg.getText().toString())) {
            DlLiveChat.getInstance().sendLiveMsg(edtMsg.getText().toString());
        }
    }

    /**
     * Read from DlLiveChat on every call rather than cached, so the button rules always use the
     * current relay state.
     */
    private int getRelayState() {
        return DlLiveChat.getInstance().getRelayState();
    }

    public boolean isLocked() {
        return lockState;
    }

    public void setIsLocked(boolean isLocked) {
        dlLiveChatControlView.setIsLocked(isLocked);
    }

    /**
     * Forwarded to the chat control view only.
     */
    public void setIsLongMoving(boolean isLongMoving) {
        dlLiveChatControlView.setIsLongMoving(isLongMoving);
    }

    /**
     * Visible when unfolded; ClosedBroadFloatWindow applies the inverse, so exactly one of the two
     * shows for a given flag.
     */
    public void setIsUnfold(boolean isUnfold) {
        setVisibility(isUnfold ? VISIBLE : GONE);
    }

    @Override
    public void setGameRelayRes(boolean result, int state) {
        if (!result) {
            if (state == RELAY_STATE_START) {
                XToastUtil.getInstance().show(getContext(), String.format(getResources().getString(R.string.dl_menu_relay_fail_tips), getResources().getString(R.string.dl_menu_start_relay)));
            } else if (state == 2) {
                XToastUtil.getInstance().show(getContext(), String.format(getResources().getString(R.string.dl_menu_relay_fail_tips), getResources().getString(R.string.dl_menu_stop_relay)));
            }
        } else {
            DLImageLoader.getInstance().displayImage(relayView, state == RELAY_STATE_START ? R.mipmap.dl_live_relay_start : R.mipmap.dl_live_relay_stop);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setLiveState(DlLiveStateBean liveState) {
        // Only the live flag and icon are refreshed; lock and button visibility are left as they
        // are.
        this.liveState = liveState.getState() == DlLiveChat.STATE_LIVE_CONTINUE;
        GSLog.info("updateLiveState setLiveState isContinue = " + this.liveState);
        DLImageLoader.getInstance().displayImage(liveView, this.liveState ? R.mipmap.dl_broadcast_live_close : R.mipmap.dl_broadcast_live_open);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSendMsg(LiveBroadcastSendMsg msg) {
        // Prefills the input box from an EventBus message without sending it.
        edtMsg.setText(msg.getMsg());
    }

    /**
     * 发送消息点击事件
     * @param action 发送消息点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LiveBroadcastAction(LiveBroadcastAction action) {
        // Action 1 sends the current input text; other action values are ignored.
        if (action.getAction() == 1) {
            sendLiveBroadcastMsg(); // 发送
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the DlLiveChat callbacks that onDetachedFromWindow clears, so a re-attached
        // panel gets relay and send results again.
        DlLiveChat.getInstance().setRelayListener(this);
        DlLiveChat.getInstance().setIliveSendListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also the last point where this view is unregistered from EventBus.
        EventBus.getDefault().unregister(this);
        DlLiveChat.getInstance().setRelayListener(null);
        DlLiveChat.getInstance().setIliveSendListener(null);
    }

    @Override
    public void sendLiveMsgRes(int state, String msg) {
        // State 0 means the message was sent, so the input is cleared and the keyboard hidden; any
        // other state shows the returned text, if any, as a toast.
        if (state == 0) {
            edtMsg.setText("");
            SoftKeyboardUtil.Companion.hideSoftInputKeyboard(tvSend);
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstance().show(msg);
        }
    }
}
