/*
 * Keeps one process-wide record of the current room and whether audio is being pushed in it, and
 * reports live duration from that record. Room setters and Agora/stream callbacks update the
 * shared fields; the first time pushing starts, a session key is fetched and a first report sent.
 * After that, mTask is scheduled on App, and each upload callback schedules the next run through
 * uploadSuccess. A 101 result code makes the code fetch a new key, sign the same payload again and
 * resend it. Leaving the channel clears the state and cancels the task, and reportIM sends a
 * separate chat-room report.
 */
package com.lanvivia.voicemodel.utils;

import android.text.TextUtils;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.net.response.RespResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 直播统计上报
 */
public class LiveStatsProxy {

    private static final String TAG = "LiveStatsProxy";
    /**
     * Read by both the stream callbacks and the network callbacks, so it is volatile; 0 means no
     * room, and prepareSessionKey does nothing while it is 0.
     */
    private volatile int mRoomId;              //房间id
    private int mRoomType;                     //房间类型
    private volatile boolean mOwnerState;      //主播
    private String mProductcode;               //产品
    /**
     * Session key from getRoomSessionKey; an empty value means a key still has to be fetched
     * before mTask can report.
     */
    private String mUploadKCertificate;        //sessionKey  凭证
    private boolean mPwdRoom;                  //口令房标识
    private int mSubType;                      //房间子类型

    public static final boolean ENABLE = true;  //开关
    private boolean mPersonRoom;                //是否是个人房
    /**
     * Stops the set-based branches of dispatchPushStreamState from requesting a key more than
     * once; a failed or empty key response sets it back to true so the next push can try again.
     */
    private boolean mFirstFlag = true;          //首次推流时才请求session key
    /**
     * Uids currently pushing in personal or type-2 rooms, created lazily by initRoomUserSet; as a
     * synchronizedSet, any iteration over it must hold its own lock, which mTask does.
     */
    private Set<String> mPersonRoomPushCache;   //个人房已上麦的, (多p 包含房主)

    /**
     * True while at least one tracked stream is pushing; mTask sends nothing while it is false.
     */
    private volatile boolean mPushAudioStream;
    private volatile boolean mConnectStream;   //是否已连接声网服务器


    public static LiveStatsProxy getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private void initRoomUserSet() {
        if (null == mPersonRoomPushCache) {
            mPersonRoomPushCache = Collections.synchronizedSet(new HashSet<>());
        }
    }

    private LiveStatsProxy() {
    }

    private static class SingletonInstance {
        private static final LiveStatsProxy INSTANCE = new LiveStatsProxy();
    }

    /**
     * A different room id cancels the pending report and drops the key, the pushing uids and the
     * one-shot flag, so the new room gets a fresh session. Calling again with the same id keeps
     * them but still reloads the personal-room flag.
     */
    public void setCurrentRoom( int roomId) {
        /**
         * 切换房间时,需要重新获取session_id,并移除上一次定时
         */
        if (mRoomId != roomId)  {
            App.remove(mTask);
            mUploadKCertificate ="";
            if (null != mPersonRoomPushCache) {
                mPersonRoomPushCache.clear();
            }
            mFirstFlag = true;
        }

        mRoomId = roomId;
        mPersonRoom = SocialBridge.getInstance().isPersonsRoom(mRoomId);
        LogUtil.d1(TAG,"当前房间 = %s,个人厅 = %s",mRoomId,mPersonRoom);
    }

    public boolean isPersonRoom() {
        return mPersonRoom;
    }


    /**
     * 房间类型, 0 按 1 处理
     */
    public LiveStatsProxy setRoomType(int roomType) {
        mRoomType = roomType;
        if (roomType == 0) {
            mRoomType = 1;
        }
        return this;
    }

    public LiveStatsProxy setProductcode(String mProductcode) {
        this.mProductcode = mProductcode;
        return this;
    }

    public LiveStatsProxy setOwnerState(boolean b) {
        this.mOwnerState = b;
        return this;
    }

    public LiveStatsProxy setSubType(int subType) {
        mSubType = subType;
        return this;
    }

    /**
     * 声网连接上报处理
     */
    public void onConnectAgoraState(boolean state) {
        mConnectStream = state;
        LogUtil.d1(TAG,"声网连接 = %b",mConnectStream);
    }

    /**
     * 房主本地推流状态变化
     * @param pushing 推流状态
     */
    public void onPushSteamStateChange(boolean pushing,String firstUid) {
        if (!mOwnerState) {
            return;
        }

        if (!mPersonRoom && !TextUtils.equals(firstUid,App.getUid()) && mSubType != 2) {
            //不是房主推流,不统计
            LogUtil.d1(TAG,"onPushSteamStateChange 个人厅不是房主");
            return;
        }

        dispatchPushStreamState(pushing,firstUid);
    }

    /**
     * && binds tighter than ||, so the first branch is (type 2 and sub type not 2) or (not a
     * personal room and type 1). Those rooms track one on/off flag, while personal type-1 rooms
     * and type 2 with sub type 2 track a set of uids.
     */
    public void dispatchPushStreamState(boolean pushAudioStream,String firstUid) {
        if (mRoomType == 2 && mSubType != 2 || (!mPersonRoom && mRoomType == 1)) {
            // Only a change of state counts. A repeated true does not trigger a second key
            // request, and going from true to false leaves the schedule as it is, because mTask
            // checks the flag itself.
            if (mPushAudioStream != pushAudioStream) {
                synchronized (this) {
                    mPushAudioStream = pushAudioStream;
                }

                // Requests a key only when pushing starts and none is held; with a key already
                // held, the running schedule continues.
                if (mPushAudioStream && TextUtils.isEmpty(mUploadKCertificate)) {
                    executeTrack();
                }
            } else {
                LogUtil.d1(TAG, "dispatchPushStreamState相同的值 %b",pushAudioStream);
            }
        }
        else if (mPersonRoom && mRoomType == 1) {
            //个人厅合房模式 保存一个set集合 只要有一个人推流，就上报
            initRoomUserSet();
            synchronized (this) {
                if (pushAudioStream) {
                    mPersonRoomPushCache.add(firstUid);
                } else {
                    mPersonRoomPushCache.remove(firstUid);
                }
                // Pushing means that anyone is still pushing. For example, A and B push, giving
                // {A, B}; A stops, giving {B}, which is still true; B stops, giving {}, which is
                // false.
                mPushAudioStream = !mPersonRoomPushCache.isEmpty();
                if (mFirstFlag && mPushAudioStream && TextUtils.isEmpty(mUploadKCertificate)) {
                    mFirstFlag = false;
                    prepareSessionKey(mRoomId);
                }
            }


            LogUtil.d1(TAG,"多人厅 onPushSteamStateChange = %b,mPersonRoomPushCache = %s"
                    ,mPushAudioStream,mPersonRoomPushCache.toString());

        } else if (mRoomType == 2) {
            LogUtil.d1(TAG, "多p 房 enter");
            initRoomUserSet();
            synchronized (this) {
                if (pushAudioStream) {
                    mPersonRoomPushCache.add(firstUid);
                } else {
                    mPersonRoomPushCache.remove(firstUid);
                }
                mPushAudioStream = !mPersonRoomPushCache.isEmpty();
                if (mFirstFlag && mPushAudioStream && TextUtils.isEmpty(mUploadKCertificate)) {
                    mFirstFlag = false;
                    prepareSessionKey(mRoomId);
                }
            }
        }
    }



    /**
     * Without a key, it requests one, and getSessionKeySuccess later sends the first report. With
     * a key, it replaces any pending mTask with one delayed 15 * 60 * 1000 (900000) for a password
     * room or 15 * 1000 (15000) otherwise.
     */
    public void executeTrack() {
        if(TextUtils.isEmpty(mUploadKCertificate)) {
            prepareSessionKey(mRoomId);
        } else {
            App.remove(mTask);
            App.execute(mTask, mPwdRoom ? 15 * 60 * 1000 : 15 * 1000);
        }
    }

    /**
     * 非房主收到远端推流状态变化
     */
    public void onRemotePushStreamChange(boolean pushing,String uid,String ownerId) {
        if (mOwnerState) {
            return;
        }

        //不是多人厅且不是房主推流 return
        if (!mPersonRoom && !TextUtils.equals(uid,ownerId)) {
            LogUtil.d1(TAG,"不是多人厅,非房主推流return---");
            return;
        }

        dispatchPushStreamState(pushing,uid);
    }

    public void onJoinChannelSuccess() {

    }

    /**
     * Also setting mRoomId to 0 turns later prepareSessionKey calls into no-ops and stops upload
     * error callbacks from rescheduling mTask.
     */
    public void onLeaveChannel() {
        mPersonRoom = false;
        mUploadKCertificate = "";
        mRoomId = 0;
        mPushAudioStream = false;
        mFirstFlag = true;
        if (null != mPersonRoomPushCache) {
            mPersonRoomPushCache.clear();
        }
        App.remove(mTask);
    }


    /**
     * The signature is an MD5 of the timestamp followed by the nonce. An empty key or a network
     * error sets mFirstFlag back to true, so the next push start can request a key again.
     */
    public void prepareSessionKey(int roomId) {
        if(0 == roomId)
            return;
        String time = TimeUtils.getOfficalTime();
        String nonce = Utils.getLiveStacsNonce();
        String rid = String.valueOf(roomId);
        String sign = MD5Utils.md5Decode32(time + nonce);
        LogUtil.d1(TAG,"getRoomSessionKey enter");
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getRoomSessionKey(time, nonce, sign, rid),
                new CommonSubscriber<RespResult<String>>() {
                    @Override
                    public void onNext( RespResult<String> resp) {
                        String key = resp.getIncludeNull();
                        if (!TextUtils.isEmpty(key)) {
                            getSessionKeySuccess(key);
                        } else {
                            mFirstFlag = true;
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        LogUtil.d1(TAG,"" + t.getMessage());
                        mFirstFlag = true;
                    }
                });
    }

    /**
     * Called after a report returns 101. It fetches a new key and edits the same map in place,
     * swapping in the new session_id, a new nonce and a sign recomputed from the original
     * timestamp, and then resends it.
     */
    public void getSessionKeyForExpire(int roomId,Map<String, String> map) {
        String time = TimeUtils.getOfficalTime();
        String nonce = Utils.getLiveStacsNonce();
        String rid = String.valueOf(roomId);
        String sign = MD5Utils.md5Decode32(time + nonce);
        LogUtil.d1(TAG,"getRoomSessionKey exprire enter");
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getRoomSessionKey(time, nonce, sign, rid),
                new CommonSubscriber<RespResult<String>>() {
                    @Override
                    public void onNext( RespResult<String> resp) {
                        String key = resp.getIncludeNull();
                        if (!TextUtils.isEmpty(key)) {
                            mUploadKCertificate = key;
                            map.remove("session_id");
                            map.put("session_id",mUploadKCertificate);
                            map.remove("nonce");
                            String nonce = Utils.getLiveStacsNonce();
                            map.put("nonce",nonce);
                            map.remove("sign");
                            String time = map.get("timestamp");
                            String sign = MD5Utils.md5Decode32(time + nonce);
                            map.put("sign",sign);
                            RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).uploadRoomLiveData(map),
                                    new CommonSubscriber<RespResult<Object>>() {
                                        @Override
                                        public void onNext( RespResult<Object> spec) {
                                            // After the resend, 100, 101 and network errors all
                                            // reschedule mTask, so a second 101 does not start
                                            // another key refresh. Any other code leaves nothing
                                            // scheduled.
                                            if(spec.getCode() == 101) {
                                                uploadSuccess(map);
                                            }else if (spec.getCode() == 100) {
                                                uploadSuccess(map);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable t) {
                                            super.onError(t);
                                            uploadSuccess(map);
                                        }
                            });
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        LogUtil.d1(TAG,"" + t.getMessage());
                        // A failed key request still reschedules, so reporting continues on the
                        // next run with the old key.
                        uploadSuccess(map);
                    }
                });
    }

    /**
     * Stores the key and sends the first report at once, with duration 1 and replay_status 0
     * whatever the sub type. This report only starts the schedule: 100 starts the periodic mTask,
     * and 101 refreshes the key first.
     */
    private void getSessionKeySuccess(String key) {


        mUploadKCertificate = key;
        int duration = 1;
        int reportState = 0;
        int currentRId = mRoomId;
        int roomType = mRoomType;
        String sesId = mUploadKCertificate;
        boolean isOwner = mOwnerState;
        String productCode = mProductcode;
        String t = TimeUtils.getOfficalTime();
        String n = Utils.getLiveStacsNonce();
        String rid2 = String.valueOf(currentRId);
        String sign1 = MD5Utils.md5Decode32(t + n);
        Map<String, String> map = new HashMap<>(10);
        map.put("timestamp",t);
        map.put("nonce",n);
        map.put("sign",sign1);
        map.put("session_id",sesId);
        map.put("room_id",rid2);
        map.put("room_type",String.valueOf(roomType));
        map.put("productcode",productCode);
        map.put("duration",String.valueOf(duration));
        map.put("replay_status",String.valueOf(reportState));

        String id = isOwner ? "author_report" : "audience_report";
        map.put("event",id);
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).uploadRoomLiveData(map),
                new CommonSubscriber<RespResult<Object>>() {
                    @Override
                    public void onNext( RespResult<Object> spec) {
                        if(spec.getCode() == 101) {
                            getSessionKeyForExpire(currentRId, map);
                        }else if (spec.getCode() == 100) {
                            uploadSuccess(map);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Reschedules after a network error only while still in a room, so a
                        // failure that arrives after onLeaveChannel does not restart reporting.
                        if (mRoomId != 0) {
                            uploadSuccess(null);
                        }
                    }
                });

    }

    /**
     * Does not reschedule itself after a successful send. The next run is queued from the upload
     * callback through uploadSuccess, or through getSessionKeyForExpire on 101. A result code
     * other than 100 or 101 therefore ends the chain until something else schedules it.
     */
    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.d1(TAG,"上报时长----execute====sessionId==" + mUploadKCertificate);
            // When nothing is pushing, it only waits for the next interval and keeps polling,
            // without sending anything.
            if (!mPushAudioStream) {
                LogUtil.d1(TAG,"不在推流,remove 重新等待2分钟");
                App.remove(this);
                App.execute(this,mPwdRoom ? 15 * 60 * 1000 : 15 * 1000);
                return;
            }
            int duration = 1;
            String reportState;
            String sessionId,rid;
            // Copies the shared fields into locals once, so the report map and the seat reports
            // below all use the same room, type and key, even if setters run before the callbacks
            // arrive.
            int currentRId = mRoomId;
            int roomType = mRoomType;
            sessionId = mUploadKCertificate;
            boolean isOwner = mOwnerState;
            String productcode = mProductcode;
            String time = TimeUtils.getOfficalTime();
            String nonce = Utils.getLiveStacsNonce();
            rid = String.valueOf(currentRId);
            String sign = MD5Utils.md5Decode32(time + nonce);

                Map<String, String> map = new HashMap<>(10);
                map.put("timestamp",time);
                map.put("nonce",nonce);
                map.put("sign",sign);
                map.put("session_id",sessionId);
                map.put("room_id",rid);
                map.put("room_type",String.valueOf(roomType));
                map.put("productcode",productcode);
                // Sub type 2 is sent as replay_status 1. Duration is 1 in password rooms and 15
                // otherwise.
                reportState = mSubType == 2 ? "1" : "0";
                map.put("replay_status",reportState);
                duration = mPwdRoom ? 1 : 15;
                map.put("duration",String.valueOf(duration));
                String event = isOwner ? "author_report" : "audience_report";
                map.put("event",event);
                RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).uploadRoomLiveData(map),
                        new CommonSubscriber<RespResult<Object>>() {
                            @Override
                            public void onNext( RespResult<Object> spec) {
                                if(spec.getCode() == 101) {
                                    getSessionKeyForExpire(currentRId, map);
                                }else if (spec.getCode() == 100) {
                                    uploadSuccess(map);
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                if (mRoomId != 0) {
                                    uploadSuccess(null);
                                }
                            }
                        });

            // Only the owner sends the per-seat reports that follow. Listeners stop after their
            // own report.
            if (mPersonRoomPushCache == null || !mOwnerState) {
                return;
            }
            /**
             * 房主为麦上每个用户上报时长
             */
            if (mRoomType == 0 || mRoomType == 1) {
                // Holds the synchronizedSet's lock while iterating, so a concurrent add or remove
                // from dispatchPushStreamState cannot change the set during the loop.
                synchronized (mPersonRoomPushCache) {
                    for (String item : mPersonRoomPushCache) {
                        time = TimeUtils.getOfficalTime();
                        nonce = Utils.getLiveStacsNonce();
                        sign = MD5Utils.md5Decode32(time + nonce);
                        Map<String, String> smap = new HashMap<>(10);
                        smap.put("timestamp",time);
                        smap.put("nonce",nonce);
                        smap.put("sign",sign);
                        smap.put("session_id",sessionId);
                        smap.put("room_id",rid);
                        smap.put("room_type",String.valueOf(roomType));
                        smap.put("productcode",productcode);
                        smap.put("duration",String.valueOf(15));
                        smap.put("event","audience_seat_event");
                        smap.put("author_id",item);
                        smap.put("replay_status","0");
                        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).uploadRoomLiveData(smap),
                                new CommonSubscriber<RespResult<Object>>() {
                                    @Override
                                    public void onNext( RespResult<Object> spec) {
                                        LogUtil.d1(TAG,"主播时长上报成功");
                                    }
                                });
                    }
                }
            } else if (mRoomType == 2 && mRoomType == 2) {
                LogUtil.d1(TAG,"房主上报多p时长 -- enter = %s",mPersonRoomPushCache.toString());
                synchronized (mPersonRoomPushCache) {
                    for (String item : mPersonRoomPushCache) {
                        if (TextUtils.equals(item,App.getUid())) {
                            //房主自己不上报
                            LogUtil.d1(TAG,"多p 房主不上包");
                            continue;
                        }
                        time = TimeUtils.getOfficalTime();
                        nonce = Utils.getLiveStacsNonce();
                        sign = MD5Utils.md5Decode32(time + nonce);
                        Map<String, String> smap = new HashMap<>(10);
                        smap.put("timestamp",time);
                        smap.put("nonce",nonce);
                        smap.put("sign",sign);
                        smap.put("session_id",sessionId);
                        smap.put("room_id",rid);
                        smap.put("room_type",String.valueOf(roomType));
                        smap.put("productcode",productcode);
                        smap.put("duration",String.valueOf(15));
                        smap.put("event","audience_seat_event");
                        smap.put("author_id",item);
                        smap.put("replay_status","1");
                        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).uploadRoomLiveData(smap),
                                new CommonSubscriber<RespResult<Object>>() {
                                    @Override
                                    public void onNext( RespResult<Object> spec) {
                                        LogUtil.d1(TAG,"多p上报 %s",item);
                                    }
                                });
                    }
                }
            }
        }
    };

    /**
     * The map argument is not used. Removing mTask before queuing it again keeps one interval per
     * call whichever path calls it, and synchronized keeps concurrent callbacks from overlapping
     * the two steps.
     */
    private synchronized void uploadSuccess(Map<String, String> map) {
        App.remove(mTask);
        App.execute(mTask,mPwdRoom ? 15 * 60 * 1000 : 15 * 1000);
        LogUtil.d1(TAG,"上报成功 多人厅 = %b---下一次",mPersonRoom);
    }

    /**
     * 聊天室上报
     */
    public void reportIM() {
        String time = TimeUtils.getOfficalTime();
        String nonce = Utils.getLiveStacsNonce();
        String rid = String.valueOf(mRoomId);
        String sign = MD5Utils.md5Decode32(time + nonce);
        Map<String, String> map = new HashMap<>(10);
        map.put("timestamp",time);
        map.put("nonce",nonce);
        map.put("sign",sign);
        map.put("room_id",rid);
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).uploadRoomIm(map),
                new CommonSubscriber<RespResult<Object>>() {
                    @Override
                    public void onNext( RespResult<Object> spec) {
                        if(spec.getCode() == 101) {
                            // Reads mRoomId when the reply arrives rather than when the request
                            // was sent, so a room switch in between asks for a key for the new
                            // room.
                            getSessionKeyIm(mRoomId, map);
                        }
                    }
                });
    }

    private void getSessionKeyIm(int roomId,Map<String, String> map) {
        String time = TimeUtils.getOfficalTime();
        String nonce = Utils.getLiveStacsNonce();
        String rid = String.valueOf(roomId);
        String sign = MD5Utils.md5Decode32(time + nonce);
        LogUtil.d1(TAG,"getRoomSessionKey exprire enter");
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getRoomSessionKey(time, nonce, sign, rid),
                new CommonSubscriber<RespResult<String>>() {
                    @Override
                    public void onNext( RespResult<String> resp) {
                        String key = resp.getIncludeNull();
                        if (!TextUtils.isEmpty(key)) {
                            // Also stores the key for the duration reports, so a refresh here
                            // replaces the key that mTask uses.
                            mUploadKCertificate = key;
                            map.remove("session_id");
                            map.put("session_id",mUploadKCertificate);
                            map.remove("nonce");
                            String n = Utils.getLiveStacsNonce();
                            map.put("nonce",n);
                            // Putting the new sign replaces the old value, using the map's
                            // original timestamp and the new nonce.
                            map.put("sign",MD5Utils.md5Decode32(map.get("timestamp") + n));
                            RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).uploadRoomIm(map),
                                    new CommonSubscriber<RespResult<Object>>() {
                                        @Override
                                        public void onNext( RespResult<Object> spec) {
                                        }
                            });
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        LogUtil.d1(TAG,"" + t.getMessage());
                    }
                });
    }

    public String getSessionId() {
        return mUploadKCertificate;
    }

    public void resetSession() {
        LogUtil.d1(TAG,"重置session");
    }

    public LiveStatsProxy setPwdRoom(boolean pwdRoom) {
        mPwdRoom = pwdRoom;
        return this;
    }

    /**
     * Reschedules right away, so the new interval of 15 minutes or 15 seconds replaces whichever
     * delay was pending.
     */
    public void onPwdModeChange(boolean b) {
        mPwdRoom = b;
        uploadSuccess(null);
    }
}
