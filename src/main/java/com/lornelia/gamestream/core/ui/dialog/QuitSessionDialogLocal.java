/*
 * Shows a prompt that confirms and ends a streaming session, driven by a GStreamAppLocal and the
 * SPControllerLocal preferences. showQuitSessionDialog stores the app's session values, creates
 * both listeners, sends the quit-tip request and shows the dialog without allowing cancel. The tip
 * answer leads to an error message, a confirm step, or an immediate quit request. A successful
 * quit dismisses the dialog, broadcasts the ad, delay and order extras, and posts a
 * LeaveDesktopEvent. dismiss and cancel cancel the pending requests by listener tag.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamAppLocal;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnGetQuitSessionTipListener;
import com.lornelia.gamestream.core.api.listener.OnQuitSessionAppListener;
import com.lornelia.gamestream.core.bean.event.LeaveDesktopEvent;
import com.lornelia.gamestream.core.io.sessionapp.QuitSessionAppRes;
import com.lornelia.gamestream.core.io.sessionapp.QuitSessionTipRes;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.CommonUtils;

/*
* @功能 结束session的确认提示框

*/public class QuitSessionDialogLocal extends PromptDialog {

    /**
     * Needed as an Activity for isFinishing and sendBroadcast in the quit success path.
     */
    private final Activity mActivity;

    private OnGetQuitSessionTipListener mOnGetQuitSessionTipListener;
    /**
     * Each listener's toString is used as the tag for its own request when cancelNetWorkRequest
     * runs.
     */
    private OnQuitSessionAppListener mOnQuitSessinListener;

    //和退出session相关的数据

    private String mTourists;
    private String mCType;
    /**
     * These three values go into both the tip request and the quit request.
     */
    private String mCid;
    // dialog内部赋值，监听回调内部使用
    private String mServerHost;
    /**
     * Reported only if greater than zero, and always copied into the success broadcast.
     */
    private int mDelayTime;
    private String mUserName;
    private String mAdClickUrl;

    private String mAdImageUrl;

    public QuitSessionDialogLocal(Activity context) {
        super(context);
        mActivity = context;
    }

    /**
     * The listeners are built before the tip request, which receives the listener field. Calling
     * this again replaces both listeners and all stored values.
     */
    public void showQuitSessionDialog(GStreamAppLocal app, int delayTime) {
        initNetRequestListener();

        mCid = app.getCid();
        mCType = app.getcType();
        mTourists = app.getTourists();
        mUserName = app.getUserName();
        mDelayTime = delayTime;
        mServerHost = app.getHost();
        mAdClickUrl = app.getAdUrl();
        mAdImageUrl = app.getAdPicUrl();

        setCancelable(false);//结束session时不允许退出弹窗

        // Sent before show(); the listener later rewrites the text and buttons of the visible
        // dialog.
        SiteApi.getInstance().getQuitSessionTip(mCid, mCType, mTourists, mOnGetQuitSessionTipListener);
        show();
        setNoTitle();
    }

    private void initNetRequestListener() {

        mOnGetQuitSessionTipListener = new OnGetQuitSessionTipListener() {

            @Override
            public void onQuitSessionTipSuccess(QuitSessionTipRes result) {

                // A rejected tip shows the busy text and allows cancel. Neither the delay report
                // nor the quit request happens.
                if (!result.isSuccess()) {
                    setContentText(getContext().getResources().getString(R.string.dl_the_server_is_busy));
                    setCancelable(true);//结束session这里允许退出弹窗
                    changePromptType(0);
                    return;
                }

                //上报延时时间
                postDelayTime();

                // postDelayTime has run by here. With no message there is nothing to confirm, so
                // the quit request goes out at once.
                if (!TextUtils.isEmpty(result.getMsg())) {
                    // The flag reads as true when never stored, which shows the server message as
                    // is.
                    if(SPControllerLocal.getInstance().getBooleanValue("key_whether__internalrecharge",true)){
                        showQuitingDialog(result.getMsg());
                    }else {
                        //外部充值时按提示类型处理
                        QuitSessionTipRes.QuitSessionTipResponse data = result.getData();
                        if(data !=null){
                            // 1 shows the template string. 2 rewrites the server message through
                            // replaceSDKMsg and quits at once if that throws. Anything else, or a
                            // null data object, quits immediately.
                            int type = data.getType();
                            if(type == 1){
                                showQuitingDialog(getContext().getResources().getString(R.string.dl_tip_experience_quiting_tip_template));
                            }else if (type == 2){
                                String newMsg;
                                try {
                                    newMsg = CommonUtils.replaceSDKMsg(result.getMsg());
                                }catch (Exception e){
                                    showQuitingDialog();
                                    return;
                                }
                                showQuitingDialog(newMsg);

                            }else {
                                showQuitingDialog();
                            }
                        }else {
                            showQuitingDialog();
                        }
                    }

                } else {
                    showQuitingDialog();
                }
            }

            @Override
            public void onQuitSessionTipFailed(DLFailLog t) {

                // The failure text comes from the exception, and confirm just dismisses; the
                // session is left running.
                setTitle(getContext().getResources().getString(R.string.dl_tip));

                DLException exception = DLException.getException(getContext(), t.getThrowable());
                String errorMsh = exception.getExceptionMsg();

                setContentText(errorMsh);

                setCancelable(true);//结束session这里允许退出弹窗
                changePromptType(0);
                setConfirmListener(new OnPromptClickListener() {

                    @Override
                    public void onClick(PromptDialog dialog) {
                        dismissWithAnimation();
                    }
                });
            }
        };

        /**
         * 结束游戏
         */
        mOnQuitSessinListener = new OnQuitSessionAppListener() {

            @Override
            public void onQuitSessionAppSuccess(QuitSessionAppRes result) {

                // A null result is handled the same way as an unsuccessful one.
                if (result != null && result.isSuccess()) {//退出成功

                    dismissWithAnimation();

                    // The dismiss happens first. A finishing activity gets no broadcast and no
                    // LeaveDesktopEvent.
                    if (mActivity.isFinishing()) {
                        return;
                    }

                    // The explicit component, built from this context's package and a receiver
                    // class name, limits delivery to that single receiver.
                    Intent intent = new Intent(
                            "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION");
                    intent.setComponent(
                            new ComponentName(getContext(), "com.fenreren.cloud.receiver.AppBroadCastReceiver"));

                    //增加结束时的广告处理
                    intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_CLICK_URL", mAdClickUrl);
                    intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_IMG_URL", mAdImageUrl);

                    intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSSION_DELEY",
                            mDelayTime);
                    // The order id is "" when the data is missing. The data extra is then left out
                    // entirely, so a receiver must allow for its absence.
                    intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_ORDER_ID", result.getData() != null ? result.getData().getPaycode() : "");
                    if (result.getData() != null) {
                        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_USE_DATA", result.getData());
                    }
                    mActivity.sendBroadcast(intent);

                    //通知后台停止session
                    EventBus.getDefault().post(new LeaveDesktopEvent(true));

                } else {
                    // The busy string is replaced by the server message only when the result
                    // exists and its message is non-empty.
                    String errMsg = getContext().getResources().getString(R.string.dl_the_server_is_busy);
                    if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                        errMsg = result.getMsg();
                    }

                    requestError(errMsg);
                }
            }

            @Override
            public void onQuitSessionAppFailed(DLFailLog t) {
                // The message is derived from the failure's throwable by DLException.getException.
                DLException exception = DLException.getException(getContext(), t.getThrowable());
                String errorMsh = exception.getExceptionMsg();
                requestError(errorMsh);
            }
        };
    }

    /**
     * The path with no confirmation: it switches to the log-off text and sends the quit request.
     */
    private void showQuitingDialog() {
        setContentText(getContext().getResources().getString(R.string.dl_log_off));
        SiteApi.getInstance().quitSessionApp(mCid, mCType, mTourists, mOnQuitSessinListener);
        changePromptType(5);
    }

    /**
     * Shows msg with cancel enabled and makes the dialog cancelable. Confirm sends the quit
     * request and switches to the log-off text.
     */
    private void showQuitingDialog(String msg) {
        setContentText(msg);
        showCancelButton(true);
        setConfirmListener(new OnPromptClickListener() {

            @Override
            public void onClick(PromptDialog dialog) {
                dismissWithAnimation();
            }
        });

        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                SiteApi.getInstance().quitSessionApp(mCid, mCType, mTourists, mOnQuitSessinListener);
                setContentText(getContext().getResources().getString(R.string.dl_log_off));
                changePromptType(5);
            }
        });

        setCancelable(true);//结束session这里允许退出弹窗
        changePromptType(0);

    }

    /**
     * A null or empty message becomes the busy string. The cancel button is hidden, and confirm
     * only dismisses.
     */
    private void requestError(String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = getContext().getResources().getString(R.string.dl_the_server_is_busy);
        }
        showCancelButton(false);
        setContentText(errMsg);
        changePromptType(0);
        setConfirmListener(new OnPromptClickListener() {

            @Override
            public void onClick(PromptDialog dialog) {
                dismissWithAnimation();

            }
        });
    }

    /**
     * Cancels the tagged requests before closing.
     */
    @Override
    public void dismiss() {
        cancelNetWorkRequest();
        super.dismiss();
    }

    /**
     * The tags are the listeners' toString values. The fields are nulled so a later call does not
     * cancel them again.
     */
    private void cancelNetWorkRequest() {
        if (mOnQuitSessinListener != null) {
            SiteApi.getInstance().cancelRequestByTag(mOnQuitSessinListener.toString());
            mOnQuitSessinListener = null;
        }

        if (mOnGetQuitSessionTipListener != null) {
            SiteApi.getInstance().cancelRequestByTag(mOnGetQuitSessionTipListener.toString());
            mOnGetQuitSessionTipListener = null;
        }
    }

    @Override
    public void cancel() {
        cancelNetWorkRequest();
        super.cancel();
    }

    /***
     * 向服务器发送延时时间
     */

    private void postDelayTime() {
        // Zero or negative means nothing is reported; 45, for example, is sent as "45", with no
        // listener for the reply.
        if (mDelayTime <= 0) {
            return;
        }
        SiteApi.getInstance().postDelayTime(mUserName, mServerHost, String.valueOf(mDelayTime), null);
    }

}
