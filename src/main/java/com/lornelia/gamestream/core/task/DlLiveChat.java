/*
 * Process-wide hub for live-stream chat and game relay. It forwards the ILiveChat methods to a
 * delegate set by init, and keeps live, relay, identity, control, mute, client id and game code
 * state for other code to read through getters. It also passes room, relay and control events to
 * whichever listeners are registered; each forwarding call does nothing, or returns null, while
 * its target is unset. Live state changes go out in two ways: updateLiveState posts a
 * DlLiveStateBean on the default EventBus, and notityVoice sends a local broadcast with a paused
 * flag and the game code.
 */
package com.lornelia.gamestream.core.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspRoomRes;
import com.lornelia.gamestream.core.bean.DlLiveStateBean;
import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.ui.gameview.IMultiPListener;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.ILiveSendListener;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.IRelayListener;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.IRelayMsgListener;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.IRelayViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DlLiveChat implements ILiveChat, INoProguard {
    private static DlLiveChat INSTANCE;
    private ILiveChat mILiveChat;
    /**
     * Last live state, taken from the "live" parameter in setLiveParam or set by updateLiveState.
     */
    private int mLiveState;
    private int mRelayState;
    /**
     * Stays 0 until setLiveParam or updateUserIdentify supplies a value; the same holds for
     * mControlType.
     */
    private int mUserIdentity = 0;
    private int mControlType = 0;
    private boolean mMuteState;
    private int mClientId;

    public static int STATE_RELAY_MSG_ADD = 1;
    public static int STATE_RELAY_MSG_AGREE = 2;
    public static int STATE_RELAY_MSG_DEL = 3;
    public static int STATE_RELAY_MSG_RECOVER = 4;

    /**
     * 游戏码
     */
    private String mGameCode;

    /**
     * Last relay message list, kept so that a relay view registered after setRelayMessages can
     * still fetch it through getInitRelayMsgs.
     */
    private ArrayList<DlLiveChatControlView.Message> mInitRelayMsgs;

    /**
     * Action of the local broadcast sent by notityVoice.
     */
    public static final String LIVE_STATE = "com.voice.model.live.state";
    public static final String LIVE_MUTE = "com.voice.model.mute";

    /**
     * Live state codes; only STATE_LIVE_CONTINUE is tested here, in notityVoice, where any other
     * value counts as paused.
     */
    public static int STATE_OPEN_ROOM = 0;
    public static int STATE_LIVE_PAUSE = 1;
    public static int STATE_LIVE_CONTINUE = 2;
    public static int STATE_LIVE_HIDE = 3;

    /**
     * Raw parameter map from setLiveParam, returned unchanged by getLiveArgs; every value read
     * from it is cast to String.
     */
    private Map<String, Object> mLiveArgs;

    private IRelayViewListener mIRelayViewListener;

    private IRelayListener mIRelayListener;

    private IRelayMsgListener mIRelayMsgListener;

    private IMultiPListener mImultiPListener;

    private ILiveSendListener liveSendListener;

    /**
     * Lazily created under the class lock; because the constructor is public, instances made with
     * new do not share this state.
     */
    public static DlLiveChat getInstance() {
        if (INSTANCE == null) {
            synchronized (DlLiveChat.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DlLiveChat();
                }
            }
        }
        return INSTANCE;
    }

    public DlLiveChat() {
    }

    /**
     * Stores the delegate for every ILiveChat method; a later call replaces it.
     */
    public void init(ILiveChat ILiveChat) {
        mILiveChat = ILiveChat;
    }

    @Override
    public RecyclerView.Adapter getLiveMsgAdapter(List<DlLiveChatControlView.Message> msgList) {
        return mILiveChat == null ? null : mILiveChat.getLiveMsgAdapter(msgList);
    }

    @Override
    public CharSequence getLastReceiveMsg(DlLiveChatControlView.Message msg) {
        return mILiveChat == null ? null : mILiveChat.getLastReceiveMsg(msg);
    }

    @Override
    public void startGameRelay(boolean beContinue) {
        if (mILiveChat != null) {
            mILiveChat.startGameRelay(beContinue);
        }
    }

    @Override
    public void terminateGameRelay(String errMsg) {
        if (mILiveChat != null) {
            mILiveChat.terminateGameRelay(errMsg);
        }
    }

    @Override
    public void returnGameRelay() {
        if (mILiveChat != null) {
            mILiveChat.returnGameRelay();
        }
    }

    @Override
    public void agreeGameRelay(boolean beAgree, String clientId, int relayState) {
        if (mILiveChat != null) {
            mILiveChat.agreeGameRelay(beAgree, clientId, relayState);
        }
    }

    @Override
    public void multiPTaskRes(String taskCode) {
        if (mILiveChat != null) {
            mILiveChat.multiPTaskRes(taskCode);
        }
    }

    @Override
    public void updateConnectState(String state, int type) {
        if (mILiveChat != null) {
            mILiveChat.updateConnectState(state, type);
        }
    }

    @Override
    public void updateClientId(int clientId) {
        if (mILiveChat != null) {
            mILiveChat.updateClientId(clientId);
        }
    }

    @Override
    public void reconnect(GStreamApp streamApp) {
        if (mILiveChat != null) {
            mILiveChat.reconnect(streamApp);
        }
    }

    @Override
    public CharSequence getCoveredMsg(DlLiveChatControlView.Message msg) {
        return mILiveChat == null ? null : mILiveChat.getCoveredMsg(msg);
    }

    @Override
    public void sendLiveMsg(String sendMsg) {
        if (mILiveChat != null) {
            mILiveChat.sendLiveMsg(sendMsg);
        }
    }

    /**
     * 设置游戏直播相关参数
     **/
    public void setLiveParam(Map<String, Object> result) {

        // Keeps the map and derives state from it. mute becomes true only when "mute" is exactly
        // "1", and each numeric key overwrites its field only when present and non-empty. A null
        // map is stored but changes nothing else.
        mLiveArgs = result;
        if (null != mLiveArgs) {
            setMuteState(TextUtils.equals((String) mLiveArgs.get("mute"), "1"));
            String pingTime = (String) mLiveArgs.get("alert");
            String liveState = (String) mLiveArgs.get("live");
            String relayState = (String) mLiveArgs.get("gamerelay");
            String userIdentity = (String) mLiveArgs.get("userIdentity");
            String controlType = (String) mLiveArgs.get("controlType");
            // The four parses share one try, so the first bad number stops the rest. Example: with
            // live "2" and gamerelay "x", mLiveState becomes 2, while relay, identity and control
            // keep their previous values; mute was already set above.
            try {
                if (!TextUtils.isEmpty(liveState)) {
                    mLiveState = Integer.parseInt(liveState);
                }
                if (!TextUtils.isEmpty(relayState)) {
                    mRelayState = Integer.parseInt(relayState);
                }
                if (!TextUtils.isEmpty(userIdentity)) {
                    mUserIdentity = Integer.parseInt(userIdentity);
                }
                if (!TextUtils.isEmpty(controlType)) {
                    mControlType = Integer.parseInt(controlType);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 修改直播状态
     */
    public void updateLiveState(int liveState) {
        GSLog.info("updateLiveState liveState = " + liveState);
        mLiveState = liveState;
        // The field is assigned before the post, so subscribers that call getLiveState see the new
        // value.
        EventBus.getDefault().post(new DlLiveStateBean(mLiveState));
    }

    public void setRelayMessages(ArrayList<DlLiveChatControlView.Message> messages) {
        mInitRelayMsgs = messages;
        // The list is pushed right away only if a relay view listener is registered; otherwise it
        // waits in mInitRelayMsgs.
        if (mIRelayViewListener != null) {
            mIRelayViewListener.setRelayViewMsg(messages);
        }

    }

    public void setGameRelayRes(boolean isSuccess, int code) {
        if (mIRelayListener != null) {
            mIRelayListener.setGameRelayRes(isSuccess, code);
        }
    }

    public void relayMessage(DlLiveChatControlView.Message msg, int actionType, String clientId) {
        if (mIRelayMsgListener != null) {
            mIRelayMsgListener.relayMessage(msg, actionType, clientId);
        }
    }

    /**
     * Each listener is a single slot: every setter replaces the previous listener, and null makes
     * the matching forwarding method a no-op.
     */
    public void setRelayListener(IRelayListener relayListener) {
        mIRelayListener = relayListener;
    }

    public void setRelayMsgListenr(IRelayMsgListener relayMsgListener) {
        mIRelayMsgListener = relayMsgListener;
    }


    public void setRelayViewListener(IRelayViewListener relayViewListener) {
        mIRelayViewListener = relayViewListener;
    }

    public void setIMultiPListener(IMultiPListener multiPListener) {
        this.mImultiPListener = multiPListener;
    }


    /**
     * 返回参数
     **/
    public Map<String, Object> getLiveArgs() {
        return mLiveArgs;
    }

    public void notityVoice(Context context, int type) {
        // Only STATE_LIVE_CONTINUE reports resumed; every other type, including STATE_LIVE_HIDE,
        // reports paused. Example: type 2 sends data=false, while type 1 or 3 sends data=true.
        boolean isLivePaused = true;
        Intent intent = new Intent(LIVE_STATE);
        if (type == STATE_LIVE_CONTINUE) {
            isLivePaused = false;
        } else {
            isLivePaused = true;
        }
        intent.putExtra("data", isLivePaused);
        // mGameCode is null in the broadcast until setGameCode has been called.
        intent.putExtra("code", mGameCode);
        // LocalBroadcastManager delivers only to receivers registered within this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    public int getLiveState() {
        return mLiveState;
    }

    public int getRelayState() {
        return mRelayState;
    }

    /**
     * Room, relay and control events from here on go only to the multi-player listener, and are
     * dropped when none is set.
     */
    public void destroyRoom(String code, String msg) {
        if (mImultiPListener != null) {
            mImultiPListener.destroyRoom(code, msg);
        }
    }

    public void updateRoom() {
        if (mImultiPListener != null) {
            mImultiPListener.updateRoom();
        }
    }

    public void startRelay() {
        if (mImultiPListener != null) {
            mImultiPListener.startRelay();
        }
    }

    public void stopRelay() {
        if (mImultiPListener != null) {
            mImultiPListener.stopRelay();
        }
    }

    public void applayControl() {
        if (mImultiPListener != null) {
            mImultiPListener.applayControl();
        }
    }

    public void processControl(int fromUid, int controlType, String content) {
        if (mImultiPListener != null) {
            mImultiPListener.processControl(fromUid, controlType, content);
        }
    }

    public void retractControl(List<RtspRoomRes.ClientId> client_ids) {
        if (mImultiPListener != null) {
            mImultiPListener.retractControl(client_ids);
        }
    }

    public void forgoControl() {
        if (mImultiPListener != null) {
            mImultiPListener.forgoControl();
        }
    }

    /**
     * Stores both values before forwarding, so getUserIdentity and getControlType return them even
     * when no listener is set.
     */
    public void updateUserIdentify(int userIdentity, int controlType) {
        mUserIdentity = userIdentity;
        mControlType = controlType;
        if (mImultiPListener != null) {
            mImultiPListener.updateUserIdentify(userIdentity, controlType);
        }
    }

    public int getUserIdentity() {
        return mUserIdentity;
    }

    public int getControlType() {
        return mControlType;
    }

    public void setMuteState(boolean muteState) {
        // setLiveParam also sets this, from the "mute" key.
        mMuteState = muteState;
    }

    public boolean isMuteState() {
        return mMuteState;
    }

    public void setGameCode(String gameCode) {
        mGameCode = gameCode;
    }

    public String getGameCode() {
        return mGameCode;
    }

    public ArrayList<DlLiveChatControlView.Message> getInitRelayMsgs() {
        return mInitRelayMsgs;
    }

    /**
     * 设置发送信息监听器
     */
    public void setIliveSendListener(ILiveSendListener listener) {
        liveSendListener = listener;
    }

    /**
     * 设置客户端id
     */
    public void setClientId(int id) {
        // Stored only here; updateClientId is the call that forwards a client id to the delegate.
        mClientId = id;
    }

    public int getClientId() {
        return mClientId;
    }

    /**
     * 发送消息结果
     */
    public void sendLiveMsgRes(int errorCode, String errorMessage) {
        // Passes the outcome of a sent message to the registered send listener, if there is one.
        if (liveSendListener != null) {
            liveSendListener.sendLiveMsgRes(errorCode, errorMessage);
        }

    }


}
