/*
 * Runs the acceleration request flow plus delay, bandwidth and result-reporting helpers behind a
 * lazily created singleton. An acceleration call chains asynchronous steps. It loads the config,
 * fetches a token only on the ctnet carrier, resolves the media domains, optionally runs a
 * bandwidth test, then posts the apply request. Every step forwards all caller arguments to the
 * next, while the config lives in a shared field that each later step reads. Failures reach the
 * AccelerationCallBack as fixed codes 11003 to 11006 or as the server's own code. The last request
 * body and a static attempt counter stay readable afterwards.
 */
package com.huawei.saott.joint;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.saott.AccelerationCallBack;
import com.huawei.saott.util.ApmDetailReporter;
import com.huawei.saott.util.DomainParseCallback;
import com.huawei.saott.util.DomainParser;
import com.huawei.saott.util.EventReporter;
import com.huawei.saott.util.ExperienceReporter;
import com.huawei.saott.util.HttpCallback;
import com.huawei.saott.util.HttpClient;
import com.huawei.saott.util.IpAddressUtils;
import com.huawei.saott.util.Logger2;
import com.huawei.saott.util.NetworkInfoUtils;
import com.huawei.saott.util.PermissionChecker2;
import com.huawei.saott.util.PreferenceUtils;
import com.huawei.saott.util.SpeedResultCallback;
import com.huawei.saott.util.TokenFetcher;
import com.huawei.saott.cdn.CdnDownloadTester;
import com.huawei.saott.cdn.CdnSpeedCallback;
import com.huawei.saott.cdn.CdnUploadTester;
import com.huawei.saott.common.AccConfig;
import com.huawei.saott.common.AccConfigManager;
import com.huawei.saott.common.SdkConstants;
import com.huawei.saott.joint.callback.DelayCallBack;
import com.huawei.saott.joint.callback.ReportXDRCallBack;
import com.huawei.saott.joint.callback.ServerCallBack;
import com.huawei.saott.model.FlowProperty;
import com.huawei.saott.model.MediaComponent;
import com.huawei.saott.speedtest.BandwidthTester;
import com.huawei.saott.speedtest.DelayTester;
import com.huawei.saott.speedtest.FileSpeedTester;
import com.huawei.saott.speedtest.SpeedTestManager;
import com.huawei.saott.speedtest.TestSpeedCallBack;

import java.util.ArrayList;
import java.util.List;

public class AccelerationServiceImpl implements AccelerationService {


    /**
     * Overwritten on every config load and read by all later steps, so a second flow started
     * before the first finishes changes the config the first one sees.
     */
    private AccConfig accConfig;
    // 最近一次请求体
    private String lastRequestBody = "";

    private static final String EMPTY = "";
    // 获取token路径
    private static final String TOKEN_PATH = "/qos-api/getToken?appid=";
    // 加速申请路径
    private static final String APPLY_PATH = "/eturbo/snac/v1/applyQoSResourceRequest";
    // 厂商id
    private static String appId = EMPTY;
    // 加速申请的次数
    public static int requestCount;
    // 把省份默认成 999999
    private int defaultProvince = 999999;


    private AccelerationServiceImpl() {

    }

    /**
     * The holder class is initialised on the first call, and the JVM's class initialisation makes
     * that creation happen once.
     */
    public static AccelerationServiceImpl getInstance() {

        return AccelerationServiceHolder.INSTANCE;
    }

    private static class AccelerationServiceHolder {
        private static final AccelerationServiceImpl INSTANCE = new AccelerationServiceImpl();
    }

    @Override
    public void startAcceleration(Context context, String userId, String userToken, String appid, boolean
            accelerationStatus, String privateIp, String signProvince, ArrayList<MediaComponent> mediaComponents,
                                  final AccelerationCallBack accelerationCallBack) {
        fetchConfigAndAccelerate(context, userId, userToken, appid, accelerationStatus, privateIp, signProvince,
                mediaComponents, accelerationCallBack);
    }


    @Override
    public void testSingleDelaySpeed(Context context, String userId, String userToken, DelayCallBack delayCallBack) {
        // A single probe is the counted test with a count of one.
        startDelayTest(context, userId, userToken, 1, delayCallBack);


    }

    @Override
    public void testDelaySpeed(Context context, String userId, String userToken, final int testCount, DelayCallBack
            delayCallBack) {
        startDelayTest(context, userId, userToken, testCount, delayCallBack);
    }

    @Override
    public void testDownBandwidth(Context context, String userId, String userToken, int testMode, TestSpeedCallBack testSpeedCallBack) {
        // The tester's result string is passed through unchanged; any failure reaches the caller
        // as the string -1.
        CdnDownloadTester.getInstance().startTest(context, userId, userToken, "", testMode, new CdnSpeedCallback() {

            @Override
            public void onSuccess(String data) {
                testSpeedCallBack.onResult(data);
            }

            @Override
            public void onFailure(String s) {
                testSpeedCallBack.onResult("-1");
            }
        });
    }

    @Override
    public void testUpBandwidth(Context context, String userId, String userToken, int testMode, TestSpeedCallBack testSpeedCallBack) {
        CdnUploadTester.getInstance().startTest(context, userId, userToken, "", testMode, new CdnSpeedCallback() {

            @Override
            public void onSuccess(String data) {
                testSpeedCallBack.onResult(data);

            }

            @Override
            public void onFailure(String s) {
                testSpeedCallBack.onResult("-1");
            }
        });
    }

    @Override
    public void upTestResult(Context context, String userId, String userToken, String deviceId) {
        // Sends the device's test-result event with service type 3001, then the APM detail report
        // of kind 2; neither returns anything to the caller.
        EventReporter.getInstance().reportTestResult(context, deviceId, 3001, userId, userToken, "", 300, true);
        ApmDetailReporter.getInstance().report(2, context, userId, userToken, true);
    }

    @Override
    public void reportXDR(Context context, String userId, String userToken, String instanceId, ReportXDRCallBack reportXdrCallBack) {

    }

    private void startDelayTest(final Context context, String userId, String userToken, final int testCount, final
    DelayCallBack delayCallBack) {
        // Probing starts only after ServerSelector has returned a server address and port, and
        // runs on whatever thread delivers that callback.
        ServerSelector.getInstance().selectServer(context, userId, userToken, 3, new ServerCallBack() {
            @Override
            public void onResult(final String serverIp, final int serverPort) {
                repeatDelayProbe(serverIp, serverPort, testCount, delayCallBack);
            }
        });
    }

    /**
     * Probes run one after another and each result goes to the callback at once, followed by a
     * one-second pause. With 3 probes the thread is blocked for about three seconds plus probe
     * time; a count of zero or less sends nothing.
     */
    private void repeatDelayProbe(final String serverIp, final int serverPort, final int times, final DelayCallBack callback) {
        int index = 0;
        while (index < times) {
            String result = DelayTester.measureDelay(serverIp, serverPort, "");
            callback.onResult(result);
            index++;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // ignore
            }


        }
    }


    private void fetchConfigAndAccelerate(Context context, String userId, String userToken, String
            appid, boolean accelerationStatus, String privateIp, String signProvince,
                                          ArrayList<MediaComponent> mediaComponentList, final AccelerationCallBack
                                                  accelerationCallBack) {
        // The first media component's type becomes the config request's service type, so the list
        // must hold at least one component.
        AccConfigManager.getInstance().loadConfig(context, appid, mediaComponentList.get(0).getType(), userId,
                userToken, new AccConfigManager.ConfigCallback() {
                    @Override
                    protected void onConfigLoaded(AccConfig config) {
                        Logger2.log("", "accelerationConfig : " + JSONObject.toJSONString(config));
                        // Stored before anything else because every later step reads the field
                        // rather than this parameter.
                        accConfig = config;
                        ExperienceReporter.expReportUrl = accConfig.expReportUrl;
                        HttpClient.getInstance().setSocketTimeout(accConfig.socketTimeoutTime);

                        // Only the ctnet carrier requests a token; other carriers go straight to
                        // domain resolution with an empty token body and code 0, which later
                        // becomes TECODE 0000.
                        if (TextUtils.equals(NetworkInfoUtils.getCarrier(context), "ctnet")) {
                            fetchToken(context, userId, userToken, SdkConstants.baseUrl, appid, accelerationStatus,
                                    privateIp, signProvince, mediaComponentList, accelerationCallBack, accConfig
                                            .Partner_ID);
                        } else {
                            resolveDomains(context, userId, userToken, SdkConstants.baseUrl, appid, "", 0, accelerationStatus, privateIp, signProvince, mediaComponentList, accelerationCallBack);
                        }
                    }
                });
    }

    private void fetchToken(final Context context, final String userId, final String userToken, final String baseUrl, final String id, final boolean accelerationStatus, final String
            privateIp, final String signProvince, final ArrayList<MediaComponent> mediaComponentList, final AccelerationCallBack callback,
                            String partnerId) {
        // Types 3001 and 3002 request with an empty app id. Other types use the configured
        // Partner_ID, or EMPTY when it is blank. The result lands in the static appId field shared
        // by all calls.
        if (mediaComponentList.get(0).getType() == 3001 || mediaComponentList.get(0).getType() == 3002) {
            appId = "";
        } else {
            if (TextUtils.isEmpty(partnerId)) {
                appId = EMPTY;
            } else {
                appId = partnerId;
            }
        }
        String tokenUrl = EMPTY + appId;
        Logger2.log("", "dianxin token url = " + tokenUrl);
        // The real token URL is the fixed host plus TOKEN_PATH plus appId; tokenUrl above is only
        // logged.
        TokenFetcher.getInstance().fetchToken("http://203.0.113.1" + TOKEN_PATH + appId, new TokenFetcher.TokenCallback() {
            @Override
            protected void onSuccess(int code, String tokenBody) {
                // A readable summary of the caller's ids is recorded here and replaced by the JSON
                // body once the request is built. An empty token body ends the flow without a
                // callback; otherwise the token's code continues as TECODE.
                lastRequestBody = "appid=" + id + "   user=" + userId + "   token=" + userToken;
                if (!TextUtils.isEmpty(tokenBody)) {
                    resolveDomains(context, userId, userToken, baseUrl, id, tokenBody, code, accelerationStatus,
                            privateIp, signProvince, mediaComponentList, callback);
                }
            }

            @Override
            protected void onFailure(int errorCode, String errorMessage) {
                callback.onFail(errorCode, errorMessage);
            }
        });
    }

    private void resolveDomains(final Context context, final String userId, final String userToken, final String
            baseUrl, final String id, final String tokenBody, final int errCode, final boolean accelerationStatus,
                                final String privateIp, final String signProvince, final ArrayList<MediaComponent>
                                        mediaComponentList, final AccelerationCallBack callback) {
        // Domains must resolve before any bandwidth test or request runs; a parse failure is
        // reported as 11005.
        DomainParser.parse(mediaComponentList, new DomainParseCallback() {
            @Override
            public void onSuccess(ArrayList<FlowProperty> flowPropertyList) {
                Logger2.log("", "parserDomain success");
                applyNetworkControl(flowPropertyList, accelerationStatus, context, mediaComponentList, id, userId, userToken,
                        baseUrl, tokenBody, errCode, privateIp, signProvince, callback);
            }

            @Override
            public void onFailure() {
                Logger2.log("", "sdk domain parse ip failed");
                callback.onFail(11005, "sdk domain parse ip failed");
            }
        });
    }

    private void applyNetworkControl(final ArrayList<FlowProperty> flowPropertyList, final boolean accelerationStatus, final Context context, final ArrayList<MediaComponent>
            mediaComponentList, final String id, final String userId, final String userToken, final String baseUrl, final String
                                             tokenBody, final int errCode, final String privateIp, final String signProvince, final AccelerationCallBack callback) {
        // accelerationStatus only chooses which of the two config switches decides whether a
        // bandwidth test precedes the request.
        runBandwidthTest(flowPropertyList, accelerationStatus ? accConfig.accByNetworkStatusTrueSetCtrl : accConfig
                .accByNetworkStatusFalseSetCtrl, context, mediaComponentList, id, userId, userToken,
                baseUrl, tokenBody, errCode, privateIp, signProvince, callback);
    }

    private void runBandwidthTest(final ArrayList<FlowProperty> flowPropertyList, final boolean setCtrl, final Context
            context, final ArrayList<MediaComponent> mediaComponentList, final String id, final String userId, final String
                                          userToken, final String baseUrl, final String tokenBody, final int errCode, final String privateIp, final String signProvince, final AccelerationCallBack callback) {
        Logger2.log("", "start bandTest accConfig.accelMode:" + accConfig.accelMode + " accConfig.bandwidthAPMMethod :"
                + accConfig.bandwidthAPMMethod);
        // bandwidthAPMMethod picks the tester: 1 the short-time test, 2 the sampling test. Any
        // other value uses the file download test when write-storage permission is granted,
        // otherwise the short-time test. Each uses the config's sampleTime and samplePeriod and
        // ends in onBandwidthMeasured.
        if (setCtrl) {
            if (accConfig.bandwidthAPMMethod == 1) {
                Logger2.log("", "start short time bandTest ");
                BandwidthTester.startShortTimeTest(accConfig.bandwidthConfig.sampleTime, accConfig.bandwidthConfig.samplePeriod, new
                        SpeedResultCallback() {
                            @Override
                            public void onSpeedResult(Float[] speedArray) {

                                Logger2.log("", "short time bandTest over ");
                                onBandwidthMeasured(speedArray, context, mediaComponentList, id, userId, userToken,
                                        baseUrl, tokenBody, errCode, privateIp, signProvince, callback, flowPropertyList);
                            }
                        });
            } else if (accConfig.bandwidthAPMMethod == 2) {
                BandwidthTester.startSampleTest(accConfig.bandwidthConfig.sampleTime, accConfig.bandwidthConfig.samplePeriod, new
                        SpeedResultCallback() {
                            @Override
                            public void onSpeedResult(Float[] speedResultsArray) {
                                onBandwidthMeasured(speedResultsArray, context, mediaComponentList, id, userId,
                                        userToken, baseUrl, tokenBody, errCode, privateIp, signProvince, callback, flowPropertyList);
                            }

                        });

            } else {
                if (PermissionChecker2.hasPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    final FileSpeedTester downloadSpeedTester = new FileSpeedTester();
                    downloadSpeedTester.startTest(context, userId, userToken, accConfig.bandwidthConfig.sampleTime, accConfig.bandwidthConfig.samplePeriod, "https://203.0.113.2/BD_TEST_100M", new
                            SpeedResultCallback() {
                                @Override
                                public void onSpeedResult(Float[] speedResultsArray) {
                                    onBandwidthMeasured(speedResultsArray, context, mediaComponentList, id, userId,
                                            userToken, baseUrl, tokenBody, errCode, privateIp, signProvince, callback, flowPropertyList);

                                }

                            });
                } else {
                    BandwidthTester.startShortTimeTest(accConfig.bandwidthConfig.sampleTime, accConfig.bandwidthConfig.samplePeriod, new
                            SpeedResultCallback() {
                                @Override
                                public void onSpeedResult(Float[] speedResultsArray) {
                                    onBandwidthMeasured(speedResultsArray, context, mediaComponentList, id, userId,
                                            userToken, baseUrl, tokenBody, errCode, privateIp, signProvince, callback, flowPropertyList);
                                }

                            });
                }
            }
        } else {
            // Without a test no speed array is passed, so the request body carries no speed
            // fields.
            sendAccelerationRequest(context, userId, userToken, baseUrl, id, tokenBody, errCode, mediaComponentList,
                    callback, null, flowPropertyList, false, privateIp, signProvince);
        }
    }

    /**
     * The speed array is read as [0] maximum, [1] minimum and [2] average, the same order
     * buildRequestBody writes them.
     */
    private void onBandwidthMeasured(Float[] speednums, Context context, ArrayList<MediaComponent> mediaComponentList, String id, String userId, String
            userToken, String baseUrl, String tokenBody, int token_errCode, String privateIp, String signProvince, final AccelerationCallBack callback, final
                                     ArrayList<FlowProperty> flowPropertyList) {
        // In accelMode 2 a fast link is refused. With sampleGateway 50, a maximum of 80 fails with
        // 11006 and sends nothing, while 30 goes ahead. Other modes always send the request.
        if (accConfig != null && accConfig.accelMode == 2) {
            if (speednums[0] > accConfig.bandwidthConfig.sampleGateway) {
                Logger2.log("", "accelerationSDKResponse : " + SdkConstants.accelerationErrorMessage);
                callback.onFail(11006, SdkConstants.accelerationErrorMessage);
                return;
            }
        }

        sendAccelerationRequest(context, userId, userToken, baseUrl, id, tokenBody, token_errCode, mediaComponentList,
                callback, speednums, flowPropertyList, true, privateIp, signProvince);
    }

    private void sendAccelerationRequest(final Context context, final String userId, final String userToken, final String baseUrl, final String
            id, final String tokenBody, final int errCode, final ArrayList<MediaComponent> mediaComponentList, final
                                         AccelerationCallBack callback, Float[] speednums, ArrayList<FlowProperty> flowPropertyList, boolean bandwidthSet, String
                                                 privateIp, String signProvince) {
        final String json = buildRequestBody(context, errCode, id, mediaComponentList, speednums, flowPropertyList,
                privateIp, signProvince);
        Logger2.log("", "accelerationRequest : " + json);
        // The body is saved for getLastRequestBody, and the counter rises before sending, so
        // failed requests are counted too.
        lastRequestBody = json;
        requestCount++;
        // The token body travels with the request; on non-ctnet carriers it is empty.
        HttpClient.getInstance().sendRequest(userId, userToken, tokenBody, baseUrl + APPLY_PATH, new HttpCallback() {
            @Override
            protected void onFailure(String response) {
                Logger2.log("", "acc request failed: " + response);
                callback.onFail(11003, response);
            }

            @Override
            protected void onSuccess(String response) {

                try {
                    Logger2.log("", response);
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    String code = jsonObject.getString("Code");
                    // Three codes count as success: the InstanceID is passed on with result 0 and
                    // the time is saved as lastAccelerationTimestamp in sdk_config.
                    if (code.equals("00000") || code.equals("10005") || code.equals("0")) {
                        String instanceId = jsonObject.getString("InstanceID");
                        callback.onSuccess(0, instanceId);
                        Logger2.log("", "acc start successful ! ");
                        long lastAccelerationTimestamp = System.currentTimeMillis();
                        PreferenceUtils.putLong(context, "sdk_config", "lastAccelerationTimestamp", lastAccelerationTimestamp);


                    } else {
                        Logger2.log("", "acc start failed errcode: " + code + " msg:" + jsonObject.getString("Description"));
                        // Any other code is handed back as the failure code itself, with the
                        // server's Description as the message.
                        callback.onFail(Integer.parseInt(code), jsonObject.getString("Description"));
                    }
                } catch (JSONException | NumberFormatException | NullPointerException e) {
                    callback.onFail(11004, "acc parse failed:" + e.getMessage());
                }

            }


        }, json);
    }

    /**
     * Returns the latest apply body or token summary, or the initial empty value before the first
     * of either.
     */
    public String getLastRequestBody() {
        return lastRequestBody;
    }


    private String buildRequestBody(Context context, int errCode, String id, ArrayList<MediaComponent> mediaComponentList,
                                    Float[] numsspeed, ArrayList<FlowProperty> flowPropertyList, String privateIp, String signProvince) {
        JSONObject jsonObject = new JSONObject();

        /*------------UEID------------*/
        JSONObject ueidObject = new JSONObject();
        // UEID combines the device's own private IP and carrier with the caller-supplied
        // privateIp.
        ueidObject.put("PrivateIPv4", NetworkInfoUtils.getPrivateIp(context));

        ueidObject.put("", NetworkInfoUtils.getCarrier(context));
        ueidObject.put("", privateIp);
        jsonObject.put("UEID", ueidObject);

        /*------------PartnerAPPID------------*/
        jsonObject.put("PartnerAPPID", id);

        /*------------MediaComponents------------*/
        if (flowPropertyList == null) {
            // With no flow properties the raw media components are serialized as they are;
            // otherwise they are rebuilt from the resolved addresses.
            jsonObject.put("MediaComponents", mediaComponentList);
        } else {
            jsonObject.put("MediaComponents", buildFlowProperties(mediaComponentList, flowPropertyList));
        }
        // channelId comes from the first component only and is left out when null.
        String channelId=mediaComponentList.get(0).getChannelId();
        if (channelId != null) {
            jsonObject.put("channelId", channelId);
        }
        jsonObject.put("NetworkType", NetworkInfoUtils.getNetworkType(context));
        jsonObject.put("OSType", "Android");
        // Province always carries defaultProvince 999999, while the caller's province goes into
        // SignProvince.
        jsonObject.put("Province", defaultProvince);
        jsonObject.put("Version", "2.0");
        jsonObject.put("SourceId", 0);
        // 加速SDK版本号
        jsonObject.put("SDK_VERSION", "130");
        jsonObject.put("DevId", SpeedTestManager.getDeviceId(context));
        jsonObject.put("SignProvince", signProvince);
        jsonObject.put("", "3");

        // TECODE is 0000 for code 0 and otherwise the code in decimal, so 200 becomes "200".
        if (errCode == 0) {
            jsonObject.put("TECODE", "0000");
        } else {
            jsonObject.put("TECODE", errCode + "");
        }

        if (numsspeed != null) {

            // A measured speed array must hold at least three entries.
            jsonObject.put("MAX_DL_SPEED", numsspeed[0]);
            jsonObject.put("MIN_DL_SPEED", numsspeed[1]);
            jsonObject.put("AVG_DL_SPEED", numsspeed[2]);

        }

        /*------------IP_Domains------------*/

        if (flowPropertyList != null) {
            // IP_Domains repeats the whole flow property list, independent of the filtering
            // applied to MediaComponents.
            Object ipDomain = JSONObject.toJSON(flowPropertyList);
            jsonObject.put("IP_Domains", ipDomain);
        }

        return jsonObject.toJSONString();


    }


    /**
     * Builds a single media entry typed by the first component, whatever the list length.
     */
    private JSONArray buildFlowProperties(List<MediaComponent> mediaComponentList, ArrayList<FlowProperty>
            flowPropertyList) {
        JSONArray mediaComponentsArray = new JSONArray();
        JSONObject media = new JSONObject();
        media.put("Type", mediaComponentList.get(0).getType());
        JSONArray propertyArray = new JSONArray();
        // 根据 domainExtractsPolicy & singleAccMaxIpForbidPolicy switch 判断上报ip还是域名

        if (accConfig != null && accConfig.domainExtractsPolicy == 2 && accConfig.singleAccMaxIpForbidPolicy == 1) {

            // Here domains expand into all their resolved IPs with an empty Protocol and no port,
            // while literal IPs keep protocol and port. Each size check runs before an add, so
            // after the sixth entry the size 6 exceeds 5 and the loops stop at six entries.
            for (int i = 0; i < flowPropertyList.size(); i++) {

                if (propertyArray.size() > 5) {
                    break;
                }
                //如果不是ip

                if (!IpAddressUtils.isIpAddress(flowPropertyList.get(i).getDestinationIPAddress())) {
                    String[] ips = flowPropertyList.get(i).getIps();
                    for (int j = 0; j < ips.length; j++) {
                        if (propertyArray.size() > 5) {
                            break;
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Direction", flowPropertyList.get(i).getDirection());
                        jsonObject.put("DestinationIPAddress", ips[j]);
                        jsonObject.put("Protocol", "");
                        propertyArray.add(jsonObject);
                    }

                } else {

                    if (propertyArray.size() > 5) {
                        break;
                    }
                    //上报ip

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("Direction", flowPropertyList.get(i).getDirection());
                    jsonObject.put("DestinationIPAddress", flowPropertyList.get(i).getDestinationIPAddress());
                    jsonObject.put("Protocol", flowPropertyList.get(i).getProtocol());
                    // A port of 0 means none, so the field is omitted.
                    if (flowPropertyList.get(i).getDestinationPort() != 0) {
                        jsonObject.put("DestinationPort", flowPropertyList.get(i).getDestinationPort());
                    }
                    propertyArray.add(jsonObject);
                }
            }

        } else {
            //上报ip
            for (int i = 0; i < flowPropertyList.size(); i++) {
                // Every flow property yields exactly one entry, a domain being replaced by its
                // first resolved IP, so each domain needs at least one resolved address.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Direction", flowPropertyList.get(i).getDirection());

                if (IpAddressUtils.isIpAddress(flowPropertyList.get(i).getDestinationIPAddress())) {
                    jsonObject.put("DestinationIPAddress", flowPropertyList.get(i).getDestinationIPAddress());
                } else {
                    jsonObject.put("DestinationIPAddress", flowPropertyList.get(i).getIps()[0]);
                }
                jsonObject.put("Protocol", flowPropertyList.get(i).getProtocol());
                if (flowPropertyList.get(i).getDestinationPort() != 0) {
                    jsonObject.put("DestinationPort", flowPropertyList.get(i).getDestinationPort());
                }
                propertyArray.add(jsonObject);
            }
        }

        media.put("FlowProperties", propertyArray);
        mediaComponentsArray.add(media);
        return mediaComponentsArray;
    }

}
