/*
 * Builds, configures and shows the app's modal dialogs for rooms, red envelopes, permissions,
 * relay games, PK and mic invites, all as static calls with no instance state. Most entry points
 * first check that the host can show a window: some cast the context to BaseActivity and test
 * hasIBinder(), others read the window's layout token through getWindowToken or
 * getSubWindowIBinder, and they return null or do nothing when that fails. Several methods take
 * their activity from ActivityMgr.INST.getLastActivity() instead of a parameter. The one piece of
 * shared mutable state is inviteMicDialog, which keeps a single mic-invite dialog per owning
 * activity. showBuildRoomOption is the only path that waits on a server reply before answering its
 * caller.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.callback.IBuildRoomEnableCallback;
import com.lanvivia.voicemodel.callback.IRechargeCallback;
import com.lanvivia.voicemodel.callback.SimpleCallback;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.event.VoiceAdDialogListener;
import com.lanvivia.voicemodel.expose.ExposePresenter;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.model.EnvelopeInfoModel;
import com.lanvivia.voicemodel.model.LuckyOpenResultBean;
import com.lanvivia.voicemodel.model.MicUserInfoResultModel;
import com.lanvivia.voicemodel.model.NamingInfo;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.model.RecruitResultModel;
import com.lanvivia.voicemodel.model.RobotInfoModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.WhiteListModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.activity.agoraroom.dialog.RoomUserInfoDialog;
import com.lanvivia.voicemodel.ui.activity.room.UserProxy;
import com.lanvivia.voicemodel.ui.activity.room.envelope.dialogcallback.IEnvelopeReceive;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.BuildRoomDialog;
import com.lanvivia.voicemodel.widget.dialog.EnvelopeDialog;
import com.lanvivia.voicemodel.widget.dialog.GameBuildDialog;
import com.lanvivia.voicemodel.widget.dialog.InputRoomPwdDialog;
import com.lanvivia.voicemodel.widget.dialog.InviteMicDialog;
import com.lanvivia.voicemodel.widget.dialog.InviteRelayDialog;
import com.lanvivia.voicemodel.widget.dialog.LiveCloseTips;
import com.lanvivia.voicemodel.widget.dialog.LiveStartTips;
import com.lanvivia.voicemodel.widget.dialog.LiveStopTips;
import com.lanvivia.voicemodel.widget.dialog.LuckyResultDialog;
import com.lanvivia.voicemodel.widget.dialog.ModifyRoomModeDialog;
import com.lanvivia.voicemodel.widget.dialog.MysteryBoxDescDialog;
import com.lanvivia.voicemodel.widget.dialog.NamingSeatDialog;
import com.lanvivia.voicemodel.widget.dialog.PkContributeRankDialog;
import com.lanvivia.voicemodel.widget.dialog.PkDrawDialog;
import com.lanvivia.voicemodel.widget.dialog.PkStartLoadDialog;
import com.lanvivia.voicemodel.widget.dialog.RechargeSuccessDialog;
import com.lanvivia.voicemodel.widget.dialog.RechargeSuccessDialog2;
import com.lanvivia.voicemodel.widget.dialog.VoicePermissionDialog;
import com.lanvivia.voicemodel.widget.dialog.VoiceTipDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;

/**
 * Description:弹框工具类
 */

public class DialogUtils {

    private static final String TAG = "DialogUtils";

    /**
     * Shows on whichever activity ActivityMgr tracked last, with no token check, so the caller
     * relies on that activity still being on screen; showBuildRoomOption falls back to this when
     * the whitelist check says no.
     */
    public static void showNoGameBuildDialog() {
        Activity activity = ActivityMgr.INST.getLastActivity();
        GameBuildDialog dialog = new GameBuildDialog(activity);
        dialog.show();
    }

    /**
     * Does nothing unless SPUtils.isNeedTip() is true, and calls SPUtils.setNoNeedTipDay() after
     * showing so that later calls skip the tip until that stored flag allows it again; the
     * ExposePresenter timer is stopped and then started, and the presenter is told a dialog is on
     * screen.
     */
    public static void showVoiceTipDialog(Context context, EntertainModel.Room room, VoiceAdDialogListener voiceAdDialogListener) {
        if (SPUtils.isNeedTip()) {
            // Reports the room-home-page event with code 13 before the dialog is built.
            OnLayUtils.onLayRoomHomePage(13);
            VoiceTipDialog dialog = new VoiceTipDialog(context, room);
            dialog.show();
            dialog.setDismissListener(voiceAdDialogListener);
            SPUtils.setNoNeedTipDay();
            // Stop comes before start so the exposure timer begins again from the moment the tip
            // appears instead of carrying on from an earlier run.
            ExposePresenter.getInstance().stopTimer();
            ExposePresenter.getInstance().startTimer();
            ExposePresenter.getInstance().setDialogShowing(true);
        }
    }


    /**
     * Uses the last tracked activity; the right button dismisses and writes a debug log, while the
     * left callback body is empty.
     */
    public static void showLiveRetryDialog() {
        Activity activity = ActivityMgr.INST.getLastActivity();
        AlertDialog alertDialog = new AlertDialog(activity);
        alertDialog.setContent(Utils.getString(R.string.voice_live_stop_for_network));
        alertDialog.setLeftButton(Utils.getString(R.string.cancel));
        alertDialog.setRightButton(Utils.getString(R.string.voice_reconnect));
        // Touching outside the dialog does not close it, so the user has to use a button.
        alertDialog.setCanceledOnTouch(false);
        alertDialog.setOnClickListener(new OnClickCallback() {
            @Override
            public void onLeftClickListener(View view) {

            }

            @Override
            public void onRightClickListener(View view) {
                alertDialog.dismiss();
                LogUtil.d1("tester", "发送返回房间通知");
            }
        });
        alertDialog.show();
    }

    /**
     * Single-button notice: the left button is hidden and the right one only dismisses; the
     * content string is read through the activity's resources rather than Utils.getString.
     */
    public static void showBuildRoomWithInRoom() {
        Activity activity = ActivityMgr.INST.getLastActivity();
        AlertDialog dialog = new AlertDialog(activity);
        dialog.setContent(activity.getResources().getString(R.string.user_in_room));
        dialog.setLeftButtonVisibility(false);
        dialog.setRightButton(Utils.getString(R.string.confirm));
        dialog.setmOnRightClickListener(dialog::dismiss);
        dialog.show();
    }

    /**
     * 建房选择对话框
     */
    public static void showBuildRoomOption(IBuildRoomEnableCallback callback) {
        // The dialog attaches to the last tracked activity, not to a caller-supplied one.
        Activity activity = ActivityMgr.INST.getLastActivity();
        BuildRoomDialog dialog = new BuildRoomDialog(activity);
        // Only type 2 needs a server check; any other type goes straight to
        // callback.onCheckEnable. Example: type 1 calls onCheckEnable(1) at once; type 2 with code
        // 100 and temp.result true calls onCheckEnable(2); with result false or a null temp it
        // shows the no-game-build dialog; any other code shows the server message as a toast.
        dialog.setOnClickListener(type -> {
            if (type == 2) {
                // Reports the grey-test popup event with code 1 before the request starts.
                OnLayUtils.onLayGreytestPopup(1);
                // Turns the progress indicator on; the onNext below turns it off before reading
                // the response.
                Utils.notifyProgressState(true);
                // The request runs through RxUtil.rxSchedulerHelper() and CommonSubscriber, and
                // only onNext is overridden here.
                HttpRequest.instance().getBaseService(0).isWhiteList()
                        .compose(RxUtil.rxSchedulerHelper())
                        .subscribe(new CommonSubscriber<DLApiResponse<WhiteListModel>>() {
                            @Override
                            public void onNext(DLApiResponse<WhiteListModel> modelDLApiResponse) {
                                Utils.notifyProgressState(false);
                                // 100 is the code this method treats as success; other codes only
                                // surface the message.
                                if (modelDLApiResponse.getCode() == 100) {
                                    WhiteListModel temp = modelDLApiResponse.getTemp();
                                    // A missing temp is handled the same as a negative whitelist
                                    // result.
                                    if (temp != null && temp.result) {
                                        callback.onCheckEnable(type);
                                    } else {
                                        showNoGameBuildDialog();
                                    }
                                } else {
                                    ToastUtil.show(modelDLApiResponse.getMessage());
                                }
                            }
                        });
            } else {
                callback.onCheckEnable(type);
            }
        });
        dialog.show();
    }


    /**
     * 结束房间弹框
     */
    public static void showDismissRoomDialog() {
        // The hasIBinder check applies only when the last activity is a BaseActivity; any other
        // activity type skips it and the dialog is still shown.
        Activity activity = ActivityMgr.INST.getLastActivity();
        if (activity instanceof BaseActivity) {
            if (!((BaseActivity) activity).hasIBinder()) {
                return;
            }
        }
        AlertDialog alertDialog = new AlertDialog(activity);
        alertDialog.setTitle(Utils.getString(R.string.voice_dimiss_room));
        alertDialog.setContent(Utils.getString(R.string.voice_dismiss_room_make_sure));
        alertDialog.setLeftButton(Utils.getString(R.string.cancel));
        alertDialog.setRightButton(Utils.getString(R.string.confirm));
        alertDialog.setOnClickListener(new OnClickCallback() {
            @Override
            public void onLeftClickListener(View view) {

            }

            @Override
            public void onRightClickListener(View view) {
                // The dialog is closed before the dismiss-room message is sent through ImKit.
                alertDialog.dismiss();
                ImKit.getInstance().sendDismissRoomMsg();
            }
        });
        alertDialog.show();
    }

    /**
     * 充值成功，新用户招募
     */
    public static RechargeSuccessDialog showRechargeSuccessDialog(Activity activity,
                                                                  IRechargeCallback callBack, RecruitResultModel model) {
        // The context must be a BaseActivity, since it is cast without an instanceof check; a null
        // activity returns null.
        if (activity == null || !((BaseActivity) activity).hasIBinder()) {
            return null;
        }
        // The dialog is built and given its callback but not shown here, so the caller has to call
        // show() on the returned value.
        RechargeSuccessDialog dialog = new RechargeSuccessDialog(activity, model);
        dialog.setCallBack(callBack);
        return dialog;
    }


    /**
     * 发红包成功弹框
     */
    public static void showSendEnvelope(Activity activity) {
        // Same guard as the other envelope dialogs: null or a host without a binder means nothing
        // is shown.
        if (activity == null || !((BaseActivity) activity).hasIBinder()) {
            return;
        }
        AlertDialog dialog = new AlertDialog(activity);
        dialog.setContent(Utils.getString(R.string.voice_text_envelope_send_success));
        dialog.setHint(activity.getResources().getString(R.string.voice_text_envelope_send_content));
        dialog.setLeftButtonVisibility(false);
        dialog.setRightButton(Utils.getString(R.string.confirm));
        dialog.setmOnRightClickListener(dialog::dismiss);
        dialog.show();
    }

    /**
     * The context has to be a BaseActivity for the cast to succeed; the hint is left-aligned and
     * the single right button only dismisses.
     */
    public static void showEnvelopeDesc(Context context) {
        if (context == null || !((BaseActivity) context).hasIBinder()) {
            return;
        }
        AlertDialog dialog = new AlertDialog(context);
        dialog.setContent(Utils.getString(R.string.voice_text_envelope_des_title));
        dialog.setHint(context.getResources().getString(R.string.voice_text_envelope_des_content));
        dialog.setLeftButtonVisibility(false);
        dialog.setHintGravity(Gravity.LEFT);
        dialog.setRightButton(Utils.getString(R.string.voice_know));
        dialog.setmOnRightClickListener(dialog::dismiss);
        dialog.show();
    }

    /**
     * Passes every argument straight to EnvelopeDialog, shows it and returns it so the caller can
     * close it later; returns null when the guard fails.
     */
    public static EnvelopeDialog showEnvelopeInfoDialog(EnvelopeInfoModel infoModel, Context context, IEnvelopeReceive envelopeReceive, int type, boolean isOff, UserProxy userProxy, boolean canShowInfo) {
        if (context == null || !((BaseActivity) context).hasIBinder()) {
            return null;
        }
        EnvelopeDialog dialog = new EnvelopeDialog(context, infoModel, envelopeReceive, type, isOff, userProxy, canShowInfo);
        dialog.show();
        return dialog;
    }


    /**
     * Same as the overload below with a null PermissionKit.Result.
     */
    public static void showVoicePermission(Context context, boolean isDeniedCamera, boolean isDeniedLocation, boolean isFirstDenied) {
        if (context == null || !((BaseActivity) context).hasIBinder()) {
            return;
        }
        new VoicePermissionDialog(context, isDeniedCamera, isDeniedLocation, isFirstDenied, null).show();
    }

    /**
     * Forwards result to VoicePermissionDialog so the caller can be told the outcome.
     */
    public static void showVoicePermission(Context context, boolean isDeniedCamera, boolean isDeniedLocation, boolean isFirstDenied, PermissionKit.Result result) {
        if (context == null || !((BaseActivity) context).hasIBinder()) {
            return;
        }
        new VoicePermissionDialog(context, isDeniedCamera, isDeniedLocation, isFirstDenied, result).show();
    }

    /**
     * content comes from the caller; the right button dismisses first and then opens the settings
     * screen through PermissionKit.goIntentSetting(), and touching outside may cancel.
     */
    public static void showMissPermission(Context context, String content) {
        if (context == null || !((BaseActivity) context).hasIBinder()) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setContent(content);
        alertDialog.setLeftButton(Utils.getString(R.string.cancel));
        alertDialog.setRightButton(Utils.getString(R.string.voice_go_permission_setting));
        alertDialog.setCanceledOnTouch(true);
        alertDialog.setOnClickListener(new OnClickCallback() {
            @Override
            public void onLeftClickListener(View view) {

            }

            @Override
            public void onRightClickListener(View view) {
                alertDialog.dismiss();
                PermissionKit.goIntentSetting();
            }
        });
        alertDialog.show();
    }

    /**
     * Only the left button is visible, labelled with the confirm string; its tap runs callback
     * when it is non-null, and this handler does not dismiss the dialog itself.
     */
    public static void kickOutByServerInGameRoom(Context context, SimpleCallback callback) {
        if (context == null || !((BaseActivity) context).hasIBinder()) {
            return;
        }
        AlertDialog dialog = new AlertDialog(context);
        dialog.setContent(Utils.getString(R.string.voice_text_room_dimiss));
        dialog.setRightVisibility(false);
        dialog.setLeftButton(Utils.getString(R.string.confirm));
        dialog.setCanceledOnTouch(true);
        dialog.setOnClickListener(new OnClickCallback() {
            @Override
            public void onLeftClickListener(View view) {
                if (callback != null) {
                    callback.callback();
                }
            }

            @Override
            public void onRightClickListener(View view) {

            }
        });
        dialog.show();
    }


    /**
     * Works out which moderation actions the info dialog offers by writing show-flags onto value,
     * then shows the dialog. value must be non-null and is changed in place before the dialog sees
     * it. uid is compared both with the selected user and with the current user, App.getUid().
     */
    public static RoomUserInfoDialog showRoomUserInfo(Context context,
                                                      RoomUserInfoDialog.OnFollowListener listener, MicUserInfoResultModel value, String uid, String selectedUid, boolean isSeat, boolean isLock, int roomType, int roomRole, boolean personRoomSeatOne) {
        if (context == null || !((BaseActivity) context).hasIBinder()) {
            return null;
        }
        value.setPersonRoomSeatOne(personRoomSeatOne);
        boolean selectedIsSuperManager = SocialBridge.getInstance().isSuperManager(selectedUid);
        boolean selectedUidIsUid = TextUtils.equals(selectedUid, uid);
        boolean isSuperManager = SocialBridge.getInstance().isSuperManager(App.getUid());
        boolean isUid = TextUtils.equals(uid, App.getUid());
        // With no seat bean the index is -1, so every seat-based test below (>= 0 or > 0) fails
        // and down-mic and lock stay off.
        int seatIndex = (value.getSeatBean() == null ? -1 : value.getSeatBean().getSeatIndex());
        boolean selectedSelf = TextUtils.equals(selectedUid, App.getUid());
        // isOwner depends only on roomType 1 or roomRole 2, not on uid.
        boolean isOwner = roomType == 1 || roomRole == 2;
        // Owner here means the selected user equals uid; mine-is-owner means the current user
        // equals uid and selected someone else.
        value.setOwner(selectedUidIsUid);
        value.setMineIsOwner(isUid && !selectedSelf);

        // Data coming from a fan group skips all flag changes and keeps whatever value already
        // holds.
        if (!value.isFromFanGroup()) {
            // Selected user equals uid: flags change only when the current user is a super manager
            // looking at someone else. Example: isOwner true, seat 0 gives down-mic and lock; seat
            // 9 gives down-mic without lock; a seatless user (-1) gets only mute.
            if (selectedUidIsUid) {
                /** 此场景为，选中人为群主，我是管理员/超管，并且我不是群主**/
                if (isSuperManager && !selectedSelf) {
                    value.setShowDownMic(isOwner && seatIndex >= 0);
                    value.setShowLock(isOwner && seatIndex >= 0 && seatIndex != 9);
                    value.setShowMute(true);
                }

            } else if (!selectedIsSuperManager) {
                /**选中人不为群主也不为超管，我不为群主，我不为管理员，并且不是个人房**/
                if (!isUid && !isSuperManager && !personRoomSeatOne) {
                    // isSeat with isLock leaves every flag as it was.
                    if (isSeat && isLock) {
                        /**我上麦并且我是锁麦的，并且不做操作**/
                    } else {
                        if (isSeat) {
                            /**我上麦了，且我没锁麦**/
                            value.setShowMute(true);
                            value.setShowLock(false);
                            // Uses seatIndex > 0, unlike the >= 0 test in the first branch, so a
                            // user on seat 0 never gets down-mic here; seat 3 gets mute and
                            // down-mic, with lock forced off.
                            value.setShowDownMic(seatIndex > 0);
                        }
                    }
                } else {

                    /**选中人不为群主也不为超管，我为群主或者管理员，或者是个人房**/
                    value.setShowDownMic(isOwner && seatIndex > 0);
                    value.setShowLock(isOwner && seatIndex > 0 && seatIndex != 9);
                    value.setShowMute(true);
                }
            }
        }
        // Room type 1 maps to 34 and any other type to 35, the same mapping showRobotInfo uses.
        int type = roomType == 1 ? 34 : 35;
        RoomUserInfoDialog dialog = new RoomUserInfoDialog(context, value, type);
        dialog.setOnFollowListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * Copies the robot's profile fields into a new UserBean and wraps it, so the same
     * RoomUserInfoDialog can show a robot.
     */
    public static void showRobotInfo(Context context, RobotInfoModel robotModel, boolean isOwner, int type) {
        if (context == null || !((BaseActivity) context).hasIBinder()) {
            return;
        }
        UserBean userBean = new UserBean();
        userBean.setUid(robotModel.getUid());
        userBean.setAvatar(robotModel.getAvatar());
        userBean.setBirth_city(robotModel.getBirth_city());
        userBean.setRealName(robotModel.getNickname());
        userBean.setIn_my_attention_list(robotModel.isIn_my_attention_list());
        userBean.setProduct_info_name(robotModel.getProduct_info_name());
        userBean.setGender(robotModel.getGender());
        MicUserInfoResultModel value = new MicUserInfoResultModel(userBean, null);
        value.setRobotAttentionNum(robotModel.getAttention());
        value.setRobotFanNum(robotModel.getFans());
        // The robot is always marked as AI and as owner, and mute is offered only when isOwner is
        // true; no down-mic or lock flags are set.
        value.setAi(true);
        value.setOwner(true);
        if (isOwner) {
            value.setShowMute(true);
        }
        RoomUserInfoDialog dialog = new RoomUserInfoDialog(context, value, type == 1 ? 34 : 35);
        dialog.show();
    }

    /**
     * Unlike showRechargeSuccessDialog, this one shows the dialog before returning it.
     */
    public static Dialog showRechargeSuccess2(Context context, String pic, RecruitResultModel model, IRechargeCallback callback) {
        if (context == null || !((BaseActivity) context).hasIBinder()) {
            return null;
        }
        RechargeSuccessDialog2 dialog = new RechargeSuccessDialog2(context, callback, pic, model);
        dialog.show();
        return dialog;
    }

    public static Dialog showOpenLuckyResult(Context context, LuckyOpenResultBean bean) {
        // A null bean or null awards returns null before the context is checked; an empty awards
        // list still shows the dialog.
        if (bean == null || bean.getAwards() == null || context == null || !((BaseActivity) context).hasIBinder()) {
            return null;
        }
        LuckyResultDialog dialog = new LuckyResultDialog(context, bean);
        dialog.show();
        return dialog;
    }

    /**
     * Holds at most one mic-invite dialog. showInviteMicDialog replaces it when the owner activity
     * changes, and its dismiss listener clears it.
     */
    static InviteMicDialog inviteMicDialog;

    /**
     * Uses the window's layout-params token as a readiness check: null when the activity or its
     * window is null, or when no token is set. getSubWindowIBinder has the same body.
     */
    public static IBinder getWindowToken(Activity activity) {
        if (activity == null) {
            return null;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return null;
        }
        return window.getAttributes().token;
    }

    /**
     * Returns null without showing when the activity has no window token, otherwise shows the tips
     * and returns them.
     */
    public static Dialog showLiveStartTips(Activity activity) {
        if (DialogUtils.getWindowToken(activity) == null) {
            return null;
        }
        LiveStartTips tips = new LiveStartTips(activity);
        tips.show();
        return tips;
    }

    public static Dialog showLiveStopTips(Activity activity) {
        if (DialogUtils.getWindowToken(activity) == null) {
            return null;
        }
        LiveStopTips tips = new LiveStopTips(activity);
        tips.show();
        return tips;
    }

    /**
     * callback goes to LiveCloseTips, which decides when to run it.
     */
    public static Dialog showLiveRoomDismissTips(Activity activity, SimpleCallback callback) {
        if (DialogUtils.getWindowToken(activity) == null) {
            return null;
        }
        LiveCloseTips tips = new LiveCloseTips(activity, callback);
        tips.show();
        return tips;
    }

    //——————————————————————————游戏接力弹框——————————————

    public static void showRelayComplete(Context context) {
        // Single left button; no click listener is set here, so button behaviour is whatever
        // AlertDialog does by default.
        if (context == null || !((BaseActivity) context).hasIBinder()) {
            return;
        }
        AlertDialog dialog = new AlertDialog(context);
        dialog.setRightVisibility(false);
        dialog.setLeftButton(Utils.getString(R.string.voice_text_relay_user_know));
        dialog.setContent(Utils.getString(R.string.voice_audience_not_open_relay));
        dialog.show();
    }

    /**
     * The listener is attached right after show() in the same call. The right button dismisses and
     * then forwards the tap; the left one only forwards, leaving any dismissal to the callback or
     * to AlertDialog.
     */
    public static void showTerminate(Activity activity, OnClickCallback callback) {
        if (DialogUtils.getSubWindowIBinder(activity) == null) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog(activity);
        alertDialog.setContent(Utils.getString(R.string.voice_abort_relay_process));
        alertDialog.setHint(Utils.getString(R.string.voice_relay_abort_user_control_hint));
        alertDialog.setLeftButton(Utils.getString(R.string.cancel));
        alertDialog.setRightButton(Utils.getString(R.string.voice_relay_abort_user_control_right));
        alertDialog.show();
        alertDialog.setOnClickListener(new OnClickCallback() {
            @Override
            public void onLeftClickListener(View view) {
                if (callback != null) {
                    callback.onLeftClickListener(view);
                }
            }

            @Override
            public void onRightClickListener(View view) {
                alertDialog.dismiss();
                if (callback != null) {
                    callback.onRightClickListener(view);
                }
            }
        });
    }

    /**
     * No click listener is set, so the caller gets nothing back from the button taps.
     */
    public static void stopGameRelay(Context context) {
        if (context == null || !((BaseActivity) context).hasIBinder()) {
            return;
        }
        AlertDialog dialog = new AlertDialog(context);
        dialog.setContent(Utils.getString(R.string.voice_text_stop_relay_content));
        dialog.setHint(Utils.getString(R.string.voice_text_stop_relay));
        dialog.setLeftButton(Utils.getString(R.string.voice_text_stop_relay_left));
        dialog.setRightButton(Utils.getString(R.string.voice_text_stop_relay));
        dialog.show();
    }


    /**
     * Returned shown but without listeners, so the caller attaches its own click handling to the
     * result.
     */
    public static AlertDialog showOwnerOpenRelay(Context context) {
        if (context == null || !((BaseActivity) context).hasIBinder()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog(context);
        dialog.setContent(Utils.getString(R.string.voice_open_relay_title));
        dialog.setHint(Utils.getString(R.string.voice_open_relay_desc));
        dialog.setLeftButton(Utils.getString(R.string.cancel));
        dialog.setRightButton(Utils.getString(R.string.voice_open_relay_confirm));
        dialog.show();
        return dialog;
    }

    public static AlertDialog showOwnerCloseRelay(Context context) {
        // The instanceof test guards the cast on the next check; a context that is not an Activity
        // returns null.
        if (!(context instanceof Activity)) {
            return null;
        }
        if (DialogUtils.getSubWindowIBinder((Activity) context) == null) {
            return null;
        }
        AlertDialog dialog = new AlertDialog(context);
        dialog.setContent(Utils.getString(R.string.voice_close_relay));
        dialog.setHint(Utils.getString(R.string.voice_close_relay_desc));
        dialog.setLeftButton(Utils.getString(R.string.cancel));
        dialog.setRightButton(Utils.getString(R.string.voice_close_relay_confirm));
        dialog.show();
        return dialog;
    }

    /**
     * Same text and buttons as showOwnerOpenRelay, but guarded by the window token instead of
     * BaseActivity.hasIBinder.
     */
    public static AlertDialog showOwnerOpenRelayInStream(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        if (DialogUtils.getSubWindowIBinder((Activity) context) == null) {
            return null;
        }
        AlertDialog dialog = new AlertDialog(context);
        dialog.setContent(Utils.getString(R.string.voice_open_relay_title));
        dialog.setHint(Utils.getString(R.string.voice_open_relay_desc));
        dialog.setLeftButton(Utils.getString(R.string.cancel));
        dialog.setRightButton(Utils.getString(R.string.voice_open_relay_confirm));
        dialog.show();
        return dialog;
    }

    /**
     * Same lookup as getWindowToken: activity, then window, then the layout-params token, with
     * null at any missing step.
     */
    public static IBinder getSubWindowIBinder(Activity mActivity) {
        if (mActivity == null) {
            return null;
        }
        Window window = mActivity.getWindow();
        if (window == null) {
            return null;
        }
        return window.getAttributes().token;
    }

    /**
     * Informational only: the left button is hidden and the right one dismisses.
     */
    public static AlertDialog showRemoteRefuse(Context context) {
        if (context == null || !((BaseActivity) context).hasIBinder()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog(context);
        dialog.setContent(Utils.getString(R.string.voice_relay_queue_refuse));
        dialog.setHint(Utils.getString(R.string.voice_relay_queue_refuse_content));
        dialog.setLeftButtonVisibility(false);
        dialog.setRightButton(Utils.getString(R.string.voice_know));
        dialog.setmOnRightClickListener(dialog::dismiss);
        dialog.show();
        return dialog;
    }

    /**
     * Same layout as showRemoteRefuse, sharing its hint string but with the timeout content.
     */
    public static AlertDialog showApplyTimeOut(Context context) {
        if (context == null || !((BaseActivity) context).hasIBinder()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog(context);
        dialog.setContent(Utils.getString(R.string.voice_relay_queue_time_out));
        dialog.setHint(Utils.getString(R.string.voice_relay_queue_refuse_content));
        dialog.setLeftButtonVisibility(false);
        dialog.setRightButton(Utils.getString(R.string.voice_know));
        dialog.setmOnRightClickListener(dialog::dismiss);
        dialog.show();
        return dialog;
    }

    /**
     * Outside touches are turned off after show(), so the user must choose between abandoning and
     * entering the game.
     */
    public static AlertDialog showRemoteConfirmApply(Context context) {
        if (context == null || !((BaseActivity) context).hasIBinder()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog(context);
        dialog.setContent(Utils.getString(R.string.voice_audience_apply_confirm));
        dialog.setHint(Utils.getString(R.string.voice_audience_apply_confirm_content));
        dialog.setLeftButton(Utils.getString(R.string.voice_relay_abandon));
        dialog.setRightButton(Utils.getString(R.string.voice_enter_game));
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * selfIndex is passed through unchanged to PkDrawDialog.
     */
    public static PkDrawDialog showPkDrawDialog(Activity activity, int selfIndex) {
        if (DialogUtils.getWindowToken(activity) == null) {
            return null;
        }
        PkDrawDialog pkDrawDialog = new PkDrawDialog(activity, selfIndex);
        pkDrawDialog.show();
        return pkDrawDialog;
    }

    public static Dialog showPkStartLoading(Activity activity) {
        if (DialogUtils.getWindowToken(activity) == null) {
            return null;
        }
        PkStartLoadDialog dialog = new PkStartLoadDialog(activity);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * The dialog is built but not shown; the caller must call show().
     */
    public static PkContributeRankDialog showPkContributeRank(Activity activity, boolean isSingle) {
        if (DialogUtils.getWindowToken(activity) == null) {
            return null;
        }
        return new PkContributeRankDialog(activity, isSingle);
    }

    public static NamingSeatDialog showNamingSeatDialog(Activity activity, NamingInfo namingInfo) {
        if (DialogUtils.getSubWindowIBinder(activity) == null) {
            return null;
        }
        // Data is bound through bingData before show() so the first frame already has it.
        NamingSeatDialog namingSeatDialog = new NamingSeatDialog(activity);
        namingSeatDialog.bingData(namingInfo);
        namingSeatDialog.show();
        return namingSeatDialog;

    }

    public static MysteryBoxDescDialog showMysteryBoxDesc(Activity activity) {
        if (DialogUtils.getSubWindowIBinder(activity) == null) {
            return null;
        }
        MysteryBoxDescDialog mysteryBoxDescDialog = new MysteryBoxDescDialog(activity);
        mysteryBoxDescDialog.show();
        return mysteryBoxDescDialog;
    }

    /**
     * Keeps one invite dialog per activity. Example: a showing dialog for this activity is
     * returned as it is; one owned by another activity is dropped from the field (not dismissed)
     * and a new one is built. singleCp only matters when a dialog is created, so a reused dialog
     * keeps its first value.
     */
    public static InviteMicDialog showInviteMicDialog(Activity activity, int singleCp) {
        if (DialogUtils.getSubWindowIBinder(activity) == null) {
            return null;
        }
        if (inviteMicDialog != null && inviteMicDialog.getOwnerActivity() != activity) {
            inviteMicDialog = null;
        }
        if (inviteMicDialog == null) {
            inviteMicDialog = new InviteMicDialog(activity, singleCp);
            inviteMicDialog.setOwnerActivity(activity);
            // The identity check stops a stale dialog dismissed late from clearing a newer one
            // already in the field.
            inviteMicDialog.setOnDismissListener(di -> {
                if (inviteMicDialog == di) {
                    inviteMicDialog = null;
                }
            });
        }
        // Calling again while the dialog is open does not show it twice.
        if (!inviteMicDialog.isShowing()) {
            inviteMicDialog.show();
        }
        return inviteMicDialog;
    }

    public static ModifyRoomModeDialog showModifyRoomModeDialog(Activity activity, SimpleCallback1<String> callback) {
        if (DialogUtils.getSubWindowIBinder(activity) == null) {
            return null;
        }
        ModifyRoomModeDialog modifyRoomModeDialog = new ModifyRoomModeDialog(activity, callback);
        modifyRoomModeDialog.show();
        return modifyRoomModeDialog;
    }

    /**
     * isSave picks the confirm text for saving or for removing the password. The right button
     * dismisses first and then calls callback, which is used without a null check, so it must be
     * non-null.
     */
    public static AlertDialog showSaveRoomPwdDialog(Activity activity, SimpleCallback callback, boolean isSave) {
        if (DialogUtils.getSubWindowIBinder(activity) == null) {
            return null;
        }
        AlertDialog alertDialog = new AlertDialog(activity);
        String content = isSave ? Utils.getString(R.string.voice_save_room_psw_make_sure) : Utils.getString(R.string.voice_cancel_room_pwd_make_sure);
        alertDialog.setContent(content);
        alertDialog.setLeftButton(Utils.getString(R.string.cancel));
        alertDialog.setRightButton(Utils.getString(R.string.confirm));
        alertDialog.setOnClickListener(new OnClickCallback() {
            @Override
            public void onLeftClickListener(View view) {

            }

            @Override
            public void onRightClickListener(View view) {
                alertDialog.dismiss();
                callback.callback();
            }
        });
        alertDialog.show();
        return alertDialog;
    }

    public static InputRoomPwdDialog showInputRoomPwdDialog(Activity activity) {
        if (DialogUtils.getSubWindowIBinder(activity) == null) {
            return null;
        }
        InputRoomPwdDialog inputRoomPwdDialog = new InputRoomPwdDialog(activity);
        inputRoomPwdDialog.show();
        return inputRoomPwdDialog;
    }

    public static InviteRelayDialog showFriendRelayInviteDialog(Activity activity, SimpleCallback1<String> callback, String content) {
        if (DialogUtils.getSubWindowIBinder(activity) == null) {
            return null;
        }
        // The share event is reported with code 1 only after the dialog has been shown.
        InviteRelayDialog inviteRelayDialog = new InviteRelayDialog(activity, content, callback);
        inviteRelayDialog.show();
        App.getAppBridge().trackFriendRelayShare(1);
        return inviteRelayDialog;
    }

    /**
     * The body is empty, so calls with a RoomInfo show nothing and leave the tip flags and timers
     * unchanged.
     */
    public static void showVoiceTipDialog(Context context, RecommendRoomModel.RoomInfo info,
                                          VoiceAdDialogListener voiceAdDialogListener) {
    }
}
