/*
 * Runs a one-shot network quality sample against a proxy IP passed in the start Intent and uploads
 * the result. onStartCommand fills a shared SamplingResult from the extras and calls
 * getNetworkInfo, which starts a 15-count timer and fires asynchronous ping, delay, packet-loss
 * and gateway probes through SamplingNetworkUtil. Each probe callback writes its field into that
 * same SamplingResult and calls notification, which uploads and stops the service once the result
 * is complete, or at once when the gateway ping returns. If the timer finishes first, onFinish
 * uploads whatever has been collected. The running flag makes further start commands return
 * without probing while a sample is in progress.
 */
package com.fenreren.cloud.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.beltetra.matisse.utils.MLog;
import com.evvovia.base.components.AppInfo;
import com.evvovia.gamestream.core.utils.GSLog;
import com.fenreren.cloud.bean.UploadSamplingNetworkInfo;
import com.fenreren.cloud.core.Action1;
import com.fenreren.cloud.core.Action2;
import com.fenreren.cloud.util.CountDownUtil;
import com.fenreren.cloud.util.TestNetworkDelayTask;
import com.fenreren.cloud.util.sample.SamplingNetworkUtil;
import com.netease.LDNetDiagnoService.LDNetUtil;

public class DLNetWorkSamplingService extends Service implements CountDownUtil.TimerListener {
    private static final String TAG = "DLNetWorkSamplingService";

    /**
     * Bundle keys read in onStartCommand; callers put these values into the Bundle they pass to
     * startService.
     */
    public static final String Action_ServiceIp = "IpAddress";
    public static final String Action_ProductName = "productName";
    public static final String Action_ProductCode = "productCode";
    public static final String Action_ServicRegion = "ServicRegion";
    public static final String Action_ServiceResId = "ResId";
    public static final String KEY_TEST_SERVER_IP="testServerIp";
    /**
     * Set once probes start and cleared only in stopSampling, and only when a SamplingNetworkUtil
     * exists; while it is true, new start commands return without probing.
     */
    private boolean running = false;
    private SamplingNetworkUtil mSamplingNetworkUtil;

    private UploadSamplingNetworkInfo.SamplingResult mSamplingResult;
    private CountDownUtil mCountDownUtil;
    private String netType = "";//1 流量   2 wifi

    public DLNetWorkSamplingService() {


    }

    /**
     * The extras are copied onto the Intent only for a non-null bundle; with no extras,
     * onStartCommand does nothing. An IllegalStateException from startService, which Android can
     * raise when a background start is not allowed, is logged instead of thrown.
     */
    public static void startService(Context context, Bundle bundle) {
        Intent intent = new Intent(context, DLNetWorkSamplingService.class);
        if (null != bundle) {
            intent.putExtras(bundle);
        }

        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            GSLog.warning("DLNetWorkSamplingService IllegalStateException e : " + e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every path returns START_NOT_STICKY, so Android does not recreate the service after
        // killing it. A null Intent, missing extras, a sample already running or an empty proxy IP
        // all return without probing.
        if (null != intent && intent.getExtras() != null) {
            if (running) {
                return START_NOT_STICKY;
            }
            String ip = intent.getExtras().getString(Action_ServiceIp);
            String targetServerIp = intent.getExtras().getString(KEY_TEST_SERVER_IP);
            if (TextUtils.isEmpty(ip)) {
                return START_NOT_STICKY;
            }
            mSamplingResult = new UploadSamplingNetworkInfo.SamplingResult();
            // A missing region, resource id, product code or product name becomes an empty string,
            // so the uploaded record does not carry null for these fields.
            mSamplingResult.setTitle(intent.getExtras().getString(Action_ServicRegion) == null ? "" : intent.getExtras().getString(Action_ServicRegion));
            mSamplingResult.setResid(intent.getExtras().getString(Action_ServiceResId) == null ? "" : intent.getExtras().getString(Action_ServiceResId));
            mSamplingResult.setProductCode(intent.getExtras().getString(Action_ProductCode) == null ? "" : intent.getExtras().getString(Action_ProductCode));
            mSamplingResult.setProductName(intent.getExtras().getString(Action_ProductName) == null ? "" : intent.getExtras().getString(Action_ProductName));
            mSamplingResult.setServerIp(ip);
            if (!TextUtils.isEmpty(targetServerIp)){
                mSamplingResult.setTargetServerIp(targetServerIp);
            }
            getNetworkInfo(ip);
            running = true;
        }
        return START_NOT_STICKY;
    }

    private void getNetworkInfo(String proxyIp) {
        MLog.e(TAG, "---- 开始采集 ----> ip = " + proxyIp);
        if (null == mSamplingNetworkUtil) {
            mSamplingNetworkUtil = new SamplingNetworkUtil();
        }
        //计时
        mCountDownUtil = new CountDownUtil(15, this);
        mCountDownUtil.start();

        if (!TextUtils.isEmpty(mSamplingResult.getTargetServerIp())) {
            // With a target server IP, the ping callback fills targetServerPing later; without
            // one, the field is set to -1 at once so it is not left null.
            mSamplingNetworkUtil.getPingInfo(mSamplingResult.getTargetServerIp(), "5", new Action2<String, String>() {
                @Override
                public void call(String s, String s2) {
                    mSamplingResult.setTargetServerPing(s);
                    MLog.e(TAG, "---- 采集到 ----> TargetServerPing = " + s);
                    notification(mSamplingResult);
                }
            });
        }else {
            MLog.e(TAG, "---- 采集到 ----> TargetServerPing = -1");
            mSamplingResult.setTargetServerPing("-1");
        }

        // traceRoute is set to an empty string rather than collected, so it never holds up the
        // completeness check in notification.
        mSamplingResult.setTraceRoute("");
        notification(mSamplingResult);

        mSamplingNetworkUtil.getDelay(new TestNetworkDelayTask.SamplingDelayInfo(proxyIp, ""), new Action1<String>() {
            @Override
            public void call(String s) {
                mSamplingResult.setServerDelay(s);
                MLog.e(TAG, "---- 采集到 ----> amplingResult = " + s);
                notification(mSamplingResult);
            }
        });
        mSamplingNetworkUtil.getPingInfo(proxyIp, "5", new Action2<String, String>() {
            @Override
            public void call(String s, String s2) {
                mSamplingResult.setServerPing(s);
                MLog.e(TAG, "---- 采集到 ----> ServerPing = " + s);
                notification(mSamplingResult);
            }
        });
        mSamplingNetworkUtil.getVideoPacketLossRate(proxyIp, new Action1<String>() {
            @Override
            public void call(String s) {
                mSamplingResult.setServerPacketLoss(s);
                MLog.e(TAG, "---- 采集到 ----> ServerPacketLoss = " + s);
                notification(mSamplingResult);
            }
        });

        // The gateway is pinged only on WiFi, because getGateWayAddress returns an empty string
        // for any other network type.
        String mGatewayIp = getGateWayAddress(AppInfo.getContext());
        if (mGatewayIp!=null && !TextUtils.isEmpty(mGatewayIp)){
            mSamplingNetworkUtil.getPingInfo(mGatewayIp, "5", new Action2<String, String>() {
                @Override
                public void call(String ping, String packetLoss) {
                    mSamplingResult.setGateWayPing(ping);
                    mSamplingResult.setGateWayPacketLoss(packetLoss);
                    MLog.e(TAG, "---- 采集到 ----> setGateWayPing = " + ping + " , setGateWayPacketLoss = " + packetLoss);
                    // Passing true makes notification upload and stop the service as soon as the
                    // gateway ping returns, even while other probes are still pending.
                    notification(mSamplingResult,true);
                }
            });
        }else{
            // With no gateway, both gateway fields become empty strings instead of null, so they
            // count as collected in notification's null checks.
            mSamplingResult.setGateWayPacketLoss("");
            mSamplingResult.setGateWayPing("");
            MLog.e(TAG, "---- 采集到 ----> setGateWayPing = 空, setGateWayPacketLoss = 空");
            notification(mSamplingResult);
        }
    }
    /**
     * Asks LDNetUtil for the gateway address only when the network type is exactly WIFI; for
     * mobile data or any other type it returns the initial empty string.
     */
    public String getGateWayAddress(Context context){
        String networkClass = LDNetUtil.getNetWorkType(context);
        String gatewayAddr = "";

        if ("WIFI".equals(networkClass)){
            gatewayAddr = LDNetUtil.pingGateWayInWifi(context);
        }
        return gatewayAddr;
    }

    private void notification(UploadSamplingNetworkInfo.SamplingResult samplingResult) {
        notification(samplingResult, false);
    }

    /**
     * Called after each probe result to decide whether sampling is finished. netType is refreshed
     * from the current connection on every call: WIFI gives 2, WAP gives 1, and any other type
     * keeps the previous value, which starts as an empty string.
     */
    private void notification(UploadSamplingNetworkInfo.SamplingResult samplingResult, boolean needDelay) {

        String targetServerPing = samplingResult.getTargetServerPing();
        String serverPing = samplingResult.getServerPing();
        String serverPacketLoss = samplingResult.getServerPacketLoss();
        String serverDelay = samplingResult.getServerDelay();
        String gateWayPacketLoss = samplingResult.getGateWayPacketLoss();
        String gateWayPing = samplingResult.getGateWayPing();
        String traceRoute = samplingResult.getTraceRoute();
        String connectType = LDNetUtil.getNetWorkType(AppInfo.getContext());
        if (connectType.equals("WIFI")) {
            netType = "2";
        } else if (connectType.equals("WAP")) {
            netType = "1";
        }
        samplingResult.setNetType(netType);

        // needDelay 为 true 时不等其余数据, 直接上报并结束
        if (needDelay || serverPing != null && serverPacketLoss != null && serverDelay != null && gateWayPacketLoss != null &&
                gateWayPing != null && traceRoute != null  && !TextUtils.isEmpty(samplingResult.getTargetServerIp()) && targetServerPing != null) {
            MLog.e(TAG, "---- 数据采集成功 ---->" + samplingResult.toString());
            if (null != mSamplingNetworkUtil) {
                mSamplingNetworkUtil.uploadNetworkLog(samplingResult, "1");
            }
            // Clearing the timer reference here means onDestroy's null check skips a second
            // cancel.
            if (null != mCountDownUtil) {
                mCountDownUtil.cancel();
                mCountDownUtil=null;
            }
            stopSampling();
            stopSelf();
        }
    }


    @Override
    public void onTick(int second) {
    }

    /**
     * Timer expiry path: uploads the result as it stands, with any fields whose probes never
     * returned still unset, then stops the probes and the service.
     */
    @Override
    public void onFinish() {
        MLog.e(TAG, "---- 倒计时结束停止采集 ---->");
        mCountDownUtil = null;
        if (null != mSamplingNetworkUtil && null != mSamplingResult) {
            mSamplingNetworkUtil.uploadNetworkLog(mSamplingResult, "1");
        }
        stopSampling();
        stopSelf();
    }

    /**
     * running is reset only inside the null check. A later start command can sample again once
     * this has run with a live util.
     */
    private void stopSampling() {
        MLog.e(TAG,"----停止采集---->");

        if (null != mSamplingNetworkUtil) {
            mSamplingNetworkUtil.stopTask();
            mSamplingNetworkUtil=null;
            running = false;
        }
    }

    /**
     * Cancels a timer that is still pending when the service is destroyed without going through
     * notification or onFinish.
     */
    @Override
    public void onDestroy() {
        MLog.e(TAG, "---- Service OnDestroy ---->");
        if (null != mCountDownUtil) {
            mCountDownUtil.cancel();
            mCountDownUtil=null;
        }
        super.onDestroy();
    }
}
