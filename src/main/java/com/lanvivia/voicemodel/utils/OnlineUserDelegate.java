/*
 * Fetches a voice room's online-user list and pushes it to one registered callback, as a
 * process-wide singleton that also observes the callback's lifecycle. init stores the callback and
 * room id. For a room owner it starts a loop: the first fetch runs after INTERVAL seconds, and
 * each result reposts the same runnable and broadcasts the list over IM. Other users fetch once.
 * Audience clients take that IM broadcast through receiveRemoteOnlineData, which drops it for 10
 * seconds after initAudience's own fetch. release, also run on ON_DESTROY, stops the loop and
 * clears all per-room state.
 */
package com.lanvivia.voicemodel.utils;

import android.os.SystemClock;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.IOnlineUserCallback;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.VoiceRoomUsers;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.RespResult;

import java.util.Iterator;
import java.util.List;

public class OnlineUserDelegate implements GenericLifecycleObserver {


    /**
     * Seconds between fetches; multiplied by 1000 wherever it is posted, so 10 becomes a 10000 ms
     * delay.
     */
    public static final int INTERVAL = 10; //查询列表间隔秒
    private static final String TAG = "OnlineUserDelegate";
    /**
     * Built once and reused by later init calls, so release can remove exactly the instance that
     * is pending in App.
     */
    private Runnable mResultRunnable;
    /**
     * 是否继续分发消息
     */
    private boolean mEnable = true;
    private IOnlineUserCallback mCallback;
    private int mRoomId;
    /**
     * Uptime in ms of the last initAudience delivery; receiveRemoteOnlineData compares against it,
     * and release resets it to 0.
     */
    private long mOnlineUserChangeTime;
    /**
     * Read from the callback when it is a VoiceContract.View; the value 2 selects the HTTP fetch
     * in getCrystalUser.
     */
    private int mRoomType;

    private OnlineUserDelegate() {

    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            LogUtil.d1(TAG, "移除在线监听");
            release();
        }
    }

    public static OnlineUserDelegate getInstance() {
        return OnlineUserDelegate.Holder.sHolder;
    }

    /**
     * Holder is initialised by the JVM on the first getInstance call, so the single instance is
     * created lazily without explicit locking.
     */
    private static class Holder {
        private static final OnlineUserDelegate sHolder = new OnlineUserDelegate();
    }

    /**
     * @param callback 回调函数
     * @param roomId   房间id
     */
    public void init(IOnlineUserCallback callback, int roomId) {
        // Re-enabled here because release leaves the flag false.
        mEnable = true;
        mCallback = callback;
        mRoomId = roomId;
        // Ties cleanup to the callback's lifecycle, so ON_DESTROY triggers release without the
        // caller doing it.
        if (mCallback instanceof LifecycleOwner) {
            ((LifecycleOwner) mCallback).getLifecycle().addObserver(this);
            LogUtil.d1(TAG, "添加在线监听");
        }
        boolean isOwner = false;
        if (mCallback instanceof VoiceContract.View) {
            VoiceContract.View voiceContract = (VoiceContract.View) mCallback;
            isOwner = voiceContract.isOwner();
            mRoomType = voiceContract.getRoomType();
        }
        if (isOwner) {
            if (mResultRunnable == null) {
                mResultRunnable = new Runnable() {
                    @Override
                    public void run() {
                        schedule(this);
                    }
                };
            }
            if (mEnable) {
                App.execute(mResultRunnable, INTERVAL * 1000);
            }
        } else {
            // With the flag false and a null runnable, dispatchRoomUserInfo only notifies the
            // callback: no IM broadcast and no repost, making this a one-shot fetch.
            mEnable = false;
            getCrystalUser(null);
        }
    }

    /**
     * Passing the runnable itself lets dispatchRoomUserInfo repost it, so the next fetch is
     * scheduled only after the current response is handled.
     */
    private void schedule(final Runnable runnable) {
        getCrystalUser(runnable);
    }

    /**
     * 获取在线用户列表
     *
     * @param runnable 任务
     */
    private void getCrystalUser(final Runnable runnable) {
        if (mRoomType == 2) {
            getOnlineUserData(new CommonSubscriber<RespResult<VoiceRoomUsers>>() {

                @Override
                public void onNext(RespResult<VoiceRoomUsers> usersRespResult) {
                    VoiceRoomUsers voiceRoomUsers = usersRespResult.getIncludeNull();
                    if (voiceRoomUsers != null && mCallback != null) {
                        List<UserBean> onlineUser = voiceRoomUsers.getList();
                        VoiceContract.View voiceView = SocialBridge.getInstance().getVoiceView();
                        if (voiceView != null) {
                            boolean roomState = voiceView.pwdRoomState();
                            //密码房时清空列表
                            if (roomState) {
                                for (Iterator<UserBean> iterator = onlineUser.iterator(); iterator.hasNext(); ) {
                                    UserBean crystalUser = iterator.next();
                                    SocialBridge.getInstance().isSuperManager(crystalUser.getUserId());
                                    iterator.remove();
                                }
                            }
                        }
                        dispatchRoomUserInfo(runnable, onlineUser, voiceRoomUsers.getNum(), onlineUser);
                    }
                }
            });
        } else {
            RequestUtils.getVoiceOnlineUser(mRoomId, (num, list) -> {
                LogUtil.d1(TAG, "在线用户execute");
                dispatchRoomUserInfo(runnable, list, num, list);
            });
        }
    }

    private void dispatchRoomUserInfo(Runnable runnable, List<UserBean> onlineUser, int num, List<UserBean> allOnlineUser) {
        // The callback can be cleared by release while a request is in flight; returning here also
        // skips the repost, which ends the loop.
        if (mCallback == null) return;
        mCallback.onlineNotify(onlineUser, num, allOnlineUser);
        // Only the owner loop passes a runnable, so only it broadcasts over IM and reschedules.
        if (mEnable && runnable != null) {
            ImKit.getInstance().sendOnlineInfo(onlineUser, num);
            App.execute(runnable, INTERVAL * 1000);
        }
    }


    public void release() {
        // Clearing the flag first means a response already in flight will not repost the runnable.
        mEnable = false;
        if (mResultRunnable != null) {
            App.remove(mResultRunnable);
        }
        mCallback = null;
        mRoomId = 0;
        mOnlineUserChangeTime = 0;
    }

    /**
     * 获取聊天室在线用户数.
     */
    private void getOnlineUserData(CommonSubscriber<RespResult<VoiceRoomUsers>> onlineData) {
        // Applies RxUtil's scheduler and result-handling transformers before subscribing the given
        // subscriber.
        HttpRequest.instance().getBaseService(0).getVoiceRoomUsers(mRoomId, 50).compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleHttpResult()).subscribeWith(onlineData);
    }

    public void initAudience() {
        getOnlineUserData(new CommonSubscriber<RespResult<VoiceRoomUsers>>() {

            @Override
            public void onNext(RespResult<VoiceRoomUsers> usersRespResult) {
                VoiceRoomUsers voiceRoomUsers = usersRespResult.getIncludeNull();
                if (voiceRoomUsers != null && mCallback != null) {
                    mOnlineUserChangeTime = SystemClock.uptimeMillis();
                    // The preview holds at most the first three users: with 5 users it is
                    // subList(0, 3), and with 2 it is subList(0, 2). The full list goes in the
                    // third argument.
                    mCallback.onlineNotify(voiceRoomUsers.getList().subList(0, Math.min(voiceRoomUsers.getList().size(), 3)), voiceRoomUsers.getNum(), voiceRoomUsers.getList());
                }

            }
        });
    }

    public interface OnlineData {
        void onDataResult(int num, List<UserBean> list);
    }

    /**
     * 接收房间通过im发送的在线用户数据.
     */
    public void receiveRemoteOnlineData(CustomMessage message) {
        LogUtil.d1(TAG, "receiveRemoteOnlineData");
        if (mCallback == null) return;
        // Example: change time 50000 and now 58000 gives 48000 <= 50000, so the message is
        // dropped; now 61000 gives 51000 > 50000, so it is accepted.
        long timeGap = SystemClock.uptimeMillis() - 10_000;
        if (timeGap <= mOnlineUserChangeTime) {
            LogUtil.d1(TAG, "receiveRemoteOnlineData msg  timeout");
            return;
        }
        // The message's flag carries the total count, and its obj carries the user list as JSON.
        int allUserNum = message.getFlag();
        List<UserBean> onlineUsers = JsonUtil.jsonToArrayList(message.getObj(), UserBean.class);
        if (mCallback != null) {
            LogUtil.d1(TAG, "receiveRemoteOnlineData msg execute");
            mCallback.onlineNotify(onlineUsers, allUserNum, onlineUsers);
        }
    }
}
