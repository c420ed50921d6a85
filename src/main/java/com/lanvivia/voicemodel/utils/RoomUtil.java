/*
 * Runs the checks, server calls and screen launches for entering or creating a voice room.
 * enterRoomWithId applies a one-second tap throttle, an isYouthMode block and an id check. It then
 * goes to prepareEnter, which fetches room info and the fan-group name. prepareEnter settles the
 * room password through a prompt, sLastPwd or no password, calls joinRoom, and finally calls
 * executeEnterVoiceRoom, which starts VoiceActivity with ids and flags. enterRoomNew instead goes
 * through prepareEnterRoom, which zips room info with the join upload and hands the whole
 * RoomModel to VoiceActivity. Static fields shared across calls hold the last tap time, the last
 * accepted password and the open password dialog.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.SimpleCallback;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.model.JoinRoomModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.ui.activity.buildRoom.BuildRoomActivity;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.InputRoomPwdDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;
import com.getkeepsafe.relinker.ReLinker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 进入房间工具类
 */
public class RoomUtil {
    private static final String TAG = "RoomUtil";

    //上次点击的时间
    private static long sExecuteTime;

    /**
     * Password that last let joinRoom succeed after being typed into the prompt; the "same
     * password" branch of prepareEnter sends it again.
     */
    private static String sLastPwd;
    /**
     * Password prompt that is currently open, or null; its dismiss listener resets this field.
     */
    private static InputRoomPwdDialog sInputRoomPwdDialog;

    /**
     * Enters with friendRelay false.
     */
    public static void enterRoomWithId(int roomId, boolean isCreateRoom) {
        enterRoomWithId(roomId, isCreateRoom, false);
    }

    /**
     * fromSecret is always passed as false from this overload.
     */
    public static void enterRoomWithId(int roomId, boolean isCreateRoom, boolean friendRelay) {
        enterRoomWithId(roomId, isCreateRoom, false, friendRelay);
    }

    /**
     * 通过roomId进入房间
     *
     * @param roomId   房间号
     * @param friendRelay 是否好友中继
     */
    public synchronized static void enterRoomWithId(final int roomId, final boolean isCreateRoom, boolean fromSecret, boolean friendRelay) {
        // A prompt left over from an earlier attempt is closed before this attempt starts.
        if (sInputRoomPwdDialog != null && sInputRoomPwdDialog.isShowing()) {
            sInputRoomPwdDialog.normalDismiss();
        }
        // 防止快速双击;一秒内不再执行
        long now = SystemClock.uptimeMillis();
        // sExecuteTime is updated before the check, so rejected calls also restart the window:
        // calls at 0, 800 and 1600 ms give durations of 800 and 800, so only the first one runs.
        long duration = (now - sExecuteTime);
        // Written before the throttle, so rejected taps are also recorded.
        TrackUtil.getInstance().writeContent("enterRoomWithId = " + roomId);
        sExecuteTime = now;
        if (duration <= 1000) {
            LogUtil.d1(TAG, "enter with double click 1");
            return;
        }
        if (SocialBridge.getInstance().isYouthMode()) {
            ToastUtil.show(Utils.getString(R.string.voice_text_youth_forbidden));
            return;
        }
        // Ids of zero or less are dropped without a message, after the timestamp has already been
        // updated.
        if(roomId <= 0){
            return;
        }
        // prepareEnter runs only once user info is ready and the library check reports success; on
        // failure nothing happens, and no progress state was set yet.
        App.initUserInfo(() -> App.checkLibState(new ReLinker.LoadListener() {
            @Override
            public void success() {
                prepareEnter(roomId, isCreateRoom, fromSecret, friendRelay);
            }

            @Override
            public void failure(Throwable t) {
            }
        }));
    }

    /**
     * 安全的开启{@link Activity}
     *
     * @param context context，优先设置前台activity作为参数执行
     * @param intent  intent
     */
    public static void safeLaunchActivity(final Context context, final Intent intent) {
        // A launch on the main thread happens at once; otherwise it is reported through trackError
        // and deferred through App.execute.
        if (Utils.mainThread()) {
            context.startActivity(intent);
        } else {
            //子线程开启activity，异常上报
            SocialBridge.getInstance().trackError("子线程启动Activity");
            App.execute(() -> context.startActivity(intent));
        }
    }

    /**
     * 判断用户是否在其他房间内
     *
     * @return 是否在其他房间内  false标识不在  true 标识在
     */
    public static boolean isInRoom(int roomId) {
        try {
            // True only when the current room id is non-zero (0 means no room) and differs from
            // the requested one; asking for the room already joined gives false.
            return ImKit.getInstance().getRoomInfo().getRoomId() != 0 && (roomId != ImKit.getInstance().getRoomInfo().getRoomId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while reading room info counts as being in another room, so callers show
        // the leave dialog instead of entering directly.
        return true;
    }

    public static boolean inRoom() {
        // Reads ImKit.getRoomId() directly, unlike isInRoom, which goes through getRoomInfo().
        return ImKit.getInstance().getRoomId() != 0;
    }

    /**
     * 用户已在其他房间时展示此Dialog
     */
    public static void showInRoomDialog(final int roomId, final boolean fromSecret) {
        // Shown on the last activity known to ActivityMgr; the overload below takes the activity
        // from the caller.
        final AlertDialog dialog = new AlertDialog(ActivityMgr.INST.getLastActivity());
        dialog.setContent(Utils.getString(R.string.enter_room_with_has_previous));
        dialog.setOnClickListener(new OnClickCallback() {
            @Override
            public void onRightClickListener(View v) {
                try {
                    // Order on confirm: check the RTC state, dismiss, quit the current room, then
                    // retry after 1000 ms through enterRoomWithId with isCreateRoom and
                    // friendRelay false, so the throttle and youth checks apply again.
                    RoomUtil.checkAgoraState();
                    dialog.dismiss();
                    ImKit.getInstance().quitRoom();
                    // new Handler() binds to the looper of the thread running the click listener,
                    // so the retry runs on that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            enterRoomWithId(roomId, false, fromSecret, false);
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLeftClickListener(View v) {
            }
        });
        dialog.show();
    }

    public static void showInRoomDialog(final int roomId) {
        showInRoomDialog(roomId, false);
    }

    /**
     * Same flow as the overload above, but the dialog uses the activity passed in.
     */
    public static void showInRoomDialog(final int roomId, final Activity activity, final boolean fromSecret) {
        final AlertDialog dialog = new AlertDialog(activity);
        dialog.setContent(Utils.getString(R.string.enter_room_with_has_previous));
        dialog.setOnClickListener(new OnClickCallback() {
            @Override
            public void onRightClickListener(View v) {
                try {
                    RoomUtil.checkAgoraState();
                    dialog.dismiss();
                    ImKit.getInstance().quitRoom();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            enterRoomWithId(roomId, false, fromSecret, false);
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLeftClickListener(View v) {
            }
        });
        dialog.show();
    }

    /**
     * Enters with fromSecret false.
     */
    public static void enterRoom(int roomId) {
        enterRoom(roomId, false);
    }

    /**
     * 进入房间
     *
     * @param roomId 房间id
     */
    public static void enterRoom(final int roomId, boolean fromSecret) {
        // Youth mode is checked here, and again in enterRoomWithId when that path is taken.
        if (SocialBridge.getInstance().isYouthMode()) {
            ToastUtil.show(Utils.getString(R.string.voice_text_youth_forbidden));
            return;
        }
        // The in-room decision waits until user info is initialised.
        App.initUserInfo(() -> {
            if (isInRoom(roomId)) {
                showInRoomDialog(roomId, fromSecret);
            } else {
                enterRoomWithId(roomId, false, fromSecret, false);
            }
        });
    }

    /**
     * Entry from a scheme: if the user is in another room, the leave dialog is shown. Otherwise,
     * when a VoiceActivity is already on the stack, the screens above it are closed and no new
     * entry is made.
     */
    public static void enterRoomWithScheme(int roomId, final Activity activity) {
        if (SocialBridge.getInstance().isYouthMode()) {
            ToastUtil.show(Utils.getString(R.string.voice_text_youth_forbidden));
            return;
        }
        App.initUserInfo(() -> {
            if (isInRoom(roomId)) {
                showInRoomDialog(roomId, activity, false);
            } else {
                boolean is = checkVoiceRoomExist();
                if(is){
                    return;
                }
                enterRoomWithId(roomId, false);
            }
        });
    }

    /**
     * 判断是否存在VoiceActivity，存在则关闭其上方的activity
     */
    public static boolean checkVoiceRoomExist() {
        // Scans from the last index down; at the first VoiceActivity found at index i, every entry
        // after i is finished, last first. Example: [Main, Voice, Profile, Web] finishes Web, then
        // Profile, and returns true.
        List<Activity> list = ActivityMgr.INST.getStashList();
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity activity = list.get(i);
            //存在房间activity
            if (activity instanceof VoiceActivity) {
                LogUtil.d1(TAG,"存在VoiceActivity");
                for (int j = list.size() - 1; j > i; j--) {
                    Activity temp = list.get(j);
                    LogUtil.d1(TAG,"finish %s",temp.getClass().getSimpleName());
                    temp.finish();
                }
                LogUtil.d1(TAG,"enterRoomWithScheme return");
                return true;
            }
        }
        LogUtil.d1(TAG,"enterRoomWithId enter");
        return false;
    }

    /**
     * 创建房间
     *
     * @param roomType 房间类型
     */
    public static void createRoom(final int roomType, final Activity activity, final String product) {
        // If already in a room, the left button re-enters that room, and the right button quits it
        // and goes on to create the new one.
        if (ImKit.getInstance().getRoomId() != 0) {
            AlertDialog dialog = Utils.showIsRoomOwnerDialog(activity, null);
            dialog.setOnClickListener(new OnClickCallback() {
                @Override
                public void onLeftClickListener(View v) {
                    enterRoomWithId(ImKit.getInstance().getRoomId(), false);
                }

                @Override
                public void onRightClickListener(View v) {
                    checkAgoraState();
                    ImKit.getInstance().quitRoom();
                    dialog.dismiss();
                    createRoomInner(roomType, activity, product);
                }
            });
            dialog.show();
        } else {
            createRoomInner(roomType, activity, product);
        }
    }

    /**
     * Type 4 goes to prepareBuildGameRoom with enableChange and productCode. Every other type goes
     * to createRoomInner with an empty product, so type 3 takes its no-product branch there.
     */
    public static void createRoom(final boolean enableChange, final String productCode, final Activity context, final int roomType) {
        if (ImKit.getInstance().getRoomId() != 0) {
            AlertDialog dialog = Utils.showIsRoomOwnerDialog(context, null);
            dialog.setOnClickListener(new OnClickCallback() {
                @Override
                public void onLeftClickListener(View v) {
                    enterRoomWithId(ImKit.getInstance().getRoomId(), false);
                }

                @Override
                public void onRightClickListener(View v) {
                    checkAgoraState();
                    ImKit.getInstance().quitRoom();
                    dialog.dismiss();
                    if (roomType == 4) {
                        PopUtils.prepareBuildGameRoom(enableChange, productCode, context, roomType);
                    } else {
                        createRoomInner(roomType, context, "");
                    }
                }
            });
            dialog.show();
        } else {
            if (roomType == 4) {
                PopUtils.prepareBuildGameRoom(enableChange, productCode, context, roomType);
            } else {
                createRoomInner(roomType, context, "");
            }
        }
    }

    /**
     * Type 1 opens BuildRoomActivity, type 2 prepares a game room, and type 3 prepares one with
     * the product when it is non-empty; any other type does nothing.
     */
    private static void createRoomInner(final int type, final Activity ctx, final String product) {
        if (type == 2) {
            PopUtils.prepareBuildGameRoom(ctx, type);
        } else if (1 == type) {
            BuildRoomActivity.launch(ctx, 1);
        } else if (type == 3) {
            if (TextUtils.isEmpty(product)) {
                PopUtils.prepareBuildGameRoom(ctx, type);
            } else {
                PopUtils.prepareBuildGameRoom(false, product, ctx, type);
            }
        }
    }

    /**
     * Enters with isCreateRoom and fromSecret both false.
     */
    public static void enterRoomNew(final int roomId, final Activity activity) {
        enterRoomNew(roomId, false, false, activity);
    }

    /**
     * 进入房间
     *
     * @param roomId   房间id
     * @param activity 上下文
     */
    public static void enterRoomNew(final int roomId, final boolean isCreateRoom, final boolean fromSecret, final Activity activity) {
        // Unlike enterRoomWithId, this path has no tap throttle, no user-info or library wait and
        // no password handling, and isInRoom is checked at once.
        if (SocialBridge.getInstance().isYouthMode()) {
            ToastUtil.show(Utils.getString(R.string.voice_text_youth_forbidden));
            return;
        }
        if(roomId <= 0){
            return;
        }
        if (isInRoom(roomId)) {
            showInRoomDialog(roomId, activity, fromSecret);
        } else {
            prepareEnterRoom(roomId, isCreateRoom, fromSecret, activity);
        }
    }

    /**
     * 准备进入房间
     *
     * @param roomId         房间id
     * @param createRoom     创建房间
     */
    private static void prepareEnterRoom(int roomId, boolean createRoom, boolean fromSecret, Activity activity) {
        //开始进入房间，显示dialog
        Utils.notifyProgressState(true);
        BaseApi api = Utils.getServiceMethod(0);
        //获取房间信息，
        Observable<RespResult<RoomModel>> roomInfoObservable = api.getRoomInfo(roomId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleHttpResult());
        Observable<RespResult<JsonElement>> joinObservable;
        // When creating, the join upload is skipped; a RespResult wrapping null is emitted so zip
        // still gets one item from each source.
        if (createRoom) {
            joinObservable = Observable.just(new RespResult<>(null));
        } else {
            JoinModel joinModel = new JoinModel();
            joinObservable = api.uploadJoinRoom(roomId, joinModel)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleHttpResult());
        }
        // zip emits once both requests have answered, and either error goes to onError. The
        // free-gift and chat-effect flags stay false unless the join data is a JsonObject that
        // parses into a JoinRoomModel.
        Observable.zip(roomInfoObservable, joinObservable, (roomModelRespResult, joinJsonElement) -> {
            RoomModel roomModel = roomModelRespResult.getIncludeNull();
            boolean freeEnable = false;
            boolean chatEffect = false;
            JsonElement jsonElement = joinJsonElement.getIncludeNull();
            if (jsonElement instanceof JsonObject) {
                JoinRoomModel joinRoomModel = JsonUtil.fromJson(jsonElement.getAsJsonObject(), JoinRoomModel.class);
                if (joinRoomModel != null) {
                    freeEnable = joinRoomModel.isHasFreeGift();
                }
                if (joinRoomModel != null) {
                    chatEffect = joinRoomModel.isHasChatEffect();
                }
            }
            roomModel.setBubble(chatEffect);
            roomModel.setCreateRoom(createRoom);
            roomModel.setFreeEnable(freeEnable);
            roomModel.setFromSecret(fromSecret);
            return roomModel;
        }).subscribe(new CommonSubscriber<RoomModel>() {
            @Override
            public void onNext(RoomModel roomModel) {
                // Progress is cleared, the full RoomModel is passed to VoiceActivity, and
                // BuildRoomActivity is closed. onError closes it too, so that screen goes away
                // either way.
                Utils.notifyProgressState(false);
                launchVoiceRoom(roomModel, activity);
                closeBuildRoomActivity();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                Utils.notifyProgressState(false);
                closeBuildRoomActivity();
            }
        });
    }

    /**
     * Finishing goes through App.execute, so callers on any thread can use this.
     */
    private static void closeBuildRoomActivity() {
        //关闭新建房间的activity
        App.execute(() -> ActivityMgr.INST.finishActivity(BuildRoomActivity.class));
    }

    /**
     * 开启语音房
     *
     * @param roomModel 房间信息
     * @param activity  activity
     */
    private static void launchVoiceRoom(final RoomModel roomModel, final Activity activity) {
        // Room types above 2 get a "not supported" toast and no launch. For example, a room of
        // type 3 stops here.
        if (roomModel.getRoom().getRoom_type() > 2) {
            ToastUtil.show(R.string.voice_text_current_version_not_support);
            return;
        }
        // The launch waits for the library check. It is skipped if the activity is null, destroyed
        // or finishing, and a load failure does nothing.
        ReLinkKit.getInstance().checkAgoraLibLoad(new ReLinker.LoadListener() {
            @Override
            public void success() {
                //如果是销毁状态，不跳转
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    Intent intent = new Intent(activity, VoiceActivity.class);
                    intent.putExtra("room_info", roomModel);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void failure(Throwable t) {

            }
        });
    }

    /**
     * 检查声网状态
     */
    public static void checkAgoraState() {
        // Delegates to RtcLiveManager; callers run it before quitRoom when leaving a room.
        RtcLiveManager.getInstance().checkAgoraState();
    }

    /**
     * 进入房间前操作
     */
    private synchronized static void prepareEnter(int roomId, boolean isCreateRoom, boolean fromSecret, boolean friendRelay) {
        //开始进入房间，显示dialog
        Utils.notifyProgressState(true);
        // Room info and the fan-group name are fetched in parallel and combined by zip; an error
        // from either goes to onError, which clears progress.
        BaseApi api = Utils.getServiceMethod(0);
        //获取房间信息，
        Observable.zip(RxUtil.getHttpObservable(api.getRoomInfo(roomId)), RxUtil.getHttpObservable(api.getFanGroupName(roomId)), (result, expressionResult) -> {
                    RoomModel roomModel = result.getIncludeNull();
                    // Code 100 is the success code here, as in joinRoom. The payload's string form
                    // is parsed as JSON and fansGroup.groupName is copied. A missing fansGroup
                    // throws JSONException and leaves the fan name unset, while a missing
                    // groupName gives an empty string.
                    if (expressionResult.getCode() == 100) {
                        try {
                            if (!"[]".equals(expressionResult.getIncludeNull())) {
                                JSONObject json = new JSONObject(expressionResult.getIncludeNull().toString());
                                JSONObject jsonObject = json.getJSONObject("fansGroup");
                                String groupName = jsonObject.optString("groupName");
                                roomModel.setFanName(groupName);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return roomModel;
                })
                .subscribeWith(new CommonSubscriber<RoomModel>() {
                    @Override
                    public void onNext(RoomModel roomModel) {
                        RoomModel.Room room = roomModel.getRoom();
                        // The RoomModel is stored in RoomCompanion and any earlier join data is
                        // cleared before this join; joinRoom fills the join data again on success.
                        RoomCompanion.getInstance().setJoinRoomJsonElement(null).setRoomModel(roomModel);
                        if (room != null) {
                            String roomPwd = room.getPassWord();
                            boolean isEmpty = TextUtils.isEmpty(roomPwd);
                            // Compares the server password with the one in ImKit's current room
                            // info; a match counts only for a non-empty password.
                            String lastPwd = ImKit.getInstance().getRoomInfo().getPassWord();
                            boolean pwdMatch = TextUtils.equals(roomPwd, lastPwd) && !isEmpty;
                            // An empty password joins with "", or skips the join when creating.
                            if (isEmpty) {
                                if (!isCreateRoom) {
                                    joinRoom(roomId, "", () -> executeEnterVoiceRoom(roomId, isCreateRoom, fromSecret, friendRelay));
                                } else {
                                    executeEnterVoiceRoom(roomId, isCreateRoom, fromSecret, friendRelay);
                                }
                                return;
                            }
                            // Creating a room, or a super manager, enters without calling joinRoom
                            // at all.
                            if (isCreateRoom || SocialBridge.getInstance().isSuperManager()) {
                                executeEnterVoiceRoom(roomId, isCreateRoom, fromSecret, friendRelay);
                            } else {
                                if (!pwdMatch) {
                                    Activity activity = ActivityMgr.INST.getLastActivity();
                                    if (activity != null) {
                                        // Empty input only clears progress. Non-empty input calls
                                        // joinRoom; on success the password is saved, the prompt
                                        // is dismissed and entry proceeds. On failure joinRoom
                                        // shows the server message and the prompt stays open for
                                        // another try.
                                        sInputRoomPwdDialog = DialogUtils.showInputRoomPwdDialog(activity);
                                        if (sInputRoomPwdDialog != null) {
                                            sInputRoomPwdDialog.setOnDismissListener(dialog -> sInputRoomPwdDialog = null);
                                            sInputRoomPwdDialog.setSimpleCallback(pwd -> {
                                                if (TextUtils.isEmpty(pwd)) {
                                                    Utils.notifyProgressState(false);
                                                } else {
                                                    joinRoom(roomId, pwd, () -> {
                                                        sLastPwd = pwd;
                                                        sInputRoomPwdDialog.normalDismiss();
                                                        executeEnterVoiceRoom(roomId, isCreateRoom, fromSecret, friendRelay);
                                                    });
                                                }
                                            });
                                        } else {
                                            Utils.notifyProgressState(false);
                                        }
                                    } else {
                                        Utils.notifyProgressState(false);
                                    }
                                } else {
                                    LogUtil.d1(TAG, "同样密码 进入房间");
                                    // Example: server password "1234" equal to the current room
                                    // info's "1234" joins with sLastPwd, not with that matched
                                    // value.
                                    joinRoom(roomId, sLastPwd, () -> executeEnterVoiceRoom(roomId, isCreateRoom, fromSecret, friendRelay));
                                }
                            }
                        } else {
                            // A response without a room clears progress and goes no further.
                            Utils.notifyProgressState(false);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Utils.notifyProgressState(false);
                    }
                });
    }

    /**
     * The callback runs only when the join returns code 100, after the response data is stored in
     * RoomCompanion. Any other code shows the server message, and both that case and errors clear
     * progress.
     */
    private static void joinRoom(int roomId, String pwd, SimpleCallback callback) {
        JoinModel joinModel = new JoinModel().setPassword(pwd);
        BaseApi service = Utils.getServiceMethod(0);
        RxUtil.addHttpSubscribe(service.uploadJoinRoom(roomId, joinModel), new CommonSubscriber<RespResult<JsonElement>>() {
            @Override
            public void onNext(RespResult<JsonElement> joinResult) {
                if (joinResult.getCode() == 100) {
                    JsonElement jsonElement = joinResult.getIncludeNull();
                    RoomCompanion.getInstance().setJoinRoomJsonElement(jsonElement);
                    callback.callback();
                } else {
                    ToastUtil.show(joinResult.getMessage());
                    Utils.notifyProgressState(false);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                Utils.notifyProgressState(false);
            }
        });
    }

    /**
     * 开启语音房
     *
     * @param roomId         房间id
     * @param isCreateRoom   创建房间
     */
    private synchronized static void executeEnterVoiceRoom(int roomId, boolean isCreateRoom, boolean fromSecret, boolean friendRelay) {
        // Only ids and flags go into the intent; the RoomModel and join data were placed in
        // RoomCompanion earlier. With no last activity, the application context is used.
        Activity activity = ActivityMgr.INST.getLastActivity();
        Context context = activity == null ? App.get() : activity;
        Intent intent = new Intent(context, VoiceActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("create_room", isCreateRoom);
        intent.putExtra("friend_relay", friendRelay);
        intent.putExtra("from_secret", fromSecret);
        // 3 点做逐级降级处理
        //判断处于前台还是后台
        boolean start = false;
        // 1. 获取上一个activity，直接开启
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            TrackUtil.getInstance().writeContent("launch voice -- step 1");
            safeLaunchActivity(activity, intent);
            start = true;
        }
        // 2. 设置前台，直接启动前台任务栈的 activity
        else if (!ActivityMgr.INST.isBackground()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safeLaunchActivity(context, intent);
            TrackUtil.getInstance().writeContent("launch voice -- step 2");
            start = true;
        }
        // 3. 后台启动
        if (ActivityMgr.INST.isBackground() && !start) {
            //子线程启动activity，异常上报
            if (Utils.mainThread()) {
                SystemUtil.startActivity(intent, App.get());
            } else {
                SocialBridge.getInstance().trackError("子线程启动Activity");
                App.execute(() -> SystemUtil.startActivity(intent, App.get()));
            }
            TrackUtil.getInstance().writeContent("launch voice -- step 3");
        }
        //用户进入房间回调
        SocialBridge.getInstance().onUserEnterRoom(roomId);
        //关闭当前新建房间的Activity
        closeBuildRoomActivity();
    }
}
