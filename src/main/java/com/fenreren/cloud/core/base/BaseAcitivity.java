/*
 * Base activity for the app's screens. It attaches a presenter and shows loading, empty and error
 * states, and it reacts to server push messages about queueing, server assignment, billing and
 * login. While resumed, each activity registers with the WebSocket handle stub and the network
 * listener under its TAG. Live pushes arrive through refresh and doReceiveMsg, and a push recorded
 * while the app was in the background is replayed from the stub's cached beans by
 * showSocketMsgDialog in onResume. Confirming an offered server goes through ensureConnect,
 * ensureConnectUseTime or connectServiceByAssist, which call backend APIs and pass results to
 * ConnectUtil or connectServiceFlow. Rx HTTP subscriptions go into one CompositeDisposable that
 * onDestroy disposes.
 */
package com.fenreren.cloud.core.base;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.beltetra.matisse.utils.ActivityListUtil;
import com.beltetra.matisse.utils.NetUtil;
import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.base.io.data.BackgroundDataObserver;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.gamestream.core.api.BaseApi;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.task.DLInteractiveApp;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.ConnectivityHelper;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.connect.ConnectApi;
import com.fenreren.cloud.api.connection.BcApi;
import com.fenreren.cloud.api.connection.ConnectionHelper;
import com.fenreren.cloud.api.listener.OnConnectServiceByPushListener;
import com.fenreren.cloud.app.appstarter.AppStarterActivity;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.app.queuefloating.QueueFloatingProxy;
import com.fenreren.cloud.app.quicklogin.QuickLoginActivity;
import com.fenreren.cloud.app.serviceinfo.ConnectUtil;
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.fenreren.cloud.app.timedshutdown.TimedShutDownAcitivty;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.Connect;
import com.fenreren.cloud.bean.DataBeanMsg;
import com.fenreren.cloud.bean.ExpandArchiveBean;
import com.fenreren.cloud.components.ActionQueue;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.components.ServiceHelper;
import com.fenreren.cloud.constants.ServiceData;
import com.fenreren.cloud.core.common.ActivityLifeCycleManager;
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar;
import com.fenreren.cloud.core.viewmodule.ILoadingView;
import com.fenreren.cloud.data.io.connection.EndOfTimeWsRes;
import com.fenreren.cloud.data.io.connection.ServerConnectionRes;
import com.fenreren.cloud.log.LogUtil;
import com.fenreren.cloud.mode.ApiResponse;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.exception.CommonHttException;
import com.fenreren.cloud.net.params.ParamsBuild;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.receiver.NetChangeListener;
import com.fenreren.cloud.receiver.NetChangeObserver;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.ExpandStartUpUtil;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.InstanceUtil;
import com.fenreren.cloud.util.LogoutDataUtil;
import com.fenreren.cloud.util.PartnerUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.UserInfoCache;
import com.fenreren.cloud.websocket.CloudPcWebsocketHandleStub;
import com.fenreren.cloud.websocket.DataBean;
import com.fenreren.cloud.wiget.dialog.AnnouncementDialog;
import com.fenreren.cloud.wiget.dialog.HintDialog;
import com.fenreren.cloud.wiget.dialog.ImageAdDialog;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;
import com.fenreren.cloud.wiget.dialog.OneBtnDialog;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * desc   : activity基础类，用于初始化通用方法
 */
public abstract class BaseAcitivity<T extends BasePresenter> extends BaseAppCompatActivity implements ILoadingView, BackgroundDataObserver, NetChangeObserver {

    /**
     * Request code for the system overlay-permission screen; onActivityResult matches on it to
     * show the queue floating window when the user comes back.
     */
    private static final int REQUEST_CODE_OVERLAY = 100;
    /**
     * Retry limit for ensureUse network failures: with a value of 2, one call plus two automatic
     * retries are made before the server-error dialog appears.
     */
    private static final int GET_SERVER_INFO_ERROR_COUNT = 2;
    /**
     * Observer key for the WebSocket stub, built from the runtime class name, so onResume and
     * onPause add and remove the same entry for a given activity class.
     */
    private final String TAG = "Activty:" + this.getClass().getName();

    /**
     * Lazily created dialog behind showPromptDialog and hidePromptDialog; it is separate from
     * mLoadingDialog, which backs showLoadingDialog.
     */
    protected LoadingDialog mLoadingDlg;
    protected T mPresenter;
    /**
     * Service connection that onDestroy unbinds, but only when the field is non-null.
     */
    ServiceConnection mConn;
    /**
     * PromptDialog used by showLoadingDialog; onDestroy dismisses it and sets the field to null.
     */
    private PromptDialog mLoadingDialog;
    private HintDialog mCancelNoticeDialog;
    private HintDialog mWaitSuccessDialog;
    private OneBtnDialog mOneBtnDialog;
    private HintDialog mNoRentNumberDialog;
    private AnnouncementDialog mAnnouncementDialog;
    private ConnectApi mConnectApi;
    private HintDialog mConnectServiceByAssistSuccessDialog;
    /**
     * Set to true after a push-triggered room switch connects; the next call to
     * showWaitSuccessDialog or showTimeOutDialg consumes it, clearing it and returning without a
     * dialog.
     */
    private boolean mPushByQueueConnect;
    /**
     * 服务器是否断开连接--默认断开连接
     */

    protected boolean mServiceUnconnect = true;
    /**
     * 网络请求错误次数
     */
    private int mGetServerInfoErrorCount;
    /**
     * Created by the first addActionQueue call; until then exeNextAction returns without doing
     * anything.
     */
    private ActionQueue mActionQueue;
    /**
     * Value reported by isEmptyState; each initRequest resets it to false before starting
     * requests.
     */
    private boolean mIsEmptyState;
    /**
     * Collects the Rx HTTP subscriptions started from this class so onDestroy can dispose them all
     * at once and stop callbacks into a destroyed activity.
     */
    private CompositeDisposable mCompositeDisposable;
    private BcApi mBcApi;
    /**
     * Latest room-switch offer dialog; showConnectServiceByAssistDialog dismisses it if it is
     * still showing when a server assignment arrives.
     */
    private HintDialog mPushByQueueDialog;
    private HintDialog mRestartFinshDialog;

    /**
     * 初始化activity
     */
    @Override
    protected void onViewCreated() {
        // Created eagerly, unlike the other dialogs, because showConnectServiceByAssistDialog uses
        // it without a null check; that method therefore relies on onViewCreated having run.
        mConnectServiceByAssistSuccessDialog = new HintDialog(mContext);
        mConnectApi = new ConnectApi();
        // The presenter comes from InstanceUtil with index 0 and is cast unchecked to T; if this
        // yields null, the activity has no presenter and initRequest returns early.
        mPresenter = (T) InstanceUtil.getInstance(this, 0);
        mCompositeDisposable = new CompositeDisposable();
        mBcApi = ApiUtil.INSTANCE.getBcApi();
        // Every field above is assigned before the presenter is attached, so any callback the
        // presenter makes from attachView finds the APIs and disposable ready.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    /**
     * Stores the argument as given: true means the server is not connected, which is the default.
     * connectServiceFlow and doTipAutomaticLogout forward this flag to prepareEntrySteamDesktop.
     */
    public void setServerState(boolean connectState) {
        this.mServiceUnconnect = connectState;
    }

    public boolean getServerState() {
        return mServiceUnconnect;
    }

    /**
     * 初始化请求
     */
    @Override
    public void initRequest() {
        // Without a presenter there is nothing to load, so retry buttons wired to initRequest do
        // nothing either.
        if (mPresenter == null) {
            return;
        }
        // The presenter's init flag is true only while startRequest runs synchronously. Requests a
        // subclass starts inside startRequest see it set; anything that runs later sees it
        // cleared.
        mPresenter.setNeedInitRequest(true);
        mIsEmptyState = false;
        startRequest();
        mPresenter.setNeedInitRequest(false);
    }

    /**
     * 启动加载数据
     */
    protected void startRequest() {
    }

    @Override
    public void showloading(String message) {
        toggleShowLoading(true, message);
    }

    @Override
    public void hideloading() {
        toggleShowLoading(false, null);
    }

    /**
     * The empty-state retry button reruns initRequest, and FastClickUtil drops rapid repeat taps.
     */
    @Override
    public void showEmptyState() {
        toggleShowError(true, null, v -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            initRequest();
        });
    }

    @Override
    public void showContent() {
        super.showContent();
    }

    @Override
    public boolean isEmptyState() {
        return mIsEmptyState;
    }

    @Override
    public void finishLoading() {
    }


    /**
     * A null listener gets the default retry, which reruns initRequest behind the fast-click
     * guard. A caller's own listener replaces that behaviour entirely, guard included.
     */
    @Override
    public void showError(String msg, View.OnClickListener onRetryClickListener) {
        if (onRetryClickListener == null) {
            toggleShowError(true, msg, v -> {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                initRequest();
            });
        } else {
            toggleShowError(true, msg, onRetryClickListener);
        }
    }

    /**
     * Like showError, but the default retry also checks connectivity first and shows the net_err
     * toast instead of reloading while offline.
     */
    @Override
    public void showNetError(String errorDesc, View.OnClickListener onRetryClickListener) {
        if (onRetryClickListener == null) {
            toggleShowNetworkError(true, errorDesc, v -> {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (!NetUtil.isNetAvailable(mContext)) {
                    showToast(getString(R.string.net_err));
                    return;
                }
                initRequest();
            });
        } else {
            toggleShowNetworkError(true, errorDesc, onRetryClickListener);
        }
    }

    /**
     * Does nothing once the activity is finishing; otherwise the single LoadingDialog instance is
     * created on first use and reused by later calls.
     */
    @Override
    public void showPromptDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDlg == null) {
            mLoadingDlg = new LoadingDialog(this);
        }
        mLoadingDlg.show(message);
    }

    /**
     * Dismisses only when the dialog exists and is showing, so it can be called before any
     * showPromptDialog or after an earlier path has already hidden it.
     */
    @Override
    public void hidePromptDialog() {
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
    }

    /**
     * Returns the activity itself; the dialogs and the web view started in this class are built
     * from this context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Hook called with the restarted meal's cid and type when a restart-finished push arrives; it
     * is empty here, so subclasses decide what button state to update.
     */
    protected void setBtnStatus(String con_id, String con_type) {
    }


    /**
     * Only event id 2 is handled: its map goes to doReceiveMsg, and every other id is dropped.
     */
    @Override
    public void refresh(int eventId, HashMap<String, Object> map) {
        if (eventId != 2) {
            return;
        }
        doReceiveMsg(map);
    }

    @Override
    public void preRefresh(int eventId) {
    }

    /**
     * Dispatches each map entry by key to the matching dialog or action. The value's runtime type
     * depends on the key (DataBean, Connect.Meal, DataBeanMsg, PushIdcByQueue or EndOfTimeWsRes),
     * and each branch casts it to that type.
     */
    private void doReceiveMsg(HashMap<String, Object> map) {
        // Null and empty maps return here, before any logging.
        if (map == null) {
            return;
        }
        if (map.isEmpty()) {
            return;
        }

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Log.e("webSocketHandleMsg-----", entry.getKey() + "-----------" + entry.getValue().toString());
            // The queueing push and the use-time variant open the same wait-success dialog, each
            // with a fresh 60-second countdown.
            if ("push_single_queueing".equals(entry.getKey())) {
                DataBean tempDataBean = (DataBean) entry.getValue();
                if (tempDataBean != null && tempDataBean.getData() != null) {
                    showWaitSuccessDialog((DataBean.WaitSucc) tempDataBean.getData(), 60);
                }
            } else if ("server_ready_for_use_time".equals(entry.getKey())) {
                DataBean tempDataBeanTime = (DataBean) entry.getValue();
                if (tempDataBeanTime != null && tempDataBeanTime.getData() != null) {
                    showWaitSuccessDialog((DataBean.WaitSucc) tempDataBeanTime.getData(), 60);
                }
            } else if ("push_single_restart_finish".equals(entry.getKey())) {
                Connect.Meal meal = (Connect.Meal) entry.getValue();
                // A null meal returns from the whole method, not just this branch, so any entries
                // after it in the map are not handled.
                if (meal == null) {
                    return;
                }
                //设备重启完成
                setBtnStatus(meal.getCid(), meal.getC_type());
                showRestartFinishDialog(meal);
            } else if ("homeplay".equals(entry.getKey())) {
                // Both homeplay and benefits go to the showHomeDialog hook, which does nothing
                // unless a subclass overrides it.
                showHomeDialog();
            } else if ("benefits".equals(entry.getKey())) {
                showHomeDialog();
            } else if ("server_is_invalid".equals(entry.getKey())) {
                //服务到时
                closeConnectServiceByAssistSuccessDialog();
                // The assist-success dialog is closed before the logout notice opens, so the
                // expired offer is not left on screen under it. Service info is then refreshed and
                // the floating queue window removed.
                showAutomaticQueueTimeout();
                refreshServiceInfo();
                QueueFloatingProxy.getInstance().dismissFloating();
                TrackUtil.tarckProductCodeReleaseKeyboardUpLoad(mContext, "");
            } else if ("server_is_ready2".equals(entry.getKey())
                    || "server_ready_for_use_time_assist".equals(entry.getKey())) {
                //排队代连成功
                DataBean tempDataBean = (DataBean) entry.getValue();
                // Service info is refreshed before the assist dialog opens. The 60-second
                // countdown here starts fresh, whereas a background replay uses the stub's
                // remaining count instead.
                refreshServiceInfo();
                showConnectServiceByAssistDialog((DataBean.AutomaticQueueRes) tempDataBean.getData(), 60);
            } else if ("rent_account".equals(entry.getKey())) {
                //无租号
                DataBean noRentNumTempDataBean = (DataBean) map.get("rent_account");
                // Reads the same entry through map.get. A null payload skips the dialog, and the
                // 60 passed below turns the dialog's countdown on.
                DataBean.AutomaticQueueRes automaticQueueRes = (DataBean.AutomaticQueueRes) noRentNumTempDataBean.getData();
                if (automaticQueueRes != null) {
                    showNoRentNumberDlg(automaticQueueRes.getLogin_name(), automaticQueueRes.getPcode(),
                            automaticQueueRes.getTime_slot_in(), automaticQueueRes.getProductcode(),
                            automaticQueueRes.getProduct_vip() + "", automaticQueueRes.getResourceid(),
                            automaticQueueRes.getGame_list(), automaticQueueRes.getTxt(), 60);
                }
            } else if ("deduct_charge_fail".equals(entry.getKey())) {
                //扣费失败
                refreshServiceInfo();
                closeConnectServiceByAssistSuccessDialog();
                DataBean dataBean = (DataBean) entry.getValue();
                String txt = "";
                boolean isGmaeOver = false;
                // A payload state of 1 selects the titled game-over dialog; any other state shows
                // the exit/open-VIP choice. With a missing payload the text stays empty and
                // showDeductChargeFail falls back to the insufficient-balance string.
                if (dataBean != null && dataBean.getData() != null) {
                    txt = ((DataBean.NewBaseBean) dataBean.getData()).getTxt();
                    isGmaeOver = ((DataBean.NewBaseBean) dataBean.getData()).getState() == 1 ? true : false;
                }
                showDeductChargeFail(txt, isGmaeOver);
                QueueFloatingProxy.getInstance().dismissFloating();
            } else if ("newUserCoupon".equals(entry.getKey())) {
                // Unchecked generic cast; showNewUserCoupon ignores a null value or null data.
                DataBeanMsg<DataBeanMsg.NewUserCoupon> userCoupon = (DataBeanMsg<DataBeanMsg.NewUserCoupon>) entry.getValue();
                showNewUserCoupon(userCoupon);
            } else if ("out_time_youth_model".equals(entry.getKey())) {
                //青少年模式超时
                DataBean tempDataBean = (DataBean) entry.getValue();
                showOneBtnDialog(false, "", ((DataBean.NewBaseBean) tempDataBean.getData()).getTxt());
            } else if ("push_single_cancellation_notice".equals(entry.getKey())) {
                //取消排队预警
                DataBean tempDataBean = (DataBean) entry.getValue();
                showCancelNoticeDlg((DataBean.AutomaticQueueRes) tempDataBean.getData());
            } else if ("push_idc_by_queue".equals(entry.getKey())) {
                //服务端推送可更换机房
                DataBean.PushIdcByQueue tempDataBean = (DataBean.PushIdcByQueue) entry.getValue();
                // After the room-switch offer is shown, only dismissOnly is called on the floating
                // window, whereas the other queue events call dismissFloating.
                if (tempDataBean != null) {
                    showPushIdcDialog(tempDataBean);
                    //关闭排队浮窗
                    QueueFloatingProxy.getInstance().dismissOnly();
                }
            } else if ("invalid".equals(entry.getKey())) {
                //服务端推送的登录失效
                loginExpiration();
            } else if ("time-will-over".equals(entry.getKey())) {
                EndOfTimeWsRes endOfTimeWsRes = (EndOfTimeWsRes) entry.getValue();
                // The countdown text, connection id and state are handed to
                // ActivityLifeCycleManager instead of opening a dialog here.
                ActivityLifeCycleManager.getInstance().doReceiveEndOfTimeTip(endOfTimeWsRes.getTxt(), endOfTimeWsRes.getC_id(), endOfTimeWsRes.getState());
            }
        }

    }

    /**
     * Either button on the coupon image dialog only toasts the coupon's hint message. The dialog
     * is sized from the px530 and px601 dimensions, and its image loads into the dialog's view
     * after show.
     */
    private void showNewUserCoupon(DataBeanMsg<DataBeanMsg.NewUserCoupon> userCoupon) {
        if (userCoupon == null || userCoupon.getData() == null) {
            return;
        }
        ImageAdDialog dialog = new ImageAdDialog(this);
        dialog.setListener(new ImageAdDialog.OnImageDialogClickListener() {
            @Override
            public void onImageClicked() {
                showToast(userCoupon.getData().getHintMsg());
            }

            @Override
            public void onCancelClicked() {
                showToast(userCoupon.getData().getHintMsg());
            }
        });
        dialog.show(getResources().getDimensionPixelOffset(R.dimen.px530), getResources().getDimensionPixelOffset(R.dimen.px601));
        DLImageLoader.getInstance().displayImage(dialog.getImgPic(), userCoupon.getData().getLayerPic());
    }

    /**
     * 自动排队取消
     */
    private void showAutomaticQueueTimeout() {
        // This dialog instance is shared with showCancelNoticeDlg; if it is visible it is
        // dismissed first, so the timeout title, text and listener replace whatever it held.
        if (mCancelNoticeDialog == null) {
            mCancelNoticeDialog = new HintDialog(this);
        }
        if (mCancelNoticeDialog.isShowing()) {
            mCancelNoticeDialog.dismiss();
        }
        mCancelNoticeDialog.setCancelable(false);
        //服务已退出
        mCancelNoticeDialog.setTitle(getString(R.string.service_has_been_logged_out));
        mCancelNoticeDialog.setHint(getString(R.string.the_schedled_shutdown_has_arrived_and_the));
        mCancelNoticeDialog.setBtnName(getString(R.string.update_hang_up_time), getString(R.string.i_know));
        mCancelNoticeDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int type) {
                // Button 1 opens the timed-shutdown screen and button 2 only acknowledges the
                // notice; each passes its own point number to onLayTrack.
                if (1 == type) {
                    //修改挂机时间
                    TimedShutDownAcitivty.launch(mContext);
                    onLayTrack(13);
                } else if (2 == type) {
                    //我知道了
                    onLayTrack(11);
                }
            }
        });
        mCancelNoticeDialog.show();
    }

    /**
     * When the game is over, the titled exit-only dialog is used. Otherwise a new HintDialog is
     * built on every call to offer exit or open VIP, and only the VIP button (type 2) acts,
     * opening the membership URL in a web view.
     */
    private void showDeductChargeFail(String txt, boolean isGmaeOver) {
        if (isGmaeOver) {
            showOneBtnDialog(true, getString(R.string.dl_game_over), TextUtils.isEmpty(txt) ? getString(R.string.insufficient_balance_service_has_been_cancelled) : txt, getString(R.string.dl_exit));
        } else {
            HintDialog dialog = new HintDialog(getContext());
            dialog.setBtnName(ResUtil.getS(R.string.dl_exit), ResUtil.getS(R.string.dl_open_vip));
            dialog.setHint(TextUtils.isEmpty(txt) ? getString(R.string.insufficient_balance_service_has_been_cancelled) : txt);
            dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                @Override
                public void onHintBtnClicked(int type) {
                    if (type == 2) {
                        DLInteractiveApp.getInstance().startWebViewActivity(getContext().getString(R.string.dl_open_vip), BaseApi.URL_JOIN_MEMBERSHIP, false, "");
                    }
                }
            });
            dialog.show();
        }
    }


    /**
     * Overridable hook that by default removes the queue floating window; showSocketMsgDialog
     * calls it for queue-related background messages.
     */
    protected void closeQueueDialog() {
        QueueFloatingProxy.getInstance().dismissFloating();
    }

    /**
     * 网络事件
     */
    @Override
    public void onNetChangeListener(int type) {
        // Reloads only when the network is available again and getShowState returns 4; every other
        // network change is ignored.
        if (!NetUtil.isNetAvailable(this)) {
            return;
        }
        if (getShowState() == 4) {
            initRequest();
        }
    }

    /**
     * Empty hook for the homeplay and benefits pushes.
     */
    protected void showHomeDialog() {
    }

    /**
     * 顺时已重启的弹窗
     *
     * @param meal
     */
    private void showRestartFinishDialog(Connect.Meal meal) {
        // The dialog is reused: a second restart push arriving while it is showing is dropped, so
        // the first meal is kept.
        if (mRestartFinshDialog == null) {
            mRestartFinshDialog = new HintDialog(this);
        }
        if (mRestartFinshDialog.isShowing()) {
            return;
        }
        mRestartFinshDialog.setCancelable(false);
        // The meal is stored as the dialog tag and read back when a button is clicked, so the
        // listener acts on the meal from the latest show rather than a captured one.
        mRestartFinshDialog.setTag(meal);
        mRestartFinshDialog.setBtnName(getString(R.string.cancel), getString(R.string.ok));
        mRestartFinshDialog.setHint(getString(R.string.restart_finish));
        mRestartFinshDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int type) {
                // Only OK (type 2) reconnects. The expand module for the meal's product code is
                // loaded first, and the connection starts from its callback with that module data.
                if (type == 2) {
                    Connect.Meal meal = (Connect.Meal) mRestartFinshDialog.getTag();
                    ExpandStartUpUtil.loadExpandModule(meal.getProductcode(), new ExpandStartUpUtil.OnExpandModuleLoadListener() {
                        @Override
                        public void onExpandLoad(ExpandArchiveBean cachExpand) {
                            ConnectUtil.connect(mContext, meal, true, cachExpand);
                        }
                    });

                }
            }
        });
        mRestartFinshDialog.show();
    }

    /**
     * 显示服务器等待成功弹框
     */
    private void showWaitSuccessDialog(DataBean.WaitSucc waitSuccBean, int countTime) {
        if (mWaitSuccessDialog == null) {
            mWaitSuccessDialog = new HintDialog(this);
        }
        //如果在排队服务器自动已代连的话就不弹起这个弹窗
        if (mWaitSuccessDialog.isShowing() || mPushByQueueConnect) {
            mPushByQueueConnect = false;
            return;
        }
        mWaitSuccessDialog.setCancelable(false);
        mWaitSuccessDialog.setTag(waitSuccBean);
        // Hint selection: with a non-empty txt, time_slot_in 1 shows time_slot_txt and any other
        // value shows txt. With an empty txt, waiting_have_resource is formatted with the product
        // name cached under Wait_ProductName, defaulting to the service string.
        if (!TextUtils.isEmpty(waitSuccBean.getTxt())) {
            if (waitSuccBean.getTime_slot_in() == 1) {
                //是时段价格
                mWaitSuccessDialog.setHint(waitSuccBean.getTime_slot_txt());
            } else {
                mWaitSuccessDialog.setHint(waitSuccBean.getTxt());
            }
        } else {
            String productname = SPUtils.get(this, "Wait_ProductName", getString(R.string.service));
            mWaitSuccessDialog.setHint(String.format(getString(R.string.waiting_have_resource), productname));
        }
        mWaitSuccessDialog.setIsCountTime(true);
        mWaitSuccessDialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.service_start_game));
        // The countdown in seconds: 60 for live pushes, or the stub's remaining value when the
        // dialog is replayed from the background.
        mWaitSuccessDialog.setCountTime(countTime);
        mWaitSuccessDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int type) {
                // Reads the bean from the tag instead of the parameter, so a re-shown dialog acts
                // on its current bean; a null tag makes every button a no-op.
                DataBean.WaitSucc waitSucc = (DataBean.WaitSucc) mWaitSuccessDialog.getTag();
                if (waitSucc == null) return;
                // Start (type 2) stops the stub's countdown before confirming, type 3 shows the
                // not-clicked notice, and cancel (type 1) releases the resource.
                if (type == 2) {
                    if (WebSocketClientWrapper.getInstance().getWebSocketHandleStub() != null) {
                        ((CloudPcWebsocketHandleStub) WebSocketClientWrapper.getInstance().
                                getWebSocketHandleStub()).cancelCountDown();
                    }
                    //继续使用
                    ensureConnect(waitSucc);
                } else if (type == 3) {
                    showTimeOutDialg(waitSucc.getProductcode());
                } else if (type == 1) {
                    cancelServer(waitSucc.getResourceid(), waitSucc.getLogin_name(), waitSucc.getIs_rent_account());
                }

            }
        });
        mWaitSuccessDialog.show();
    }

    /**
     * Consumes mPushByQueueConnect the same way showWaitSuccessDialog does. Otherwise it builds a
     * new dialog on each call, and the dialog's second button opens the service info page for the
     * given product code.
     */
    private void showTimeOutDialg(String productCode) {
        if (mPushByQueueConnect) {
            mPushByQueueConnect = false;
            return;
        }
        HintDialog hintDialog = new HintDialog(this);
        hintDialog.setHint(getString(R.string.wait_user_notClick_timeout));
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int type) {
                if (type == 2) {
                    NewServiceInfoActivity.lunchActivity(BaseAcitivity.this, productCode);
                }
            }
        });
        hintDialog.show();
    }

    //确认连接：非免费且非计时走ensureUse，否则走计时确认接口
    private void ensureConnect(DataBean.WaitSucc waitSucBean) {
        // Example: is_free 0 with is_use_time 0 goes to ensureUse; is_free 1, or any non-zero
        // is_use_time, goes to the serverConfirm path in ensureConnectUseTime.
        if (waitSucBean.getIs_free() == 0 && waitSucBean.getIs_use_time() == 0) {
            ensureConnect(waitSucBean.getLogin_name(), waitSucBean.getPcode(), waitSucBean.getTime_slot_in(), waitSucBean.getProductcode(), waitSucBean.getProduct_vip(), waitSucBean.getResourceid(), waitSucBean.getIs_rent_account(), waitSucBean.getGame_list());
        } else {
            ensureConnectUseTime(waitSucBean);
        }
    }

    /**
     * Builds and signs the ensureUse request. On success it loads the product's expand module and
     * then calls ConnectUtil.connect; network failures retry through mGetServerInfoErrorCount.
     */
    private void ensureConnect(String loginName, String pcode, int time_slot_in, String productCode, String productVip, String resourceid, String isRentAccount, String gameList) {
        Map<String, String> params = new HashMap<>();
        // Visitors send the pushed login name as uname, with product_vip forced to 1 and no
        // time_slot_in. Registered users send the cached phone number, their own product_vip and
        // time_slot_in.
        if (UserInfoCache.getUserType().equals("visitor")) {
            //游客
            params.put("uname", loginName);
            params.put("tourists", "1");
            params.put("product_vip", "1");
            params.put("pcode", pcode);
        } else {
            params.put("uname", SPUtils.get(BaseAcitivity.this, "UserPhoneNum", ""));
            params.put("tourists", "0");
            params.put("product_vip", productVip);
            params.put("pcode", pcode);
            //是否是时段计费
            params.put("time_slot_in", time_slot_in + "");
        }

        //有加时券
        if (ServiceData.INSTANCE.getOvertimeCoupon() != null) {
            // The overtime-coupon flag is a nullable Boolean, so it is null-checked before
            // unboxing; has_coupons is sent only when the flag is true.
            if (ServiceData.INSTANCE.getOvertimeCoupon()) {
                params.put("has_coupons", String.valueOf(1));
            }
        }
        params.put("productcode", productCode);
        params.put("resourceid", resourceid);
        params.put("login_name", loginName);
        params.put("netType", ConnectivityHelper.getNetworkType() + "");
        params.put("param_pub", PartnerUtil.getPartnerParams());
        params.put("is_rent_account", isRentAccount);
        // auth is computed from every parameter put so far, so it has to stay the last entry; a
        // parameter added after this line would not be covered by the signature.
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));

        RetrofitUtil.createApi().ensureUse(params).enqueue(new Callback<ApiResponse<Connect.Meal>>() {

            @Override
            public void onResponse(Call<ApiResponse<Connect.Meal>> call, Response<ApiResponse<Connect.Meal>> response) {

                // Any HTTP response, successful or not, hides the prompt and resets the retry
                // counter. A non-2xx response or a null body ends here with nothing shown.
                hidePromptDialog();
                mGetServerInfoErrorCount = 0;
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<Connect.Meal> apiResponse = response.body();
                    if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                        // The game list from the push is copied onto the returned meal, so the
                        // meal passed to ConnectUtil.connect carries it.
                        apiResponse.getData().setGame_list(gameList);
                        ExpandStartUpUtil.loadExpandModule(apiResponse.getData().getProductcode(), new ExpandStartUpUtil.OnExpandModuleLoadListener() {
                            @Override
                            public void onExpandLoad(ExpandArchiveBean cacheExpand) {
                                ConnectUtil.connect(mContext, apiResponse.getData(), true, cacheExpand);
                            }
                        });
                    } else if (apiResponse.getStatus() == 120) {
                        // Status 120 opens the close-teenage-mode prompt; 121 and 123 get their
                        // own dialogs below, and any other failure only toasts the server message.
                        // For 123 the no-rent dialog is opened with -1, so it has no countdown.
                        showCloseTeenageDlg(apiResponse.getMsg());
                    } else if (apiResponse.getStatus() == 121) {
                        //青少年模式
                        showOneBtnDialog(false, "", apiResponse.getMsg(), getString(R.string.i_know));
                    } else if (apiResponse.getStatus() == 123) {
                        //租号服务
                        showNoRentNumberDlg(loginName, pcode, time_slot_in, productCode, productVip, resourceid, gameList, apiResponse.getMsg(), -1);
                    } else {
                        showToast(apiResponse.getMsg());
                    }

                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Connect.Meal>> call, Throwable t) {
                // All ensureConnect calls share one counter. With the limit of 2, failures 1 and 2
                // retry at once with the same arguments, and failure 3 hides the prompt and shows
                // server_err. The counter resets only when a response arrives.
                mGetServerInfoErrorCount++;
                if (mGetServerInfoErrorCount <= GET_SERVER_INFO_ERROR_COUNT) {
                    ensureConnect(loginName, pcode, time_slot_in, productCode, productVip, resourceid, isRentAccount, gameList);
                } else {
                    hidePromptDialog();
                    showOneBtnDialog(false, "", getString(R.string.server_err));
                }
            }
        });
    }


    /**
     * Confirm path for free or time-based use: posts serverConfirm with the bean's fields, then
     * fills in the result and passes it to connectServiceFlow.
     */
    private void ensureConnectUseTime(DataBean.WaitSucc waitSucBean) {
        Map<String, String> map = new HashMap<>(8);
        // Any time_slot_in other than 1 is sent as 0.
        map.put("time_slot_in", waitSucBean.getTime_slot_in() == 1 ? "1" : "0");
        map.put("ser_id", waitSucBean.getResourceid());
        map.put("product_code", waitSucBean.getProductcode());
        map.put("c_id", waitSucBean.getCid() + "");
        map.put("is_rent_account", waitSucBean.getIs_rent_account());
        map.put("is_free", waitSucBean.getIs_free() + "");
        map.put("is_use_duration", waitSucBean.getIs_use_time() + "");
        map.put("param_pub", PartnerUtil.getPartnerParams());
        // ab_mark is 1 when the style type is a, and 2 for any other value, including null.
        map.put("ab_mark", TextUtils.equals("a", ServiceData.INSTANCE.getStyleType()) ? "1" : "2");
        // The prompt opened here is hidden in onNext after the connect flow starts, or in the HTTP
        // error handler.
        showPromptDialog("");
        Disposable disposable = RxUtil.addHttpSubscribe(mBcApi.serverConfirm(map), new CommonSubscriber<RespResult<ServerConnectionRes>>() {
            @Override
            public void onNext(RespResult<ServerConnectionRes> dataResult) {
                // The top-level message, product code and connection id are copied into the
                // payload first; connectServiceFlow builds its cached cid key from that product
                // code and c_id.
                dataResult.get().setMsg(dataResult.getMsg());
                if (dataResult.get().getServer_info() != null) {
                    dataResult.get().getServer_info().setProductCode(waitSucBean.getProductcode());
                }
                dataResult.get().setC_id(waitSucBean.getCid());
                connectServiceFlow(dataResult);
                hidePromptDialog();
            }

            @Override
            protected void handHttpExceptionResponse(CommonHttException e) {
                // After the base handling, HTTP errors hide the prompt and toast the exception
                // message.
                super.handHttpExceptionResponse(e);
                hidePromptDialog();
                ToastUtil.getInstance().show(e.getMessage());
            }
        });
        // Registered here so onDestroy disposes the request if the activity goes away before it
        // completes.
        mCompositeDisposable.add(disposable);
    }

    /**
     * 无租号数量的弹窗
     */
    private void showNoRentNumberDlg(String loginName, String pcode, int time_slot_in, String productCode, String productVip, String resourceid, String gameList, String msg, int countTime) {
        if (mNoRentNumberDialog == null) {
            mNoRentNumberDialog = new HintDialog(this);
        }
        // A second no-rent prompt arriving while one is open is dropped.
        if (mNoRentNumberDialog.isShowing()) {
            return;
        }
        mNoRentNumberDialog.setCancelable(false);
        mNoRentNumberDialog.setHint(msg);
        // A positive countTime turns the countdown on. The ensureUse status-123 path passes -1, so
        // that dialog waits with no timer.
        if (countTime > 0) {
            mNoRentNumberDialog.setIsCountTime(true);
            mNoRentNumberDialog.setCountTime(countTime);
        } else {
            mNoRentNumberDialog.setIsCountTime(false);
        }
        mNoRentNumberDialog.setBtnName(getString(R.string.cancel), getString(R.string.continue_use));
        mNoRentNumberDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int type) {
                if (type == 2) {
                    if (WebSocketClientWrapper.getInstance().getWebSocketHandleStub() != null) {
                        ((CloudPcWebsocketHandleStub) WebSocketClientWrapper.getInstance().
                                getWebSocketHandleStub()).cancelCountDown();
                    }
                    //继续使用
                    showPromptDialog("");
                    // Continue retries ensureUse with is_rent_account forced to 0 and stores false
                    // under key_rental_number plus the product code. Cancel releases the resource
                    // and stores true under the same key.
                    ensureConnect(loginName, pcode, time_slot_in, productCode, productVip, resourceid, "0", gameList);
                    SPUtils.put("key_rental_number" + productCode, false);
                } else if (type == 3) {
                    showTimeOutDialg(productCode);
                } else if (type == 1) {
                    //取消，释放资源
                    cancelServer(resourceid, loginName, "0");
                    SPUtils.put("key_rental_number" + productCode, true);
                }

            }
        });
        mNoRentNumberDialog.show();
    }

    /**
     * Releases the resource by id through releaseConnect; the response body is not inspected, and
     * the subscription is disposed with the others in onDestroy.
     */
    public void cancelServer(String resourceid, String loginName, String isRentAccount) {
        Disposable disposable = RxUtil.addHttpSubscribe(mBcApi.releaseConnect(resourceid), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
            }
        });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Checks run in order: a null result toasts server_err; a payload with server info is cached
     * and entered; otherwise the result message, or the logged-out string when it is empty,
     * appears in a titled dialog.
     */
    private void connectServiceFlow(RespResult<ServerConnectionRes> dataResult) {
        if (dataResult == null) {
            showToast(getString(R.string.server_err));
        } else if (dataResult.get() != null && dataResult.get().getServer_info() != null) {
            final ServerConnectionRes serverConnectionRes = dataResult.get();
            // The real IP is cached under key_sampling_service_ip. The connection id is cached
            // under key_connect_cid plus the product code, but only when a real IP is present.
            if (serverConnectionRes.getServer_info() != null && !TextUtils.isEmpty(serverConnectionRes.getServer_info().getRealip())) {
                Cache.putString("key_sampling_service_ip", serverConnectionRes.getServer_info().getRealip());
            }
            if (serverConnectionRes.getC_id() != null && !TextUtils.isEmpty(serverConnectionRes.getC_id() + "")
                    && serverConnectionRes.getServer_info() != null && !TextUtils.isEmpty(serverConnectionRes.getServer_info().getRealip())) {
                Cache.putString("key_connect_cid" + serverConnectionRes.getServer_info().getProductCode(), serverConnectionRes.getC_id() + "");
            }
            ExpandStartUpUtil.loadExpandModule(serverConnectionRes.getProduct_code(), new ExpandStartUpUtil.OnExpandModuleLoadListener() {
                @Override
                public void onExpandLoad(ExpandArchiveBean cacheExpand) {
                }
            });
            // Passes the activity's current server-unconnected flag through to the desktop entry
            // step.
            ConnectionHelper.Companion.prepareEntrySteamDesktop(mContext, dataResult, true, true, mServiceUnconnect, false);
        } else if (!TextUtils.isEmpty(dataResult.getMsg())) {
            showOneBtnDialog(true, getString(R.string.tip), dataResult.getMsg());
        } else {
            showOneBtnDialog(true, getString(R.string.tip), getString(R.string.service_has_been_logged_out));
        }
    }

    /**
     * 显示单点按钮
     *
     * @param isTitleVisiable 是否显示标题
     * @param title           标题文本
     * @param hint            内容
     */
    protected void showOneBtnDialog(boolean isTitleVisiable, String title, String hint) {
        showOneBtnDialog(isTitleVisiable, title, hint, "");
    }

    /**
     * 显示单点按钮
     *
     * @param isTitleVisiable 是否显示标题
     * @param title           标题文本
     * @param hint            内容
     * @param okBtnName       确认按钮文本
     */
    protected void showOneBtnDialog(boolean isTitleVisiable, String title, String hint, String okBtnName) {
        // An empty hint or a finishing activity shows nothing. The single OneBtnDialog is reused,
        // so a later call rewrites the text and button of one that is already open.
        if (isFinishing() || TextUtils.isEmpty(hint)) {
            return;
        }
        if (mOneBtnDialog == null) {
            this.mOneBtnDialog = new OneBtnDialog(getContext());
        }
        // The title text is set only when the title is visible and non-empty; in every other case
        // only the visibility is updated.
        if (isTitleVisiable && !TextUtils.isEmpty(title)) {
            mOneBtnDialog.setTitleVisiable(isTitleVisiable);
            mOneBtnDialog.setTitle(title);
        } else {
            mOneBtnDialog.setTitleVisiable(isTitleVisiable);
        }
        mOneBtnDialog.setHint(hint);
        mOneBtnDialog.setOkBtnName(okBtnName);
        mOneBtnDialog.show();

    }

    public DLTitleBar getmTitleBar() {
        return mTitleBar;
    }

    /**
     * A second loading style backed by PromptDialog, independent of the LoadingDialog used by
     * showPromptDialog.
     */
    @Override
    public void showLoadingDialog(String message) {
        if (isFinishing()) {
            return;
        }
        // isDestroyed is checked only on API levels above JELLY_BEAN_MR1 (17); on 17 and below
        // only isFinishing guards the show.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed()) {
                return;
            }
        }
        if (null == mLoadingDialog) {
            mLoadingDialog = new PromptDialog(this, 5);
        }
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentText(TextUtils.isEmpty(message) ? "" : message);
        // getLoadingDialog exposes this instance to callers, so prompt type 5 and the
        // touch-outside setting are applied again on every call before showing.
        mLoadingDialog.changePromptType(5);
        if (!mLoadingDialog.isShowing() && !isFinishing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        // Dismisses whenever the dialog exists and the activity is not finishing; onDestroy covers
        // the finishing case.
        if (null != mLoadingDialog && !isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public PromptDialog getLoadingDialog() {
        return mLoadingDialog;
    }

    @Override
    public int getPage() {
        return 0;
    }

    /**
     * 弹出GLOBALTOAST
     */
    @Override
    public void showToast(String message) {
        // Empty messages are dropped before they reach XToastUtil.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        XToastUtil.getInstance().show(this, message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppStarterActivity and QuickLoginActivity skip push handling entirely. Other activities
        // register under TAG with -1, ask the stub to check the socket, listen for network
        // changes, replay any background push, and then run QueueFloatingProxy's background check.
        if (this instanceof AppStarterActivity || this instanceof QuickLoginActivity) {
            return;
        }
        if (WebSocketClientWrapper.getInstance().getWebSocketHandleStub() != null) {
            WebSocketClientWrapper.getInstance().getWebSocketHandleStub().addObserver(TAG, this, -1);
            ((CloudPcWebsocketHandleStub) WebSocketClientWrapper.getInstance().
                    getWebSocketHandleStub()).checkConnectAlive();
        }
        NetChangeListener.getInstance().register(this);
        showSocketMsgDialog();
        QueueFloatingProxy.getInstance().showQueueDialogIfFormBackground();
    }

    /**
     * Replays at most one push that the stub recorded as received in the background. The flag is
     * cleared first so the same message is not shown twice, and the stub's cached bean for that
     * message type supplies the data.
     */
    private void showSocketMsgDialog() {
        CloudPcWebsocketHandleStub cloudPcWebsocketHandleStub = ((CloudPcWebsocketHandleStub)
                WebSocketClientWrapper.getInstance().getWebSocketHandleStub());
        if (cloudPcWebsocketHandleStub == null) return;

        if (cloudPcWebsocketHandleStub.getRecMsgInBackground()) {
            cloudPcWebsocketHandleStub.setRecMsgInBackground(false);
            String recMsgType = cloudPcWebsocketHandleStub.getRecMsgTypeInBackground();
            if (TextUtils.isEmpty(recMsgType)) {
                return;
            }
            // Any of these queue commands closes the floating queue window before its dialog
            // branch is handled below.
            List<String> queueCmdsList = Arrays.asList(
                    "push_single_queueing",
                    "server_ready_for_use_time",
                    "server_is_ready2",
                    "server_ready_for_use_time_assist",
                    "rent_account",
                    "server_is_invalid");
            if (queueCmdsList.contains(recMsgType)) {
                //关闭排队浮窗
                closeQueueDialog();
            }
            // Each type pairs with its own cached bean; a type whose bean is null matches no later
            // branch and shows nothing.
            if ("push_single_queueing".equals(recMsgType) && cloudPcWebsocketHandleStub.getWaitSucBean() != null
                    || "server_ready_for_use_time".equals(recMsgType) && cloudPcWebsocketHandleStub.getUseTimeWaitSuccBean() != null) {
                //排队服务器空闲
                DataBean.WaitSucc waitSuc = null;
                if ("push_single_queueing".equals(recMsgType) && cloudPcWebsocketHandleStub.getWaitSucBean() != null) {
                    waitSuc = cloudPcWebsocketHandleStub.getWaitSucBean();
                }
                if ("server_ready_for_use_time".equals(recMsgType) && cloudPcWebsocketHandleStub.getUseTimeWaitSuccBean() != null) {
                    waitSuc = cloudPcWebsocketHandleStub.getUseTimeWaitSuccBean();
                }
                if (waitSuc != null) {
                    // The stub's notify flag decides between the live dialog, which uses the
                    // stub's remaining countdown, and the not-clicked notice.
                    if (cloudPcWebsocketHandleStub.getWaitSucNotifyFlag()) {
                        showWaitSuccessDialog(waitSuc, cloudPcWebsocketHandleStub.getCountDownValue());
                    } else {
                        showTimeOutDialg(waitSuc.getProductcode());
                    }
                }
            } else if ("push_single_restart_finish".equals(recMsgType) && cloudPcWebsocketHandleStub.getRestartFinishMeal() != null) {
                //顺时尊享 在线排队重启完成
                showRestartFinishDialog(cloudPcWebsocketHandleStub.getRestartFinishMeal());
            } else if ("server_is_ready2".equals(recMsgType) && cloudPcWebsocketHandleStub.getAutomaticQueueSuccess() != null
                    || "server_ready_for_use_time_assist".equals(recMsgType) && cloudPcWebsocketHandleStub.getUseTimeAutomaticQueueSuccess() != null) {
                DataBean.AutomaticQueueRes automaticQueueRes = null;
                //排队服务器自动代连
                if ("server_is_ready2".equals(recMsgType) && cloudPcWebsocketHandleStub.getAutomaticQueueSuccess() != null) {
                    automaticQueueRes = cloudPcWebsocketHandleStub.getAutomaticQueueSuccess();
                }

                if ("server_ready_for_use_time_assist".equals(recMsgType) && cloudPcWebsocketHandleStub.getUseTimeAutomaticQueueSuccess() != null) {
                    automaticQueueRes = cloudPcWebsocketHandleStub.getUseTimeAutomaticQueueSuccess();
                }
                //自动排队代连成功
                if (automaticQueueRes != null && cloudPcWebsocketHandleStub.getWaitSucNotifyFlag()) {
                    showConnectServiceByAssistDialog(automaticQueueRes, cloudPcWebsocketHandleStub.getCountDownValue());
                }
            } else if ("rent_account".equals(recMsgType)) {
                //租号
                DataBean.AutomaticQueueRes automaticQueueRes = cloudPcWebsocketHandleStub.getAutomaticQueueNoRentNum();
                if (automaticQueueRes != null) {
                    if (cloudPcWebsocketHandleStub.getWaitSucNotifyFlag()) {
                        showNoRentNumberDlg(automaticQueueRes.getLogin_name(), automaticQueueRes.getPcode(),
                                automaticQueueRes.getTime_slot_in(), automaticQueueRes.getProductcode(),
                                automaticQueueRes.getProduct_vip() + "", automaticQueueRes.getResourceid(),
                                automaticQueueRes.getGame_list(), automaticQueueRes.getTxt(), cloudPcWebsocketHandleStub.getCountDownValue());
                    } else {
                        showTimeOutDialg(automaticQueueRes.getProductcode());
                    }
                }
            } else if ("server_is_invalid".equals(recMsgType) && cloudPcWebsocketHandleStub.getAutomaticQueueTimeout() != null) {
                //排队倒计时没有选择代连时
                closeConnectServiceByAssistSuccessDialog();
                // Unlike the live push, this replay does not refresh service info; the floating
                // window was already closed by closeQueueDialog above.
                showAutomaticQueueTimeout();
            } else if ("push_single_cancellation_notice".equals(recMsgType)) {
                showCancelNoticeDlg(cloudPcWebsocketHandleStub.getCancelNoticeData());
            } else if ("push_idc_by_queue".equals(recMsgType)) {
                //关闭排队浮窗
                QueueFloatingProxy.getInstance().dismissOnly();
                // showPushIdcDialog returns when the stub has no room-switch data.
                showPushIdcDialog(cloudPcWebsocketHandleStub.getPushIdcByQueueData());
            } else if ("invalid".equals(recMsgType)) {
                loginExpiration();
            } else if ("time-will-over".equals(recMsgType)) {
                //收到倒计时数据
                if (cloudPcWebsocketHandleStub.getEndOfTimeWsRes() != null) {
                    ActivityLifeCycleManager.getInstance().doReceiveEndOfTimeTip(cloudPcWebsocketHandleStub.getEndOfTimeWsRes().getTxt(),
                            cloudPcWebsocketHandleStub.getEndOfTimeWsRes().getC_id(),
                            cloudPcWebsocketHandleStub.getEndOfTimeWsRes().getState());
                }
            }
        }
    }

    /**
     * 显示排队已分配服务器弹框
     *
     * @param data
     * @param countTime 倒计时秒数
     */
    private void showConnectServiceByAssistDialog(DataBean.AutomaticQueueRes data, int countTime) {
        // Reuses the instance created in onViewCreated. Start (type 2) and type 3 both connect,
        // while cancel (type 1) releases the assigned resource by its cid.
        mConnectServiceByAssistSuccessDialog.setCancelable(false);
        mConnectServiceByAssistSuccessDialog.setHint(getString(R.string.connect_service_by_assist_success_tip));
        mConnectServiceByAssistSuccessDialog.setCountTime(countTime);
        mConnectServiceByAssistSuccessDialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.service_start_game));
        mConnectServiceByAssistSuccessDialog.setIsCountTime(true);
        mConnectServiceByAssistSuccessDialog.setOnHintBtnClickedListener(type -> {
            if (type == 2 || type == 3) {
                connectServiceByAssist(data);
            } else if (type == 1) {
                cancelQueueAssistResource(data.getCid());
            }
        });
        mConnectServiceByAssistSuccessDialog.show();
        // Any open room-switch offer is closed once the server assignment is on screen.
        if (mPushByQueueDialog != null && mPushByQueueDialog.isShowing()) {
            mPushByQueueDialog.dismiss();
        }
    }

    /**
     * Cancels the assist allocation for a cid. Success refreshes service info, and a failure is
     * only logged.
     */
    private void cancelQueueAssistResource(String cid) {
        Map<String, String> build = ParamsBuild.newBuild("cid", cid).build();
        RxUtil.addHttpSubscribe(RetrofitUtil.createApi(com.fenreren.cloud.net.api.BaseApi.BASE_URL,
                com.fenreren.cloud.net.api.BaseApi.class).cancelQueueAssistResource(build), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                refreshServiceInfo();
                LogUtil.d("cancel queue assist resource success");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d("cancel queue assist resource failed");
            }
        });
    }

    /**
     * Empty hook that subclasses override to reload service info after pushes and assist actions.
     */
    protected void refreshServiceInfo() {
    }


    private void closeConnectServiceByAssistSuccessDialog() {
        if (mConnectServiceByAssistSuccessDialog != null && mConnectServiceByAssistSuccessDialog.isShowing()) {
            mConnectServiceByAssistSuccessDialog.dismiss();
        }
    }


    /**
     * 排队服务器服务自动代连
     */
    private void connectServiceByAssist(DataBean.AutomaticQueueRes data) {
        // Requires uname, login name and product code; if any of them is empty, the confirm
        // returns without a request or message.
        if (data == null || TextUtils.isEmpty(data.getUname()) || TextUtils.isEmpty(data.getLogin_name()) || TextUtils.isEmpty(data.getProductcode())) {
            return;
        }

        // The game list is parsed only to log the first mode's mark and start mode; a parse error
        // is logged and the confirm still goes ahead.
        if (!TextUtils.isEmpty(data.getGame_list())) {
            try {
                List<Connect.GameMode> gameModeList = GsonHelper.getGson().fromJson(data.getGame_list(),
                        new TypeToken<List<Connect.GameMode>>() {
                        }.getType());
                if (gameModeList != null && !gameModeList.isEmpty()) {
                    int gameId = gameModeList.get(0).getG_mark();
                    int startMode = gameModeList.get(0).getStartMode();
                    GSLog.info("---1--> " + data.getGame_list());
                    GSLog.info("---1--> gameId = " + gameId);
                    GSLog.info("---1--> startMode = " + startMode);
                }
            } catch (Exception e) {
                GSLog.info("---2--> " + e.getMessage());
            }
        }

        showPromptDialog("");
        // serverAssistConfirm receives the rent flag, product code, cid and partner params; the
        // prompt shown just before is hidden in both the success and the HTTP error callbacks.
        Disposable disposable = RxUtil.addHttpSubscribe(mBcApi.serverAssistConfirm(data.getIs_rent_account(), data.getProductcode(), data.getCid(), PartnerUtil.getPartnerParams()),
                new CommonSubscriber<RespResult<ServerConnectionRes>>() {
                    @Override
                    public void onNext(RespResult<ServerConnectionRes> serverConnectionResRespResult) {
                        hidePromptDialog();
                        // The product code, the top-level message and, when present, the cid
                        // parsed as an int are written into the payload before connectServiceFlow
                        // caches them and enters the desktop.
                        if (serverConnectionResRespResult.get().getServer_info() != null) {
                            serverConnectionResRespResult.get().getServer_info().setProductCode(data.getProductcode());
                        }
                        serverConnectionResRespResult.get().setMsg(serverConnectionResRespResult.getMsg());
                        //记录当前连接的服务id
                        if (StringUtil.isNotEmpty(data.getCid())) {
                            serverConnectionResRespResult.get().setC_id(Integer.parseInt(data.getCid()));
                        }
                        connectServiceFlow(serverConnectionResRespResult);
                    }

                    @Override
                    protected void handHttpExceptionResponse(CommonHttException e) {
                        super.handHttpExceptionResponse(e);
                        hidePromptDialog();
                        if (e != null) {
                            e.getCode();
                            ToastUtil.getInstance().show(e.getMessage());
                        }
                    }
                });
        mCompositeDisposable.add(disposable);

    }

    /**
     * 排队服务器断开连接
     */
    private void showCancelNoticeDlg(DataBean.AutomaticQueueRes data) {
        // Shares mCancelNoticeDialog with showAutomaticQueueTimeout; whichever method runs last
        // sets the text, buttons and listener, and this one does not dismiss a visible dialog
        // first.
        if (mCancelNoticeDialog == null) {
            mCancelNoticeDialog = new HintDialog(this);
        }
        mCancelNoticeDialog.setCancelable(false);
        mCancelNoticeDialog.setHint(!TextUtils.isEmpty(data.getMsg()) ? data.getMsg() : getString(R.string.msg_cancel_before_finve_minutes));
        mCancelNoticeDialog.setBtnName(getString(R.string.cancel), getString(R.string.immediate_access));
        mCancelNoticeDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int type) {
                if (2 == type) {
                    //立即进入
                    doTipAutomaticLogout(data.getProductcode());
                }
            }
        });
        mCancelNoticeDialog.show();
    }


    /**
     * Requests a connection for the product. An op_type of 1 enters the desktop directly; any
     * other value toasts the server message.
     */
    private void doTipAutomaticLogout(String productcode) {
        showPromptDialog("");
        Disposable disposable = RxUtil.addHttpSubscribe(mBcApi.serverConnection(productcode, PartnerUtil.getPartnerParams()), new CommonSubscriber<RespResult<ServerConnectionRes>>() {
            @Override
            public void onNext(RespResult<ServerConnectionRes> dataResult) {
                hidePromptDialog();
                if (dataResult.get().getOp_type() == 1) {
                    ConnectionHelper.Companion.prepareEntrySteamDesktop(BaseAcitivity.this, dataResult, true, true, mServiceUnconnect, false);
                } else {
                    ToastUtil.getInstance().show(dataResult.getMsg());
                }
            }

            @Override
            protected void handHttpExceptionResponse(CommonHttException e) {
                super.handHttpExceptionResponse(e);
                hidePromptDialog();
                ToastUtil.getInstance().show(e.getMessage());
            }
        });
        mCompositeDisposable.add(disposable);
    }

    /**
     * 显示关闭青少年模式
     */
    public void showCloseTeenageDlg(String msg) {
        // Builds a new dialog on each call, cancellable by touching outside; confirming dismisses
        // it and opens the teenage-mode closing page in a web view.
        PromptDialog dialog = new PromptDialog(this);
        dialog.setContentText(msg);
        dialog.setConfirmText(getString(R.string.i_know));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dialog.dismiss();
                WebViewActivity.startActivity(BaseAcitivity.this, getString(R.string.minetab_teenage_mode), Constant.CLOSE_TEENAGES_MODE_URL);
            }
        });
        dialog.show();
    }

    public void startSettingsFloatingPermission() {
        // Opens the system overlay-permission screen for this package; the result returns through
        // onActivityResult with REQUEST_CODE_OVERLAY.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_OVERLAY);
    }

    /**
     * Creates the queue on first use and enqueues the action; running the next action is left to
     * exeNextAction.
     */
    public void addActionQueue(ActionQueue.ActionExe actionExe) {
        if (mActionQueue == null) {
            mActionQueue = new ActionQueue();
        }
        mActionQueue.enqueue(actionExe);
    }

    /**
     * Returns without doing anything until an action has been enqueued at least once.
     */
    public void exeNextAction() {
        if (mActionQueue == null) {
            return;
        }
        mActionQueue.executingNext();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so showFloating runs whenever the overlay settings screen
        // returns.
        if (requestCode == REQUEST_CODE_OVERLAY) {
            QueueFloatingProxy.getInstance().showFloating();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removing the observer by TAG undoes the registration made in onResume; only
        // AppStarterActivity skips this step.
        if (this instanceof AppStarterActivity) {
            return;
        }
        if (WebSocketClientWrapper.getInstance().getWebSocketHandleStub() != null) {
            WebSocketClientWrapper.getInstance().getWebSocketHandleStub().removeObserver(TAG);
        }
        NetChangeListener.getInstance().unRegister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //停止toast
        XToastUtil.getInstance().cancelToast();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before super.onDestroy. After it, the activity leaves
        // ActivityListUtil's list, the loading dialog is dismissed and dropped, any stored
        // connection is unbound, and all pending subscriptions are disposed.
        SocialBridge.getInstance().removeEnvelopePushView(mContext);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
        ActivityListUtil.init().remove(this);
        if (null != mLoadingDialog) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
        if (null != mConn) {
            unbindService(mConn);
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * 显示切换机房弹窗
     */
    private void showPushIdcDialog(DataBean.PushIdcByQueue data) {
        // A new dialog replaces the field on each push and counts down 60 seconds; null data shows
        // nothing.
        if (data == null) return;
        mPushByQueueDialog = new HintDialog(mContext);
        mPushByQueueDialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.ok));
        mPushByQueueDialog.setHint(data.getMsg());
        mPushByQueueDialog.setRightBtnTextColor(ResUtil.getC(R.color.cl_3781FF));
        mPushByQueueDialog.setOnHintBtnClickedListener(type -> {
            if (type == 2) {
                // Confirm asks ConnectApi to switch to the pushed idc. On success, the product is
                // connected through ServiceHelper, the floating window is closed, and
                // mPushByQueueConnect is set so the next wait-success or timeout prompt is
                // skipped.
                mConnectApi.connectServiceByPush(data.getResid(), data.getIdc_id(), new OnConnectServiceByPushListener() {
                    @Override
                    public void success() {
                        ServiceHelper.getInstance().connect(BaseAcitivity.this, data.getProductcode(), true);
                        QueueFloatingProxy.getInstance().dismissFloating();
                        mPushByQueueConnect = true;
                    }
                });
                //点击“确定”埋点参数
                Map<String, String> paramsMap = new HashMap<>(3);
                paramsMap.put("trigger_number", "3");
                paramsMap.put("idc_name", data.getCurrent_idc_name());
                paramsMap.put("zswk_idc", data.getIdc_name());
            } else if (type == 1) {
                //点击“取消”埋点参数
                Map<String, String> paramsMap = new HashMap<>(3);
                paramsMap.put("trigger_number", "4");
                paramsMap.put("idc_name", data.getCurrent_idc_name());
                paramsMap.put("zswk_idc", data.getIdc_name());
            }
        });
        //超时自动取消
        mPushByQueueDialog.setTimeListener(() -> {
            //弹框超时未操作的埋点参数
            Map<String, String> paramsMap = new HashMap<>(3);
            paramsMap.put("trigger_number", "9");
            paramsMap.put("idc_name", data.getCurrent_idc_name());
            paramsMap.put("zswk_idc", data.getIdc_name());
        });
        mPushByQueueDialog.setIsCountTime(true);
        mPushByQueueDialog.setCountTime(60);
        mPushByQueueDialog.show();
    }

    /**
     * socket登录失效
     */

    private void loginExpiration() {
        // Local login data is cleared before the dialog appears. Its button opens
        // QuickLoginActivity with 1 and finishes mContext when it is the home page activity.
        LogoutDataUtil.removeData(mContext, true);
        OneBtnDialog.show(mContext, getContext().getResources().getString(R.string.login_remote), getContext().getString(R.string.go_to_login), new OneBtnDialog.OCallBack() {
            @Override
            public void oneBtnClicked() {
                QuickLoginActivity.launch(mContext, 1);
                if (mContext instanceof HomePageActivityNew) {
                    ((HomePageActivityNew) mContext).finish();
                }
            }
        });
    }

    private void onLayTrack(int point) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("trigger_number", point + "");
    }
}
