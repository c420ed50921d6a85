/*
 * Runs the start of a cloud service session for one product from a host activity. The constructor
 * copies the product's account-assistant and first-game settings into local per-product storage.
 * connect() runs a real-name check and then leads, through login, authority and line-test steps,
 * to the connect request. The integer status on each server reply picks the next step, such as
 * queueing, confirming a charge, speed testing, recharging or logging in again, and the successful
 * paths end in connect(Meal), which hands the meal to ConnectUtil. Requests made through the
 * add*Subscribe helpers share one CompositeDisposable and one loading view, and the values that
 * connect() stores are reused by later steps and retries until destroy() drops the activity and
 * disposes that container.
 */
package com.fenreren.cloud.app.serviceinfo;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.beltetra.matisse.utils.ActivityListUtil;
import com.beltetra.matisse.utils.MLog;
import com.evvovia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.bean.SensorConfigBean;
import com.lornelia.gamestream.core.utils.ConnectivityHelper;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ParseUtils;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.fenreren.cloud.app.queuefloating.QueueFloatingProxy;
import com.fenreren.cloud.app.quicklogin.QuickLoginActivity;
import com.fenreren.cloud.app.serviceinfo.newserviceinfo.ServiceInfoActivityNew;
import com.fenreren.cloud.app.testserver.TestServerActivity;
import com.fenreren.cloud.app.testserver.bean.SelectedIdcData;
import com.fenreren.cloud.app.testserver.bean.TestServerDelayData;
import com.fenreren.cloud.app.testserver.bean.TestServerInfoNew;
import com.fenreren.cloud.app.testserver.bean.UseableIdc;
import com.fenreren.cloud.app.testserver.util.AutoTestNetDelayManager;
import com.fenreren.cloud.app.testserver.util.BaseTestNetManager;
import com.fenreren.cloud.app.testserver.util.TestNetDelayManager;
import com.fenreren.cloud.app.testserver.util.TestNetUtil;
import com.fenreren.cloud.app.testserver.widget.TestServerDialog;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.BaseEncryptData;
import com.fenreren.cloud.bean.Connect;
import com.fenreren.cloud.bean.ExpandArchiveBean;
import com.fenreren.cloud.bean.MoreOpenServerBean;
import com.fenreren.cloud.bean.ServerReleaseBean;
import com.fenreren.cloud.bean.ServiceInfo;
import com.fenreren.cloud.bean.TestDelayServerData;
import com.fenreren.cloud.bean.TestServerInfo;
import com.fenreren.cloud.bean.TipBeanData;
import com.fenreren.cloud.bean.UserInfo;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.components.LoadingViewAdapter;
import com.fenreren.cloud.components.ServiceHelper;
import com.fenreren.cloud.constants.ServiceData;
import com.fenreren.cloud.core.common.callback.SimpleCallback;
import com.fenreren.cloud.core.viewmodule.ILoadingView;
import com.fenreren.cloud.data.io.connect.IpResBean;
import com.fenreren.cloud.event.AccountAssistantHandleEvent;
import com.fenreren.cloud.event.ServiceReleaseEvent;
import com.fenreren.cloud.mode.LoginMode;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.api.BaseApi;
import com.fenreren.cloud.net.api.GatewayApi;
import com.fenreren.cloud.net.api.YunApi;
import com.fenreren.cloud.net.exception.ApiException;
import com.fenreren.cloud.net.params.ParamsBuild;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.net.response.Response;
import com.fenreren.cloud.observable.AccountObservable;
import com.fenreren.cloud.util.ApiUtil;
import com.fenreren.cloud.util.ApkInfoUtil;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.DialogUtil;
import com.fenreren.cloud.util.ExpandStartUpUtil;
import com.fenreren.cloud.util.ListUtil;
import com.fenreren.cloud.util.LogoutDataUtil;
import com.fenreren.cloud.util.ParseUtil;
import com.fenreren.cloud.util.PartnerUtil;
import com.fenreren.cloud.util.PermissionDataUtils;
import com.fenreren.cloud.util.RealNameCheckUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.SpanUtil;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.TrackUtil;
import com.fenreren.cloud.util.UserInfoCache;
import com.fenreren.cloud.wiget.dialog.HintDialog;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;
import com.fenreren.cloud.wiget.dialog.MemberRemindedDialog;
import com.fenreren.cloud.wiget.dialog.MinorsLimitDialog;
import com.fenreren.cloud.wiget.dialog.OneBtnDialog;
import com.fenreren.cloud.wiget.dialog.SecondPromptDialog;
import com.fenreren.cloud.wiget.dialog.ToBeMemberDialog;
import com.fenreren.cloud.wiget.dialog.recharge.RechargeTool;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 连接帮助类
public class ConnectHelper {

    /**
     * Service codes compared with mServiceInfo.getService_code() when the become-member dialog is
     * cancelled, to choose which free-experience product page to open.
     */
    private static final String SERVICE_CODE_HIGH_CONFIG = "SHOPSERVICE9"; // 商品服务码——旗舰配置
    private static final String SERVICE_CODE_STANDER_CONFIG = "SHOPSERVICE1"; // 商品服务码——标准配置
    /**
     * Product codes that this cancel path launches. refreshUserInfo() also checks the same two
     * literal codes to show the member reminder instead of checking authority.
     */
    private static final String CODE_STANDARD_EXPERIENCE = "PRODUCT99"; // 标准配置免费体验商品码
    private static final String CODE_HIGH_WITH_EXPERIENCE = "PRODUCT100"; // 旗舰配置免费体验商品码
    /**
     * Values sent as the "type" field of getSecondPrompt and passed on to the second-prompt
     * tracking.
     */
    private static final String TYPE_SECOND_PROMPT_NO_MONEY = "2"; // 二次营销 余额不足
    private static final String TYPE_SECOND_PROMPT_TASTE = "1"; // 二次提示：体验时间到提示！
    private static final String TYPE_SECOND_PROMPT_TO_MEMBER = "3"; // 二次营销 提示是否成为会员
    /**
     * Minimum balances compared with the balance parsed in showToBeMenberDialog. With a balance of
     * 8 and SHOPSERVICE9, the flagship experience opens. With 6 and SHOPSERVICE1, the standard one
     * opens. With 6 and SHOPSERVICE9, the flagship test fails (6 < 8) and the standard test fails
     * on the code, so the type "3" second prompt is fetched.
     */
    private static final int HIGH_EXPERIENCE_PRICE = 8; // 旗舰配置免费体验最低余额
    private static final int STANDARD_EXPERIENCE = 5; // 标准配置免费体验最低余额

    /**
     * Each helper creates its own Retrofit clients. mGatewayApi serves only submitIdcDelay; the
     * overtime check goes through ApiUtil's gateway instance.
     */
    private final BaseApi mBaseApi;
    private final YunApi mYunApi;
    private final GatewayApi mGatewayApi;
    /**
     * The product being connected. Its first game label supplies game_mark to joinQue and the game
     * mark and start mode copied into every Meal in connect(Meal).
     */
    private final ServiceInfo mServiceInfo;
    private final ConnectStatus mConnectStatus;
    /**
     * Loading view handed to every subscriber by resetHttpSet. It creates one LoadingDialog for
     * mActivity on first use and reuses it after that.
     */
    private final ILoadingView mBaseView;
    private final String mProductCode;
    /**
     * When true, showConfirmConsumptionDialog runs the confirm action for statuses 106, 107 and
     * 113 without showing a dialog.
     */
    private boolean mSkipConfirmDialog = false;
    /**
     * Package-private so other classes in the package can read it. releaseServerHint(...,
     * Activity) replaces it, destroy() sets it to null, and connectValid() reports whether it is
     * set.
     */
    Activity mActivity;
    private LoadingDialog mLoadingDlg;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Parameters that connect() stores so that exitServerAndConnectServer and cancelQueue can
     * replay the same request after freeing a machine or a queue place.
     */
    private String mConnectType;

    /**
     * Sent as time_slot_notice, turned into time_slot_in "1"/"2" by joinQue, saved with the queue
     * bean, and used by turnTimeInterval to decide whether declining only closes the dialog.
     */
    boolean mShowOvernight;
    /**
     * Rent-account flag sent as is_rent_account on every connect-type request. setRent keeps it in
     * SharedPreferences under "key_rental_number" plus the product code. Both the no-rent dialog
     * and the type 3 handler clear it.
     */
    private boolean mIsRent;
    /**
     * Office helper status from the service info. The constructor treats "1", "2" and "3"
     * differently, and the event handler keeps the selected game only for "2".
     */
    private String mOfficalAccountStatus;
    /**
     * Passed to ConnectUtil.connect with each meal. repairServer's reconnect sets it to false.
     */
    private boolean mServiceUnconnect = true;
    /**
     * Dialog of the most recent interactive speed test. uploadUseableIdcList(false) writes the
     * chosen line's title into it.
     */
    private TestServerDialog mTestServerDialog;
    /**
     * The release-confirmation dialog. connect() dismisses it, and each new release hint replaces
     * it so that only one is open.
     */
    private HintDialog dialog;
    /**
     * Result of the overtime-card check. It is sent as has_coupons by joinQue and ensureConnect
     * only while the overtime coupon switch is on.
     */
    private boolean mHasOvertimeCard;

    public ConnectHelper(Activity activity, String productCode, ServiceInfo serviceInfo,
        ConnectStatus connectStatus) {
        if (mActivity != activity) {
            if (mCompositeDisposable != null) {
                mCompositeDisposable.dispose();
            }
        }
        mActivity = activity;
        mProductCode = productCode;
        // Each helper builds fresh API clients rather than sharing instances with other helpers.
        mBaseApi = RetrofitUtil.createApi(BaseApi.BASE_URL, BaseApi.class);
        mYunApi = RetrofitUtil.createApi(YunApi.BASE_URL, YunApi.class);
        mGatewayApi = RetrofitUtil.createApi(GatewayApi.BASE_URL, GatewayApi.class);
        mServiceInfo = serviceInfo;
        // Fills in a missing product code on the shared ServiceInfo, so later getProductcode()
        // reads in this constructor and in connect(Meal) see the code this helper was built for.
        if (StringUtil.isBlank(mServiceInfo.getProductcode())) {
            mServiceInfo.setProductcode(productCode);
        }
        mConnectStatus = connectStatus;
        mCompositeDisposable = new CompositeDisposable();
        // Only the two prompt methods are overridden. The dialog binds to whatever mActivity is at
        // first show and is then reused.
        mBaseView = new LoadingViewAdapter() {
            @Override
            public void showPromptDialog(String msg) {
                if (mLoadingDlg == null) {
                    mLoadingDlg = new LoadingDialog(mActivity);
                }
                mLoadingDlg.show(msg);
            }

            @Override
            public void hidePromptDialog() {
                if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
                    mLoadingDlg.dismiss();
                }
            }
        };

        // 设置云游账号助手
        if (serviceInfo != null) {
            // Subscribes before the configuration below, so a type 3 event for this product clears
            // the rent flag from then on.
            registerAccountAssistantHandleEvent();

            // A non-empty background picture is stored per product; otherwise any stored one is
            // removed, so a stale picture does not remain after the server drops it.
            if (serviceInfo.getExtra_configure() != null && !TextUtils.isEmpty(
                serviceInfo.getExtra_configure().getServer_background_pic())) {
                AccountAssistantUtil.setDesktopBg(productCode,
                    serviceInfo.getExtra_configure().getServer_background_pic());
            } else {
                AccountAssistantUtil.removeDesktopBg(mActivity, productCode);
            }

            List<ServiceInfo.GameLabel> gameList = serviceInfo.getGameList();
            mOfficalAccountStatus = serviceInfo.getOffice_helper_status();
            // Status "1" turns renting off and removes the stored flag before the game branch
            // runs.
            if ("1".equals(mOfficalAccountStatus)) {
                setRent(false);
            }
            String is_account_helper = serviceInfo.getIs_account_helper();

            AccountAssistantUtil.setIsSteamDeck(serviceInfo.getProductcode(), serviceInfo.getIs_steam_deck());

            if (!ListUtil.isEmpty(gameList)) {
                // 游戏配置
                ServiceInfo.GameLabel gameLabel = gameList.get(0);
                // Only the first game label is used. An empty g_mark becomes -1, and a non-numeric
                // mark makes Integer.parseInt throw out of the constructor. The keyboard text list
                // is flattened to one string.
                GameAccountInfo gameAccountInfo =
                    new GameAccountInfo(TextUtils.isEmpty(gameLabel.getG_mark()) ? -1 : Integer.parseInt(
                        gameLabel.getG_mark()), gameLabel.getS_mark(), gameLabel.getG_name(), gameLabel.getG_path(),
                        gameLabel.getG_path_pre(), gameLabel.getG_window_title(), gameLabel.getG_window_class(),
                        gameLabel.getProcess_name(), gameLabel.getVersion(), gameLabel.getKey_id(), true,
                        gameLabel.getForce_pointer_mode(), gameLabel.getStart_mode(), gameLabel.getIs_archive(),
                        gameLabel.getApp_key(),
                        ParseUtils.listToString(gameLabel.getKeyboard_txt()), serviceInfo.getGame_postfix());
                AccountAssistantUtil.updateGameConfig(gameAccountInfo, productCode);
                AccountAssistantUtil.setAccountAssistant(productCode, gameAccountInfo);

                // Start mode 8 does not overwrite an earlier record. For example, label mode 8
                // with stored mode 3 keeps 3, while stored -1 lets 8 be written. Any other mode is
                // always written.
                if (gameLabel.getStart_mode() == 8 && AccountAssistantUtil.getStartMode(productCode) != -1) {
                    // 启动方式为8且已有记录时不更新启动方式
                } else {
                    AccountAssistantUtil.setStartMode(productCode, gameLabel.getStart_mode());
                }
                //Steam扩充参数
                AccountAssistantUtil.setGameSteamArgs(productCode, gameLabel.getSteam_startup_param(),
                    gameLabel.getSteam_game_param());
                //游戏触屏模式
                AccountAssistantUtil.setGameTouchMode(productCode, gameLabel.getTouch_mode());

                //扩展存档id
                AccountAssistantUtil.setGameArchiveId(productCode, gameLabel.getArchive_id());

                //体感时按键模式
                AccountAssistantUtil.setKeyConfigSensor(mActivity, productCode,
                    new SensorConfigBean(gameLabel.getIs_somatosensory(), gameLabel.getIs_somatosensory_model(),
                        gameLabel.getSomatosensory_key_model(), gameLabel.getKey_model_left(),
                        gameLabel.getKey_model_right()));

                // Status "2" turns renting on and makes the configured game the selected game
                // directly.
                if ("2".equals(mOfficalAccountStatus)) {
                    // 满足条件的游戏租号
                    setRent(true);
                    AccountAssistantUtil.addSelectedGamesThroughProduct(mActivity, productCode, gameAccountInfo);
                } else {
                    // For every other status the game is registered as the product's configured
                    // game, and the current selection is read so status "3" can compare against
                    // it.
                    AccountAssistantUtil.addConfigGameThroughProduct(productCode, gameAccountInfo);
                    GameAccountInfo selGameInfo =
                        AccountAssistantUtil.getSelectedGameThroughProduct(AppInfo.getContext(), productCode);

                    if ("3".equals(mOfficalAccountStatus)) {
                        // 游戏租号，记录游戏租号的选择状态
                        if (selGameInfo == null) {
                            // 如果已选游戏为空，且是游戏租号商品，加入配置数据
                            setRent(true);
                        } else {
                            // An existing selection restores the rent flag saved earlier by
                            // setRent. It is false when the key was removed.
                            mIsRent = (Boolean) SPUtils.get("key_rental_number" + productCode, false);
                        }
                        // Games are compared by gcode. If nothing is selected or a different game
                        // is selected, the configured game replaces the selection.
                        if (selGameInfo == null || selGameInfo.getGcode() != gameAccountInfo.getGcode()) {
                            // 没有选中的游戏或者不是当前配置的游戏，修改选中的游戏配置为活动游戏
                            AccountAssistantUtil.addSelectedGamesThroughProduct(AppInfo.getContext(), productCode,
                                gameAccountInfo);
                        }
                    }
                }
            } else {
                // With no game list, renting is turned off and every per-product game setting is
                // reset: touch mode goes back to 1 and start mode to -1.
                setRent(false);
                // 删除所有游戏配置
                AccountAssistantUtil.setGameSteamArgs(productCode, null, null);//Steam扩展参数
                AccountAssistantUtil.setGameTouchMode(productCode, 1);//游戏触屏模式
                AccountAssistantUtil.setGameArchiveId(productCode, null);//扩展存档服id
                AccountAssistantUtil.setStartMode(productCode, -1);//启动方式
                AccountAssistantUtil.removeConfigGameThroughProduct(productCode);//移除配置好的游戏
                AccountAssistantUtil.setKeyConfigSensor(mActivity, productCode, null);//体感按键配置
            }

            // Runs after the game branch. Status "1" with the helper switched off ("0") removes
            // any selection. Status "1" alone removes the selection only when it is an
            // official-account game.
            if (TextUtils.equals("0", is_account_helper) && TextUtils.equals("1", mOfficalAccountStatus)) {
                // 如果关闭了云游账号助手，所有配置的游戏都要删除
                AccountAssistantUtil.removeSelectedGameThroughProduct(mActivity, productCode);
            } else if (TextUtils.equals("1", mOfficalAccountStatus)) {
                // 如果选中的是官方账号开启的游戏，则删除
                GameAccountInfo gameAccountInfo =
                    AccountAssistantUtil.getSelectedGameThroughProduct(mActivity, productCode);
                if (gameAccountInfo != null && gameAccountInfo.isOffical()) {
                    AccountAssistantUtil.removeSelectedGameThroughProduct(mActivity, productCode);
                }
            }
        }
    }

    private void registerAccountAssistantHandleEvent() {
        // Reacts only to type 3 events whose product code equals this helper's.
        // showNoRentNumDialog posts exactly such an event, so declining or retrying a rent also
        // clears the selected game, except under status "2", and clears the stored rent flag.
        mCompositeDisposable.add(
            RxBus.getDefault().toDefaultObservable(AccountAssistantHandleEvent.class, accountAssistantHandleEvent -> {
                if (!TextUtils.isEmpty(accountAssistantHandleEvent.getProductCode()) && !TextUtils.isEmpty(
                    mProductCode) && accountAssistantHandleEvent.getProductCode().equals(mProductCode)) {
                    if (3 == accountAssistantHandleEvent.getType()) {
                        if (!TextUtils.equals("2", mOfficalAccountStatus)) {
                            AccountAssistantUtil.removeSelectedGameThroughProduct(mActivity, mProductCode);
                        }
                        setRent(false);
                    }
                }
            }));
    }

    private void setRent(boolean isRent) {
        // Storing true but removing on false makes every later SPUtils.get with a false default
        // read false.
        mIsRent = isRent;
        if (isRent) {
            SPUtils.put("key_rental_number" + mProductCode, mIsRent);
        } else {
            SPUtils.remove(mActivity, "key_rental_number" + mProductCode);
        }
    }

    public void connect(String type, boolean isRent, boolean showOvernight, boolean serviceUnconnect) {
        // This overload is never marked as coming from the service helper, so isRent always
        // replaces mIsRent. The skip-confirm flag is cleared once the call returns.
        connect(type, isRent, showOvernight, serviceUnconnect, false);
        setSkipConfirmDialog(false);
    }

    private void showMinorsDialog(String title, String content, int clickStr, boolean canDismiss,
        MinorsLimitDialog.MinorsListener listener) {
        // The dialog is shown before its texts are set. The listener, when given, carries the
        // continuation of the connect flow.
        MinorsLimitDialog minorsDialog = new MinorsLimitDialog(mActivity);
        minorsDialog.show();
        minorsDialog.setTitle(title);
        minorsDialog.setContent(content);
        if (canDismiss) {
            minorsDialog.showDismissTv();
        }
        minorsDialog.setClickStr(clickStr);
        minorsDialog.setCancelSetting(false, true);
        if (listener != null) {
            minorsDialog.setMinorsListener(listener);
        }
    }

    public void connect(String type, boolean isRent, boolean showOvernight, boolean serviceUnconnect,
        boolean isFromServiceHelper) {

        // Closes an open release-confirmation dialog before a new connect starts.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The real-name check decides the branch. A limited minor gets a blocking dialog. A minor
        // with the location flag gets a dismissible dialog whose listener continues the flow. Any
        // other minor gets the protection notice. Everyone else continues at once.
        RealNameCheckUtil.checkRealNameState(1, new RealNameCheckUtil.RealNameStateListener() {
            @Override
            public void forceRealName(boolean isMinor, boolean isLimit, boolean isLocation, String content,
                boolean hasCard) {
                if (isMinor && isLimit) {
                    showMinorsDialog("实名认证", content, 0, false, null);
                } else if (isMinor && isLocation) {
                    showMinorsDialog("实名认证", content, 0, true, () -> {
                        mConnectType = type;
                        // A call from the service helper keeps the rent state already held here,
                        // such as the one the constructor restored, instead of taking the caller's
                        // value.
                        if (!isFromServiceHelper) {
                            mIsRent = isRent;
                        }
                        mShowOvernight = showOvernight;
                        mServiceUnconnect = serviceUnconnect;
                        if (SPController.getInstance().getBooleanValue("key_use_fixed_ip", false)) {
                            TextUtils.isEmpty(SPController.getInstance().getString("key_fixed_ip", ""));
                        }
                        // Visitors of product "PRODUCT119" go straight to line selection. Other
                        // visitors are sent to quick login after the loading spinner is removed.
                        if ("visitor".equals(UserInfoCache.getUserType())) {
                            // 游客，用其他方式登录
                            if ("PRODUCT119".equals(mProductCode)) {
                                getUsableIdcList();
                            } else {
                                ServiceHelper.getInstance().dimissLoading();
                                QuickLoginActivity.launch(mActivity, 1);
                            }
                        } else {
                            ServiceHelper.getInstance().dimissLoading(); // 在连接跳转新界面时，移除掉 正在转圈圈的 菊花
                            // Users with authority recheck it on the server. Users without it
                            // first reload their account through refreshUserInfo(), which then
                            // calls getServiceAuthority().
                            if (UserInfoCache.isHaveAuthority()) {
                                // 刷新服务权限
                                getServiceAuthority();
                            } else {
                                refreshUserInfo();
                            }
                        }
                    });
                } else if (isMinor) {
                    showMinorsDialog("未成年人防沉迷保护说明", content, 1, false, null);
                } else {
                    // Same continuation as the location-dialog listener above, run at once for
                    // adults.
                    mConnectType = type;
                    if (!isFromServiceHelper) {
                        mIsRent = isRent;
                    }
                    mShowOvernight = showOvernight;
                    mServiceUnconnect = serviceUnconnect;
                    if (SPController.getInstance().getBooleanValue("key_use_fixed_ip", false)) {
                        TextUtils.isEmpty(SPController.getInstance().getString("key_fixed_ip", ""));
                    }
                    if ("visitor".equals(UserInfoCache.getUserType())) {
                        // 游客，用其他方式登录
                        if ("PRODUCT119".equals(mProductCode)) {
                            getUsableIdcList();
                        } else {
                            ServiceHelper.getInstance().dimissLoading();
                            QuickLoginActivity.launch(mActivity, 1);
                        }
                    } else {
                        ServiceHelper.getInstance().dimissLoading(); // 在连接跳转新界面时，移除掉 正在转圈圈的 菊花
                        if (UserInfoCache.isHaveAuthority()) {
                            // 刷新服务权限
                            getServiceAuthority();
                        } else {
                            refreshUserInfo();
                        }
                    }
                }
            }
        });
    }

    private void connectServer() {
        // Entry for line-test and dialog paths. It sends no time_slot_in value.
        connectServerBeforeCheckOvertime(null);
    }

    private void connectServerBeforeCheckOvertime(String slotIn) {
        // The overtime-card check runs only while the host reports no active connection, for
        // product "PRODUCT68", and while the coupon switch is on. Every other case connects at
        // once.
        if (!mConnectStatus.isConnecting() && StringUtil.equals(mProductCode, "PRODUCT68") && (
            ServiceData.INSTANCE.getOvertimeCoupon() != null && ServiceData.INSTANCE.getOvertimeCoupon())) {
            addHttpSubscribe(ApiUtil.INSTANCE.getGatewayApi().checkOvertimeStatus(),
                new CommonSubscriber<RespResult<Object>>() {
                    @Override
                    public void onNext(RespResult<Object> o) {
                        // A successful check means a card is available. The hint offers 30 extra
                        // minutes: an available_time of 60 gives 90 in the text. The span helper
                        // receives hint.length() - 4 as its colour index.
                        mHasOvertimeCard = true;
                        String hint = ResUtil.getS(R.string.overtime_card_use_hint,
                            ParseUtil.toInt(mServiceInfo.getAvailable_time()) + 30);
                        SpannableStringBuilder spanText =
                            SpanUtil.getChangeColorText(hint, ResUtil.getC(R.color.cl_FF9914), hint.length() - 4);
                        HintDialog hintDialog = new HintDialog(mActivity);
                        hintDialog.setHint(spanText);
                        hintDialog.setOnHintBtnClickedListener(btnIndex -> {
                            // Only the right button (index 2) continues to connect. The other
                            // button leaves the flow stopped.
                            if (btnIndex == 2) {
                                connectServer(slotIn);
                            }
                        });
                        hintDialog.show();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed check counts as having no card and connects without asking.
                        mHasOvertimeCard = false;
                        connectServer(slotIn);
                    }
                });
            return;
        }
        connectServer(slotIn);
    }

    private void connectServer(String slotIn) {
        // The request carries slotIn, the current rent flag and the overnight flag, built by
        // getConnectParams.
        addCommonSubscribe(mBaseApi.connect(getConnectParams(slotIn, mIsRent, mShowOvernight)),
            new CommonSubscriber<Response<Connect.DataBean>>() {
                @Override
                public void onNext(Response<Connect.DataBean> connectDataBeanResponse) {
                    // Status 123 is handled here before the general switch. The spinner is removed
                    // and the no-rent dialog offers a retry of the same slot. Because that dialog
                    // clears mIsRent, the retry sends is_rent_account "0".
                    if (connectDataBeanResponse.getStatus() == 123) {
                        ServiceHelper.getInstance().dimissLoading();
                        showNoRentNumDialog(connectDataBeanResponse.getMsg(),
                            () -> connectServer(slotIn));
                        return;
                    }
                    handleConnectResult(connectDataBeanResponse);
                }
            }, true);
    }

    public void repairServer(String cid, String cType, boolean whetherFixFinish) {
        // Repair needs both ids. Only cid is sent with the request.
        if (SPController.getInstance().getBooleanValue("key_use_fixed_ip", false)) {
            TextUtils.isEmpty(SPController.getInstance().getString("key_fixed_ip", ""));
        }
        if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(cType)) {
            final Map<String, String> map = new HashMap<>(3);
            map.put("product_code", mProductCode);
            map.put("serverIp", SPController.getInstance().getString(mProductCode, ""));
            map.put("idc", SPController.getInstance().getString("key_idc_id_" + mProductCode, ""));

            mBaseView.showPromptDialog(ResUtil.getS(R.string.tip_fixinging));
            addHttpSubscribe(mBaseApi.doRepairServiceConnect(ParamsBuild.newBuild("cid", cid).build()),
                new CommonSubscriber<RespResult<Object>>() {
                    @Override
                    public void onNext(RespResult<Object> result) {
                        // After a successful repair, the confirm button records the repair time
                        // and reconnects with a null type, the current rent and overnight flags,
                        // and serviceUnconnect false.
                        DialogUtil.simpleDialog(mActivity, ResUtil.getS(R.string.tip_fix_service_finish),
                            ResUtil.getS(R.string.use), () -> {
                                // 本地记录最后修复时间
                                SPController.getInstance().setStringValue("key_last_fixed_service_time",
                                    String.valueOf(System.currentTimeMillis()));
                                connect(null, mIsRent, mShowOvernight, false);
                            });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed repair leads to two confirmations in turn, doTipRestart then
                        // doRestart, before resetServer is called.
                        doTipRestart(cid, cType);
                    }
                });
        }
    }

    public void doTipRestart(String cid, String cType) {
        DialogUtil.simpleDialog(mActivity, ResUtil.getS(R.string.tip_fixing_error), () -> doRestart(cid, cType));
    }

    private void doRestart(String cid, String cType) {
        DialogUtil.simpleDialog(mActivity, ResUtil.getS(R.string.dl_tip_reset_could_pc), () -> resetServer(cid, cType));
    }

    public void resetServer(String cid, String cType) {
        // tourists is "1" only for the visitor user type. After success the product code is saved
        // for the restart, and the host refreshes the service list (refreshStatus(false, true))
        // before the server's message is shown.
        final Map<String, String> map = ParamsBuild.newBuild()
            .addParams("cid", cid)
            .addParams("c_type", cType)
            .addParams("tourists", UserInfoCache.getUserType().equals("visitor") ? "1" : "0")
            .build();
        addHttpSubscribe(mBaseApi.resetServer(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
                //重启本地记录productCode
                SPUtils.put("sp_restart_product_code", mProductCode);
                mConnectStatus.refreshStatus(false, true);
                ToastUtil.getInstance().show(result.getMsg());
            }
        }, true);
    }

    //获取连接参数
    private Map<String, String> getConnectParams(String slotIn, boolean isRent, boolean anliang) {
        // Visitors are identified by device id and never send a time slot. Members send phone,
        // token and VIP level from local storage.
        ParamsBuild builder = ParamsBuild.newBuild();
        if (UserInfoCache.getUserType().equals("visitor")) {
            builder.addParams("device_unique", PermissionDataUtils.getInstance().getDeviceId()).addParams("tourists",
                "1");
        } else {
            builder.addParams("uname", (String) SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""))
                .addParams("tourists", "0")
                .addParams("token", (String) SPUtils.get(AppInfo.getContext(), "UserToken", ""))
                .addParams("vip", UserInfoCache.getUserVIP());
            // Members send time_slot_in only when a slot is given. turnTimeInterval passes "false"
            // here, and connectServer() passes null, which leaves the parameter out.
            if (!TextUtils.isEmpty(slotIn)) {
                builder.addParams("time_slot_in", slotIn);
            }
        }
        // These fields go with every connect request. For example, isRent true and anliang false
        // give is_rent_account "1" and time_slot_notice "0".
        return builder.addParams("versionNum", "1")
            .addParams("is_rent_account", isRent ? "1" : "0")
            .addParams("productcode", mProductCode)
            .addParams("version_code",
                ApkInfoUtil.getVersionCode(AppInfo.getContext(), AppInfo.getContext().getPackageName()) + "")
            .addParams("time_slot_notice", anliang ? "1" : "0")
            .addParams("netType", ConnectivityHelper.getNetworkType() + "")
            .addParams("single_type", "1")
            .build();
    }

    private void handleConnectResult(Response<Connect.DataBean> connectDataBeanResponse) {
        // The server status picks the next step. Statuses without a case go to handleCommonResult,
        // so 120, 121 and unknown codes share one path with the error handlers.
        switch (connectDataBeanResponse.getStatus()) {
            case 100:
                // Status 100 means the connect went through, and the meal list is checked before
                // connecting.
                checkDataAndConnect(connectDataBeanResponse.getData());
                break;
            case 102:
                // Status 102 closes every activity, clears the login data and opens quick login.
                ActivityListUtil.init().finishAll();
                LogoutDataUtil.removeData(mActivity, true);
                QuickLoginActivity.launch(mActivity, 1);
                break;
            case 103:
                // Status 103 means the user was placed in the queue. Missing queue or user data
                // ends handling silently. queue_assist 1 turns the queue assistant on in the
                // floating dialog.
                if (connectDataBeanResponse.getData().getQue_data() == null || connectDataBeanResponse.getData()
                    .getUser_data() == null) {
                    return;
                }
                int order = connectDataBeanResponse.getData().getQue_data().getOrder();
                int queue_assist = connectDataBeanResponse.getData().getUser_data().getQueue_assist();
                showQueueDialog(order + "", queue_assist == 1);
                break;
            case 104://无可用服务
                ToastUtil.getInstance().show(connectDataBeanResponse.getMsg());
                break;
            case 105://退出队列，重排队
                showQueueUpDialog(connectDataBeanResponse.getData().getC_data(), connectDataBeanResponse.getMsg());
                break;
            // Statuses 106, 107 and 113 share one confirmation dialog. The status is passed along
            // so confirming runs ensureConsume, ensureConnect or enterTimeLensMode.
            case 106://切换服务
            case 107://多开
            case 113://延长时间兼容处理
                showConfirmConsumptionDialog(connectDataBeanResponse.getData().getC_data(),
                    connectDataBeanResponse.getMsg(), connectDataBeanResponse.getStatus());
                break;
            case 108://测速
                velocityMeasurement(connectDataBeanResponse.getData().getIdc_data());
                break;
            case 109://体验时间到期
                experienceTimeOutHint(connectDataBeanResponse.getMsg(), connectDataBeanResponse.getData());
                break;
            case 110://更多服务
                // Status 110 asks first. Confirming sends c_data to moreOpenServer.
                DialogUtil.simpleDialog(mActivity, connectDataBeanResponse.getMsg(),
                    () -> moreOpenServer(connectDataBeanResponse.getData().getC_data()));
                break;
            case 112: //余额不足
                RechargeTool.INSTANCE.showRechargeDialog(mActivity);
                break;
            case 114:
                // 是否切换为高速模式
                turnTimeInterval(connectDataBeanResponse.getMsg(), connectDataBeanResponse.getData().getC_data());
                break;
            case 115: // 所有线路都在用，请重新测速
                // Members are sent to the test page to force a new speed test. Every other user
                // type is sent to quick login.
                DialogUtil.simpleDialog(mActivity, connectDataBeanResponse.getMsg(), () -> {
                    // 跳转到测速页面
                    if (UserInfoCache.getUserType().equals("member")) {
                        // 会员跳转到测试网络页面，强制测速
                        TestServerActivity.launch(mActivity);
                    } else {
                        QuickLoginActivity.launch(mActivity, 1);
                    }
                });
                break;
            case 116://服务器返回未注册
                DialogUtil.showRegisterHint((FragmentActivity) mActivity);
                break;
            case 117://已开启同商品
                // Statuses 117 and 118 stop silently unless both queue and user data are present.
                // 117 uses the user's cid, 118 the user's product code.
                if (connectDataBeanResponse.getData().getQue_data() == null || connectDataBeanResponse.getData()
                    .getUser_data() == null) {
                    return;
                }
                showAlreadyGamingDialog(connectDataBeanResponse.getMsg(),
                    connectDataBeanResponse.getData().getUser_data().getCid());
                break;
            case 118://时段已开启同商品
                if (connectDataBeanResponse.getData().getQue_data() == null || connectDataBeanResponse.getData()
                    .getUser_data() == null) {
                    return;
                }
                showAlreadyPeriodGamingDialog(connectDataBeanResponse.getMsg(),
                    connectDataBeanResponse.getData().getUser_data().getProduct_code());
                break;
            case 119://已在排同游戏的队
                // Status 119 needs c_data, which is later used to leave the existing queue.
                if (connectDataBeanResponse.getData().getC_data() == null) {
                    return;
                }
                showAlreadyGameQueueingDialog(connectDataBeanResponse.getMsg(),
                    connectDataBeanResponse.getData().getC_data());
                break;
            default:
                handleCommonResult(connectDataBeanResponse.getStatus(), connectDataBeanResponse.getMsg());
                break;
        }
    }

    private void handleCommonResult(int status, String msg) {
        // Shared fallback for connect replies and API errors: 120 opens the teenage-mode dialog,
        // 121 a one-button notice, and any other status only shows the message as a toast.
        if (status == 120) {
            ConnectUtil.showCloseTeenageDlg(mActivity, msg);
        } else if (status == 121) {
            OneBtnDialog.show(mActivity, msg, ResUtil.getS(R.string.i_know));
        } else {
            ToastUtil.getInstance().show(msg);
        }
    }

    private void checkDataAndConnect(Connect.DataBean dataBean) {
        // Without data or a meal list, a server-error toast is shown. An empty list asks the user
        // to buy a package. Only a list of exactly one meal goes on to connect(Meal).
        if (dataBean == null || dataBean.getSer_data() == null) {
            ToastUtil.getInstance().show(ResUtil.getS(R.string.server_err));
        } else {
            List<Connect.Meal> ser_data = dataBean.getSer_data();
            if (ser_data.size() == 0) {
                ToastUtil.getInstance().show(ResUtil.getS(R.string.please_buy_meal));
            } else if (ser_data.size() == 1) {
                connect(ser_data.get(0));
            }
        }
    }

    private void showQueueUpDialog(final String queData, String message) {
        HintDialog hintDialog = new HintDialog(mActivity);
        hintDialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.ok));
        hintDialog.setHint(message);
        hintDialog.setRightBtnTextColor(ResUtil.getC(R.color.cl_3781FF));
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btnIndex) {
                // Confirming joins the queue and also starts a background delay test
                // (testIdcDelay) that reports line delays while waiting. Cancelling only records
                // the choice.
                if (btnIndex == 2) {
                    joinQue(queData);
                    TrackUtil.trackConnectQueue(true);
                    testIdcDelay();
                } else if (btnIndex == 1) {
                    TrackUtil.trackConnectQueue(false);
                }
            }
        });
        hintDialog.show();
    }

    private void joinQue(String queData) {//参数的对接
        ParamsBuild builder = ParamsBuild.newBuild();
        if (UserInfoCache.getUserType().equals("visitor")) {
            // The queue join identifies visitors by device id and members by stored phone number.
            builder.addParams("uname", PermissionDataUtils.getInstance().getDeviceId());
        } else {
            builder.addParams("uname", (String) SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        }
        // time_slot_in is "1" with the overnight flag and "2" without it. cque_data gets the VIP
        // level appended: "abc" with VIP 1 becomes "abc&vip=1". game_mark is empty when there is
        // no game list.
        builder.addParams("time_slot_in", mShowOvernight ? "1" : "2")
            .addTourists()
            .addParams("is_rent_account", mIsRent ? "1" : "0")
            .addParams("cque_data", queData + "&vip=" + UserInfoCache.getUserVIP())
            .addParams("game_mark", ListUtil.isEmpty(mServiceInfo.getGameList()) ? "" : mServiceInfo.getGameList()
                .get(0)
                .getG_mark())
            .addParams("param_pub", PartnerUtil.getPartnerParams())
            .addParams("version_tag", "1")
            .addParams("single_type", "1");
        if (ServiceData.INSTANCE.getOvertimeCoupon() != null && ServiceData.INSTANCE.getOvertimeCoupon()) {
            builder.addParams("has_coupons", mHasOvertimeCard ? 1 : 0);
        }
        addHttpSubscribe(mBaseApi.joinQue(builder.build()),
            new CommonSubscriber<RespResult<Connect.QueBean>>() {
                @Override
                public void onNext(RespResult<Connect.QueBean> respResult) {
                    showQueueDialog(respResult.get().getOrder() + "", respResult.get().getQueue_assist() == 1);
                }

                @Override
                protected void handleApiException(ApiException e) {
                    // An API error 103 means a queue place already exists. The user may cancel it
                    // and join again. Other errors use the shared status handling.
                    if (e.getStatus() == 103) {
                        cancelBeforeQue(queData, e.getMessage());
                    } else {
                        handleCommonResult(e.getStatus(), e.getMessage());
                    }
                }
            }, true);
    }

    //测速
    private void velocityMeasurement(List<TestServerInfo> idcData) {
        // A null or empty line list shows a server-error toast.
        if (ListUtil.isEmpty(idcData)) {
            ToastUtil.getInstance().show(ResUtil.getS(R.string.server_err));
        } else {
            // With automatic line choice on, the lines are tested in the background and
            // getUsableIdcList is called right away, which takes the auto path. Otherwise the user
            // sees the interactive test dialog.
            if (UserInfoCache.isAutoSelectIdc()) {//开启了自动选择线路，直接后台测速
                TestDelayServerData testDelayServerData = new TestDelayServerData();
                testDelayServerData.setData(idcData);

                TestServerDelayData finalData = toNewTestData(idcData);
                if (finalData != null) {
                    AutoTestNetDelayManager.getInstance().prepareTestNet(finalData, true);
                }

                getUsableIdcList();
            } else {//没开启自动选择线路，重新测速
                reTestNetDelay(idcData);
            }
        }
    }

    private void reTestNetDelay(List<TestServerInfo> idcData) {
        // An empty list gives null from toNewTestData, so no dialog is shown.
        TestServerDelayData newData = toNewTestData(idcData);
        if (newData != null) {
            testDelayData(newData);
        }
    }

    private TestServerDelayData toNewTestData(List<TestServerInfo> idcData) {
        // Wraps the flat server list into one group. The group's resid comes from the first entry,
        // when present. Each entry is copied field by field: three TestServerInfo entries become
        // one TestServerInfoNew with three IdcListBean items.
        if (idcData == null || idcData.size() == 0) {
            return null;
        }
        TestServerDelayData testDelayServerData = new TestServerDelayData();
        List<TestServerInfoNew> tsdd = new ArrayList<>();
        TestServerInfoNew testServerInfoNew = new TestServerInfoNew();
        if (idcData.get(0) != null && !TextUtils.isEmpty(idcData.get(0).getResid())) {
            testServerInfoNew.setResid(idcData.get(0).getResid());
        }
        List<TestServerInfoNew.IdcListBean> idcListBeans = new ArrayList<>();
        for (TestServerInfo testServerInfo : idcData) {
            TestServerInfoNew.IdcListBean item = new TestServerInfoNew.IdcListBean();
            item.setIs_default(testServerInfo.is_default());
            item.setResid(testServerInfo.getResid());
            item.setExpqueue_num(testServerInfo.getExpqueue_num());
            item.setFeequeue_num(testServerInfo.getFeequeue_num());
            item.setId(testServerInfo.getId());
            item.setIp(testServerInfo.getIp());
            item.setPort(testServerInfo.getPort());
            item.setQueue_num(testServerInfo.getQueue_num());
            item.setTitle(testServerInfo.getTitle());
            idcListBeans.add(item);
        }
        testServerInfoNew.setIdc_list(idcListBeans);
        tsdd.add(testServerInfoNew);
        testDelayServerData.setData(tsdd);
        return testDelayServerData;
    }

    /**
     * 测速
     */
    private void testDelayData(TestServerDelayData testDelayServerData) {

        MLog.d("BY000", "testDelayData...");

        // A new manager is created for every dialog. The dialog cannot be cancelled by the user.
        // Its cancel button removes the callback and then stops the test. The left button opens
        // the full test page for the product's resid. The right button connects without a time
        // slot.
        TestNetDelayManager testNetDelayManager = new TestNetDelayManager();
        testNetDelayManager.prepareTestNet(testDelayServerData, false);
        mTestServerDialog = new TestServerDialog(mActivity);
        mTestServerDialog.setCancelable(false);
        mTestServerDialog.setTestClickListener(new TestServerDialog.TestClickListener() {
            @Override//取消
            public void oneBtnClicked() {
                testNetDelayManager.setCallback(null);
                testNetDelayManager.cancel();
            }

            @Override//测速页面
            public void leftBtnClicked() {
                TestServerActivity.startActivity(mActivity, mServiceInfo.getResid());
            }

            @Override//连接服务器
            public void rightBtnClicked() {
                connectServer();
            }
        });
        mTestServerDialog.show();
        testNetDelayManager.setCallback(new BaseTestNetManager.TestServerCallBack() {
            @Override
            public void onTestServerResult(int result, int delay, TestServerInfoNew.IdcListBean bean,
                List<UseableIdc> useableIdcs) {
                // While testing, the dialog shows the delay value as progress. On completion, the
                // dialog switches to its selecting state and the results are uploaded in manual
                // mode. An error only shows a toast, and STATUS_NONE resets the progress to 0.
                if (result == BaseTestNetManager.STATUS_TESTING) {
                    mTestServerDialog.setProgress(delay);
                } else if (result == BaseTestNetManager.STATUS_COMPLETE) {
                    mTestServerDialog.selectingShow();
                    uploadUseableIdcList(false);
                } else if (result == BaseTestNetManager.STATUS_ERROR) {
                    ToastUtil.getInstance().show(ResUtil.getS(R.string.net_err));
                } else if (result == BaseTestNetManager.STATUS_NONE) {
                    mTestServerDialog.setProgress(0);
                }
            }
        });
    }

    public void getUsableIdcList() {
        // With automatic choice on, a host that already reports a connection connects at once;
        // otherwise the network is tested first. In manual mode, the server says whether a first
        // line choice is still needed.
        if (UserInfoCache.isAutoSelectIdc()) {
            if (mConnectStatus != null && mConnectStatus.isConnecting()) {
                connectServer();
            } else {
                autoTestNetwork();
            }
        } else {
            final Map<String, String> params = ParamsBuild.newBuild()
                .addUName()
                .addTourists()
                .addParams("type", "getIp")
                .addParams("idc", "getIdc")
                .addParams("productcode", mProductCode)
                .build();

            addHttpSubscribe(mBaseApi.getIp(params), new CommonSubscriber<RespResult<IpResBean>>() {
                @Override
                public void onNext(RespResult<IpResBean> ipResBeanRespResult) {
                    // An empty reply or first_set_idc false connects directly. Only a first-time
                    // line choice fetches the test list and runs the interactive test.
                    if (ipResBeanRespResult.isEmpty() || !ipResBeanRespResult.get().isFirst_set_idc()) {
                        connectServer();
                    } else {
                        //需要调用测试列表接口
                        getTestServerList();
                    }
                }

                // The empty override replaces CommonSubscriber's own completion handling for this
                // request.
                @Override
                public void onComplete() {

                }
            }, true);
        }
    }

    private void autoTestNetwork() {
        // Status 3 uploads the results in auto mode, which then connects. Status 2 shows the
        // testing prompt. Status 4 hides it and offers a retest after clearing both cached line
        // keys. Other statuses are ignored.
        addCommonSubscribe(TestNetUtil.getTestNetObservable(), new CommonSubscriber<Integer>() {
            @Override
            public void onNext(Integer status) {
                if (status == 3) {
                    uploadUseableIdcList(true);
                } else if (status == 2) {
                    mBaseView.showPromptDialog(ResUtil.getS(R.string.testing_selectIdc));
                } else if (status == 4) {
                    mBaseView.hidePromptDialog();
                    DialogUtil.simpleDialog(mActivity, ResUtil.getS(R.string.netQuestion_needTestNet),
                        ResUtil.getS(R.string.retest_netDelay), () -> {
                            Cache.remove("UserIpList_Key");
                            Cache.remove("UsableIdc_Key");
                            autoTestNetwork();
                        });
                }
            }
        }, true);
    }

    private void getTestServerList() {
        final Map<String, String> params = ParamsBuild.newBuild()
            .addParams("uname", (String) SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""))
            .addParams("trunk", App.getVersionType())
            .addParams("productcode", mProductCode)
            .build();
        addHttpSubscribe(mBaseApi.getTestServerList(params),
            new CommonSubscriber<RespResult<List<TestServerInfoNew>>>() {
                @Override
                public void onNext(RespResult<List<TestServerInfoNew>> listRespResult) {
                    // The untyped extra is turned into TestServerDelayData.Extra by writing it to
                    // JSON and reading it back. The data list may be null because getIncludeNull
                    // is used.
                    TestServerDelayData testServerDelayData = new TestServerDelayData();
                    //服务器额外返回数据
                    testServerDelayData.setExtra(
                        GsonUtil.GsonToBean(GsonUtil.ToJsonString(listRespResult.getExtra()),
                            TestServerDelayData.Extra.class));
                    testServerDelayData.setData(listRespResult.getIncludeNull());
                    testDelayData(testServerDelayData);
                }
            }, true);
    }

    //上传测试结果
    private void uploadUseableIdcList(boolean isAuto) {
        // No cached usable lines closes the test dialog and stops, so nothing is uploaded and no
        // connect follows.
        final List<UseableIdc> useableIdcJsonData = Cache.getUseableIdc();
        if (ListUtil.isEmpty(useableIdcJsonData)) {
            if (mTestServerDialog != null && mTestServerDialog.isShowing()) {
                mTestServerDialog.dismiss();
            }
            return;
        }

        final Map<String, String> map = ParamsBuild.newBuild()
            .addUName()
            .addTourists()
            .addParams("idc_data", GsonUtil.ToJsonString(useableIdcJsonData))
            .addParams("is_auto", isAuto ? "1" : "0")
            .addParams("productcode", mProductCode)
            .build();
        addHttpSubscribe(mBaseApi.uploadUseableIdcList(map),
            new CommonSubscriber<RespResult<List<SelectedIdcData>>>() {
                @Override
                public void onNext(RespResult<List<SelectedIdcData>> listRespResult) {
                    // An empty reply ends here. In manual mode, the first selected line's title
                    // goes into the dialog, and the user connects with its right button. In auto
                    // mode, the connect starts at once.
                    if (listRespResult.isEmpty()) {
                        return;
                    }
                    if (!isAuto) {
                        if (listRespResult.get().get(0) != null) {
                            mTestServerDialog.selectedShow(listRespResult.get().get(0).getTitle());
                        } else {
                            ToastUtil.getInstance().show(ResUtil.getS(R.string.test_server_select_error));
                        }
                    } else {
                        //开启了自动选择，直接连接服务器
                        connectServer();
                    }
                }
            }, true);
    }

    private void experienceTimeOutHint(String msg, Connect.DataBean data) {
        // Without tips data, only the message is toasted. vip_status 0 and 1 each split on
        // not_bean, and 1 there means a recharge is needed. Any other vip_status does nothing.
        if (data.getTips_data() != null) {
            if (data.getTips_data().getVip_status() == 0) {
                if (data.getTips_data().getNot_bean() == 1) {
                    //余额不足
                    RechargeTool.INSTANCE.showRechargeDialog(mActivity, true);
                } else {
                    // Confirming opens the recharge page. Cancelling fetches the type "3"
                    // become-member second prompt.
                    ToBeMemberDialog toBeMemberDialog = new ToBeMemberDialog(mActivity);
                    toBeMemberDialog.setTitle(msg);
                    toBeMemberDialog.setToBeMemberListener(new ToBeMemberDialog.OnToBeMemberListener() {
                        @Override
                        public void onConfirm() {//跳转充值
                            WebViewActivity.startActivity(mActivity, ResUtil.getS(R.string.charge),
                                WebViewActivity.getFinalUrl(ResUtil.getS(R.string.charge), "26", "40",
                                    Constant.New_Recharge_Url));
                            new HashMap<String, Object>(1).put("trigger_number", "209");
                        }

                        @Override
                        public void onCancel() {
                            getSecondPrompt(TYPE_SECOND_PROMPT_TO_MEMBER);
                            new HashMap<String, Object>(1).put("trigger_number", "4");
                        }
                    });
                    toBeMemberDialog.show();
                }
            } else if (data.getTips_data().getVip_status() == 1) {
                if (data.getTips_data().getNot_bean() == 1) {
                    RechargeTool.INSTANCE.showRechargeDialog(mActivity);
                } else {
                    // A server-supplied button text replaces the default right button. The dialog
                    // cannot be dismissed from outside. The right button reloads the balance and
                    // may open an experience product.
                    final HintDialog dialog = new HintDialog(mActivity);
                    dialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.ok));
                    dialog.setHint(msg);
                    if (!TextUtils.isEmpty(data.getTips_data().getBtn_msg())) {
                        setRightBtn(dialog, data.getTips_data().getBtn_msg());
                    }
                    dialog.setCancelable(false);
                    dialog.show();
                    dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                        @Override
                        public void onHintBtnClicked(int btnIndex) {
                            if (btnIndex == 2) {
                                refreshVipUserInfo();
                            }
                        }
                    });
                }
            }
        } else {
            ToastUtil.getInstance().show(msg);
        }
    }

    private void showNoMoneyDlg(String content, String btnStr, int vipStatus) {
        // The right button opens the recharge page. The left button fetches the type "2"
        // insufficient-balance second prompt.
        HintDialog dialog = new HintDialog(mActivity);
        dialog.setHint(content);
        if (!TextUtils.isEmpty(btnStr)) {
            setRightBtn(dialog, btnStr);
        }
        dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btnIndex) {
                if (btnIndex == 2) {
                    WebViewActivity.startActivity(mActivity, ResUtil.getS(R.string.charge),
                        WebViewActivity.getFinalUrl(ResUtil.getS(R.string.charge), "4", "40",
                            Constant.New_Recharge_Url));
                } else if (btnIndex == 1) {
                    getSecondPrompt(TYPE_SECOND_PROMPT_NO_MONEY);
                }
            }
        });
        dialog.show();
    }

    private void refreshUserInfo(String content, String btnStr) {
        addCommonSubscribe(AccountObservable.getAccountBind(), new CommonSubscriber<RespResult<UserInfo>>() {
            @Override
            public void onNext(RespResult<UserInfo> respResult) {
                // The account's ext field is read as an integer balance. A non-numeric value shows
                // a toast instead of the dialog, and the user info is cached in both cases.
                try {
                    int bean = Integer.parseInt(respResult.get().getExt());
                    showToBeMenberDialog(bean, content);
                } catch (NumberFormatException e) {
                    ToastUtil.getInstance().show(ResUtil.getS(R.string.get_balance_illegal));
                }
                Cache.setUserInfo(respResult.getIncludeNull());
            }
        }, true);
    }

    private void showToBeMenberDialog(int bean, String content) {
        ToBeMemberDialog toBeMemberDialog = new ToBeMemberDialog(mActivity);
        toBeMemberDialog.setTitle(content);
        toBeMemberDialog.setToBeMemberListener(new ToBeMemberDialog.OnToBeMemberListener() {
            @Override
            public void onConfirm() {
                WebViewActivity.startActivity(mActivity, ResUtil.getS(R.string.charge),
                    WebViewActivity.getFinalUrl(ResUtil.getS(R.string.charge), "27", "40",
                        Constant.New_Recharge_Url));
                TrackUtil.toBeMemberAction("2");
                new HashMap<String, Object>(1).put("trigger_number", "210");
            }

            @Override
            public void onCancel() {
                // Cancelling guides by balance and service code, using the thresholds described at
                // the constants. Without a match, the type "3" second prompt is fetched. The
                // tracking value is "1", "0" or "3" to match.
                if (bean >= HIGH_EXPERIENCE_PRICE && SERVICE_CODE_HIGH_CONFIG.equals(
                    mServiceInfo.getService_code())) {
                    //旗舰免费体验引导
                    ServiceInfoActivityNew.launch(mActivity, CODE_HIGH_WITH_EXPERIENCE);
                    TrackUtil.toBeMemberAction("1");
                } else if (bean >= STANDARD_EXPERIENCE && SERVICE_CODE_STANDER_CONFIG.equals(
                    mServiceInfo.getService_code())) {
                    //标准免费体验引导
                    ServiceInfoActivityNew.launch(mActivity, CODE_STANDARD_EXPERIENCE);
                    TrackUtil.toBeMemberAction("0");
                } else {
                    getSecondPrompt(TYPE_SECOND_PROMPT_TO_MEMBER);
                    TrackUtil.toBeMemberAction("3");
                }

                new HashMap<String, Object>(1).put("trigger_number", "4");
            }
        });
        toBeMemberDialog.show();
    }

    private void setRightBtn(HintDialog dialog, String btn_name) {
        // A blank text leaves the dialog's default buttons unchanged.
        if (StringUtil.isNotBlank(btn_name)) {
            dialog.setBtnName(ResUtil.getS(R.string.cancel), btn_name);
            dialog.setRightBtnTextColor(ResUtil.getC(R.color.dl_dialog_orage_text_color));
        }
    }

    private void refreshUserInfo() {
        // Logs in again with the stored phone and password to reload the user's authority. A
        // result of 2 is treated as success. Any other result logs the user out to quick login.
        String userName = (String) SPUtils.get("UserPhoneNum", "");
        String psw = (String) SPUtils.get("UserPsw", "");

        mBaseView.showPromptDialog("");
        LoginMode.getUserInfo(mActivity, userName, psw, new LoginMode.LoginCallBack() {
            @Override
            public void onResult(int result, String msg) {
                if (result == 2) {
                    if (!UserInfoCache.isHaveAuthority()) {
                        // Without authority, the two free-experience products show the member
                        // reminder, whose dismiss button checks authority afterwards. Every other
                        // product checks authority at once.
                        if ("PRODUCT100".equals(mProductCode) || "PRODUCT99".equals(mProductCode)) {
                            mBaseView.hidePromptDialog();
                            showMemberReminded();
                        } else {
                            getServiceAuthority();
                        }
                    } else {
                        // With authority, the check runs, the host reloads its service info, and
                        // the global flag asks other screens to refresh user data.
                        getServiceAuthority();
                        if (mConnectStatus != null) {
                            mConnectStatus.refreshServiceInfo();
                        }
                        Constant.NeedRefreshUserInfo = true;
                    }
                } else {
                    mBaseView.hidePromptDialog();
                    //退出到登录页面
                    ActivityListUtil.init().finishAll();
                    LogoutDataUtil.removeData(mActivity, true);
                    QuickLoginActivity.launch(mActivity, 1);
                }
            }
        });
    }

    //服务权限接口
    private void getServiceAuthority() {
        // A passed authority check leads to line selection. API errors 102 and 103 open recharge,
        // 104 shows a one-button notice, and anything else is toasted.
        Map<String, String> params = ParamsBuild.newBuild()
            .addParams("op_type", "judge_userAstrict")
            .addParams("uname", (String) SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""))
            .addParams("product_code", mProductCode)
            .build();
        addHttpSubscribe(mYunApi.getServiceAuthority(params), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> respResult) {
                getUsableIdcList();
            }

            @Override
            protected void handleApiException(ApiException e) {
                if (e.getStatus() == 102 || e.getStatus() == 103) {
                    RechargeTool.INSTANCE.showRechargeDialog(mActivity);
                } else if (e.getStatus() == 104) {
                    OneBtnDialog.show(mActivity, e.getMessage(), ResUtil.getS(R.string.i_know));
                } else {
                    ToastUtil.getInstance().show(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        }, true);
    }

    //引导成为会员dialog
    private void showMemberReminded() {
        // The dialog is skipped when the activity is gone or closing. Dismissing continues with
        // the authority check, while becoming a member only opens the recharge page.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
        MemberRemindedDialog dialog = new MemberRemindedDialog(mActivity);
        dialog.setOnClickMemberRemindedListener(new MemberRemindedDialog.OnClickMemberRemindedListener() {
            @Override
            public void onClickedDissmiss() {
                getServiceAuthority();
            }

            @Override
            public void onClickedBecomeMember() {
                WebViewActivity.startActivity(mActivity, ResUtil.getS(R.string.charge),
                    WebViewActivity.getFinalUrl(ResUtil.getS(R.string.charge), "26", "40",
                        Constant.New_Recharge_Url));
            }
        });
        dialog.show();
    }

    private void getSecondPrompt(final String promptType) {
        // The parameters are built with the "officalNetworkSecret" secret, and the reply is
        // decrypted with the same secret through the encrypted addHttpSubscribe overload.
        Map<String, String> params = ParamsBuild.newBuild()
            .addParams("uname", (String) SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""))
            .addParams("pwd", (String) SPUtils.get(AppInfo.getContext(), "UserPsw", ""))
            .addParams("type", promptType)
            .build("officalNetworkSecret");
        addHttpSubscribe(mYunApi.getPrompt(params), new CommonSubscriber<RespResult<TipBeanData>>() {
            @Override
            public void onNext(RespResult<TipBeanData> respResult) {
                SecondPromptDialog dialog = new SecondPromptDialog(mActivity);
                dialog.setContent(respResult.getMsg());
                dialog.setListener(new SecondPromptDialog.OnPromptClickListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming opens the returned URL only when one is present. Both buttons
                        // record the prompt type and VIP status when data is present.
                        if (!respResult.isEmpty() && respResult.get().getUrl() != null) {
                            WebViewActivity.startActivity(mActivity, respResult.get().getTitle(),
                                respResult.get().getUrl());
                            TrackUtil.secondPromptAction(false, promptType, respResult.get().getVip_status());
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (!respResult.isEmpty() && respResult.get() != null) {
                            TrackUtil.secondPromptAction(true, promptType, respResult.get().getVip_status());
                        }
                    }
                });
                dialog.show();
            }
        }, "officalNetworkSecret");
    }

    private void showConfirmConsumptionDialog(String cData, String message, int status) {
        // The skip flag runs the same actions as the confirm button, including tracking for 106.
        if (mSkipConfirmDialog) {
            if (status == 106) {
                // Status 106 consumes only after the SocialBridge interruption runs its callback.
                SocialBridge.getInstance()
                        .interruptForLiveAnimation(
                                () -> ensureConsume(cData)
                        );
                TrackUtil.trackConnectAction(true);
            } else if (status == 107) {
                ensureConnect(cData);
            } else if (status == 113) {
                enterTimeLensMode(cData);
            }
            return;
        }

        HintDialog hintDialog = new HintDialog(mActivity);
        hintDialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.ok));
        hintDialog.setHint(message);
        hintDialog.setCancelable(false);
        // The dialog counts down and cannot be cancelled. Index 1 cancels the pending server with
        // the login name parsed from cData, or an empty name. Index 3 shows the
        // not-clicked-timeout notice.
        hintDialog.setIsCountTime(true);
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btnIndex) {
                if (btnIndex == 2) {
                    if (status == 106) {
                        SocialBridge.getInstance()
                                .interruptForLiveAnimation(
                                        () -> ensureConsume(cData)
                                );
                        TrackUtil.trackConnectAction(true);

                    } else if (status == 107) {
                        ensureConnect(cData);
                    } else if (status == 113) {
                        enterTimeLensMode(cData);
                    }
                } else if (btnIndex == 1) {
                    Connect.CdataBean cdataBean = GsonUtil.GsonToBean(cData, Connect.CdataBean.class);
                    ConnectUtil.cancelServer(cData, cdataBean != null ? cdataBean.getLogin_name() : "",
                            mIsRent ? "1" : "0");
                    if (status == 106) {
                        TrackUtil.trackConnectAction(false);
                    }
                } else if (btnIndex == 3) {
                    OneBtnDialog.show(mActivity, ResUtil.getS(R.string.wait_user_notClick_timeout));
                }
            }
        });
        hintDialog.show();
    }

    // 转换为高速模式
    private void turnTimeInterval(String message, String cData) {
        HintDialog hintDialog = new HintDialog(mActivity);
        hintDialog.setHint(message);
        hintDialog.setIsCountTime(true);
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btnIndex) {
                // Accepting switches the pending session to high-speed mode. Any other button
                // closes the dialog when overnight is set. Otherwise the connect is sent again
                // with time slot "false".
                if (btnIndex == 2) {
                    anliangToTimeLenMode(cData);
                } else {
                    if (mShowOvernight) {
                        hintDialog.dismiss();
                    } else {
                        connectServerBeforeCheckOvertime("false");
                    }
                }
            }
        });
        hintDialog.show();
    }

    private void anliangToTimeLenMode(String cid) {
        // switch_type "1" asks for high-speed mode. The reply goes through handleEnterService,
        // with this same call as the retry.
        Map<String, String> params = ParamsBuild.newBuild()
            .addParams("cid", cid)
            .addParams("switch_type", "1")//切换成高速模式
            .addParams("netType", ConnectivityHelper.getNetworkType() + "")
            .addParams("is_rent_account", mIsRent ? "1" : "0")
            .build();
        addCommonSubscribe(mBaseApi.switchStatus(params), new CommonSubscriber<Response<Connect.Meal>>() {
            @Override
            public void onNext(Response<Connect.Meal> mealResponse) {
                handleEnterService(mealResponse, () -> anliangToTimeLenMode(cid));
            }
        }, true);
    }

    private void ensureConsume(String cData) {
        // Sends the confirmed consume data with the current rent flag. API error 123 offers a
        // retry through the no-rent dialog, which sends the rent flag as "0".
        Map<String, String> params = ParamsBuild.newBuild()
            .addParams("uname", (String) SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""))
            .addParams("consume_data", cData)
            .addParams("netType", ConnectivityHelper.getNetworkType() + "")
            .addParams("param_pub", PartnerUtil.getPartnerParams())
            .addParams("is_rent_account", mIsRent ? "1" : "0")
            .addParams("single_type", "1")
            .build();
        addHttpSubscribe(mBaseApi.ensureConsume(params), new CommonSubscriber<RespResult<Connect.Meal>>() {
            @Override
            public void onNext(RespResult<Connect.Meal> mealRespResult) {
                connect(mealRespResult.get());
            }

            @Override
            protected void handleApiException(ApiException apie) {
                if (apie.getStatus() == 123) {
                    showNoRentNumDialog(apie.getMessage(), () -> ensureConsume(cData));
                } else {
                    handleCommonResult(apie.getStatus(), apie.getMessage());
                }
            }
        }, true);
    }

    private void ensureConnect(String cData) {
        ParamsBuild builder = ParamsBuild.newBuild();
        builder.addParams("confirm_data", cData);
        if (UserInfoCache.getUserType().equals("visitor")) {
            builder.addParams("uname", PermissionDataUtils.getInstance().getDeviceId());
        } else {
            builder.addParams("uname", (String) SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        }
        // has_coupons is added only while the coupon switch is on, from the result of the overtime
        // check.
        if (ServiceData.INSTANCE.getOvertimeCoupon() != null && ServiceData.INSTANCE.getOvertimeCoupon()) {
            builder.addParams("has_coupons", mHasOvertimeCard ? 1 : 0);
        }
        builder.addTourists()
            .addParams("netType", ConnectivityHelper.getNetworkType() + "")
            .addParams("param_pub", PartnerUtil.getPartnerParams());
        builder.addParams("single_type", "1");

        // These parameters go through the same builder before the request is built.
        builder.addParams("param_pub", PartnerUtil.getPartnerParams())
            .addParams("is_rent_account", mIsRent ? "1" : "0");
        addHttpSubscribe(mBaseApi.ensureConnect(builder.build()), new CommonSubscriber<RespResult<Connect.Meal>>() {
            @Override
            public void onNext(RespResult<Connect.Meal> respResult) {
                connect(respResult.get());
            }

            @Override
            protected void handleApiException(ApiException apie) {
                handleCommonResult(apie.getStatus(), apie.getMessage());
            }
        }, true);
    }

    private void enterTimeLensMode(String cData) {
        Map<String, String> params = ParamsBuild.newBuild()
            .addParams("uname", (String) SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""))
            .addParams("consume_data", cData)
            .addParams("netType", ConnectivityHelper.getNetworkType() + "")
            .addParams("param_pub", PartnerUtil.getPartnerParams())
            .addParams("is_rent_account", mIsRent ? "1" : "0")
            .addParams("single_type", "1")
            .build();
        // Same parameters as ensureConsume, but the reply is handled by handleEnterService with
        // this call as its retry.
        addCommonSubscribe(mBaseApi.enterTimeLenMode(params), new CommonSubscriber<Response<Connect.Meal>>() {
            @Override
            public void onNext(Response<Connect.Meal> mealResponse) {
                handleEnterService(mealResponse, () -> enterTimeLensMode(cData));
            }
        }, true);
    }

    /**
     * 处理进入服务的返回结果
     */
    private void handleEnterService(Response<Connect.Meal> mealResponse, SimpleCallback reClickCallback) {
        // Success connects only when a meal is present. Status 101 opens recharge, 123 offers the
        // caller's retry after clearing the rent flag, and any other status uses the shared
        // handling.
        if (mealResponse.isSuccess()) {
            if (mealResponse.getData() != null) {
                connect(mealResponse.getData());
            }
        } else {
            if (mealResponse.getStatus() == 101) {
                RechargeTool.INSTANCE.showRechargeDialog(mActivity);
            } else if (mealResponse.getStatus() == 123) {
                showNoRentNumDialog(mealResponse.getMsg(), reClickCallback);
            } else {
                handleCommonResult(mealResponse.getStatus(), mealResponse.getMsg());
            }
        }
    }

    private void cancelBeforeQue(final String cData, String message) {
        // Only the right button acts: it leaves the existing queue and then joins with the new
        // data.
        HintDialog hintDialog = new HintDialog(mActivity);
        hintDialog.setHint(message);
        hintDialog.setBtnName("Cancel", ResUtil.getS(R.string.ok));
        hintDialog.setRightBtnTextColor(ResUtil.getC(R.color.cl_3781FF));
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btnIndex) {
                if (btnIndex == 2) {
                    cancelBeforeQueAndJoin(cData);
                }
            }
        });
        hintDialog.show();
    }

    private void cancelBeforeQueAndJoin(final String cData) {
        ParamsBuild builder = ParamsBuild.newBuild();
        if (UserInfoCache.getUserType().equals("visitor")) {
            builder.addParams("uname", PermissionDataUtils.getInstance().getDeviceId());
        } else {
            builder.addParams("uname", (String) SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        }
        builder.addTourists();
        // The queue join starts only after the cancel request succeeds.
        addHttpSubscribe(mBaseApi.cancelQue(builder.build()), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                joinQue(cData);
            }
        }, true);
    }

    private void connect(Connect.Meal meal) { //连接
        // A null meal is ignored. The first game label's mark and start mode are copied into the
        // meal before the expand module for its product loads, and ConnectUtil receives the loaded
        // archive bean.
        if (meal == null) {
            return;
        }
        if (!ListUtil.isEmpty(mServiceInfo.getGameList())) {
            meal.setGame_mark(mServiceInfo.getGameList().get(0).getG_mark());
            meal.setStartMode(mServiceInfo.getGameList().get(0).getStart_mode());
        }

        ExpandStartUpUtil.loadExpandModule(meal.getProductcode(), new ExpandStartUpUtil.OnExpandModuleLoadListener() {
            @Override
            public void onExpandLoad(ExpandArchiveBean archiveBean) {
                ConnectUtil.connect(mActivity, meal, mServiceUnconnect, archiveBean);
            }
        });
    }

    private void showNoRentNumDialog(String message, SimpleCallback reconnectCallback) {
        HintDialog hintDialog = new HintDialog(mActivity);
        hintDialog.setTitleVisiable(false);
        hintDialog.setHint(message);
        hintDialog.setBtnName(ResUtil.getS(R.string.dlg_no), ResUtil.getS(R.string.dlg_yes));
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btnIndex) {
                // Either button turns renting off for this helper. The posted type 3 event also
                // clears the stored flag and, except under status "2", the selected game. Only the
                // right button runs the retry, which then sends is_rent_account "0".
                mIsRent = false;
                GSLog.info("account isrent1 = " + mIsRent);
                RxBus.getDefault().post(new AccountAssistantHandleEvent(null, 3, mProductCode));
                if (btnIndex == 2) {
                    reconnectCallback.callback();
                }
            }
        });
        hintDialog.show();
    }

    private void showQueueDialog(String orderStr, boolean isQueueAssistOpen) {//排队
        // The product and overnight flag are saved before the floating queue view opens, for use
        // by that view.
        if (mServiceInfo != null) {
            QueueFloatingProxy.getInstance().saveProductBean(mServiceInfo, mShowOvernight);
        }
        QueueFloatingProxy.getInstance().showQueueDialog(orderStr, isQueueAssistOpen, false);
    }

    private void moreOpenServer(String cData) {
        Map<String, String> params = ParamsBuild.newBuild()
            .addParams("uname", (String) SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""))
            .addParams("anliang_confirm_data", cData)
            .addParams("netType", "" + ConnectivityHelper.getNetworkType())
            .addParams("param_pub", PartnerUtil.getPartnerParams())
            .addParams("is_rent_account", mIsRent ? "1" : "0")
            .build();
        addCommonSubscribe(mBaseApi.anliangConfirm(params), new CommonSubscriber<Response<MoreOpenServerBean>>() {
            @Override
            public void onNext(Response<MoreOpenServerBean> moreOpenServerBeanResponse) {

                // Status 123 is checked before the data, so the no-rent retry works even without a
                // body. After that, 103 re-queues with cque_data, 104 connects the returned meal,
                // 105 shows a toast, and the rest use the shared handling.
                if (moreOpenServerBeanResponse.getStatus() == 123) {
                    showNoRentNumDialog(moreOpenServerBeanResponse.getMsg(), () -> moreOpenServer(cData));
                    return;
                }
                if (moreOpenServerBeanResponse.getData() == null) {
                    return;
                }

                if (moreOpenServerBeanResponse.getStatus() == 103) {
                    showQueueUpDialog(moreOpenServerBeanResponse.getData().getCque_data(),
                        moreOpenServerBeanResponse.getMsg());
                } else if (moreOpenServerBeanResponse.getStatus() == 104) {
                    connect(moreOpenServerBeanResponse.getData().getSer_data());
                } else if (moreOpenServerBeanResponse.getStatus() == 105) {
                    ToastUtil.getInstance().show(moreOpenServerBeanResponse.getMsg());
                } else {
                    handleCommonResult(moreOpenServerBeanResponse.getStatus(),
                        moreOpenServerBeanResponse.getMsg());
                }
            }
        }, true);
    }

    /**
     * For observables that are not wrapped in Response. The loading prompt is off unless asked
     * for.
     */
    private <T> void addCommonSubscribe(Observable<T> observable, CommonSubscriber<T> subscriber) {
        addCommonSubscribe(observable, subscriber, false);
    }

    private <T> void addCommonSubscribe(Observable<T> observable, CommonSubscriber<T> subscriber, boolean isShowLoading) {
        // The prompt shows and the subscriber gets the loading view before subscribing. Adding to
        // the shared container lets destroy() cancel the request.
        resetHttpSet(isShowLoading, subscriber);
        mCompositeDisposable.add(
            observable.compose(RxUtil.rxSchedulerHelper()).subscribeWith(subscriber));
    }

    private <T> void addHttpSubscribe(Observable<Response<T>> observable, CommonSubscriber<RespResult<T>> subscriber) {
        addHttpSubscribe(observable, subscriber, false);
    }

    private <T> void addHttpSubscribe(Observable<Response<T>> observable, CommonSubscriber<RespResult<T>> subscriber,
        boolean isShowLoading) {
        resetHttpSet(isShowLoading, subscriber);
        // Response<T> replies are turned into RespResult<T> by handleHttpResult, which has the
        // subscriber for error handling, before the subscriber receives them.
        mCompositeDisposable.add(observable.compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleHttpResult(subscriber))
            .subscribeWith(subscriber));
    }

    private <T> void addHttpSubscribe(Observable<BaseEncryptData> observable,
        CommonSubscriber<RespResult<T>> subscriber, String secret) {
        addHttpSubscribe(observable, subscriber, secret, false);
    }

    private <T> void addHttpSubscribe(Observable<BaseEncryptData> observable,
        CommonSubscriber<RespResult<T>> subscriber, String secret, boolean isShowLoading) {
        resetHttpSet(isShowLoading, subscriber);
        // Encrypted replies are decrypted with the given secret before they reach the subscriber
        // as RespResult<T>.
        mCompositeDisposable.add(observable.compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.decryptHttpResult(secret, subscriber))
            .subscribeWith(subscriber));
    }

    private void resetHttpSet(boolean isShowLoading, CommonSubscriber subscriber) {
        // Every request path goes through here, so each subscriber can hide the shared loading
        // dialog.
        if (isShowLoading) {
            mBaseView.showPromptDialog("");
        }
        subscriber.setBaseView(mBaseView);
    }

    public void changeServerHint(String cid) {
        // An empty cid shows a parameter-error toast and sends nothing. Otherwise the server's
        // hint text is shown, and the change starts only after confirmation.
        if (TextUtils.isEmpty(cid)) {
            ToastUtil.getInstance().show(ResUtil.getS(R.string.server_params_err));
            return;
        }
        final Map<String, String> params = ParamsBuild.newBuild("cid", cid).build();
        addHttpSubscribe(mBaseApi.getChangeServerText(params), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
                DialogUtil.simpleDialog(mActivity, result.getMsg(),
                    () -> beginChangeServer(cid));
            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs first, then the error message is toasted as well.
                super.onError(e);
                ToastUtil.getInstance().show(e.getMessage());
            }
        }, true);
    }

    private void beginChangeServer(String cid) {
        final Map<String, String> params = ParamsBuild.newBuild("cid", cid).build();
        addHttpSubscribe(mBaseApi.changeServer(params), new CommonSubscriber<RespResult<Connect.Meal>>() {
            @Override
            public void onNext(RespResult<Connect.Meal> result) {
                // The change reply only shows its message. The returned meal is not connected
                // here.
                ToastUtil.getInstance().show(result.getMsg());
            }
        }, true);
    }

    public void releaseServerHint(final String cid, final String cType) {
        // Both ids are required. The server supplies the dialog text before the user confirms the
        // release.
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(cType)) {
            return;
        }
        Map<String, String> params = ParamsBuild.newBuild()
            .addParams("cid", cid)
            .addParams("c_type", cType)
            .addTourists()
            .build();
        addCommonSubscribe(mBaseApi.getReleaseTxt(params), new CommonSubscriber<Response<Object>>() {
            @Override
            public void onNext(Response<Object> objectResponse) {
                releaseServerHint(cid, cType, objectResponse.getTxt());
            }
        }, true);
    }

    public void releaseServerHint(final String cid, final String cType, Activity activity) {
        // The activity is switched first, even when the ids are empty, so the later dialogs and
        // the lazily created loading dialog attach to the caller's activity.
        mActivity = activity;
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(cType)) {
            return;
        }
        Map<String, String> params = ParamsBuild.newBuild()
            .addParams("cid", cid)
            .addParams("c_type", cType)
            .addTourists()
            .build();
        addCommonSubscribe(mBaseApi.getReleaseTxt(params), new CommonSubscriber<Response<Object>>() {
            @Override
            public void onNext(Response<Object> objectResponse) {
                releaseServerHint(cid, cType, objectResponse.getTxt());
            }
        }, true);
    }

    private void releaseServerHint(final String cid, final String cType, String txt) {
        // Any earlier release dialog is closed, so only one stays in the field for connect() to
        // dismiss.
        if (dialog != null) dialog.dismiss();
        dialog = null;
        dialog = new HintDialog(mActivity);
        dialog.setHint(txt);
        dialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.release_computer));
        dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btnIndex) {
                if (btnIndex == 2) {
                    beginRelease(cid, cType);
                    TrackUtil.releaseServer(true);
                } else if (btnIndex == 1) {
                    TrackUtil.releaseServer(false);
                }
            }
        });
        dialog.show();
    }

    private void beginRelease(String cid, String cType) {
        // After a release, the host refreshes its log state (refreshStatus(true, false)). The
        // release event carries the pay code, or null for an empty reply, and the floating queue
        // view is closed.
        final Map<String, String> params = ParamsBuild.newBuild()
            .addTourists()
            .addParams("cid", cid)
            .addParams("c_type", cType)
            .build();
        addHttpSubscribe(mBaseApi.releaseServer(params), new CommonSubscriber<RespResult<ServerReleaseBean>>() {
            @Override
            public void onNext(RespResult<ServerReleaseBean> result) {
                ToastUtil.getInstance().show(ResUtil.getS(R.string.release_computer_succ));
                mConnectStatus.refreshStatus(true, false);//刷新服务列表
                RxBus.getDefault().post(new ServiceReleaseEvent(result.isEmpty() ? null : result.get().getPaycode()));
                QueueFloatingProxy.getInstance().dismissFloating();
            }
        }, true);
    }

    public void destroy() {
        // Adding to a disposed CompositeDisposable disposes the new subscription at once, so
        // requests started through this helper after destroy() are cancelled straight away.
        this.mActivity = null;
        this.mCompositeDisposable.dispose();
    }

    private void showAlreadyGamingDialog(String message, final String cid) {
        // Confirming releases the session already running for this product and then starts the
        // connect again.
        HintDialog hintDialog = new HintDialog(mActivity);
        hintDialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.ok));
        hintDialog.setRightBtnTextColor(ResUtil.getC(R.color.cl_3781FF));
        hintDialog.setHint(message);
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btnIndex) {
                if (btnIndex == 2) {
                    exitServerAndConnectServer(cid);
                    new HashMap<String, Object>(1).put("trigger_number", "3");
                } else if (btnIndex == 1) {
                    new HashMap<String, Object>(1).put("trigger_number", "4");
                }
            }
        });
        hintDialog.show();
    }

    private void showAlreadyPeriodGamingDialog(String message, String productCode) {
        HintDialog hintDialog = new HintDialog(mActivity);
        hintDialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.ok));
        hintDialog.setRightBtnTextColor(ResUtil.getC(R.color.cl_3781FF));
        hintDialog.setHint(message);
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btnIndex) {
                // Confirming opens the product page for the product code the server returned.
                if (btnIndex == 2) {
                    ServiceInfoActivityNew.Companion.launch(mActivity, productCode);
                    new HashMap<String, Object>(1).put("trigger_number", "3");
                } else if (btnIndex == 1) {
                    new HashMap<String, Object>(1).put("trigger_number", "4");
                }
            }
        });
        hintDialog.show();
    }

    private void exitServerAndConnectServer(final String cid) {
        // Releases with c_type 0. On success the four-argument connect runs again with the type,
        // rent, overnight and unconnect values stored by the last connect().
        final Map<String, String> params = ParamsBuild.newBuild()
            .addTourists()
            .addParams("cid", cid)
            .addParams("c_type", 0)
            .build();
        addHttpSubscribe(mBaseApi.releaseServer(params), new CommonSubscriber<RespResult<ServerReleaseBean>>() {
            @Override
            public void onNext(RespResult<ServerReleaseBean> result) {
                ToastUtil.getInstance().show(ResUtil.getS(R.string.release_computer_succ));
                mConnectStatus.refreshStatus(true, false);//刷新服务列表
                connect(mConnectType, mIsRent, mShowOvernight, mServiceUnconnect);//开启服务
                QueueFloatingProxy.getInstance().dismissFloating();
            }
        }, true);
    }

    private void showAlreadyGameQueueingDialog(String message, final String cdata) {
        HintDialog hintDialog = new HintDialog(mActivity);
        hintDialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.ok));
        hintDialog.setRightBtnTextColor(ResUtil.getC(R.color.cl_3781FF));
        hintDialog.setHint(message);
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btnIndex) {
                if (btnIndex == 2) {
                    // Confirming leaves the existing queue, and the connect then runs again with
                    // the stored parameters.
                    cancelQueue(cdata);
                    new HashMap<String, Object>(1).put("trigger_number", "3");
                } else if (btnIndex == 1) {
                    new HashMap<String, Object>(1).put("trigger_number", "4");
                }
            }
        });
        hintDialog.show();
    }

    private void cancelQueue(final String qdata) {
        // Clears the saved queue bean after the queue is left, then starts the connect again.
        ParamsBuild builder = ParamsBuild.newBuild();
        if (UserInfoCache.getUserType().equals("visitor")) {
            builder.addParams("uname", PermissionDataUtils.getInstance().getDeviceId());
        } else {
            builder.addParams("uname", (String) SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        }
        builder.addTourists();
        addHttpSubscribe(mBaseApi.cancelQue(builder.build()), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                SPUtils.put("queueing_service_bean", "");
                connect(mConnectType, mIsRent, mShowOvernight, mServiceUnconnect);//开启服务
            }
        }, true);
    }

    public boolean connectValid() {
        // False after destroy(), so callers can check before starting a new connect.
        return mActivity != null;
    }

    /**
     * Host callbacks. refreshStatus is called with (false, true) after a restart and with (true,
     * false) after a release. isConnecting decides whether the overtime check or automatic line
     * test runs. refreshServiceInfo follows a successful user-info reload.
     */
    public interface ConnectStatus {

        //刷新状态标记
        void refreshStatus(boolean refreshLog, boolean refreshService);

        //是否已连接
        boolean isConnecting();

        //刷新服务信息
        void refreshServiceInfo();

    }

    private void testIdcDelay() {

        // Runs while queued without a loading prompt. An empty list, or an empty first group, ends
        // the test silently.
        final Map<String, String> params = ParamsBuild.newBuild()
            .addParams("uname", (String) SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""))
            .addParams("trunk", App.getVersionType())
            .addParams("productcode", mProductCode)
            .build();
        addHttpSubscribe(mBaseApi.getTestServerList(params),
            new CommonSubscriber<RespResult<List<TestServerInfoNew>>>() {
                @Override
                public void onNext(RespResult<List<TestServerInfoNew>> listRespResult) {
                    if (listRespResult.getIncludeNull() == null || listRespResult.getIncludeNull().size() <= 0
                        || listRespResult.getIncludeNull().get(0).getIdc_list() == null || listRespResult.getIncludeNull()
                        .get(0)
                        .getIdc_list()
                        .size() <= 0) {
                        return;
                    }
                    TestServerDelayData testServerDelayData = new TestServerDelayData();
                    testServerDelayData.setData(listRespResult.get());
                    testDelayDataWhileQueue(testServerDelayData);
                }
            }, false);
    }

    private void testDelayDataWhileQueue(TestServerDelayData testDelayServerData) {
        MLog.d("BY000", "testDelayDataWhileQueue...");
        // Has no dialog. Only a completed test whose first group has lines is reported, as a map
        // from line id to delay text; for example id "7" at 35 ms becomes "7" -> "35".
        TestNetDelayManager testNetDelayManager = new TestNetDelayManager();
        testNetDelayManager.prepareTestNet(testDelayServerData, false);
        testNetDelayManager.setCallback(new BaseTestNetManager.TestServerCallBack() {
            @Override
            public void onTestServerResult(int result, int delay, TestServerInfoNew.IdcListBean bean,
                List<UseableIdc> useableIdcs) {
                if (result == BaseTestNetManager.STATUS_COMPLETE && useableIdcs != null && useableIdcs.size() > 0
                    && useableIdcs.get(0) != null && useableIdcs.get(0).getIdc_list() != null
                    && useableIdcs.get(0).getIdc_list().size() > 0) {
                    Map<String, String> hashMap = new HashMap<>();
                    for (UseableIdc.IdcListBean idcListBean : useableIdcs.get(0).getIdc_list()) {
                        hashMap.put(idcListBean.getId(), String.valueOf(idcListBean.getDelay()));
                    }
                    submitIdcDelay(hashMap);
                }
            }
        });
    }

    private void submitIdcDelay(Map<String, String> idcDelayMap) {
        // The delay map is sent as one JSON string in "list", and the reply is only logged.
        final Map<String, String> params = ParamsBuild.newBuild()
            .addUName()
            .addTourists()
            .addParams("list", GsonUtil.ToJsonString(idcDelayMap))
            .build();
        addHttpSubscribe(mGatewayApi.submitIdcDelay(params), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
                Log.d("submitIdcDelay", "============result:" + result.get());
            }
        }, false);
    }

    public void setSkipConfirmDialog(boolean skip) {
        // Stays set until the four-argument connect() clears it.
        this.mSkipConfirmDialog = skip;
    }

    private void refreshVipUserInfo() {
        addCommonSubscribe(AccountObservable.getAccountBind(), new CommonSubscriber<RespResult<UserInfo>>() {
            @Override
            public void onNext(RespResult<UserInfo> respResult) {
                try {
                    // A balance of 8 or more opens PRODUCT102, 5 to 7 opens PRODUCT44, and less
                    // opens nothing. A non-numeric balance shows a toast, and the user info is
                    // cached in both cases.
                    int bean = Integer.parseInt(respResult.get().getExt());
                    if (bean >= 8) {
                        ServiceInfoActivityNew.launch(mActivity, "PRODUCT102");
                    } else if (bean >= 5) {
                        ServiceInfoActivityNew.launch(mActivity, "PRODUCT44");
                    }
                } catch (NumberFormatException e) {
                    ToastUtil.getInstance().show(ResUtil.getS(R.string.get_balance_illegal));
                }
                Cache.setUserInfo(respResult.getIncludeNull());
            }
        }, true);
    }
}
