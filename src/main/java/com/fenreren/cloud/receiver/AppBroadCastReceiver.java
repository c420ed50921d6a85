/*
 * Receives app and stream-session broadcasts and routes each one by its action. Recharge requests
 * open a web page or a recharge screen depending on device type, while ad and URL actions open a
 * web view. A session quit stores the quit response and posts a feedback event, and connectivity
 * changes are debounced before NetChangeListener is notified. Network-sampling requests start the
 * sampling service, first asking the server for a test-server IP when the exception code is 102 or
 * 703. Debounce state lives in instance fields, whereas the isTesting flag and mQuiteReturnRes are
 * static and shared by every instance.
 */
package com.fenreren.cloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.beltetra.matisse.utils.MLog;
import com.beltetra.matisse.utils.NetUtil;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.io.sessionapp.QuitSessionAppRes;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.activity.RechargeActivity;
import com.fenreren.cloud.api.connect.ConnectApi;
import com.fenreren.cloud.api.connection.ConnectionHelper;
import com.fenreren.cloud.api.listener.OnGetTestServerResListener;
import com.fenreren.cloud.app.queuefloating.QueueFloatingProxy;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.data.io.connect.TestServerRes;
import com.fenreren.cloud.event.GameQuitShowFeedbackEvent;
import com.fenreren.cloud.service.DLNetWorkSamplingService;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.sample.SamplingNetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class AppBroadCastReceiver extends BroadcastReceiver {
    private static final String TAG = "AppBroadCastReceiver";
    public final static String KEY_GAMESTREAM_QUIT_SESSION = "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION";
    public final static String KEY_GAMESTREAM_QUIT_SESSION_USE_DATA = "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_USE_DATA";
    public final static String KEY_GAMESTREAM_QUIT_SESSSION_DELEY = "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSSION_DELEY";
    public final static String KEY_GAMESTREAM_QUIT_SESSION_ORDER_ID = "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_ORDER_ID";
    public static final String KEY_GAMESTREAM_QUIT_SESSION_AD_CLICK_URL = "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_CLICK_URL";
    public static final String KEY_GAMESTREAM_QUIT_SESSION_AD_IMG_URL = "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_IMG_URL";

    public final static String Action_Network_Sampleing = "com.lornelia.gamestream.KEY_ACTION_POST_NETWORK_INFO";

    public static final String Action_ADPage = "com.lornelia.gamestream.core.ui.dialog.ACTIION_OPEN_AD_PAGE";
    public static final String Action_ADURl = "com.lornelia.gamestream.core.ui.dialog.KEY_OPEN_AD_PAGE_URL";


    /**
     * Static holder for the last quit-session response, overwritten on each quit broadcast (null
     * when the extra is absent) so it outlives the receiver call.
     */
    public static QuitSessionAppRes.QuitSessionAppResponse mQuiteReturnRes;

    public final static String Action_ReCharge = "AppReceiver_Action_ReCharge";

    /**
     * Debounce state for checkNetStatus. updata set to true means the next connection should be
     * reported. lostTime is the moment of the last full disconnection, and minNetChangeInterval
     * (1000 ms) is the window after lostTime in which a reconnection is not reported. Because
     * updata starts true and lostTime starts at 0, the first connection seen is reported.
     */
    private boolean updata = true;
    private final long minNetChangeInterval = 1000;
    private long lostTime;
    private long availableTime;

    /**
     * Created once per receiver instance and used only for the test-server lookup in the sampling
     * branch.
     */
    private final ConnectApi mConnectApi;

    public AppBroadCastReceiver() {
        this.mConnectApi = new ConnectApi();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == context || null == intent) {
            return;
        }
        if (Action_ReCharge.equals(intent.getAction())) {
            // Device type "1" opens recharge as a web page, with the event position defaulting to
            // "5" when the extra is empty. Device type "2" opens the native recharge screen, and
            // any other type opens nothing.
            if ("1".equals(App.getDeviceType())) {
                String eventPosition = intent.getStringExtra("ce_event_position");
                WebViewActivity.startActivity(context, getStr(context, R.string.charge),
                        WebViewActivity.getFinalUrl(
                                getStr(context, R.string.charge),
                                StringUtil.isEmpty(eventPosition) ? "5" : eventPosition,
                                "31",
                                Constant.New_Recharge_Url));
            } else if ("2".equals(App.getDeviceType())) {
                RechargeActivity.toRecharge(context);
            }


            // Posted for every recharge broadcast, whatever the device type.
            RxBus.getDefault().post(new GameQuitShowFeedbackEvent());
        } else if (Action_ADPage.equals(intent.getAction())) {
            String urlPage = intent.getStringExtra(Action_ADURl);
            WebViewActivity.startActivity(context, null, urlPage);

        } else if (KEY_GAMESTREAM_QUIT_SESSION.equals(intent.getAction())) {
            // The response is saved in the static field before the event is posted, so subscribers
            // reacting to the event can read it.
            QuitSessionAppRes.QuitSessionAppResponse res = intent.getParcelableExtra(KEY_GAMESTREAM_QUIT_SESSION_USE_DATA);
            mQuiteReturnRes = res;
            GameQuitShowFeedbackEvent event = new GameQuitShowFeedbackEvent();
            event.setServiceInfoAd(ConnectionHelper.Companion.getGameExitAd());
            event.setQuiteOrderId(intent.getStringExtra(KEY_GAMESTREAM_QUIT_SESSION_ORDER_ID));
            RxBus.getDefault().post(event);
            // After a quit, the social bridge is released, "service_logout" is set to true in
            // SPController, and the queue floating view is dismissed.
            SocialBridge.getInstance().onServiceRelease();
            SPController.getInstance().setBooleanValue("service_logout", true);
            QueueFloatingProxy.getInstance().dismissFloating();
        } else if ("com.lornelia.gamestream.KEY_CONTACT_CUSTOMER_SERVICE".equals(intent.getAction())) {
            // do nothing
        } else if ("com.lornelia.gamestream.KEY_ACTION_OPEN_URL".equals(intent.getAction())) {
            String url = intent.getStringExtra("com.lornelia.gamestream.KEY_ACTION_OPEN_URL_ADDRESS");
            if (!TextUtils.isEmpty(url)) {
                WebViewActivity.startActivity(context, "", url);
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            checkNetStatus(context);
        } else if (Action_Network_Sampleing.equals(intent.getAction())) {
            // Final because the asynchronous test-server callback may add testServerIp to this
            // same bundle before it starts the service.
            final Bundle bundle = new Bundle();
            String ipAddress = Cache.getString("key_sampling_service_ip");
            if (ipAddress != null && !TextUtils.isEmpty(ipAddress)) {
                bundle.putString("IpAddress", ipAddress);
            }
            int nvExceptionCode = intent.getIntExtra("com.lornelia.gamestream.KEY_NV_EXCEPTION_CODE", 0);
            boolean exceptionConnected = intent.getBooleanExtra("com.lornelia.gamestream.KEY_NV_EXCEPTION_CONNECTED", false);
            String product_code = intent.getStringExtra("com.lornelia.gamestream.KEY_PRODUCT_CODE");
            // The connect id is stored per product code; an empty product code reads the bare
            // "key_connect_cid" key.
            String connect_id = Cache.getString("key_connect_cid" + (TextUtils.isEmpty(product_code) ? "" : product_code));

            Map<String, String> params = new HashMap<>();
            params.put("errorCode", nvExceptionCode + "");
            params.put("product_code", TextUtils.isEmpty(product_code) ? "" : product_code);
            params.put("serverIp", TextUtils.isEmpty(ipAddress) ? "" : ipAddress);

            // Initializes SPController with the receiver's context when needed, before the idc
            // lookup below reads from it.
            if (!SPController.getInstance().isInit()) {
                SPController.getInstance().init(context);
            }
            params.put("idc", TextUtils.isEmpty(product_code) ? "" : SPController.getInstance().getString("key_idc_id_" + product_code, ""));
            GSLog.info("----productCode----> " + product_code);
            GSLog.info("----KEY_IDC_ID_----> " + SPController.getInstance().getString("key_idc_id_" + product_code, ""));

            // A nonzero exception code is uploaded on its own, before and apart from the
            // test-server check below.
            if (nvExceptionCode != 0) {
                new SamplingNetworkUtil().uploadExceptionCode(ipAddress, nvExceptionCode + "", exceptionConnected);
            }

            // While a lookup is in flight, further sampling broadcasts stop here without starting
            // the service. The flag is static, so this holds across receiver instances.
            if (isTesting) {
                MLog.e(TAG, "---------> isTesting " + connect_id + " nvExceptionCode = " + nvExceptionCode);
                return;
            }
            MLog.e(TAG, "---------> " + connect_id + " nvExceptionCode = " + nvExceptionCode);
            // Only code 102 or 703 with a non-empty connect id triggers the lookup. For example,
            // code 703 with an id of "abc" asks the server first, while code 0 or an empty id
            // starts the service directly with just IpAddress.
            if (!TextUtils.isEmpty(connect_id) && nvExceptionCode == 102 || (!TextUtils.isEmpty(connect_id) && nvExceptionCode == 703)) {
                isTesting = true;
                MLog.e("TAG", "---------> 00 " + connect_id + " nvExceptionCode = " + nvExceptionCode);
                mConnectApi.doGetTestServer(connect_id, new OnGetTestServerResListener() {
                    @Override
                    public void onGetTestServer(boolean success, TestServerRes response, String errorMsg) {
                        // The flag is cleared and the service started whether or not the lookup
                        // succeeded; testServerIp is added only for a successful response with a
                        // non-empty ping IP.
                        isTesting = false;
                        if (success && response != null && response.isSuccess() && response.getData() != null) {
                            if (!TextUtils.isEmpty(response.getData().getPing_ip()))
                                bundle.putString("testServerIp", response.getData().getPing_ip());
                        }
                        DLNetWorkSamplingService.startService(context, bundle);
                    }
                });
            } else {
                DLNetWorkSamplingService.startService(context, bundle);
            }
        }
    }
    /**
     * Returns "" for a null context or resId 0 instead of calling the resources.
     */
    private String getStr(Context context, int resId) {
        if (context == null || resId == 0)
            return "";
        return context.getResources().getString(resId);
    }

    private static boolean isTesting = false;

    /**
     * Picks one of three cases by which NetworkInfo objects exist (both, Wi-Fi only, mobile only)
     * and returns when neither exists. In each case a disconnection arms updata and records
     * lostTime, and the next connection more than a second later notifies NetChangeListener once.
     */
    private void checkNetStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null != manager) {
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiInfo == null && mobileInfo == null) {
                return;
            }
            if (wifiInfo != null && mobileInfo != null) {
                // WIFI 和 数据 信息都存在
                if (updata && (wifiInfo.isConnected() || mobileInfo.isConnected())) {
                    // Example: lost at t=5000 and connected at t=5600 gives 600 < 1000, so nothing
                    // is reported and updata stays true; a later broadcast after t=6000 reports
                    // it. After a report, updata is false, so repeated connected broadcasts are
                    // not re-sent.
                    if (Math.abs(System.currentTimeMillis() - lostTime) < minNetChangeInterval) {
                        return;
                    }

                    // 网络状态回调
                    NetChangeListener.getInstance().notification(NetUtil.getNetType(context));
                    updata = false;
                }

                // 网络断开情况
                if (!wifiInfo.isConnected() && !mobileInfo.isConnected()) {
                    // Only a disconnection of both interfaces counts as a loss here; losing one of
                    // them while the other stays connected does not re-arm updata.
                    lostTime = System.currentTimeMillis();
                    updata = true;
                }
            } else {
                // Wi-Fi info only. Here the check uses <=, so a reconnection exactly 1000 ms after
                // the loss is still suppressed.
                if (mobileInfo == null) {
                    MLog.e("cz_tag", "mobile 不可用");
                    // 无手机网络但存在WiFi网络
                    if (updata && wifiInfo.isConnected()) {
                        if (Math.abs(System.currentTimeMillis() - lostTime) <= minNetChangeInterval) {
                            return;
                        }
                        NetChangeListener.getInstance().notification(NetUtil.getNetType(context));
                        updata = false;
                    }
                    if (!wifiInfo.isConnected()) {
                        lostTime = System.currentTimeMillis();
                        updata = true;
                    }
                } else {
                    // Mobile info only, with the same inclusive 1000 ms window as the Wi-Fi-only
                    // case.
                    if (wifiInfo == null) {
                        MLog.e("cz_tag", "wifi 不可用");
                        // 无WiFi网络但存在手机网络
                        if (updata && mobileInfo.isConnected()) {
                            if (Math.abs(System.currentTimeMillis() - lostTime) <= minNetChangeInterval) {
                                return;
                            }
                            NetChangeListener.getInstance().notification(NetUtil.getNetType(context));
                            updata = false;
                        }
                        if (!mobileInfo.isConnected()) {
                            lostTime = System.currentTimeMillis();
                            updata = true;
                        }
                    }
                }
            }
        }
    }
}
