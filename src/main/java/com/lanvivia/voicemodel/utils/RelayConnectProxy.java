/*
 * Holds one relay socket client of type SendGameAccountToServer, together with the event engine
 * that reacts to what the server sends. initClient must run first. It replaces any earlier client,
 * connects to the relay control port, and installs a RelayEventEngineImpl whose overrides update
 * the live presenter, finish screens or leave the mic. The public command methods only forward to
 * the current client and do nothing while it is null, which is the case before initClient, after
 * stopConnect and after onDestroyClient. mOffMic carries a request from forgoControl(true) over to
 * the next onAudienceForgoControl event.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.relay.RelayEventEngineImpl;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.RelaySocketBean;
import com.lanvivia.voicemodel.model.TransferControlBean;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;

public class RelayConnectProxy {
    private static final String TAG = "RelayConnectProxy";
    private SendGameAccountToServer mClient;

    private static class SingletonInstance {
        private static final RelayConnectProxy INSTANCE = new RelayConnectProxy();
    }

    private boolean mOffMic;
    private RelayEventEngineImpl mRelayEventEngine;

    private RelayConnectProxy() {
    }

    public static RelayConnectProxy getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public void initClient(int mode, VoiceContract.View voiceView, int micId) {
        LogUtil.d1(TAG, "initClient enter "+mClient);
        // An earlier client is stopped before it is replaced.
        if (mClient != null) {
            mClient.stopConnect();
        }
        // The control port arrives as text in the relay connect bean and is converted with
        // ParseUtil.toInt.
        mClient = new SendGameAccountToServer(SocialBridge.getInstance().getConnectIp(), ParseUtil.toInt(SocialBridge.getInstance().getRelayConnectBean().getControl_port()), mode, voiceView);
        mClient.setMicId(micId);
        // The anonymous engine reads the mClient field when an event arrives, not the client built
        // here. After onDestroyClient or a later initClient, it therefore sees null or the newer
        // client.
        mRelayEventEngine = new RelayEventEngineImpl() {
            @Override
            public void receiveTransferControl(TransferControlBean value) {
                super.receiveTransferControl(value);
                boolean owner = mClient.isOwner();
                int relayRole = SocialBridge.getInstance().getCurrentRelayRole();
                VoiceContract.VoiceLive currentPresenter = SocialBridge.getInstance().getLiveView(voiceView);
                /**
                 * 主播处理转让控制权
                 */
                if (owner) {
                    String userId = value.getUserId();
                    LogUtil.d1(TAG, "主播转让控制权的人 = %s", userId);
                    String relayUserId = currentPresenter != null ? currentPresenter.getCurrentRelayUid() : null;
                    // The host accepts a transfer only from the user currently relaying. A message
                    // from anyone else is dropped while someone is relaying, and is handled like a
                    // normal one when nobody is relaying.
                    if (!TextUtils.equals(userId, relayUserId)) {
                        if (!TextUtils.isEmpty(relayUserId)) {
                            LogUtil.d1(TAG, "接力拒绝别人,并且有人在接力中....");
                            return;
                        } else {
                            LogUtil.d1(TAG, "接力拒绝别人,没有人接力...");
                        }
                    }
                    // Status 1 with relay role 2 reports progress and stops the audience relay
                    // after 1000 ms. Status 1 with any other role does nothing, and any other
                    // status stops the relay at once.
                    if (value.getStatus() == 1) {
                        if (relayRole == 2) {
                            Utils.notifyProgressState(true);
                            App.execute(() -> {
                                if (currentPresenter != null) {
                                    currentPresenter.onAudienceStopRelay();
                                }
                            }, 1000L);
                        }
                    } else if (currentPresenter != null) {
                        currentPresenter.onAudienceStopRelay();
                    }
                } else {
                    /**
                     * 通知观众接管控制权
                     */
                    if (value.getStatus() == 0) {
                        // On the audience side, status 0 sets relay state 10 and leaves the mic.
                        // Any other status sets state 10 only when the relay role is 3.
                        if (currentPresenter != null) {
                            currentPresenter.syncRelayState(10);
                        }
                        LogUtil.d1(TAG, "接力被拒绝 准备下麦---");
                        RelayConnectProxy.this.offMic();
                    } else if (relayRole == 3) {
                        if (currentPresenter != null) {
                            currentPresenter.syncRelayState(10);
                        }
                    }
                }
            }

            @Override
            public void initHandlerFinish(boolean sync) {
                super.initHandlerFinish(sync);
                // Answers the handler's initialization by sending the sync flag back through the
                // current client.
                RelayConnectProxy.this.syncData(sync);
            }

            @Override
            public void onAudienceForgoControl() {
                super.onAudienceForgoControl();
                if (voiceView == null) {
                    return;
                }
                VoiceContract.VoiceLive presenter = voiceView.getLiveView();
                if (presenter == null) {
                    return;
                }
                int relayState = presenter.getRelayState();
                LogUtil.d1(TAG, "onAudienceForgoControl 观众接力状态 = %d", relayState);
                // A non-host in relay state 12 is reset to 10, and the top activity is finished
                // unless it is a VoiceActivity. The host instead waits 1000 ms, then forgoes
                // control and stops the relay.
                if (!voiceView.isOwner() && (relayState == 12)) {
                    presenter.syncRelayState(10);
                    Activity activity = ActivityMgr.INST.getLastActivity();
                    if (!(activity instanceof VoiceActivity)) {
                        activity.finish();
                    }
                } else if (voiceView.isOwner()) {
                    App.execute(() -> {
                        presenter.audienceForgoControl("");
                        presenter.onAudienceStopRelay();
                    }, 1000L);
                }
                // The flag set by forgoControl(true) is consumed here once. It is cleared before
                // offMic, so a later forgo event does not leave the mic again.
                if (mOffMic) {
                    presenter.remoteAbortControl();
                    mOffMic = false;
                    RelayConnectProxy.this.offMic();
                }
            }

            @Override
            public void retractControl() {
                super.retractControl();
                // A non-host first aborts control on its presenter. Both roles then run the same
                // handling as a forgo event.
                if (!mClient.isOwner()) {
                    if (voiceView != null) {
                        VoiceContract.VoiceLive presenter = voiceView.getLiveView();
                        if (presenter != null) {
                            presenter.remoteAbortControl();
                        }
                    }
                } else {
                    mClient.isOwner();
                }
                onAudienceForgoControl();
            }

            @Override
            public void updateRoom(RelaySocketBean.RelaySocketUpdateBean value, boolean resetUser) {
                VoiceContract.VoiceLive currentPresenter = SocialBridge.getInstance().getLiveView(voiceView);
                if (currentPresenter != null) {
                    value.getUser();
                }
            }

            @Override
            public void onDestroyClient() {
                super.onDestroyClient();
                // Clearing the field turns every forwarding method into a no-op until initClient
                // runs again.
                mClient = null;
            }

            @Override
            public void onServerDisconnect(boolean disconnect) {
                if (voiceView == null) {
                    return;
                }
                VoiceContract.VoiceLive presenter = voiceView.getLiveView();
                if (presenter == null) {
                    return;
                }
                int relayState = presenter.getRelayState();
                LogUtil.d1(TAG, "onAudienceForgoControl 观众接力状态 = %d", relayState);
                // Same state-12 check as onAudienceForgoControl, but a disconnect closes the game
                // stream screen rather than the top activity.
                if (!voiceView.isOwner() && (relayState == 12)) {
                    presenter.syncRelayState(10);
                    SocialBridge.getInstance().finishGameStreamActivity();
                }
            }
        };
        // The client receives the engine here, and onNetAvailable hands the same engine over again
        // later.
        mClient.start(mRelayEventEngine);
    }

    public void stopConnect() {
        LogUtil.d1(TAG, "断开连接");
        if (mClient != null) {
            mClient.stopConnect();
            // Nulling the field after stopping means a second call does nothing.
            mClient = null;
        }
    }

    public RelayConnectProxy setOwner(boolean owner) {
        // Returns this so setter calls can be chained. With no client, the value is dropped rather
        // than stored for a later client.
        if (mClient != null) {
            mClient.setOwner(owner);
        }
        return this;
    }

    public RelayConnectProxy setMicId(int micId) {
        if (mClient != null) {
            mClient.setMicId(micId);
        }
        return this;
    }

    public RelayConnectProxy syncData(boolean success) {
        if (mClient != null) {
            mClient.sendSyncData(success);
        }
        return this;
    }

    public void transferControl(String owner, boolean walkieTalkie) {
        if (mClient != null) {
            mClient.transferControl(owner, SocialBridge.getInstance().getConnectInfo(), walkieTalkie);
        }
    }

    public RelayConnectProxy dispatchRelayState(boolean ready) {
        if (mClient != null) {
            mClient.dispatchRelayOpenState(ready);
        }
        return this;
    }

    public void forgoControl() {
        if (mClient != null) {
            mClient.audienceForgoControl();
        }
        LogUtil.d1(TAG, "forgoControl " + mClient);
    }

    public void forgoControl(boolean value) {
        // The flag is recorded even when no client exists, and it takes effect only when an
        // onAudienceForgoControl event arrives.
        mOffMic = value;
        forgoControl();
    }

    public void applyControl() {
        if (mClient != null) {
            mClient.applyControl();
        }
    }

    public void resetAudienceOption() {
    }

    public void destroyRoom(String room) {
        if (mClient != null) {
            mClient.destroyRoom(room);
        }
    }

    public void offMic() {
        if (mClient != null) {
            mClient.offMic();
        }
    }

    public void retractControl() {
        if (mClient != null) {
            mClient.retractControl();
        }
    }

    public boolean audienceOnMic() {
        // False whenever no client exists.
        return mClient != null && mClient.isAudienceOnMic();
    }

    public void onNetAvailable(boolean available) {
        LogUtil.d1(TAG, "onNetAvailable  " + mClient);
        if (mClient != null) {
            mClient.onNetAvailable(mRelayEventEngine, available);
        }
    }
}
