/*
 * Runs a network acceleration (QoS) session against a remote service on behalf of the caller.
 * startAcceleration runs a one-time assessment that sets teamType and serverIp, then
 * requestAccConfig loads the config, fetches a token only on the "ctnet" APN, resolveFlowDomains
 * turns domains into IPs, runBandwidthTest may measure speed first, and sendAccelerationRequest
 * posts a signed JSON apply body. Stop, update and query post their own signed bodies. The
 * singleton's accConfig is written when the config loads and read by every later step, so the
 * bandwidth, flow-building and error-report steps run only after it is set. Failures reach the
 * caller through onFail with SDK codes such as 11003, 11004 or 11005, and errors on the apply path
 * also go through reportErrorCode.
 */
package com.huawei.saott;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.saott.core.DomainParseCallback;
import com.huawei.saott.core.DomainParser;
import com.huawei.saott.core.ErrorCodeManager;
import com.huawei.saott.core.EventReporter;
import com.huawei.saott.core.ApmDetailReporter;
import com.huawei.saott.core.ExperienceReporter;
import com.huawei.saott.core.HttpCallback;
import com.huawei.saott.core.HttpClient;
import com.huawei.saott.core.IpAddressUtils;
import com.huawei.saott.core.Logger2;
import com.huawei.saott.core.NetworkInfoUtils;
import com.huawei.saott.core.PermissionChecker2;
import com.huawei.saott.core.PreferenceUtils;
import com.huawei.saott.core.SignatureUtils;
import com.huawei.saott.core.SpeedResultCallback;
import com.huawei.saott.core.TaskExecutor;
import com.huawei.saott.core.TokenFetcher;
import com.huawei.saott.assessment.AssessmentManager;
import com.huawei.saott.assessment.EvalCallback;
import com.huawei.saott.common.AccConfig;
import com.huawei.saott.common.AccConfigManager;
import com.huawei.saott.common.SdkConstants;
import com.huawei.saott.model.FlowProperty;
import com.huawei.saott.model.MediaComponent;
import com.huawei.saott.speedtest.BandwidthTester;
import com.huawei.saott.speedtest.FileSpeedTester;
import com.huawei.saott.speedtest.SpeedTestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton whose fields carry state between calls: the loaded config, the assessment
 * result and the last request body. Every public operation reports its outcome asynchronously
 * through an AccelerationCallBack and never through a return value.
 */
public class AccelerationSdkImpl implements BaseSDKInterface {
    /**
     * Incremented once per apply request in sendAccelerationRequest and sent as the sequence value
     * of event 2. Exception reports posted by sendExceptionRequest do not advance it.
     */
    public static int requestCount = 0;
    //PathUrl
    private static final String TAG = "AccelerationSDKImp";
    /**
     * Used both for real apply requests and for the exception reports from sendExceptionRequest,
     * which post to the same endpoint with an errorInfo block added.
     */
    private static final String applyQoSPath = "/eturbo/snac/v1/applyQoSResourceRequest";
    /**
     * Ends in the query key, so stopAccelerationInstance appends the instance ID directly. The
     * stop body itself carries no instance ID.
     */
    private static final String releaseQoSPath = "/eturbo/snac/v1/releaseQoSResourceRequest?InstanceID=";
    private static final String queryTransactionPath = "/eturbo/snac/v1/queryTransactionList";
    /**
     * Ends in the query key, and requestToken appends the chosen appId to it.
     */
    private static final String tokenPath = "/qos-api/getToken?appid=";

    //Request Info
    private static  String appId = "bcmTest";
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a half-built
     * instance to another thread.
     */
    private static volatile AccelerationSdkImpl instance;
    /**
     * Sent as "Province" in the apply and stop bodies. Nothing in this class changes it.
     */
    private int province = 999999;
    /**
     * Overwritten by the apply, stop and query builders and by a successful token fetch, so
     * getLastRequestInfo shows whichever of these ran last.
     */
    private String lastRequestInfo = "";
    /**
     * Null until the first onConfigLoaded. After that, each config load replaces it for all later
     * steps.
     */
    private AccConfig accConfig;
    /**
     * Set by the first assessment callback and added as an extra flow by addServerFlow when the
     * team is not "C".
     */
    private String serverIp;
    /**
     * Team "C" adds no server flow and never reassesses. "A" reassesses after every successful
     * apply. "B" reassesses only on a "successfulkeep" description and adds the eval fields to the
     * apply body.
     */
    private String teamType = "C";
    /**
     * Zero means the assessment has not run yet. It rises on each startAcceleration and goes out
     * as evalAccTimes for team B.
     */
    private static int evalCount = 0;


    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private AccelerationSdkImpl() {
    }

    /**
     * Takes the lock only while instance is still null. Later calls return the cached object
     * without locking.
     */
    public static AccelerationSdkImpl getInstance() {
        if (instance == null) {
            synchronized (AccelerationSdkImpl.class) {
                if (instance == null) {
                    instance = new AccelerationSdkImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void startAcceleration(final Context context, final String userPin, final String appid, final String key, final boolean netStat, final ArrayList<MediaComponent> mediaComponents, final AccelerationCallBack accelerationCallBack) {
        Logger2.log(TAG, "Start to accelerate ..........");
        // Only the first call waits for the assessment, and its callback continues the flow.
        // evalCount is bumped before the assessment answers, so a second call made in between
        // takes the else branch with the default team "C" and no serverIp.
        if (evalCount == 0) {
            evalCount++;
            AssessmentManager.getInstance().startAssessment(context, userPin, appid, key, new EvalCallback() {
                @Override
                public void onResult(String team, String ip) {
                    Logger2.log(TAG, "team = "+team+"server = "+ip);
                    // The assessment result replaces the team and server IP for every later call,
                    // and also decides which follow-up sendAccelerationRequest runs.
                    teamType = team;
                    serverIp = ip;
                    // The server flow is appended before the config loads, so it is part of the
                    // flows that DomainParser resolves later.
                    if (!TextUtils.equals(teamType,"C")){
                        addServerFlow(mediaComponents);
                    }
                    // Passes 0 as the prior error, which becomes ModCode "00000" in the apply
                    // body.
                    requestAccConfig(context, userPin, appid, key, netStat, 0,mediaComponents, accelerationCallBack);
                }
            });
        } else {
            // Later calls reuse the stored team and serverIp from the first assessment without
            // asking again.
            if (!TextUtils.equals(teamType,"C")){
                addServerFlow(mediaComponents);
            }
            evalCount++;
            requestAccConfig(context, userPin, appid, key, netStat, 0,mediaComponents, accelerationCallBack);
        }
    }

    /**
     * Changes the caller's list in place by appending to the first component's flows. The list
     * must therefore hold at least one component. The entry carries only the destination IP and
     * the protocol "IP", so no port is sent for it.
     */
    private void addServerFlow( ArrayList<MediaComponent> mediaComponents) {
        ArrayList<FlowProperty> flowProperties = mediaComponents.get(0).getFlowProperties();
        FlowProperty flowProperty = new FlowProperty();
        flowProperty.setDestinationIPAddress(serverIp);
        flowProperty.setProtocol("IP");
        flowProperties.add(flowProperty);
    }

    /**
     * update acceleration service
     */
    @Override
    public void updateAcceleration(final Context context, final String userPin, final String appid, final String key, final String instanceID, final boolean netStat, final ArrayList<MediaComponent> mediaComponents, final AccelerationCallBack accelerationCallBack) {
        Logger2.log(TAG,"start to updateAcceleration");
        // Event 6 marks the start of an update and carries the instance being replaced.
        EventReporter.getInstance().report(6, System.currentTimeMillis(), instanceID, null, null);
        // The timestamp is written by sendAccelerationRequest after a successful apply. With no
        // stored value the default 0 makes the difference huge, which selects the stop-then-apply
        // branch.
        long lastAccelerationTimestamp = PreferenceUtils.getLong(context, "sdk_config", "lastAccelerationTimestamp", 0);
        long diffSecondTime = (System.currentTimeMillis() - lastAccelerationTimestamp)/1000;
        // Clamps the difference when the stored time is later than now, for example after a clock
        // change, so the sleep below never stretches past about a minute.
        if (diffSecondTime < 0) {
            diffSecondTime = 0;
        }
        Logger2.log(TAG, "diffSecondTime:" +diffSecondTime);


        // On "3gnet" within 60 seconds of the last successful apply, a new session starts right
        // away and the old instance is released in the background once that minute has passed. All
        // other cases stop the old instance first and then apply.
        if (NetworkInfoUtils.getApn(context).equals("3gnet") && diffSecondTime <= 60) {
            startAcceleration(context,userPin,appid,key,netStat,mediaComponents,accelerationCallBack);
            // Copied into a final local so that the anonymous Runnable can read it.
            final long elapsedSeconds = diffSecondTime;
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Sleeps until the minute since the last apply is over, plus 3 s. Example:
                        // 20 s elapsed gives 60000 − 20000 + 3000 = 43000 ms. Since this branch
                        // needs at most 60 s elapsed, the value is at least 3000 ms, and the guard
                        // below only ensures a positive sleep.
                        long sleepTime = 60000 - elapsedSeconds*1000 + 3000;
                        if (sleepTime <= 0) {
                            sleepTime = 1000;
                        }

                        Thread.sleep(sleepTime);
                        Logger2.log(TAG, "sleepTime:" + sleepTime);

                        // Stops the old instanceID, not the new session that startAcceleration
                        // opened. The result is only logged and never reaches the caller's
                        // callback.
                        stopAcceleration(context, instanceID, userPin, appid, key, new AccelerationCallBack() {
                            @Override
                            public void onSuccess(int errCode, String result) {
                                Logger2.log(TAG,"A minute later 3gnet stop is success");
                            }
                            @Override
                            public void onFail(int errCode, String message) {
                                Logger2.log(TAG,"A minute later 3gnet stop is failed");
                            }
                        });

                    } catch (InterruptedException e) {
                        // If the sleep is interrupted, the old instance is never stopped by this
                        // task.
                        e.printStackTrace();
                    }
                }
            });

        } else {
            // Whether the stop succeeds or fails, a new apply still follows, and the caller hears
            // only about the apply.
            stopAcceleration(context, instanceID, userPin, appid, key, new AccelerationCallBack() {
                @Override
                public void onSuccess(int errCode, String result) {
                    Logger2.log(TAG,"stopUpdateAcceleration stop acc is success");
                    requestAccConfig(context, userPin, appid, key, netStat, 0, mediaComponents, accelerationCallBack);
                }
                @Override
                public void onFail(int errCode, String message) {
                    Logger2.log(TAG,"stopUpdateAcceleration stop acc is failed resultCode:" +errCode);
                    // The stop's error code goes forward as utErrCode, so the next apply body
                    // reports it as ModCode.
                    requestAccConfig(context, userPin, appid, key, netStat, errCode, mediaComponents, accelerationCallBack);
                }
            });
        }
    }

    /**
     * Loads the config for the first component's type. The callback then fills accConfig, pushes
     * its settings into the shared reporters and the HTTP client, and picks between the token path
     * and direct domain resolution based on the current APN.
     */
    private void requestAccConfig(final Context context, final String userPin, final String appid, final String key, final boolean netStat, final int errcode, final ArrayList<MediaComponent> mediaComponents, final AccelerationCallBack accelerationCallBack) {
        AccConfigManager.getInstance().loadConfig(context, key, mediaComponents.get(0).getType(), userPin, appid, new AccConfigManager.ConfigCallback() {
            @Override
            protected void onConfigLoaded(AccConfig cfg) {
                Logger2.log(TAG, "accelerationConfig : " + JSONObject.toJSONString(cfg));
                // Every later step reads this field, so it must be set before the branch below
                // starts the token or domain step.
                accConfig = cfg;
                ExperienceReporter.expReportUrl = accConfig.expReportUrl;
                // Applies to every request made later through the shared HttpClient, including the
                // stop and query calls.
                HttpClient.getInstance().setSocketTimeout(accConfig.socketTimeoutTime);
                //配置上报错误码
                ErrorCodeManager.setConfig(accConfig.upErrorCodeConfig);
                //开启apm上报
                EventReporter.getInstance().startApmReport(context , key,mediaComponents.get(0).getType(), userPin, appid, accConfig.ampDetailConfig.apmReportUrl, accConfig.ampDetailConfig.apmUpDuration, accConfig.ampDetailConfig.isApmDetailed);
                //配置apm详情
                ApmDetailReporter.getInstance().start(accConfig.ampDetailConfig.bandwidthDelayDuration, context, userPin, appid, accConfig.ampDetailConfig.isApmDetailed);

                //ctnet下需先获取token
                if (TextUtils.equals(NetworkInfoUtils.getApn(context),"ctnet")){
                    // The token step's result code becomes TECODE in the apply body, and the
                    // config's Partner_ID decides the app id used for the token URL.
                    requestToken(context, userPin, appid, SdkConstants.baseUrl, key, netStat, errcode, mediaComponents, accelerationCallBack, accConfig.Partner_ID);
                }else {
                    // Other APNs use an empty token and result code 0, which becomes TECODE
                    // "0000".
                    resolveFlowDomains(context, userPin, appid, SdkConstants.baseUrl, key, "", 0, netStat, errcode, mediaComponents, accelerationCallBack);
                }
            }
        });
    }

    /**
     * Chooses the static appId for the token URL: component types 3001 and 3002 use a fixed value,
     * other types use partnerId, or a fixed default when partnerId is empty. The static field
     * keeps the last choice across calls.
     */
    private void requestToken(final Context context, final String userPin, final String appid, final String baseUrl, final String key, final boolean netStat, final int errcode, final ArrayList<MediaComponent> mediaComponents, final AccelerationCallBack accelerationCallBack, String partnerId) {
        if (mediaComponents.get(0).getType() == 3001||mediaComponents.get(0).getType() == 3002){
            appId = "hwtimedely";
        } else {
            if (TextUtils.isEmpty(partnerId)){
                appId = "hwbroadband1";
            } else {
                appId = partnerId;
            }
        }
        // The same URL is built again for the fetch below, so the logged URL matches the one
        // requested.
        String url = "http://203.0.113.10" + tokenPath + appId;
        Logger2.log(TAG,"dianxin token url = "+url);
        TokenFetcher.getInstance().fetchToken("http://203.0.113.10" + tokenPath + appId, new TokenFetcher.TokenCallback() {
            @Override
            protected void onSuccess(int errCode, String token) {
                lastRequestInfo = "appid=" + key + "   user=" + userPin + "   token=" + appid;
                // An empty token counts as a failure: the caller gets the token's errCode, and the
                // error report carries no token.
                if (!TextUtils.isEmpty(token)) {
                    // The token callback's errCode is passed as resultCode, which
                    // buildAccelerationJson writes as TECODE.
                    resolveFlowDomains(context, userPin, appid, baseUrl, key, token, errCode, netStat, errcode, mediaComponents, accelerationCallBack);
                } else {
                    accelerationCallBack.onFail(errCode, "token is empty");
                    // Code 0 is passed as the token result here, so the exception report's TECODE
                    // reads "0000" even though the token step failed. The failure code goes in
                    // errorInfo instead.
                    reportErrorCode(context, userPin, appid, baseUrl, key, "", 0, errcode, mediaComponents, null, null, errCode, "token is empty");
                }
            }

            @Override
            protected void onFailure(int resultCode, String message) {
                accelerationCallBack.onFail(resultCode, message);
                reportErrorCode(context, userPin, appid, baseUrl, key, "", 0, errcode, mediaComponents, null, null, resultCode, message);
            }
        });
    }

    /**
     * Resolves the flows of mediaComponents. On success the resolved flow list replaces the
     * components' own flows for the rest of the apply path. The flag named isSDKFluctuating is the
     * caller's netStat passed through unchanged.
     */
    private void resolveFlowDomains(final Context context, final String userPin, final String appid, final String baseUrl, final String key, final String token, final int resultCode, final boolean isSDKFluctuating, final int errCode, final ArrayList<MediaComponent> mediaComponents, final AccelerationCallBack accelerationCallBack) {
        DomainParser.parseDomains(mediaComponents, new DomainParseCallback() {
            @Override
            public void onFailure() {
                Logger2.log(TAG, "sdk domain parse ip failed");
                // A failed resolve ends the flow with 11005. The exception report has no flow
                // list, so its body sends the raw components.
                accelerationCallBack.onFail(11005, "sdk domain parse ip failed");
                reportErrorCode(context, userPin, appid, baseUrl, key, token, resultCode, errCode, mediaComponents, null, null, 11005, "sdk domain parse ip failed");
            }
            @Override
            public void onSuccess(ArrayList<FlowProperty> flowProperties) {
                Logger2.log(TAG, "parserDomain success");
                dispatchBandwidthTest(flowProperties, isSDKFluctuating, context, mediaComponents, key, userPin, appid, baseUrl, token, resultCode, errCode, accelerationCallBack);
            }
        });
    }

    private void dispatchBandwidthTest(final ArrayList<FlowProperty> flowProperties, final boolean isSDKFluctuating, final Context context, final ArrayList<MediaComponent> mediaComponents, final String key, final String userPin, final String appid, final String baseUrl, final String token, final int resultCode, final int errCode, final AccelerationCallBack accelerationCallBack) {
        // netStat only selects which config flag to read. For example, netStat true with
        // accByNetworkStatusTrueSetCtrl false applies at once, without waiting for a speed
        // measurement.
        boolean needBandwidthTest = isSDKFluctuating ? accConfig.accByNetworkStatusTrueSetCtrl : accConfig.accByNetworkStatusFalseSetCtrl;
        runBandwidthTest(flowProperties, needBandwidthTest, context, mediaComponents, key, userPin, appid, baseUrl, token, resultCode, errCode, accelerationCallBack);
    }

    /**
     * The flag is the measure-first decision from dispatchBandwidthTest. When true, the apply
     * waits for a speed result and may be skipped on a good network. When false, the apply goes
     * out at once and a speed test runs afterwards only to feed the experience report.
     */
    private void runBandwidthTest(final ArrayList<FlowProperty> flowProperties, boolean isSDKFluctuating, final Context context, final ArrayList<MediaComponent> mediaComponents, final String key, final String userPin, final String appid, final String baseUrl, final String token, final int resultCode, final int errCode, final AccelerationCallBack accelerationCallBack) {
        Logger2.log(TAG, "start bandTest accConfig.accelMode:" + accConfig.accelMode + " accConfig.bandwidthAPMMethod :" + accConfig.bandwidthAPMMethod);
        // bandwidthAPMMethod 1 and 2 pick the two BandwidthTester modes. Any other value uses a
        // file download test if storage write permission is granted, and measureBandwidth
        // otherwise. Event 10 marks the start with "1" and the end with "0", plus a method label
        // of "1", "2" or "3".
        if (isSDKFluctuating) {
            if (accConfig.bandwidthAPMMethod == 1) {
                Logger2.log(TAG, "start short time bandTest ");
                EventReporter.getInstance().report(10, System.currentTimeMillis(), "1", null, "1");
                BandwidthTester.measureBandwidth(accConfig.bandwidthConfig.sampleTime, accConfig.bandwidthConfig.samplePeriod, new SpeedResultCallback() {
                    @Override
                    public void onSpeedResult(Float[] result) {
                        Logger2.log(TAG, "short time bandTest over ");
                        // result[0] is the value logged as the measured speed. Result arrays are
                        // read at indexes 0 to 2, so each tester must return at least three
                        // values.
                        EventReporter.getInstance().report(10, System.currentTimeMillis(), "0", result[0]+"", "1");
                        onBandwidthMeasured(result, context, mediaComponents, key, userPin, appid, baseUrl, token, resultCode, errCode, accelerationCallBack, flowProperties);
                    }
                });
            } else if (accConfig.bandwidthAPMMethod == 2) {
                EventReporter.getInstance().report(10, System.currentTimeMillis(), "1", null, "2");
                BandwidthTester.measureBandwidthAlt(accConfig.bandwidthConfig.sampleTime, accConfig.bandwidthConfig.samplePeriod, new SpeedResultCallback() {
                    @Override
                    public void onSpeedResult(Float[] result) {
                        EventReporter.getInstance().report(10, System.currentTimeMillis(), "0", result[0]+"", "2");
                        onBandwidthMeasured(result, context, mediaComponents, key, userPin, appid, baseUrl, token, resultCode, errCode, accelerationCallBack, flowProperties);
                    }
                });
            } else if (PermissionChecker2.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                EventReporter.getInstance().report(10, System.currentTimeMillis(), "1", null, "3");
                FileSpeedTester tester = new FileSpeedTester();
                tester.testFile(context, userPin, appid, accConfig.bandwidthConfig.sampleTime, accConfig.bandwidthConfig.samplePeriod, "https://203.0.113.20/BD_TEST_100M", new SpeedResultCallback() {
                    @Override
                    public void onSpeedResult(Float[] result) {
                        EventReporter.getInstance().report(10, System.currentTimeMillis(), "0", result[0]+"", "3");
                        onBandwidthMeasured(result, context, mediaComponents, key, userPin, appid, baseUrl, token, resultCode, errCode, accelerationCallBack, flowProperties);
                    }
                });
            } else {
                // This fallback is labeled method "1" because it runs the same tester as mode 1.
                EventReporter.getInstance().report(10, System.currentTimeMillis(), "1", null, "1");
                BandwidthTester.measureBandwidth(accConfig.bandwidthConfig.sampleTime, accConfig.bandwidthConfig.samplePeriod, new SpeedResultCallback() {
                    @Override
                    public void onSpeedResult(Float[] result) {
                        EventReporter.getInstance().report(10, System.currentTimeMillis(), "0", result[0]+"", "1");
                        onBandwidthMeasured(result, context, mediaComponents, key, userPin, appid, baseUrl, token, resultCode, errCode, accelerationCallBack, flowProperties);
                    }
                });
            }
        } else {
            // Sent without speeds and with the flag false, so event 2 reports "0" and the body has
            // no speed fields.
            sendAccelerationRequest(context, userPin, appid, baseUrl, key, token, resultCode, errCode, mediaComponents, accelerationCallBack, null, flowProperties, false);
            EventReporter.getInstance().report(10, System.currentTimeMillis(), "1", null, "1");
            BandwidthTester.measureBandwidth(accConfig.bandwidthConfig.sampleTime, accConfig.bandwidthConfig.samplePeriod, new SpeedResultCallback() {
                @Override
                public void onSpeedResult(Float[] result) {
                    EventReporter.getInstance().report(10, System.currentTimeMillis(), "0", result[0]+"", "1");
                    // The experience report uses the destination of the first flow in the caller's
                    // first component, not the resolved list.
                    String expBodyStr = ExperienceReporter.buildReport(context, result[0], result[1], result[2], mediaComponents.get(0).getFlowProperties().get(0).getDestinationIPAddress(),key,token);
                    ExperienceReporter.sendReport(context, userPin, appid, expBodyStr);
                }
            });
        }
    }

    /**
     * Sends the experience report, then decides whether to apply. The apply is skipped only when
     * accelMode is 2 and the max speed result[0] is above sampleGateway. Example: gateway 20 and
     * result 35 gives onFail 11006, while result 10 or accelMode 1 sends the apply with the
     * speeds.
     */
    private void onBandwidthMeasured(Float[] result, final Context context, final ArrayList<MediaComponent> mediaComponents, final String key, final String userPin, final String appid, final String baseUrl, final String token, final int resultCode, final int errCode, AccelerationCallBack accelerationCallBack, final ArrayList<FlowProperty> flowProperties) {
        String expBodyStr = ExperienceReporter.buildReport(context, result[0], result[1], result[2], mediaComponents.get(0).getFlowProperties().get(0).getDestinationIPAddress(),key,token);
        ExperienceReporter.sendReport(context, userPin, appid, expBodyStr);
        if (accConfig == null || !(accConfig.accelMode == 2 && result[0] > accConfig.bandwidthConfig.sampleGateway)) {
            sendAccelerationRequest(context, userPin, appid, baseUrl, key, token, resultCode, errCode, mediaComponents, accelerationCallBack, result, flowProperties, true);
        } else {
            Logger2.log(TAG, "accelerationSDKResponse : " + SdkConstants.goodNetMessage);
            accelerationCallBack.onFail(11006, SdkConstants.goodNetMessage);
            // The exception report carries its own message text, not goodNetMessage, and includes
            // the speeds and resolved flows.
            reportErrorCode(context, userPin, appid, baseUrl, key, token, resultCode, errCode, mediaComponents, result, flowProperties, 11006, "the net status is good need not to acc");
        }
    }

    /**
     * The user and pin parameters receive the caller's userPin and appid, in that order. The body
     * is built with exCode 0, so it never carries errorInfo. The final flag only sets event 2's
     * second field, "1" for a measure-first apply.
     */
    private void sendAccelerationRequest(final Context context, final String user, final String pin, final String baseUrl, final String key, final String token, final int resultCode, final int errCode, final ArrayList<MediaComponent> mediaComponents, final AccelerationCallBack callback, final Float[] upSpeed, final ArrayList<FlowProperty> flowProperties, boolean isSDKFluctuating) {
        final String accelerationRequest = buildAccelerationJson(context, resultCode, errCode, key, mediaComponents, upSpeed, flowProperties, 0, "", 0);
        Logger2.log(TAG, "accelerationRequest : " + accelerationRequest);
        lastRequestInfo = accelerationRequest;

        String url = baseUrl + applyQoSPath;
        requestCount++;
        /*事件上报-申请加速*/
        EventReporter.getInstance().report(2, System.currentTimeMillis(), requestCount+"", isSDKFluctuating ? "1" : "0", null);

        HttpClient.getInstance().post(user, pin, token, url, new HttpCallback() {
            @Override
            protected void onFailure(String result) {
                Logger2.log(TAG, "acc request failed: " + result);
                EventReporter.getInstance().report(3, System.currentTimeMillis(), 11003+"", null, null);
                callback.onFail(11003, result);
                reportErrorCode(context, user, pin, baseUrl, key, token, resultCode, errCode, mediaComponents, upSpeed, flowProperties, 11003, "acc request failed: " + result);
            }

            @Override
            protected void onSuccess(String result) {
                try {
                    Logger2.log(TAG, result);
                    JSONObject response = JSONObject.parseObject(result);
                    // A missing body or Code is thrown as a JSONException, so it ends in the same
                    // 11004 path as unparsable JSON.
                    if (response == null || response.getString("Code") == null) {
                        throw new JSONException("acc response has no Code");
                    }
                    String errorCode = response.getString("Code");
                    // "00000", "10005" and "0" all count as success. The InstanceID returned to
                    // the caller is what stopAcceleration and updateAcceleration need later.
                    if (errorCode.equals("00000") || errorCode.equals("10005") || errorCode.equals("0")) {
                        String instanceID = response.getString("InstanceID");
                        /*事件上报-申请加速反馈-成功*/
                        EventReporter.getInstance().report(3, System.currentTimeMillis(), errorCode+"", instanceID, null);
                        callback.onSuccess(0, instanceID);
                        Logger2.log(TAG, "acc start successful ! ");
                        //存储时间戳
                        long lastAccelerationTimestamp = System.currentTimeMillis();
                        // updateAcceleration reads this time to decide whether the 60-second
                        // "3gnet" rule applies.
                        PreferenceUtils.putLong(context, "sdk_config", "lastAccelerationTimestamp", lastAccelerationTimestamp);
                        // This uses the startAssessment overload without a callback, so the
                        // follow-up assessment does not change teamType or serverIp here.
                        if (TextUtils.equals(teamType,"A")){
                            Logger2.log(TAG,"assess teamType A start");
                            AssessmentManager.getInstance().startAssessment(context,user,pin,key);
                        } else if (TextUtils.equals(teamType,"B")){
                            String successDesc = response.getString("Description");
                            if (TextUtils.equals(successDesc,"successfulkeep")){
                                Logger2.log(TAG,"assess teamType B start");
                                AssessmentManager.getInstance().startAssessment(context,user,pin,key);
                            }
                        } else {
                            Logger2.log(TAG,"normal C");
                        }
                    } else {
                        Logger2.log(TAG, "acc start failed errcode: " + errorCode + " msg:" + response.getString("Description"));
                        /*事件上报-申请加速反馈-失败*/
                        EventReporter.getInstance().report(3, System.currentTimeMillis(), errorCode+"", null, null);
                        // A non-numeric Code throws NumberFormatException, which the catch below
                        // turns into 11004. Service-side failures go to the caller here without a
                        // reportErrorCode call.
                        callback.onFail(Integer.parseInt(errorCode), response.getString("Description"));
                    }

                } catch (JSONException | NumberFormatException jsone) {
                    /*事件上报-申请加速反馈-失败*/
                    EventReporter.getInstance().report(3, System.currentTimeMillis(), 11004+"", null, null);
                    callback.onFail(11004, "acc parse failed:" + jsone.getMessage());
                    reportErrorCode(context, user, pin, baseUrl, key, token, resultCode, errCode, mediaComponents, upSpeed, flowProperties, 11004, "acc parse failed:" + jsone.getMessage());
                }
            }
        }, accelerationRequest);
    }

    /**
     * Posts an apply-shaped body that adds errorInfo with the code, message and occurrence count.
     * Both callbacks are empty, so the outcome of the report is ignored. It leaves lastRequestInfo
     * and requestCount unchanged.
     */
    private void sendExceptionRequest(final Context context, final String user, final String pin, final String baseUrl, final String key, final String token, final int resultCode, final int errCode, final ArrayList<MediaComponent> mediaComponents, final Float[] upSpeed, final ArrayList<FlowProperty> flowProperties, int exCode, String exMsg, int occurTimes) {
        final String accelerationRequest = buildAccelerationJson(context, resultCode, errCode, key, mediaComponents, upSpeed, flowProperties, exCode, exMsg, occurTimes);
        Logger2.log(TAG, "accelerationExceptionRequest : " + accelerationRequest);
        String url = baseUrl + applyQoSPath;
        HttpClient.getInstance().post(user, pin, token, url, new HttpCallback() {
            @Override
            protected void onFailure(String result) {
            }

            @Override
            protected void onSuccess(String result) {
            }
        }, accelerationRequest);
    }

    @Override
    public void stopAcceleration(Context context, String instanceId, String userPin, String appid, String key, AccelerationCallBack callback) {
        // Always targets SdkConstants.baseUrl. The key and the instance ID go into the stop body
        // and URL.
        stopAccelerationInstance(context, instanceId, userPin, appid, SdkConstants.baseUrl, key, callback);
    }

    /**
     * Posts the query with an empty token. Success requires Code "00000" exactly and returns the
     * body's "result" field to the caller as a string.
     */
    @Override
    public void queryAccelerationStatus(final Context context, String userPin, String appid, String key, String serviceID, final AccelerationCallBack callback) {
        final String queryRequest = buildQueryJson(context, key, serviceID);
        Logger2.log(TAG, "queryAccelerationRequest request : " + queryRequest);
        lastRequestInfo = queryRequest;
        String url = SdkConstants.baseUrl + queryTransactionPath;
        /*事件上报-查询加速状态*/
        EventReporter.getInstance().report(7, System.currentTimeMillis(), "1", null, null);

        HttpClient.getInstance().post(userPin, appid, "", url, new HttpCallback() {
            @Override
            protected void onFailure(String result) {
                Logger2.log(TAG, "query acc status Request fail: " + result);
                EventReporter.getInstance().report(7, System.currentTimeMillis(), "0", 11011+"", null);
                callback.onFail(11011, result);
            }

            @Override
            protected void onSuccess(String result) {
                Logger2.log(TAG, result);
                try {
                    JSONObject response = JSONObject.parseObject(result);
                    // A null body or missing Code throws NullPointerException here, which the
                    // catch turns into 11004.
                    String errorCode = response.getString("Code");
                    if (errorCode.equals("00000")) {
                        String status = response.getString("result");
                        /*事件上报-查询加速状态反馈*/
                        EventReporter.getInstance().report(7, System.currentTimeMillis(), "0", errorCode+"", null);
                        callback.onSuccess(0, status);
                        Logger2.log(TAG, "query acc status successful ! ");
                    } else {
                        String errorDesc = response.getString("Description");
                        EventReporter.getInstance().report(7, System.currentTimeMillis(), "0", errorCode+"", null);
                        callback.onFail(Integer.parseInt(errorCode), errorDesc);
                        Logger2.log(TAG, "query acc status failed errcode: " + errorCode + " msg:" + errorDesc);
                    }

                } catch (JSONException | NumberFormatException | NullPointerException e) {
                    /*事件上报-查询加速状态反馈*/
                    EventReporter.getInstance().report(7, System.currentTimeMillis(), "0", 11004+"", null);
                    callback.onFail(11004, "acc query parse failed:" + e.getMessage());
                }
            }
        }, queryRequest);
    }

    /**
     * An empty or null instance ID fails at once with 11001 and makes no request. Otherwise the ID
     * travels only in the URL, and the post uses the overload that takes no token.
     */
    public void stopAccelerationInstance(Context context, final String instanceID, String user, String pin, String baseUrl, String key, final AccelerationCallBack callback) {
        if (!TextUtils.isEmpty(instanceID)) {
            final String stopRequest = buildStopJson(context, key);
            Logger2.log(TAG, " StopAcceleration request : " + stopRequest);
            lastRequestInfo = stopRequest;
            String url = baseUrl + releaseQoSPath + instanceID;

            /*事件上报-停止加速*/
            EventReporter.getInstance().report(4, System.currentTimeMillis(), instanceID, null, null);
            HttpClient.getInstance().post(user, pin, url, new HttpCallback() {
                @Override
                protected void onFailure(String result) {
                    Logger2.log(TAG, "stop acc Requset fail: " + result);
                    EventReporter.getInstance().report(5, System.currentTimeMillis(), 11003+"", null, null);
                    callback.onFail(11003, result);
                }

                @Override
                protected void onSuccess(String result) {
                    try {
                        Logger2.log(TAG, result);
                        JSONObject response = JSONObject.parseObject(result);
                        String errorCode = response.getString("Code");
                        // "10020" counts as success next to "00000" and "0", and the caller then
                        // always receives "success" as the result text.
                        if (errorCode.equals("00000") || errorCode.equals("10020") || errorCode.equals("0")) {
                            /*事件上报-停止加速*/
                            EventReporter.getInstance().report(5, System.currentTimeMillis(), errorCode+"", null, null);
                            callback.onSuccess(0, "success");
                            Logger2.log(TAG, "stop acc successful !  ");
                        } else {
                            /*事件上报-停止加速失败*/
                            EventReporter.getInstance().report(5, System.currentTimeMillis(), errorCode+"", null, null);
                            callback.onFail(Integer.parseInt(errorCode), response.getString("Description"));
                            Logger2.log(TAG, "stop acc failed errcode: " + errorCode + " msg:" + response.getString("Description"));
                        }
                    } catch (JSONException | NumberFormatException | NullPointerException e) {
                        /*事件上报-停止加速*/
                        EventReporter.getInstance().report(5, System.currentTimeMillis(), 11004+"", null, null);
                        callback.onFail(11004, "acc stop parse failed:" + e.getMessage());
                    }

                }
            }, stopRequest);
        } else {
            callback.onFail(11001, "InstanceID is Empty");
            Logger2.log(TAG, "stop acc failed for InstanceID is Empty ");
        }
    }


    /**
     * Builds the signed apply body. tokenErrCode becomes TECODE ("0000" for 0, otherwise its
     * decimal text, e.g. 401 gives "401"). utErrCode becomes ModCode ("00000" for 0). With no
     * resolved flows, the raw components are serialized; otherwise buildFlowProperties rebuilds
     * them from the resolved list.
     */
    private String buildAccelerationJson(Context context, int tokenErrCode, int utErrCode, String key, ArrayList<MediaComponent> mediaComponents, Float[] upSpeed, ArrayList<FlowProperty> flowProperties, int exCode, String exMsg, int occurTimes) {
        JSONObject requestBody = new JSONObject();

        JSONObject ueidObject = new JSONObject();
        ueidObject.put("PrivateIPv4", NetworkInfoUtils.getPrivateIp(context));
        ueidObject.put("APN", NetworkInfoUtils.getApn(context));

        requestBody.put("UEID", ueidObject);
        requestBody.put("PartnerAPPID", key);
        if (flowProperties == null) {
            requestBody.put("MediaComponents", mediaComponents);
        } else {
            requestBody.put("MediaComponents", buildFlowProperties(mediaComponents, flowProperties));
        }
        // Only the first component's channelId is read, and the key is left out when that value is
        // null.
        String channelId = mediaComponents.get(0).getChannelId();
        if (channelId != null) {
            requestBody.put("channelId", channelId);
        }

        requestBody.put("NetworkType", NetworkInfoUtils.getNetworkType(context));
        requestBody.put("OSType", "Android");
        requestBody.put("Province", province);
        requestBody.put("Version", "2.0");
        requestBody.put("SourceId", 0);
        requestBody.put("SDK_VERSION", "130");
        requestBody.put("DevId", SpeedTestManager.getDeviceId(context));
        if (tokenErrCode == 0) {
            requestBody.put("TECODE", "0000");
        } else {
            requestBody.put("TECODE", tokenErrCode + "");
        }
        // The speed array is read as max, min and average at indexes 0, 1 and 2.
        if (upSpeed != null) {
            requestBody.put("MAX_DL_SPEED", upSpeed[0]);
            requestBody.put("MIN_DL_SPEED", upSpeed[1]);
            requestBody.put("AVG_DL_SPEED", upSpeed[2]);
        }
        if (flowProperties != null) {
            requestBody.put("IP_Domains", JSONObject.toJSON(flowProperties));
        }
        if (utErrCode == 0) {
            requestBody.put("ModCode", "00000");
        } else {
            requestBody.put("ModCode", utErrCode+ "");
        }
        // errorInfo is added only for a non-zero code with a non-empty message, which means only
        // for exception reports.
        if (exCode != 0 && !TextUtils.isEmpty(exMsg)) {
            JSONObject errObject = new JSONObject();
            errObject.put("errorCode", exCode + "");
            errObject.put("errorMsg", exMsg);
            errObject.put("occuTimes", occurTimes);
            requestBody.put("errorInfo", errObject);
        }
        requestBody.put("tappid", SignatureUtils.getTappid(context));
        // The signature covers the sign key plus the device's private IPv4, the same value sent in
        // UEID. A changed private IP therefore changes the signature.
        String signKey = SignatureUtils.getSignKey(context) + NetworkInfoUtils.getPrivateIp(context);
        requestBody.put("signature", SignatureUtils.sign(signKey));
        // Only team B adds the eval fields, and evalAccTimes carries the number of
        // startAcceleration calls so far.
        if (TextUtils.equals(teamType,"B")){
            requestBody.put("evalAccTeamType","B");
            requestBody.put("evalAccTimes",evalCount);
        }

        return requestBody.toJSONString();
    }

    /**
     * Carries the identity, Province and signature fields but no media or flow data. The instance
     * to release goes in the URL.
     */
    private String buildStopJson(Context context, String key) {
        JSONObject requestBody = new JSONObject();

        JSONObject ueidObject = new JSONObject();
        ueidObject.put("PrivateIPv4", NetworkInfoUtils.getPrivateIp(context));
        ueidObject.put("APN", NetworkInfoUtils.getApn(context));

        requestBody.put("UEID", ueidObject);
        requestBody.put("PartnerAPPID", key);
        requestBody.put("Province", province);

        requestBody.put("Version", "2.0");
        requestBody.put("OSType", "Android");
        requestBody.put("DevId", SpeedTestManager.getDeviceId(context));
        requestBody.put("tappid", SignatureUtils.getTappid(context));
        String signKey = SignatureUtils.getSignKey(context) + NetworkInfoUtils.getPrivateIp(context);
        requestBody.put("signature", SignatureUtils.sign(signKey));

        return requestBody.toJSONString();
    }

    /**
     * Same identity and signature fields as the stop body, plus serviceId, but without Province.
     */
    private String buildQueryJson(Context context, String key, String serviceID) {
        JSONObject requestBody = new JSONObject();

        JSONObject ueidObject = new JSONObject();
        ueidObject.put("PrivateIPv4", NetworkInfoUtils.getPrivateIp(context));
        ueidObject.put("APN", NetworkInfoUtils.getApn(context));

        requestBody.put("PartnerAPPID", key);
        requestBody.put("UEID", ueidObject);
        requestBody.put("serviceId", serviceID);

        requestBody.put("OSType", "Android");
        requestBody.put("DevId", SpeedTestManager.getDeviceId(context));
        requestBody.put("Version", "2.0");
        requestBody.put("tappid", SignatureUtils.getTappid(context));
        String signKey = SignatureUtils.getSignKey(context) + NetworkInfoUtils.getPrivateIp(context);
        requestBody.put("signature", SignatureUtils.sign(signKey));

        return requestBody.toJSONString();
    }

    /**
     * Returns the last apply, stop or query body, or the token summary string, whichever was
     * written last. It is empty before any request.
     */
    public String getLastRequestInfo() {
        return lastRequestInfo;
    }

    /**
     * Always returns a one-element array built from the first component's Type and the resolved
     * flows. Any other components are not sent. The optional port is written only when it is
     * non-zero.
     */
    private JSONArray buildFlowProperties(List<MediaComponent> components, ArrayList<FlowProperty> flowProperties) {
        JSONArray componentArray = new JSONArray();
        JSONObject componentRequest = new JSONObject();

        componentRequest.put("Type", components.get(0).getType());
        JSONArray flowArray = new JSONArray();
        // Limited mode: a domain entry expands into one "IP"-protocol entry per resolved IP, and
        // an IP entry is copied as is. Entries are added while the size is at most 5, so at most 6
        // go out. Example: a domain with 4 IPs, then an IP flow, then a domain with 3 IPs gives 4
        // + 1 + 1 = 6 entries.
        if (accConfig != null && accConfig.domainExtractsPolicy == 2 && accConfig.singleAccMaxIpForbidPolicy == 1) {
            for (FlowProperty flow : flowProperties) {
                if (flowArray.size() <= 5) {
                    if (!IpAddressUtils.isIpAddress(flow.getDestinationIPAddress())) {
                        for (String ip : flow.getIps()) {
                            if (flowArray.size() <= 5) {
                                JSONObject url_ips = new JSONObject();
                                url_ips.put("Direction", flow.getDirection());
                                url_ips.put("DestinationIPAddress", ip);
                                url_ips.put("Protocol", "IP");
                                flowArray.add(url_ips);
                            } else {
                                // Ends only the inner IP loop. The outer loop's size check then
                                // stops the remaining flows.
                                break;
                            }
                        }
                    } else {
                        if (flowArray.size() <= 5) {
                            JSONObject flowRequest = new JSONObject();
                            flowRequest.put("Direction", flow.getDirection());
                            flowRequest.put("DestinationIPAddress", flow.getDestinationIPAddress());
                            flowRequest.put("Protocol", flow.getProtocol());
                            if (flow.getDestinationPort() != 0) {
                                flowRequest.put("DestinationPort", flow.getDestinationPort());
                            }
                            flowArray.add(flowRequest);
                        } else {
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
        } else {
            // Default mode sends one entry per flow. A domain is replaced by its first resolved
            // IP, so each domain flow needs at least one IP, and the flow's own protocol is kept.
            for (FlowProperty flow : flowProperties) {
                JSONObject flowRequest = new JSONObject();
                flowRequest.put("Direction", flow.getDirection());
                if (IpAddressUtils.isIpAddress(flow.getDestinationIPAddress())) {
                    flowRequest.put("DestinationIPAddress", flow.getDestinationIPAddress());
                } else {
                    flowRequest.put("DestinationIPAddress", flow.getIps()[0]);
                }

                flowRequest.put("Protocol", flow.getProtocol());
                if (flow.getDestinationPort() != 0) {
                    flowRequest.put("DestinationPort", flow.getDestinationPort());
                }
                flowArray.add(flowRequest);
            }
        }

        componentRequest.put("FlowProperties", flowArray);
        componentArray.add(componentRequest);
        return componentArray;
    }

    /**
     * Reads accConfig, so it runs only after a config load, which holds for every caller here.
     * With reporting enabled, a code not on the ignore list is sent at once with a count of 1.
     * Otherwise a stored record is sent when its limit is reached or its interval has passed. With
     * reporting disabled, nothing is ever sent.
     */
    private void reportErrorCode(final Context context, final String userPin, final String appid, final String baseUrl, final String key, final String token, final int resultCode, final int errCode, final ArrayList<MediaComponent> mediaComponents, final Float[] upSpeed, final ArrayList<FlowProperty> flowProperties, int exCode, String exMsg) {
        if (accConfig.isErrcodeReport && !ErrorCodeManager.isIgnoredCode(exCode)) {
            //上报次数为1
            sendExceptionRequest(context, userPin, appid, baseUrl, key, token, resultCode, errCode, mediaComponents, upSpeed, flowProperties, exCode, exMsg, 1);
        } else {
            ErrorCodeManager.ErrorCodeRecord record = ErrorCodeManager.getRecord(exCode);
            if (record == null) {
                // A code with no stored record produces no report at all.
                return;
            }
            if (accConfig.isErrcodeReport && record.isLimitReached()) {
                //上报次数为1
                sendExceptionRequest(context, userPin, appid, baseUrl, key, token, resultCode, errCode, mediaComponents, upSpeed, flowProperties, exCode, exMsg, 1);
                ErrorCodeManager.removeRecord(exCode);
                return;
            }
            long currentTime = System.currentTimeMillis();
            //达到时间间隔上报
            if (accConfig.isErrcodeReport && (currentTime - record.getTimestamp()) >= record.getIntervalSeconds() * 1000) {
                //上报次数为记录的次数
                sendExceptionRequest(context, userPin, appid, baseUrl, key, token, resultCode, errCode, mediaComponents, upSpeed, flowProperties, exCode, exMsg, record.getOccurTimes());
                ErrorCodeManager.removeRecord(exCode);
            } else if ((currentTime - record.getTimestamp())<0){
                Logger2.log(TAG,"the timestamp is Negative number");
            } else {
                //不符合上报条件，未到达时间间隔
                Logger2.log(TAG, "No acceleration is required.");
            }
        }
    }

    /**
     * Overrides the team from outside. It changes the follow-up assessment, the team B body fields
     * and whether later startAcceleration calls add the server flow.
     */
    public void setTeamType(String teamType) {
        this.teamType = teamType;
    }
}
