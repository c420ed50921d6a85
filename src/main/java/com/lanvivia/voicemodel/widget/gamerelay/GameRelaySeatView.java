/*
 * Shows six relay seat views in a row and keeps a relay queue in step with a RecyclerView adapter,
 * the seats and IM messages. Child 0 shows the room owner, built from the VoiceContract.View host,
 * and the other children take room seat data. Once setRelayQueueView registers an adapter
 * observer, adapter changes are copied into mRelayQueueCache, and each change ends in
 * notifyApplyState, which sends the cache through ImKit and repaints every seat's relay state from
 * it. On the owner side, mQueueExpireTime and mReplayQueueCheckRunnable time out the oldest idle
 * queue entry after RELAY_INVALID_TIME. On the audience side, mRelayRunnable times out the user's
 * own apply, and a 30 second runnable gives up control if a confirm dialog is left open.
 */
package com.lanvivia.voicemodel.widget.gamerelay;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.ITimerCallback;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.RelayBean;
import com.lanvivia.voicemodel.model.RelaySocketBean;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.service.VoiceService;
import com.lanvivia.voicemodel.ui.activity.room.gamerelay.adapter.RelayQueueAdapter;
import com.lanvivia.voicemodel.utils.DialogUtils;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RelayConnectProxy;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.SeatOperationDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * 接力座位图布局 自定义LinearLayout实现
 * 6位座位 1个接力队列
 */
public class GameRelaySeatView extends LinearLayout implements IGameRelayView {

    private static final String TAG = "GameRelaySeatView";
    /**
     * 120,000 ms. It is the delay for the audience apply timeout, and also the lifetime of a queue
     * entry counted from its apply time in the owner-side expiry checks.
     */
    public static final int RELAY_INVALID_TIME = 2 * 60 * 1000;//接力列表有效时间
    private RecyclerView mRelayQueueView; //接力队列View
    /**
     * Seat last passed to onSeatUpdate; getMineRelayStatus and resetMineRelayState map its seat
     * index k to child k - 1.
     */
    private SeatBean mMineSeat;//当前用户所在座位
    private Context mContext;

    private VoiceContract.View mVoiceView;
    private SeatOperationDialog mSeatOperationDialog;
    /**
     * True for the room owner; it seeds the owner entry, widens lock rights and skips the
     * audience-only control changes.
     */
    private boolean mOwnerState;
    /**
     * Created on first use by initRefuseTimeFormat and reused for every tick.
     */
    private SimpleDateFormat mRefuseSdf;
    /**
     * 拒绝时间变化回调--拒绝多长时间后才能下麦接力
     */
    private ITimerCallback mRefuseTimeCallback;
    /**
     * Apply time of the queue entry whose expiry check is scheduled; 0 means no check is tracked,
     * and onReceiveApply only starts one in that case.
     */
    private long mQueueExpireTime;

    public GameRelaySeatView(Context context) {
        this(context, null);
    }

    public GameRelaySeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameRelaySeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * mVoiceView is set only when the context implements VoiceContract.View; most methods below
     * dereference it without a null check, so the view expects such a context.
     */
    private void init(Context context) {
        mContext = context;
        if (context instanceof VoiceContract.View) {
            mVoiceView = (VoiceContract.View) context;
        }
        int dp2px = ScreenUtil.dp2px(12);
        setPadding(0, dp2px, 0, dp2px);
        setBackgroundColor(Utils.getColor(R.color.cl37373a));
        initRelaySeat();
    }

    private void initRelaySeat() {
        // Each of the six children gets one sixth of the screen width, e.g. a 1080 px screen gives
        // 180 px per seat; addViewInLayout adds them without requesting a new layout pass.
        int layoutW = ScreenUtil.getScreenW() / 6;
        for (int i = 0; i < 6; i++) {
            VoiceRelaySeatView child = new VoiceRelaySeatView(mContext, i);
            addViewInLayout(child, i, new ViewGroup.LayoutParams(layoutW, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * For the owner this puts the owner's entry into the cache first, so it sits at index 0, where
     * refreshOwnerRelayControl looks for it.
     */
    public void setOwnerState(boolean ownerFlag) {
        mOwnerState = ownerFlag;
        if (mOwnerState) {
            addOwnerRelayInfo();
        }
    }

    /**
     * Repaints seats from a new seat list, then adjusts the user's own relay controls. A null list
     * clears children 1 to 5; a non-empty list gives child i the element roomSeats.get(i), and an
     * index past the end is caught and shows an empty seat. An empty list changes no child. Child
     * 0 is filled from the owner data only on the first update that reaches a filling branch,
     * because mOwnerRelayInitFlag is cleared then.
     */
    @Override
    public void onSeatUpdate(List<SeatBean> roomSeats, SeatBean userSeat) {
        mMineSeat = userSeat;
        if (roomSeats == null) {
            int childCount = getChildCount();
            if (childCount != 0) {
                for (int i = 0; i < childCount; i++) {
                    VoiceRelaySeatView child = (VoiceRelaySeatView) getChildAt(i);
                    if (i == 0) {
                        if (mOwnerRelayInitFlag) {//避免刷新接力状态 在刷新座位同时权限判断无效
                            mOwnerRelayInitFlag = false;
                            child.setSeatInfo(buildOwnerSeatInfo());
                            child.updateRelayStateForOwner(SocialBridge.getInstance().getOwnerRelayStatus());
                        }
                    } else {
                        child.setSeatInfo(null);
                    }
                }
            }
        } else {
            if (roomSeats.size() > 0) {
                int childCount = getChildCount();
                if (childCount != 0) {
                    if (mOwnerRelayInitFlag) {//避免刷新接力状态 在刷新座位同时权限判断无效
                        mOwnerRelayInitFlag = false;
                        //第一座位主播用户
                        SeatBean seatBean = buildOwnerSeatInfo();

                        VoiceRelaySeatView child = (VoiceRelaySeatView) getChildAt(0);
                        child.setSeatInfo(seatBean);
                        child.updateRelayStateForOwner(SocialBridge.getInstance().getOwnerRelayStatus());
                    }
                    for (int i = 1; i < childCount; i++) {
                        VoiceRelaySeatView child = (VoiceRelaySeatView) getChildAt(i);
                        SeatBean seatBean = null;
                        try {
                            // A list shorter than six throws here; the catch leaves seatBean null,
                            // so that child is cleared.
                            seatBean = roomSeats.get(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        child.setSeatInfo(seatBean);
                    }
                }
            }
        }
        //没有座位了 需要允许下麦四个按钮
        if (!Utils.seatInvalid(mMineSeat) && !mOwnerState) {
            // When Utils.seatInvalid is false for the user's seat and the user is not the owner,
            // the live view is told the user is off mic and the pending apply timeout is dropped;
            // when it is true, the seat index is handed to RelayConnectProxy and its data is
            // synced.
            mVoiceView.getLiveView().onCurrentAudienceOffMic();
            App.remove(mRelayRunnable);
        } else if (Utils.seatInvalid(mMineSeat) && !mOwnerState) {
            LogUtil.d1(TAG, "非主播上麦同步");
            RelayConnectProxy.getInstance().setMicId(mMineSeat.getSeatIndex());
            RelayConnectProxy.getInstance().syncData(false);
        }
    }

    public SeatBean buildOwnerSeatInfo() {
        SeatBean seatBean = new SeatBean();
        seatBean.setSeatIndex(0);
        seatBean.setUserAvatar(mVoiceView.getOwnerIcon());
        seatBean.setUserId(mVoiceView.getOwnerUid());
        seatBean.setHeader_frame(mVoiceView.getOwnerHeadWear());
        seatBean.setUserName(mVoiceView.getOwnerName());
        return seatBean;
    }


    /**
     * The order of checks decides what a tap does: another user's seat opens their info; the owner
     * tapping their own seat opens info too; a locked seat does nothing for a non-owner who is not
     * a super manager; otherwise the operation dialog opens, unless the user holds a seat, relay
     * state is 10 or more, and the tapped index plus one differs from their seat index.
     */
    @Override
    public void onClick(int seatIndex, SeatBean seatBean) {
        //座位上是其他用户 弹出用户信息
        if (!TextUtils.isEmpty(seatBean.getUserId()) && !TextUtils.equals(App.getUid(), seatBean.getUserId())) {
            mVoiceView.showUserInfoDialog(seatBean, seatIndex);
            return;
        }

        //主播用户自己也可弹出
        if (TextUtils.equals(App.getUid(), seatBean.getUserId()) && mOwnerState) {
            mVoiceView.showUserInfoDialog(seatBean, seatIndex);
            return;
        }

        if (!mOwnerState && seatBean.getLock() == 1 && !SocialBridge.getInstance().isSuperManager()) {
            //只有座位锁定，普通用户点击不弹操作框，超管可以
            return;
        }
        if (mVoiceView.getRoomSeats() == null) {
            return;
        }
        // The dialog is built once and reused; its item clicks go to
        // VoiceService.onOperationItemClick.
        if (mSeatOperationDialog == null) {
            mSeatOperationDialog = new SeatOperationDialog(mContext);
            mSeatOperationDialog.setOnOperationItemClickListener(VoiceService::onOperationItemClick);
        }
        // True for the owner, or when the user's uid is found on any room seat.
        boolean mineSeat = mOwnerState;
        if (!mineSeat) {
            if (getSeatForUser(App.getUid()) != null) {
                mineSeat = true;
            }
        }

        //如果我已经在上麦队列中  无法点击其他座位
        if (mineSeat) {
            if (mVoiceView.getLiveView().getRelayState() >= 10 &&
                    !mOwnerState && seatIndex + 1 != mMineSeat.getSeatIndex()) {
                return;
            }
        }

        // Lock rights come from owner or super manager, kick rights from isManager; the dialog
        // reads the seat from getRoomSeats at seatIndex rather than from the seatBean argument.
        boolean canLock = mOwnerState || SocialBridge.getInstance().isSuperManager();
        boolean canKick = mVoiceView.isManager();
        mSeatOperationDialog.adaptBySeatInfo(seatIndex, mVoiceView.getRoomSeats().get(seatIndex), canLock, mineSeat, canKick);
        mSeatOperationDialog.show();
    }


    /**
     * 根据用户id 获取座位信息
     */
    protected SeatBean getSeatForUser(String userId) {
        // Returns the first non-null seat whose user id equals userId; since TextUtils.equals
        // treats two nulls as equal, a null userId matches a seat with a null id.
        ArrayList<SeatBean> seats = mVoiceView.getRoomSeats();
        if (seats == null) {
            return null;
        }
        for (SeatBean seat : seats) {
            if (seat == null) {
                continue;
            }
            if (TextUtils.equals(userId, seat.getUserId())) {
                return seat;
            }
        }
        return null;
    }

    @Override
    public SeatBean getMySeat() {
        return mMineSeat;
    }


    @Override
    public RecyclerView getRelayQueueView() {
        return mRelayQueueView;
    }

    /**
     * The adapter is cast to RelayQueueAdapter without a check. The observer copies adapter
     * changes into mRelayQueueCache, storing relay state 200 for adapter entries with relay state
     * 1 and 100 for any other value.
     */
    @Override
    public void setRelayQueueView(RecyclerView queueView) {
        this.mRelayQueueView = queueView;
        RelayQueueAdapter adapter = (RelayQueueAdapter) queueView.getAdapter();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                LogUtil.d1(TAG, "onItemRangeChanged = %d,item count = %d,--%s", positionStart, itemCount, Arrays.toString(mRelayQueueCache.toArray()));
                //比如接力状态变化  正在接力
                for (RelayBean relayBean : mRelayQueueCache) {
                    if (relayBean == null) continue;
                    RelayBean newData = adapter.getItem(positionStart);
                    if (null != newData && TextUtils.equals(relayBean.getUid(), newData.getUid())) {
                        relayBean.setRelayState(newData.getRelayState() == 1 ? 200 : 100);
                        relayBean.setStatus(newData.getStatus());
                        notifyApplyState();
                        break;
                    }
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);

                RelayBean newBean = adapter.getItem(positionStart - 1);
                // A new copy is appended to the end of the cache with relay state 100, and the
                // seats and IM peers are refreshed.
                RelayBean relayBean = new RelayBean();
                relayBean.setUid(newBean.getUid());
                relayBean.setRelayState(100);
                relayBean.setStatus(newBean.getStatus());
                boolean addFlag = mRelayQueueCache.add(relayBean);
                notifyApplyState();
                LogUtil.d1(TAG, "onItemRangeInserted = %d,item count = %d,add = %b,--%s", positionStart, itemCount, addFlag, Arrays.toString(mRelayQueueCache.toArray()));

            }

            @Override
            public void onChanged() {
                super.onChanged();

                // A full data change rebuilds the cache: cleared, owner entry first, then one copy
                // per adapter entry in adapter order, e.g. adapter [u1 relayState 1, u2 relayState
                // 0] gives cache [owner, u1 200, u2 100].
                List<RelayBean> data = adapter.getData();
                LogUtil.d1(TAG, "onChanged enter data.size = %d", data.size());

                mRelayQueueCache.clear();
                addOwnerRelayInfo();
                for (RelayBean relayBean : data) {
                    RelayBean relayBean1 = new RelayBean();
                    relayBean1.setUid(relayBean.getUid());
                    relayBean1.setRelayState(relayBean.getRelayState() == 1 ? 200 : 100);
                    relayBean1.setStatus(relayBean.getStatus());
                    mRelayQueueCache.add(relayBean1);
                }
                notifyApplyState();
            }
        });
    }

    private void addOwnerRelayInfo() {
        //把主播加入集合中
        RelayBean ownerBean = new RelayBean();
        ownerBean.setUid(mVoiceView.getOwnerUid());
        ownerBean.setStatus(SocialBridge.getInstance().getOwnerRelayStatus());
        mRelayQueueCache.add(ownerBean);

    }

    /**
     * Holds copies built from adapter items, not the items themselves, and is what
     * sendSyncStateMsg broadcasts and refreshSeatRelayState paints; Vector synchronizes single
     * calls, while volatile covers only the reference.
     */
    private volatile List<RelayBean> mRelayQueueCache = new Vector<>(6);
    private boolean mInApplyQueue;
    private boolean mOwnerRelayInitFlag = true;
    /**
     * Posted for RELAY_INVALID_TIME after a successful apply and removed when the remote stops
     * publishing, refuses, asks for confirmation, the user leaves the mic or the seat resets, or
     * the view detaches.
     */
    private final Runnable mRelayRunnable = () -> {
        //接力2分钟失效
        LogUtil.d1(TAG, "接力2分钟失效");
        VoiceContract.View voiceView = mVoiceView;
        if (null != voiceView && voiceView.getLiveView() != null) {
            voiceView.getLiveView().onRelayApplyTimeOut();
        }
    };


    @Override
    public void onUserRelayApplySuccess() {
        //设置接力定时--2分钟后失效
        mInApplyQueue = true;
        App.execute(mRelayRunnable, RELAY_INVALID_TIME);
    }

    @Override
    public void onRemoteStopPublish() {
        mInApplyQueue = false;
        App.remove(mRelayRunnable);
    }

    @Override
    public void onRemoteRefuseRelay() {
        // On a refusal the apply timeout is dropped and the refuse countdown is handed to
        // SocialBridge with a callback created once, which formats each tick into the label.
        DialogUtils.showRemoteRefuse(mContext);
        App.remove(mRelayRunnable);

        initRefuseTimerCallback();
        SocialBridge.getInstance().onRemoteRefuseApply(mVoiceView.getRoomId(), mRefuseTimeCallback);
    }


    private AlertDialog mShowRemoteConfirmApply;
    /**
     * Runs 30 s after the confirm dialog opens and acts only if that dialog is still showing:
     * relay state goes to 10, the dialog closes and control is given up.
     */
    private final Runnable mForgeControlRunnable = () -> {
        if (mShowRemoteConfirmApply != null && mShowRemoteConfirmApply.isShowing()) {
            mVoiceView.getLiveView().syncRelayState(10);
            mShowRemoteConfirmApply.dismiss();
            SocialBridge.getInstance().forgoControl();
        }
    };

    @Override
    public void onRemoteConfirmRelay(OnClickCallback onClickCallback) {
        // The dialog may be null; then no timer or listeners are set, but the apply timeout below
        // is still removed.
        AlertDialog alertDialog = DialogUtils.showRemoteConfirmApply(mContext);
        mShowRemoteConfirmApply = alertDialog;
        if (alertDialog != null) {
            //启动定时取消 -- 超时未确认则放弃控制
            App.execute(mForgeControlRunnable, 30_000);
            // Every exit path removes the 30 s runnable first so it cannot act later; the left
            // button and a cancel give up control, while the right button only closes the dialog
            // before forwarding.
            alertDialog.setOnClickListener(new OnClickCallback() {
                @Override
                public void onLeftClickListener(View view) {
                    App.remove(mForgeControlRunnable);
                    SocialBridge.getInstance().forgoControl();
                    onClickCallback.onLeftClickListener(view);
                }

                @Override
                public void onRightClickListener(View view) {
                    App.remove(mForgeControlRunnable);
                    if (mShowRemoteConfirmApply != null) {
                        mShowRemoteConfirmApply.dismiss();
                    }
                    onClickCallback.onRightClickListener(view);
                }
            });
            alertDialog.setOnCancelListener(dialog -> {
                App.remove(mForgeControlRunnable);
                SocialBridge.getInstance().forgoControl();
            });
        }
        App.remove(mRelayRunnable);
    }

    @Override
    public void refuseRelay(int seatIndex, String userId, int seatState, int status) {
        //拒绝接力
        ImKit.getInstance().sendRelayResponse(seatIndex,1,userId,seatState,status);
        removeRecyclerQueueData(seatIndex);

    }

    /**
     * Called with the index of an entry about to leave the adapter; it does not remove the entry.
     * If that entry is the one being timed, the check is cancelled and re-armed for the entry at
     * index 1, with delay computed from its apply time: apply time 50,000 and uptime 140,000 give
     * 50,000 + 120,000 - 140,000 = 30,000 ms, and a negative result runs at once. Exceptions such
     * as an index out of range are swallowed.
     */
    public void removeRecyclerQueueData(int position) {
        RecyclerView.Adapter adapter = mRelayQueueView.getAdapter();
        if (adapter instanceof RelayQueueAdapter) {
            List<RelayBean> data = ((RelayQueueAdapter) adapter).getData();
            if (!ListUtil.isEmpty(data)) {
                try {
                    RelayBean relayBean = data.get(position);
                    if (relayBean.getApplyTime() == mQueueExpireTime) {
                        App.remove(mReplayQueueCheckRunnable);
                        if (data.size() > 1) {
                            mQueueExpireTime = data.get(1).getApplyTime();
                            initRelayQueueTask();
                            long nextTime = mQueueExpireTime + GameRelaySeatView.RELAY_INVALID_TIME - SystemClock.uptimeMillis();
                            App.execute(mReplayQueueCheckRunnable, Math.max(0, nextTime));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no queued entries there is nothing left to expire, so any pending check is
                // cancelled.
                App.remove(mReplayQueueCheckRunnable);
            }
        }
    }

    @Override
    public void confirmRelay(int seatIndex, String userId, int seatState, int status) {
        ImKit.getInstance().sendRelayResponse(seatIndex, 2, userId, seatState, status);
    }


    @Override
    protected void onDetachedFromWindow() {
        // Drops the posted runnables and the refuse timer callback so none of them runs against a
        // detached view.
        super.onDetachedFromWindow();
        App.remove(mRelayRunnable);

        if (null != mReplayQueueCheckRunnable) {
            App.remove(mReplayQueueCheckRunnable);
        }
        SocialBridge.getInstance().removeRefuseTimerCallback(0);
    }

    private void initRefuseTimeFormat() {
        if (mRefuseSdf == null) {
            // UTC keeps a millisecond count free of a zone offset, so 95,000 ms formats as
            // "01:35"; counts of an hour or more drop the hour part.
            mRefuseSdf = new SimpleDateFormat("mm:ss");
            mRefuseSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
    }

    private void initRefuseTimerCallback() {
        if (mRefuseTimeCallback == null) {
            // Built once and reused across refusals; onFinish passes 0, which clears the label.
            mRefuseTimeCallback = new ITimerCallback() {
                @Override
                public void onTick(long millisUntilFinished) {
                    refuseTimeChange(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    refuseTimeChange(0L);
                }

                @Override
                public void onFinishWithData(Object obj) {

                }
            };

        }
    }

    @Override
    public void refuseTimeChange(long time) {
        //拒绝时间变化回调--拒绝多长时间后才能下麦接力
        VoiceContract.VoiceLive liveView = mVoiceView.getLiveView();
        if (null != liveView) {
            initRefuseTimeFormat();
            // Zero clears the label with an empty string instead of showing "00:00".
            if (time == 0L) {
                liveView.refuseTimeChange("");
                return;
            }
            String format = mRefuseSdf.format(new Date(time));
            liveView.refuseTimeChange(format);
        }
    }

    /**
     * Created by initRelayQueueTask and shared by all owner-side expiry scheduling, so App.remove
     * always targets the same instance.
     */
    private Runnable mReplayQueueCheckRunnable;

    @Override
    public void onReceiveApply() {
        LogUtil.d1(TAG, "onReceiveApply mRelayQueueView " + mRelayQueueView + " mQueueExpireTime = " + mQueueExpireTime);
        //主播第一个用户接力开始计时 最早申请的用户
        if (null != mRelayQueueView && mQueueExpireTime == 0L) {
            RelayQueueAdapter adapter = (RelayQueueAdapter) mRelayQueueView.getAdapter();
            if (adapter != null) {
                initRelayQueueTask();
                mQueueExpireTime = adapter.getData().get(0).getApplyTime();
                App.execute(mReplayQueueCheckRunnable, RELAY_INVALID_TIME);
            }
        }
    }

    @Override
    public void onAudienceStopRelay(String uid) {
        //移除接力中的用户uid
        if (null != mRelayQueueView && !TextUtils.isEmpty(uid)) {
            RecyclerView.Adapter adapter = mRelayQueueView.getAdapter();
            if (adapter instanceof RelayQueueAdapter) {
                RelayQueueAdapter relayQueueAdapter = (RelayQueueAdapter) adapter;
                List<RelayBean> data = relayQueueAdapter.getData();
                if (ListUtil.isEmpty(data)) return;
                int deletePosition = -1;
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    RelayBean remove = data.get(i);
                    if (TextUtils.equals(remove.getUid(), uid)) {
                        deleteRelayQueue(i);
                        App.getAppBridge().deleteRelayRelay(uid);
                        deletePosition = i;
                        break;
                    }
                }
                if (deletePosition != -1) {
                    relayQueueAdapter.remove(deletePosition);
                }
            }
        }
    }

    @Override
    public void remoteAbortControl() {
        //弹框提示接力完成
        if (mShowRemoteConfirmApply != null && mShowRemoteConfirmApply.isShowing()) {
            mShowRemoteConfirmApply.dismiss();
            mShowRemoteConfirmApply = null;
        }
        DialogUtils.showRelayComplete(mContext);
        mVoiceView.getLiveView().setTvLiveState(6);
        resetMineRelayState();

    }

    /**
     * 清空所有接力列表
     */
    @Override
    public void clearAllApplyList() {
        if (null != mRelayQueueView) {
            RecyclerView.Adapter adapter = mRelayQueueView.getAdapter();
            if (adapter instanceof RelayQueueAdapter) {
                RelayQueueAdapter relayQueueAdapter = (RelayQueueAdapter) adapter;
                List<RelayBean> data = relayQueueAdapter.getData();
                // Removes through the iterator so the adapter's list can shrink during the loop,
                // telling the app bridge about each uid first.
                for (Iterator<RelayBean> iterator = data.iterator(); iterator.hasNext(); ) {
                    RelayBean next = iterator.next();
                    App.getAppBridge().deleteRelayRelay(next.getUid());
                    iterator.remove();
                }
                mRelayQueueCache.clear();
                // notifyDataSetChanged runs the observer from setRelayQueueView, whose onChanged
                // rebuilds the cache from the now empty list, so the cache ends holding only the
                // owner entry.
                relayQueueAdapter.notifyDataSetChanged();
                notifyApplyState();
                // Resetting to 0 lets the next onReceiveApply start a fresh expiry check.
                mQueueExpireTime = 0;
                App.remove(mReplayQueueCheckRunnable);
                LogUtil.d1(TAG, "onChanged = " + mRelayQueueCache.size());
            }
        }
    }

    /**
     * 从接力缓存中移除对应位置的用户
     */
    @Override
    public void deleteRelayQueue(int deletePosition) {
        // Must run while the entry is still in the adapter, because the uid is read at
        // deletePosition. Only the first matching cache entry goes, and the loop breaks right
        // after the removal, since going on with a for-each over the Vector after a removal would
        // throw ConcurrentModificationException.
        RelayQueueAdapter relayQueueAdapter = (RelayQueueAdapter) mRelayQueueView.getAdapter();
        RelayBean item = relayQueueAdapter.getItem(deletePosition);
        for (RelayBean relayBean : mRelayQueueCache) {
            if (TextUtils.equals(relayBean.getUid(), item.getUid())) {
                boolean remove = mRelayQueueCache.remove(relayBean);
                LogUtil.d1(TAG, "deleteRelayQueue = %b", remove);
                notifyApplyState();
                break;
            }
        }

    }

    /**
     * 刷新座位接力状态
     */
    @Override
    public void refreshSeatRelayState(List<RelayBean> relayStringList) {
        // The owner's entry, first match only, updates child 0. Other entries update child
        // seatIndex - 1 of the seat holding that uid, and mark that index in tempSeats. onCount
        // counts entries with non-zero status, e.g. the owner with status 1 and a user on seat 3
        // with status 2 give onCount 2, with child 2 updated.
        ArrayList<SeatBean> seats = mVoiceView.getRoomSeats();
        if (seats == null) {
            return;
        }
        //记录座位号对应的座位状态是否更新过
        int[] tempSeats = new int[]{-1, -1, -1, -1, -1, -1};
        int onCount = 0;
        if (!ListUtil.isEmpty(relayStringList)) {
            boolean ownerUpdate = false;
            for (RelayBean relayBean : relayStringList) {
                if (!ownerUpdate && TextUtils.equals(relayBean.getUid(), mVoiceView.getOwnerUid())) {
                    ((VoiceRelaySeatView) getChildAt(0)).updateRelayStateForOwner(relayBean.getStatus());
                    if (relayBean.getStatus() != 0) {
                        onCount++;
                    }
                    ownerUpdate = true;
                    LogUtil.d1(TAG, "更新主播 状态 = %d", relayBean.getStatus());
                    continue;
                }
                for (SeatBean seat : seats) {
                    if (TextUtils.equals(relayBean.getUid(), seat.getUserId())) {
                        ((VoiceRelaySeatView) getChildAt(seat.getSeatIndex() - 1)).updateRelayState(relayBean.getRelayState(), relayBean.getStatus());
                        tempSeats[seat.getSeatIndex() - 1] = 0;
                        LogUtil.d1(TAG, "更新观众 - 接力状态 = %d, 多p状态 = %d", relayBean.getRelayState(), relayBean.getStatus());
                        if (relayBean.getStatus() != 0) {
                            onCount++;
                        }
                        //上传接力时间
                        SocialBridge.getInstance().uploadRelayTime(mOwnerState, relayBean.getStatus() != 0, relayBean.getUid());
                        break;
                    }
                }
            }

            if (null != mRelayQueueView) {
                ViewGroup.LayoutParams layoutParams = mRelayQueueView.getLayoutParams();
                // Four or more entries cap the queue list at 160 dp; fewer let it wrap its
                // content. Nothing changes when the list is empty.
                if (relayStringList.size() >= 4) {
                    layoutParams.height = ScreenUtil.dp2px(160);
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                mRelayQueueView.setLayoutParams(layoutParams);
            }
        }

        //没有更新过的座位重置
        for (int i = 1; i < 6; i++) {//去除主播一个
            // Children 1 to 5 not matched above are reset to (0, 0), and any uid they show is
            // reported to SocialBridge as no longer relaying. If the reset child is the user's own
            // seat and the user is not the owner, relay state returns to 10 and the apply timeout
            // is dropped.
            if (tempSeats[i] == -1) {
                if (Utils.seatInvalid(mMineSeat) && mMineSeat.getSeatIndex() - 1 == i) {
                    //主播不刷新
                    if (mVoiceView != null) {
                        if (!mOwnerState) {
                            LogUtil.d1(TAG, "当前用户麦位重置状态");
                            mVoiceView.getLiveView().syncRelayState(10);
                            App.remove(mRelayRunnable);
                        }
                    }
                }
                VoiceRelaySeatView child = (VoiceRelaySeatView) getChildAt(i);
                String seatUid = child.getSeatUid();
                if (!TextUtils.isEmpty(seatUid)) {
                    //上传接力时间
                    SocialBridge.getInstance().uploadRelayTime(mOwnerState, false, seatUid);
                }
                child.updateRelayState(0, 0);
            }
        }

        VoiceContract.View voiceView = mVoiceView;
        // Audience only. Fewer than 4 active entries, control type 3 and relay state 10 enable the
        // apply button. Four or more, control type 3 or 0 and state 10 disable it and set state
        // 13, e.g. onCount 4, type 0, state 10 gives a disabled button and state 13.
        if (null != voiceView && !mOwnerState) {
            //判断可控制状态 改变
            if (onCount < 4) {
                if (SocialBridge.getInstance().getControlType() == 3 && voiceView.getLiveView().getRelayState() == 10) {
                    voiceView.getLiveView().enableRelayApplyBtn(true);
                    voiceView.getLiveView().syncRelayState(10);
                }
            } else {
                int controlType = SocialBridge.getInstance().getControlType();
                if ((controlType == 3 || controlType == 0) && voiceView.getLiveView().getRelayState() == 10) {
                    voiceView.getLiveView().enableRelayApplyBtn(false);
                    voiceView.getLiveView().syncRelayState(13);
                }
            }
        }
    }

    /**
     * 刷新当前接力状态
     */
    @Override
    public void notifyApplyState() {
        // Broadcasts first, then repaints the local seats from the same cache.
        sendSyncStateMsg();
        refreshSeatRelayState(mRelayQueueCache);
    }

    /**
     * 发送座位同步消息
     */
    @Override
    public void sendSyncStateMsg() {
        Logger.d("发送麦位同步数据");

        ImKit.getInstance().sendRelayStatusMsg(mRelayQueueCache);

    }

    /**
     * 检测是否有接力通道可用
     *
     * @return 多p用户少于4个时为true
     */
    @Override
    public boolean checkRelayApplyEnable() {
        // Counts children with a non-zero control type, owner seat included; e.g. 3 such seats
        // return true, 4 return false.
        int ons = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            VoiceRelaySeatView child = (VoiceRelaySeatView) getChildAt(i);
            int controlType = child.getControlType();
            if (controlType != 0) {
                ons++;
            }
        }
        LogUtil.d1(TAG, "多p用户 = %d", ons);
        return ons < 4;
    }

    @Override
    public int getMineRelayStatus() {
        // Reads the control type shown on the user's own child at seat index minus one; returns 0
        // when Utils.seatInvalid is false.
        if (Utils.seatInvalid(mMineSeat)) {
            VoiceRelaySeatView child = (VoiceRelaySeatView) getChildAt(mMineSeat.getSeatIndex() - 1);
            return child.getControlType();
        }
        return 0;
    }


    /**
     * 初始化接力队列检查任务
     */
    private void initRelayQueueTask() {
        if (mReplayQueueCheckRunnable == null) {
            // If the head entry still has the tracked apply time and status 0, it has timed out:
            // the bridge is told, and it leaves the cache before the adapter, since
            // deleteRelayQueue reads the adapter item. A relaying head stays. The check is then
            // re-armed for the first entry with status 0 and relay state other than 1; if there is
            // none, mQueueExpireTime stays 0 and nothing is scheduled.
            mReplayQueueCheckRunnable = () -> {
                LogUtil.d1(TAG, "主播端接力列表过期----");
                RecyclerView.Adapter adapter = mRelayQueueView.getAdapter();
                if (adapter instanceof RelayQueueAdapter) {
                    RelayQueueAdapter relayQueueAdapter = (RelayQueueAdapter) adapter;
                    List<RelayBean> data = relayQueueAdapter.getData();
                    if (!ListUtil.isEmpty(data)) {
                        RelayBean relayBean = data.get(0);
                        if (relayBean.getApplyTime() == mQueueExpireTime &&
                                relayBean.getStatus() == 0) {//判断接力是否还存在--并且状态正常
                            //移除一个queue
                            App.getAppBridge().onRelayApplyTimeout(relayBean.getUid());
                            deleteRelayQueue(0);
                            relayQueueAdapter.remove(0);
                            LogUtil.d1(TAG, "主播端接力列表过期----1---删除uid = %s", relayBean.getUid());
                        } else {
                            LogUtil.d1(TAG, "主播过期删除但是 用户正在接力中");
                        }
                        //检测更新下一个过期时间
                        if (!ListUtil.isEmpty(data)) {
                            mQueueExpireTime = 0L;
                            int size = data.size();
                            for (int i = 0; i < size; i++) {
                                RelayBean item = data.get(i);
                                if (item.getStatus() == 0 && item.getRelayState() != 1) {
                                    LogUtil.d1(TAG, "initRelayQueueTask 房主查找过期 用户队列中");
                                    mQueueExpireTime = item.getApplyTime();
                                    break;
                                } else {
                                    LogUtil.d1(TAG, "initRelayQueueTask 房主查找过期 用户在接力中");
                                }
                            }
                            if (mQueueExpireTime == 0) return;
                            // E.g. queue [A relaying, B idle with apply time 200,000] at uptime
                            // 250,000 tracks B with delay 200,000 + 120,000 - 250,000 = 70,000 ms.
                            long nextTime = mQueueExpireTime + GameRelaySeatView.RELAY_INVALID_TIME - SystemClock.uptimeMillis();
                            App.execute(mReplayQueueCheckRunnable, Math.max(0, nextTime));
                            LogUtil.d1(TAG, "主播端接力列表过期----2");
                        } else {
                            mQueueExpireTime = 0L;
                        }
                    } else {
                        mQueueExpireTime = 0L;
                    }
                }
            };
        }
    }


    @Override
    public List<RelayBean> getRelayQueue() {
        // Returns the adapter's list, or an immutable empty list when no RelayQueueAdapter is
        // attached.
        if (null != mRelayQueueView) {
            RecyclerView.Adapter adapter = mRelayQueueView.getAdapter();
            if (adapter instanceof RelayQueueAdapter) {
                RelayQueueAdapter relayQueueAdapter = (RelayQueueAdapter) adapter;
                return relayQueueAdapter.getData();
            }
        }
        return Collections.emptyList();
    }

    @Override
    public void onRelayUserOffMic(int index) {
        // The cache removal and the expiry update both read the adapter entry at index, so they
        // run before the adapter removal.
        deleteRelayQueue(index);
        removeRecyclerQueueData(index);
        RecyclerView.Adapter adapter = mRelayQueueView.getAdapter();
        if (adapter instanceof RelayQueueAdapter) {
            ((RelayQueueAdapter) adapter).remove(index);
        }
    }

    /**
     * 根据同步的麦位信息 移除不在其中的接力缓存并刷新状态
     */
    @Override
    public void syncRelayQueueState(List<RelaySocketBean.MikeInfo> mikeInfos) {
        // Keeps only cache entries whose uid appears among mikeInfos, then rebroadcasts and
        // repaints. Ids a and b build "a,b,", which split turns into [a, b] because trailing empty
        // parts are dropped. The owner entry is removed too unless its uid is in the list.
        StringBuilder uidSb = new StringBuilder();
        for (RelaySocketBean.MikeInfo mikeInfo : mikeInfos) {
            uidSb.append(mikeInfo.getUserId()).append(",");
        }
        String uid = uidSb.toString();
        List<String> uids = Arrays.asList(uid.split(","));

        for (Iterator<RelayBean> iterator = mRelayQueueCache.iterator(); iterator.hasNext(); ) {
            RelayBean relayBean = iterator.next();
            String ownerUid = relayBean.getUid();
            if (uids.contains(ownerUid)) {
                continue;
            }
            iterator.remove();
        }
        notifyApplyState();

    }


    @Override
    public void resetMineRelayState() {
        if (!Utils.seatInvalid(mMineSeat)) {//主播不需要重置状态
            return;
        }
        // getChildAt returns null for an index out of range, which the null check covers.
        VoiceRelaySeatView child = (VoiceRelaySeatView) getChildAt(mMineSeat.getSeatIndex() - 1);
        if (null != child) {
            child.updateRelayState(0, 0);
        }
    }

    @Override
    public void updateOwnerTimeOutState(RelayBean relayBean) {
        // Acts only when the timed-out entry is the tracked one. The check is re-armed on the head
        // if it is idle (status 0, relay state other than 1); otherwise entries from index 1 are
        // scanned for the first idle one. If there is none, or the queue has fewer than two
        // entries and a busy head, mQueueExpireTime ends at 0 with no check scheduled.
        if (mQueueExpireTime == relayBean.getApplyTime()) {
            App.remove(mReplayQueueCheckRunnable);
            LogUtil.d1(TAG, "接力的过期移除--");
            RecyclerView.Adapter adapter = mRelayQueueView.getAdapter();
            if (adapter instanceof RelayQueueAdapter) {
                RelayQueueAdapter relayQueueAdapter = (RelayQueueAdapter) adapter;
                List<RelayBean> data = relayQueueAdapter.getData();
                if (!ListUtil.isEmpty(data)) {
                    if (!ListUtil.isEmpty(data)) {
                        RelayBean relayBean1 = data.get(0);
                        mQueueExpireTime = relayBean1.getApplyTime();
                        if (relayBean1.getRelayState() != 1 && relayBean1.getStatus() == 0) {
                            long nextTime = mQueueExpireTime + GameRelaySeatView.RELAY_INVALID_TIME - SystemClock.uptimeMillis();
                            App.execute(mReplayQueueCheckRunnable, Math.max(0, nextTime));
                        } else {
                            mQueueExpireTime = 0L;
                            if (data.size() >= 2) {
                                //检测下一个过期时间
                                int size = data.size();
                                for (int i = 1; i < size; i++) {
                                    RelayBean item = data.get(i);
                                    if (item.getStatus() == 0 && item.getRelayState() != 1) {
                                        LogUtil.d1(TAG, "房主查找过期 用户队列中");
                                        mQueueExpireTime = item.getApplyTime();
                                        break;
                                    } else {
                                        LogUtil.d1(TAG, "房主查找过期 用户在接力中");
                                    }
                                }
                                if (mQueueExpireTime == 0) return;
                                long nextTime = mQueueExpireTime + GameRelaySeatView.RELAY_INVALID_TIME - SystemClock.uptimeMillis();
                                App.execute(mReplayQueueCheckRunnable, Math.max(0, nextTime));
                                LogUtil.d1(TAG, "接力过期 执行next");
                            }
                        }
                    } else {
                        mQueueExpireTime = 0L;
                    }
                } else {
                    mQueueExpireTime = 0L;
                }
            }
        }
    }

    @Override
    public void refreshOwnerRelayControl() {
        try {
            // The owner entry is expected at index 0, where addOwnerRelayInfo and onChanged put
            // it; its status is refreshed from SocialBridge only if the uid matches. On an empty
            // cache Vector.get throws ArrayIndexOutOfBoundsException, which is caught.
            RelayBean relayBean = mRelayQueueCache.get(0);
            if (null != relayBean) {
                if (TextUtils.equals(relayBean.getUid(), mVoiceView.getOwnerUid())) {
                    relayBean.setStatus(SocialBridge.getInstance().getOwnerRelayStatus());
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


}
