/*
 * Full-screen queue page that slides up from below the screen, forwards the QueuePageLayer's
 * button events, and reports through QueuePageListener.onDismiss how the user left. The close,
 * cancel-queue and back-key handlers set the exit code in mExit just before the dismiss that reads
 * it. The recharge button either opens a skip-queue prompt or, after refreshing user info, a
 * member recharge web page. The prompt fetches service info and starts a free queue through
 * ConnectionHelper. The assist toggle sends a request and pushes its outcome back to the layer.
 */
package com.fenreren.cloud.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lornelia.dlbaselib.util.Rom;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.widget.marquee.MarqueeFactory;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.connect.ConnectApi;
import com.fenreren.cloud.api.connection.ConnectionHelper;
import com.fenreren.cloud.api.listener.OnCancelQueListener;
import com.fenreren.cloud.app.queuefloating.FloatingPermission;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.BannerInfo;
import com.fenreren.cloud.bean.ServiceInfo;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.core.common.ToastUtils;
import com.fenreren.cloud.core.common.component.dialoglayer.QueuePageLayer;
import com.fenreren.cloud.core.common.lifecycle.ActivityMgr;
import com.fenreren.cloud.core.common.lifecycle.callback.ActivityCallbackAdapter;
import com.fenreren.cloud.data.io.user.DLUserInfo;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.log.LogUtil;
import com.fenreren.cloud.mode.LoginMode;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.mode.listener.CommonCallback;
import com.fenreren.cloud.net.api.BaseApi;
import com.fenreren.cloud.net.api.YunApi;
import com.fenreren.cloud.net.params.ParamsBuild;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.net.response.Response;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.PermissionUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.UserInfoCache;
import com.fenreren.cloud.wiget.dialog.HintDialog;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class QueuePageDialog extends Dialog {
    private final Context mContext;
    private final Activity mActivity;
    private final QueuePageLayer mQueuePageLayer;
    private QueuePageListener mQueuePageListener;
    private Call mBannerInfoCall;

    /**
     * Fetched once in the constructor and not refreshed afterwards; the assist toggle sends its
     * user name.
     */
    DLUserInfo mUserInfo;
    boolean mIsFreeQueue = false;
    /**
     * 1：正常关闭直播间
     * -1：取消排队
     */
    int mExit = 1;
    /**
     * Shown only while user info is being fetched again from the recharge button.
     */
    LoadingDialog mLoadingDialog;
    private ConnectApi mConnectApi;//取消排队接口
    private OnCancelQueListener mCancelQueListener;//取消排队回调
    private MarqueeFactory<LinearLayout, BannerInfo.BannerInfoDetial> mMarqueeFactory; //轮播组件
    private CommonCallback mBannerCallback; //轮播图回调
    /**
     * Created only on the skip-queue path and destroyed when the activity is destroyed.
     */
    ConnectionHelper mConnectionHelper;

    public QueuePageDialog(Activity activity) {
        super(activity, R.style.transparentFrameWindowStyleCalendar);
        mContext = activity;
        mActivity = activity;
        mLoadingDialog = new LoadingDialog(activity);
        mQueuePageLayer = new QueuePageLayer(activity);
        setContentView(mQueuePageLayer);
        // it starts below the screen (params.y) to slide in: the whole navigation bar would be its inset, 0 px left
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Set after setLayout so the slide animation applies to the full-screen window.
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.y = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // This edits the window's own attribute object, so this height replaces the MATCH_PARENT
        // height set by setLayout above, while the width stays full.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the edited position and size to the window.
        onWindowAttributesChanged(params);
        setCanceledOnTouchOutside(false);
        mUserInfo = DLUserManager.getInstance().getUserInfo();
        initListener();
    }

    private void initListener() {
        mQueuePageLayer.setOnQueuePageEventListener(new QueuePageLayer.OnQueuePageEventListener() {
            @Override
            public void onClickedClose(String result) {
                // mExit must be set before dismiss, which passes it to the listener; closing
                // reports 1.
                mExit = 1;
                dismiss();
            }

            @Override
            public void onClickedRecharge() {
                // With authority, the skip-queue prompt opens at once. Otherwise user info is
                // fetched again with the stored phone and password, and authority is checked a
                // second time.
                if (UserInfoCache.isHaveAuthority()) {
                    showQueueFreeDialog();
                } else {
                    mLoadingDialog.show();
                    LoginMode.getUserInfo(mContext, SPUtils.get("UserPhoneNum", ""), SPUtils.get("UserPsw", ""), new LoginMode.LoginCallBack() {
                        @Override
                        public void onResult(int code, String msg) {
                            mLoadingDialog.dismiss();
                            // Only result code 2 continues; any other code shows the message in a
                            // toast and leaves the dialog as it is.
                            if (code == 2) {
                                if (UserInfoCache.isHaveAuthority()) {
                                    showQueueFreeDialog();
                                } else {
                                    // This flag stays true while the member recharge page is open;
                                    // dismiss resets it to false.
                                    SPUtils.put("is_queue_dialog_vip_recharge", true);
                                    WebViewActivity.startActivity(mContext, mContext.getResources().getString(R.string.member_charge), WebViewActivity.getFinalUrl(mContext.getResources().getString(R.string.member_charge), "2", "40", Constant.New_Recharge_Url));
                                    ToastUtils.showLong(mContext.getResources().getString(R.string.queue_free_hint), mContext);
                                }
                            } else {
                                ToastUtil.getInstance().show("查询用户信息接口报错：" + msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onClickedAuxiliaryQueue() {
                // Requests the opposite of the icon's current selected state, so a selected icon
                // sends is_open 0.
                setQueueAssist(mUserInfo.getUserName(), !mQueuePageLayer.getmIvAuxiliaryQueue().isSelected());
            }

            @Override
            public void onClickedCancelQueue() {
                // Cancelling the queue reports -1 through the same dismiss path.
                mExit = -1;
                dismiss();
            }

            @Override
            public void onClickedYunBeanRecharge() {
                yunBeanRecharge(R.string.yunbean_charge);
            }

            @Override
            public void onClickedStartSivFloatWindow() {
                // Vivo devices go to a permission page. Other devices go to the activity's own
                // helper or to the system overlay settings for this package, and any exception
                // falls back to FloatingPermission.
                if (Rom.isVivo()) {
                    PermissionUtil.jumpPermissionPage();
                } else {
                    try {
                        if (mContext instanceof BaseAcitivity) {
                            ((BaseAcitivity) mContext).startSettingsFloatingPermission();
                        } else {
                            mContext.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mContext.getPackageName())));
                        }
                    } catch (Exception e) {
                        FloatingPermission.startSetting(mContext);
                    }
                }
            }
        });
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back counts as a normal close; returning false leaves the key to the dialog's
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mExit = 1;
                }
                return false;
            }
        });
    }


    /**
     * Opens the recharge web page, titled with the text of the given string resource.
     */
    private void yunBeanRecharge(int title) {
        WebViewActivity.startActivity(mContext, mContext.getResources().getString(title), Constant.New_Recharge_Url);
        Map<String, String> params = new HashMap<>(1);
        params.put("CE_event_position", "2");
    }

    /**
     * 退出排队接口
     *
     */
    private void cancelQueue() {
        // The API object and the toast listener are created on first use and reused after that.
        if (mConnectApi == null) {
            mConnectApi = new ConnectApi();
        }

        if (mCancelQueListener == null) {
            mCancelQueListener = new OnCancelQueListener() {

                @Override
                public void onSuccess(String msg) {
                    if (mContext != null) {
                        ToastUtil.getInstance().show(mContext.getString(R.string.wait_cancel_succ));
                    }
                }

                @Override
                public void onFail(boolean isNeedShowMsg, String msg) {
                    if (mContext != null) {
                        ToastUtil.getInstance().show(mContext.getString(R.string.wait_cancel_fail));
                    }
                }
            };
        }

        // The stored rent-number flag, false when unset, goes with the cancel request; the toast
        // shows only while a context is held.
        mConnectApi.doCancelQueue(null, SPUtils.get("key_queue_is_rent_number", false), mCancelQueListener);
    }

    @Override
    public void show() {
        // Shows only for a live activity and a hidden window, and swallows any exception. The
        // layer's animation is started even when the window was not shown.
        try {
            if (mActivity != null && !mActivity.isFinishing()) {
                if (!isShowing()) {
                    super.show();
                }
            }
        } catch (Exception e) {
        }
        mQueuePageLayer.startAnim();
    }


    @Override
    public void dismiss() {
        // Resets the flag set on the member recharge path before anything else.
        SPUtils.put("is_queue_dialog_vip_recharge", false);
        try {
            // The window is removed only while the activity is alive, but the listener is notified
            // and the animation stopped either way. So onDismiss can run without the window
            // closing.
            if (mActivity != null && !mActivity.isFinishing()) {
                super.dismiss();
            }
        } catch (IllegalArgumentException e) {
        }
        if (mQueuePageListener != null) {

            mQueuePageListener.onDismiss(mExit);

        }

        mQueuePageLayer.stopAnim();
    }

    /**
     * True when the context is not an activity, or is an activity that is not finishing.
     */
    private boolean isAcAlive() {
        return !(mContext instanceof Activity) || !((Activity) mContext).isFinishing();
    }


    public void setQueueNumber(String queueNumber) {
        mQueuePageLayer.setQueueNumber(queueNumber);
    }

    public void setAuxiliaryQueue(boolean isForward) {
        mQueuePageLayer.setQueueAssist(isForward);
    }

    public void setDuration(int duration) {
        mQueuePageLayer.setDuration(duration);
    }

    public void setBean(int bean) {
        mQueuePageLayer.setBean(bean);
    }

    public void setMainImg() {
        mQueuePageLayer.setMainImg();
    }

    public void setFreeQueueVis(boolean isFreeQueue) {
        // Keeps the flag and lets the layer switch between the queue view and the free-queue view.
        this.mIsFreeQueue = isFreeQueue;
        mQueuePageLayer.setQueueOrFreeQueueVis(mIsFreeQueue);
    }

    @Override
    public void onDetachedFromWindow() {
        // An IllegalArgumentException while detaching is ignored.
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
        }
    }


    public void setQueuePageListener(QueuePageListener listener) {
        mQueuePageListener = listener;
    }

    /**
     * 开通辅助排队的开关接口
     *
     */
    public void setQueueAssist(String userId, boolean assist) {
        // Sends uname and is_open as 1 or 0. On success the layer gets true and an empty message;
        // on failure it gets false and the server-error text, after the subscriber's default error
        // handling.
        Map<String, String> params = ParamsBuild.newBuild().addParams("uname", userId)
                .addParams("is_open", assist ? "1" : "0").build();
        RxUtil.addHttpSubscribe(RetrofitUtil.createApi(BaseApi.BASE_URL, BaseApi.class)
                .setQueueAssist(params), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                mQueuePageLayer.setQueueAssist(mContext, true, "");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mQueuePageLayer.setQueueAssist(mContext, false, ResUtil.getS(R.string.server_err));
            }
        });
    }

    public void setSviFloatStr() {

    }


    public interface QueuePageListener {

        /**
         * 退出前回调，关闭直播间还是取消排队
         *
         * @param exitFrom 1:关闭直播间回到大厅；-1:取消排队回到大厅
         */
        void onDismiss(int exitFrom);
    }

    private void showQueueFreeDialog() {
        HintDialog dialog = new HintDialog(mContext);
        dialog.setHint("是否使用免排队，使用免排队时将使用您的付费资产进入游戏？");
        dialog.setBtnName("继续排队", "免排队进入游戏");
        dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int which) {
                // Button 1 only closes the prompt. Button 2 starts the skip-queue path and closes
                // the prompt at once, without waiting for the response.
                if (which == 1) {
                    dialog.dismiss();
                } else if (which == 2) {
                    // Service info is requested for the stored current product code, which is
                    // empty when unset; an empty result stops here.
                    Disposable disposable = RxUtil.addHttpSubscribe(getServiceInfoOb(SPUtils.get("my_current_product_code", "")), new CommonSubscriber<RespResult<ServiceInfo>>() {
                        @Override
                        public void onNext(RespResult<ServiceInfo> serviceInfoRespResult) {
                            if (serviceInfoRespResult.isEmpty()) {
                                return;
                            }
                            LogUtil.d("获取到资源了:" + serviceInfoRespResult.get().getProductcode());
                            mConnectionHelper = new ConnectionHelper();
                            // The status callbacks do nothing and isConnecting always answers
                            // false. After init, the helper opens the free queue.
                            mConnectionHelper.init(mActivity, SPUtils.get("my_current_product_code", ""), serviceInfoRespResult.get(), new ConnectionHelper.ConnectStatus() {
                                @Override
                                public void refreshStatus(boolean closeLastLive, boolean isFree) {

                                }

                                @Override
                                public boolean isConnecting() {
                                    return false;
                                }

                                @Override
                                public void refreshServiceInfo() {

                                }
                            });
                            mConnectionHelper.openFreeQueue(true);
                        }
                    });
                    // Registered straight away, before the response arrives, so destroying the
                    // activity disposes the request and destroys the helper if one was created.
                    ActivityMgr.INST.registerActivityEvent(new ActivityCallbackAdapter(mActivity) {
                        @Override
                        public void onActivityDestroyed(Activity current, Activity top) {
                            if (mConnectionHelper != null) {
                                mConnectionHelper.onDestroy();
                            }
                            disposable.dispose();
                        }
                    });
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


    /**
     * Builds a service-info request. visual_group is 1 with authority and 2 without, read at call
     * time, and source is fixed at 1.
     */
    public static Observable<Response<ServiceInfo>> getServiceInfoOb(String productCode) {
        Map<String, String> params = ParamsBuild.newBuild()
                .addParams("op_type", "get_productsInfo")
                .addParams("product_code", productCode)
                .addParams("source", "1")
                .addParams("visual_group", UserInfoCache.isHaveAuthority() ? "1" : "2")
                .build();
        return RetrofitUtil.createApi(YunApi.BASE_URL, YunApi.class).getServiceInfo(params);
    }

}
