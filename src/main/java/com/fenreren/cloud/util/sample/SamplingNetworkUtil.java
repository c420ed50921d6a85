/*
 * Runs network probes (ping, delay, video packet loss) whose results reach callers through Action
 * callbacks, and uploads diagnostic or exception reports to a log API. The probe tasks are kept in
 * instance fields so that stopTask can cancel them. Each upload builds a string map, computes an
 * auth string from it, stores that string's MD5 under "auth" and then sends the call
 * asynchronously, ignoring the reply. The static postNetworkInfo reports a nonzero exception code
 * first. It then starts the sampling service, but for codes 102 or 703 with a cached connection id
 * it first asks ConnectApi for a test server IP, and the static isTesting flag holds back further
 * starts while that lookup is pending.
 */
package com.fenreren.cloud.util.sample;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.beltetra.matisse.utils.NetUtil;
import com.lornelia.base.communication.dlstream.av.video.VideoStreamTest;
import com.evvovia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.connect.ConnectApi;
import com.fenreren.cloud.bean.UploadSamplingNetworkInfo;
import com.fenreren.cloud.core.Action1;
import com.fenreren.cloud.core.Action2;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.service.DLNetWorkSamplingService;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.TestNetworkDelayTask;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SamplingNetworkUtil {
    /**
     * Only the most recent task is held, so stopTask cancels just the last ping or delay test that
     * was started.
     */
    private PingTask mPingTask;
    private TestNetworkDelayTask mTestNetworkDelayTask;
    private VideoStreamTest videoStreamTest;
    private Call<UploadSamplingNetworkInfo> mUploadSamplingNetworkInfoCall;

    public void getPingInfo(final String productCode, final String inetAddr, Action2<String, String> action) {
        // The result reaches action as a pair of strings produced by PingTask.
        mPingTask = new PingTask(productCode, inetAddr);
        mPingTask.start(action);
    }

    public void getDelay(TestNetworkDelayTask.SamplingDelayInfo info, Action1<String> action) {
        mTestNetworkDelayTask = new TestNetworkDelayTask();
        mTestNetworkDelayTask.setOnTestNetDelayListener(new TestNetworkDelayTask.OnTestNetDelayListener() {
            @Override
            public void onResult(TestNetworkDelayTask.SamplingDelayInfo info) {
                // The parameter of onResult shadows the outer info. A null result or a blank delay
                // gives the callback an empty string, so the callback is always called with a
                // non-null value.
                String delay = "";
                if (info != null && info.getDelay() != null && !TextUtils.isEmpty(info.getDelay())) {
                    delay = info.getDelay();
                }
                action.call(delay);
            }
        });
        mTestNetworkDelayTask.start(info);
    }

    public void getVideoPacketLossRate(String rate, Action1<String> action1) {
        // On success the float rate is formatted with a percent sign, for example 2.5f gives
        // "2.5%". On failure an empty string is passed. A null action1 is tolerated on both paths.
        videoStreamTest = new VideoStreamTest(rate, new VideoStreamTest.OnVideoStreamTestListener() {
            @Override
            public void onTestFailed(String s) {
                if (action1 != null)
                    action1.call("");
            }

            @Override
            public void onTestSuccess(float v) {
                if (action1 != null)
                    action1.call(v + "%");
            }
        });
        videoStreamTest.startVideoStreamTest();
    }

    /**
     * It is safe to call repeatedly. The ping and delay fields are cleared after cancelling, while
     * abort is called on videoStreamTest each time the field is set.
     */
    public void stopTask() {
        if (mPingTask != null) {
            mPingTask.cancel();
            mPingTask = null;
        }
        if (mTestNetworkDelayTask != null) {
            mTestNetworkDelayTask.cancelTask();
            mTestNetworkDelayTask = null;
        }

        if (videoStreamTest != null) {
            videoStreamTest.abort();
        }
    }

    public void uploadExceptionCode(String serverIp, String exceptionCode, boolean isLogin) {
        // This holds the Android OS release, which is sent as systemVersion and is not the app
        // version.
        String appVersion = Build.VERSION.RELEASE;

        DisplayMetrics displayMetrics = AppInfo.getContext().getResources().getDisplayMetrics();

        // Width and height are joined with an asterisk, for example 1080 and 2340 give
        // "1080*2340".
        final String resolution = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
        // callType 　0:桌面到桌面   1：手机控制桌面  connectStatus 1：正常，2：异常

        Map<String, String> params = new HashMap<>();
        // The diagnostic fields are sent empty because this report carries only the error code,
        // the server IP, the device details and the login state.
        params.put("errorCode", exceptionCode);
        params.put("type", "1");  //0：网络连接诊断，1：掉线/异常码
        params.put("uname", SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        params.put("clientVersion", "7");
        params.put("resolvingPower", resolution);  //分辨率
        params.put("systemVersion", appVersion);
        params.put("networkType", "");//检测时网络类型
        params.put("serIp", serverIp);
        params.put("title", "");
        params.put("resid", "");
        params.put("productCode", "");
        params.put("productName", "");
        params.put("delayToServer", "");
        params.put("pingToServer", "");
        params.put("pingToTest", "");
        params.put("packetLossToServer", "");
        params.put("routeToServer", "");
        params.put("pingToGateway", "");
        params.put("packetLossToGateway", "");
        params.put("callType", "1");
        // A logged-in session is reported as "1" and any other state as "2".
        params.put("connectStatus", isLogin ? "1" : "2");

        // The auth value is computed over the map before "auth" itself is added, so adding it
        // earlier would change the signed content.
        String s = AuthUtil.getAuth(params);

        params.put("auth", EncryptUtil.MD5(s));
        // Only the latest call is kept in the field. Both callbacks are empty, so a failed upload
        // is silently dropped.
        mUploadSamplingNetworkInfoCall = RetrofitUtil.createLogApi().uploadSamplingNetWork(params);
        mUploadSamplingNetworkInfoCall.enqueue(new Callback<UploadSamplingNetworkInfo>() {
            @Override
            public void onResponse(Call<UploadSamplingNetworkInfo> call, Response<UploadSamplingNetworkInfo> response) {
            }

            @Override
            public void onFailure(Call<UploadSamplingNetworkInfo> call, Throwable t) {

            }
        });
    }

    /**
     * This builds the same report as uploadExceptionCode without the errorCode and connectStatus
     * entries.
     */
    public void uploadNetworkInfo(String serverIp) {

        String appVersion = Build.VERSION.RELEASE;

        DisplayMetrics displayMetrics = AppInfo.getContext().getResources().getDisplayMetrics();

        final String resolution = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
        // callType 　0:桌面到桌面   1：手机控制桌面  connectStatus 1：正常，2：异常

        Map<String, String> params = new HashMap<>();
        params.put("type", "1");  //0：网络连接诊断，1：掉线/异常码
        params.put("uname", SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        params.put("clientVersion", "7");
        params.put("resolvingPower", resolution);  //分辨率
        params.put("systemVersion", appVersion);
        params.put("networkType", "");//检测时网络类型
        params.put("serIp", serverIp);
        params.put("title", "");
        params.put("resid", "");
        params.put("productCode", "");
        params.put("productName", "");
        params.put("delayToServer", "");
        params.put("pingToServer", "");
        params.put("pingToTest", "");
        params.put("packetLossToServer", "");
        params.put("routeToServer", "");
        params.put("pingToGateway", "");
        params.put("packetLossToGateway", "");
        params.put("callType", "1");

        String s = AuthUtil.getAuth(params);
        params.put("auth", EncryptUtil.MD5(s));
        mUploadSamplingNetworkInfoCall = RetrofitUtil.createLogApi().uploadSamplingNetWork(params);
        mUploadSamplingNetworkInfoCall.enqueue(new Callback<UploadSamplingNetworkInfo>() {
            @Override
            public void onResponse(Call<UploadSamplingNetworkInfo> call, Response<UploadSamplingNetworkInfo> response) {
            }

            @Override
            public void onFailure(Call<UploadSamplingNetworkInfo> call, Throwable t) {
            }
        });
    }

    /**
     * 上传网络诊断日志
     *
     * @param samplingResult 网络诊断数据
     * @param newType        0：网络连接诊断，1：掉线/异常码
     */
    public void uploadNetworkLog(UploadSamplingNetworkInfo.SamplingResult samplingResult, String newType) {
        // The network check runs before the null check, so an offline device shows the error toast
        // even when samplingResult is null.
        if (!NetUtil.isNetAvailable(AppInfo.getContext())) {
            ToastUtil.getInstance().show(AppInfo.getContext().getString(R.string.net_err));
            return;
        }
        if (samplingResult == null) {
            return;
        }

        String androiddVersion = Build.VERSION.RELEASE;

        DisplayMetrics displayMetrics = AppInfo.getContext().getResources().getDisplayMetrics();

        final String resolution = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;

        Map<String, String> params = new HashMap<>();
        params.put("type", newType);
        params.put("uname", SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""));
        params.put("clientVersion", "7");
        params.put("resolvingPower", resolution);
        params.put("systemVersion", androiddVersion);
        params.put("networkType", samplingResult.getNetType());
        params.put("serIp", samplingResult.getServerIp());
        params.put("title", samplingResult.getTitle());
        params.put("resid", samplingResult.getResid());
        params.put("productCode", samplingResult.getProductCode());
        params.put("productName", samplingResult.getProductName());
        params.put("delayToServer", samplingResult.getServerDelay());
        params.put("pingToServer", samplingResult.getServerPing());
        // Only the target-server ping is replaced by an empty string when it is null. The other
        // getters are stored as they are, which a HashMap allows.
        params.put("pingToTest", samplingResult.getTargetServerPing() != null ? samplingResult.getTargetServerPing() : "");
        params.put("packetLossToServer", samplingResult.getServerPacketLoss());
        params.put("routeToServer", samplingResult.getTraceRoute());
        params.put("pingToGateway", samplingResult.getGateWayPing());
        params.put("packetLossToGateway", samplingResult.getGateWayPacketLoss());
        String s = AuthUtil.getAuth(params);
        params.put("auth", EncryptUtil.MD5(s));
        mUploadSamplingNetworkInfoCall = RetrofitUtil.createLogApi().uploadSamplingNetWork(params);
        mUploadSamplingNetworkInfoCall.enqueue(new Callback<UploadSamplingNetworkInfo>() {
            @Override
            public void onResponse(Call<UploadSamplingNetworkInfo> call, Response<UploadSamplingNetworkInfo> response) {
            }

            @Override
            public void onFailure(Call<UploadSamplingNetworkInfo> call, Throwable t) {
            }
        });
    }


    /**
     * This is created lazily and shared by every call to postNetworkInfo.
     */
    private static ConnectApi mConnectApi;
    /**
     * It is set while a test-server lookup is in flight and cleared in that lookup's callback.
     */
    private static boolean isTesting;

    /**
     * 启动探测Service
     */
    public static void postNetworkInfo(int nvExceptionCode, String productCode, boolean login) {
        Bundle bundle = new Bundle();
        // The IpAddress extra is added only when a non-empty IP is cached, and the same value is
        // passed on to uploadExceptionCode.
        String ip = Cache.getString("key_sampling_service_ip");
        if (null != ip && !TextUtils.isEmpty(ip)) {
            bundle.putString("IpAddress", ip);
        }
        // The product code is appended to the cache key, for example "A1" reads "key_connect_cid"
        // + "A1". With no product code the bare key is read.
        String cid = Cache.getString("key_connect_cid" + (TextUtils.isEmpty(productCode) ? "" : productCode));
        Map<String, String> params = new HashMap<>();
        params.put("errorCode", nvExceptionCode + "");
        params.put("product_code", TextUtils.isEmpty(productCode) ? "" : productCode);
        params.put("serverIp", TextUtils.isEmpty(ip) ? "" : ip);
        // SPController has to be initialised before the idc value can be read here and in the log
        // line below.
        if (!SPController.getInstance().isInit()) {
            SPController.getInstance().init(AppInfo.getContext());
        }
        params.put("idc", TextUtils.isEmpty(productCode) ? "" : SPController.getInstance().getString("key_idc_id_" + productCode, ""));
        GSLog.info("----productCode----> " + productCode);
        GSLog.info("----KEY_IDC_ID_----> " + SPController.getInstance().getString("key_idc_id_" + productCode, ""));
        // A code of 0 skips the report. A fresh instance is used, so the upload call is not tied
        // to any caller's object.
        if (nvExceptionCode != 0) {
            new SamplingNetworkUtil().uploadExceptionCode(ip, nvExceptionCode + "", login);
        }
        // This check comes after the upload, so an exception is still reported while a lookup is
        // pending, but the service is not started a second time.
        if (isTesting) {
            GSLog.info("---------> isTesting " + cid + " nvExceptionCode = " + nvExceptionCode);
            return;
        }
        GSLog.info("---------> " + cid + " nvExceptionCode = " + nvExceptionCode);
        // Only codes 102 and 703 with a non-empty cached cid trigger the lookup. Every other case
        // falls through and starts the service at once.
        if ((!TextUtils.isEmpty(cid) && nvExceptionCode == 102)
                || (!TextUtils.isEmpty(cid) && nvExceptionCode == 703)) {
            isTesting = true;
            GSLog.info("---------> 00 " + cid + " nvExceptionCode = " + nvExceptionCode);
            if (mConnectApi == null) {
                mConnectApi = new ConnectApi();
            }
            mConnectApi.doGetTestServer(cid, (success, response, message) -> {
                // The flag is cleared whatever the outcome, and the service always starts.
                // testServerIp is added only when the response succeeded and carries a non-empty
                // ping IP.
                isTesting = false;
                if (success
                        && null != response
                        && response.isSuccess()
                        && null != response.getData()
                        && !TextUtils.isEmpty(response.getData().getPing_ip())) {
                    bundle.putString("testServerIp", response.getData().getPing_ip());
                }
                DLNetWorkSamplingService.startService(AppInfo.getContext(), bundle);
            });
            return;
        }
        DLNetWorkSamplingService.startService(AppInfo.getContext(), bundle);
    }

}
