/*
 * Measures network delay and download speed for an app, and can also generate UDP load. It reports
 * samples to caller callbacks and most finished runs to ExperienceReporter. A single shared
 * instance keeps all run state in fields that worker threads read and write. For download tests,
 * one thread stores the running byte count in totalBytes while a monitor thread samples the change
 * at fixed intervals and converts it into a speed. The delay and bandwidth comparison tests run in
 * two phases: a plain run first, then, only when the network type reads 4, an acceleration
 * session, a second run, a combined JSON result and closing the session. The flags pingRunning,
 * testing and continuous stop a second run of the same kind from starting while one is active.
 */
package com.huawei.saott.speedtest;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.saott.AccelerationCallBack;
import com.huawei.saott.AccelerationSDK;
import com.huawei.saott.TestSDKInterface;
import com.huawei.saott.util.NetworkInfoUtils;
import com.huawei.saott.util.ExperienceReporter;
import com.huawei.saott.util.Logger2;
import com.huawei.saott.util.ServerLookup;
import com.huawei.saott.util.TaskExecutor;
import com.huawei.saott.cdn.CdnDownloadTester;
import com.huawei.saott.cdn.CdnSpeedCallback;
import com.huawei.saott.cdn.CdnUploadTester;
import com.huawei.saott.common.AccConfig;
import com.huawei.saott.common.AccConfigManager;
import com.huawei.saott.model.Broadwith;
import com.huawei.saott.model.FlowProperty;
import com.huawei.saott.model.MediaComponent;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each public test method checks its busy flag, stores the caller's context, credentials and
 * callback in fields, and then hands the work to a new Thread or to TaskExecutor.
 */
public class SpeedTestManager implements TestSDKInterface {
    /**
     * With this value, runPings uses neither the "TCP" nor the "UDP" branch, so it pings through
     * the shell ping command.
     */
    private String pingProtocol = "IP";
    private static final String TAG = "SpeedTestSDK";
    private Context context = null;
    private String recordId;
    private String appId;
    private String targetHost;
    private int targetPort;
    /**
     * Sleep between pings in runPings. It is 100 ms for startPing and 10 ms for testDelaySpeed,
     * and summarizeDelays also uses it to estimate the run time.
     */
    private int pingIntervalMs = 100;
    /**
     * Passed to buildPayload, which clamps the payload to between 1 and 1024 characters.
     */
    private int payloadLength = 100;
    private int mediaType;
    private String accId;
    private boolean accelerated;
    private SpeedTestCallBack pingCallback = null;
    private SpeedTestCallBack speedCallback = null;
    private TestSpeedCallBack delayCallback = null;
    private TestSpeedCallBack bandwidthCallback = null;
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static SpeedTestManager sInstance;
    private boolean pingRunning = false;
    /**
     * Byte count seen at the previous monitor sample; the difference from totalBytes is the bytes
     * moved in one sample period.
     */
    private long prevBytes = 0;
    /**
     * Written by the DownloadTask progress callback on the downloader thread and read by the
     * monitor threads.
     */
    private long totalBytes = 0;
    /**
     * Guards the download tests and keeps runDownload restarting downloads. It is cleared when a
     * monitor finishes its budget or when stopTest runs.
     */
    private boolean testing = false;
    /**
     * While true, the UDP sender loops and the speed-reader loop in startUdpLoad keep running.
     */
    private boolean continuous = false;
    private long bytesDelta = 0; // 两次的差值，表示一个采样周期的数据下载量
    /**
     * Length of a monitor run in seconds. The monitors multiply it by 1000 to get a millisecond
     * budget.
     */
    private int durationSeconds = 2;
    private String testUrl;
    private DownloadTask downloadTask;
    private String clientId = "";
    private String clientKey = "";
    /**
     * Results of the plain phase of testDelaySpeed. They are kept so that delayAccTask, or the
     * acceleration-failure path, can summarize them next to the accelerated run.
     */
    private List<Integer> pingResults;
    /**
     * Set only by summarize calls with headIndex 1, that is, by the plain phase of a comparison.
     */
    private int normalDelay;
    private Float normalAvgSpeed;
    private int normalJitter;
    private boolean normalReached;
    /**
     * Collects plain-phase samples. startDownloads and testbandwidthSpeed each replace it with a
     * new list at the start of a run.
     */
    private ArrayList<Float> downloadSpeeds = new ArrayList<>();
    /**
     * Holds the accelerated-phase samples that monitorBandwidth(2) adds.
     */
    private ArrayList<Float> uploadSpeeds = new ArrayList<>();
    /**
     * Sample period of monitorDownload: 200 ms for startBandwidthTest and 1000 ms for the limited
     * and unlimited tests.
     */
    private int sampleIntervalMs = 200;
    private int udpIndex = 0;

    /**
     * Target tier that summarizeSpeeds compares the peak speed against.
     */
    private Broadwith bandwidthLevel;

    /**
     * Used by startPing: 20 pings, then a ping report flagged 1 or 0 according to accelerated.
     * Exceptions are dropped, so the caller sees only the per-ping callbacks.
     */
    Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            try {
                pingRunning = true;
                List<Integer> list = runPings(20);
                if (accelerated) {
                    uploadPingStats(1, list);
                } else {
                    uploadPingStats(0, list);
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * First phase of testDelaySpeed. Five plain pings are reported as non-accelerated. If the
     * network type reads 4, acceleration is requested and its success starts delayAccTask;
     * otherwise delayCallback gets code 101 with an empty accelerated result.
     */
    Runnable delayTask = new Runnable() {
        @Override
        public void run() {
            try {
                pingRunning = true;
                // Stored in a field rather than a local because the second phase and the failure
                // callback in startAcceleration2 summarize these results later.
                pingResults = runPings(5);
                uploadPingStats(0, pingResults);

                if (NetworkInfoUtils.getNetworkType(context) == 4) {
                    startAcceleration2();
                } else {
                    String normalDelayJson = summarizeDelays(1, pingResults);
                    delayCallback.onResult(
                            buildDelayResult(101, "network is not 4G " +
                                    " and acc failed !", normalDelayJson, "{}"));
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Second phase of testDelaySpeed, run once acceleration succeeds: five more pings, then the
     * session is closed, then the combined result is sent and the accelerated report uploaded.
     */
    Runnable delayAccTask = new Runnable() {
        @Override
        public void run() {
            try {
                pingRunning = true;
                List<Integer> list = runPings(5);
                // The session is closed as soon as the accelerated pings finish, so it does not
                // stay open while the results are summarized and reported.
                stopAcceleration2();
                reportPingSummary(pingResults, list);
                uploadPingStats(1, list);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Plain-phase sampler for testbandwidthSpeed.
     */
    Runnable monitor = new Runnable() {
        @Override
        public void run() {
            monitorBandwidth(1);
        }

    };

    /**
     * Accelerated-phase sampler, started only from the success callback in
     * startAccelerationBandwidth.
     */
    Runnable monitorAcc = new Runnable() {
        @Override
        public void run() {
            monitorBandwidth(2);
        }
    };

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static SpeedTestManager getInstance() {
        if (sInstance == null) {
            sInstance = new SpeedTestManager();
        }
        return sInstance;
    }


    public void startPing(Context context, boolean isAcc, String targetHost, int port, SpeedTestCallBack pingCallback) {
        // Returns silently, with no callback, on a null context or callback, an empty host, or a
        // ping run already in progress.
        if (context == null || pingCallback == null) {
            return;
        }

        if (TextUtils.isEmpty(targetHost)) {
            return;
        }

        if (pingRunning) {
            return;
        }

        this.context = context;
        AccelerationSDK.getInstance().setContext(this.context);
        // Record id has the form "<device id>_<yyyy-MM-ddTHH:mm:ssZ>". buildReportJson puts it in
        // every report, so reports from one run share it.
        this.recordId = getDeviceId(context) + "_" + currentTimestamp();

        this.accelerated = isAcc;
        this.targetHost = targetHost;
        this.targetPort = port;
        this.pingCallback = pingCallback;
        this.pingIntervalMs = 100;
        Logger2.log("开始Ping  " + targetHost);
        Thread runPingInNormal = new Thread(pingTask);
        runPingInNormal.start();
    }

    /**
     * Makes count attempts and returns one entry per attempt. A reply that is not a number is
     * parsed to 2000; a thrown exception also records 2000 and advances index, so the loop always
     * ends. Example: count 5 with one failure gives five values, one of them 2000. Each value is
     * also passed to pingCallback as it arrives.
     */
    private List<Integer> runPings(long count) {
        List<Integer> pingResult = new ArrayList<>();
        String payload = buildPayload(this.payloadLength);
        long index = 1;
        while (true) {
            try {
                if (index <= count) {
                    String value;
                    if ("TCP".equals(pingProtocol)) {
                        value = DelayTester.ping(this.targetHost, this.targetPort, payload);
                    } else if ("UDP".equals(pingProtocol)) {
                        value = UdpPinger.ping(this.targetHost, this.targetPort, payload);
                    } else {
                        // Sends one echo with a two-second deadline. requireHostName throws for a
                        // host outside its pattern, and the catch below then records 2000 for that
                        // attempt.
                        value = ShellPinger.ping("/system/bin/ping -c 1 -w 2 " + requireHostName(this.targetHost));
                    }
                    Logger2.log(value + "  ms");
                    if (pingCallback != null) {
                        pingCallback.onResult(parseDelay(value));
                    }
                    Logger2.logWithTag(TAG,"Ping 时延: " + parseDelay(value));
                    pingResult.add(parseDelay(value));
                    index = index + 1;
                    Thread.sleep(this.pingIntervalMs);
                } else {
                    // Cleared here so that the next startPing or testDelaySpeed call is accepted.
                    this.pingRunning = false;
                    Logger2.logWithTag(TAG,"Ping完成: " + count + "次");
                    return pingResult;
                }
            } catch (Exception e) {
                if (pingCallback != null) {
                    // After a failure the loop goes straight to the next attempt without the usual
                    // sleep.
                    pingCallback.onResult(2000);
                }
                index = index + 1;
                pingResult.add(2000);
                Logger2.logWithTag(TAG,"startPing Exception : " + e);
            }
        }
    }

    /**
     * The host must start with a letter, digit or colon and continue with letters, digits or the
     * characters . : % _ -. Anything else, such as a space, throws before the host reaches the
     * shell command.
     */
    private static String requireHostName(String host) {
        if (host == null || !Pattern.matches("[A-Za-z0-9:][A-Za-z0-9.:%_-]*", host)) {
            throw new IllegalArgumentException("invalid host: " + host);
        }
        return host;
    }

    private String buildPayload(int payloadLength) {
        // Clamps the length: below 1 gives 1 character, 1024 or more gives 1024, and anything
        // between is used as given.
        return payloadLength < 1 ? randomDigits(1) : payloadLength >= 1024 ? randomDigits(1024) : randomDigits(payloadLength);
    }

    /**
     * Takes the characters after the decimal point of Math.random()'s text and recurses with the
     * remainder until i characters are collected. Example: a string of 16 characters after the
     * point and i = 20 returns those 16 plus 4 from a second call.
     */
    private String randomDigits(int i) {
        String s = String.valueOf(Math.random());
        s = s.substring(s.indexOf(".") + 1);
        if (i <= s.length()) {
            return s.substring(0, i);
        }
        return s + randomDigits(i - s.length());
    }

    private int parseDelay(String delay) {
        int delayMs;
        try {
            // Integer.parseInt throws NumberFormatException for null or non-numeric text, so both
            // end up as the 2000 sentinel.
            delayMs = Integer.parseInt(delay);
        } catch (NumberFormatException e) {
            delayMs = 2000;
        }
        return delayMs;
    }


    /**
     * 持续带宽测试    上传测网速
     */
    public void startLimitedBandwidth(Context context, String limitedUrl, SpeedTestCallBack speedTestCallBack) {
        if (testing) {
            return;
        }
        this.context = context;
        AccelerationSDK.getInstance().setContext(this.context);
        this.recordId = getDeviceId(context) + "_" + currentTimestamp();
        // Queries a server for tier B_4M, but the callback does nothing with the result; the
        // download uses limitedUrl.
        ServerLookup.queryBandwidthServer(context, this.clientId, this.clientKey, Broadwith.B_4M, new ServerLookup.ServerCallback() {
            @Override
            public void onServerFound(String ip) {

            }
        });
        this.speedCallback = speedTestCallBack;
        this.testUrl = limitedUrl;
        this.durationSeconds = 2;
        // A 2-second budget sampled once a second gives two speed samples.
        this.sampleIntervalMs = 1000;
        Logger2.log("开始持续带宽测试 : " + limitedUrl);
        startDownloads(false);
    }

    /**
     * 不限速不限时带宽测试    上传测网速
     */
    public void startUnlimitedBandwidth(Context context, String unlimitedUrl, SpeedTestCallBack speedTestCallBack) {
        if (testing) {
            return;
        }
        this.context = context;
        AccelerationSDK.getInstance().setContext(this.context);
        this.recordId = getDeviceId(context) + "_" + currentTimestamp();
        this.speedCallback = speedTestCallBack;
        this.testUrl = unlimitedUrl;
        // The monitor may sample for up to 86400 seconds, so in practice the run lasts until
        // stopTest clears testing.
        this.durationSeconds = 86400;
        this.sampleIntervalMs = 1000;
        Logger2.log("开始不限速不限时带宽测试 : " + unlimitedUrl);
        startDownloads(false);
    }

    /**
     * 停止测试
     */
    public void stopTest() {
        // Clearing testing ends the monitorDownload loop without uploading a report, and ends
        // runDownload's loop after its current download() call.
        testing = false;
        durationSeconds = 1;
        // 下载回调在测试结束后会把任务置空
        DownloadTask task = downloadTask;
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Passing false ends the sender and reader loops started by startUdpLoad.
     */
    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    public void startBandwidthTest(Context context, boolean isAcc, String bandwidthTestUrl, SpeedTestCallBack speedTestCallBack) {
        if (context == null || speedTestCallBack == null) {
            return;
        }

        if (TextUtils.isEmpty(bandwidthTestUrl)) {
            return;
        }

        if (testing) {
            return;
        }
        this.context = context;
        AccelerationSDK.getInstance().setContext(this.context);
        this.recordId = getDeviceId(context) + "_" + currentTimestamp();
        this.speedCallback = speedTestCallBack;
        this.testUrl = bandwidthTestUrl;
        // A 5-second budget at 200 ms gives 25 samples. isAcc only sets the acceleration flag in
        // the upload report.
        this.durationSeconds = 5;
        this.sampleIntervalMs = 200;
        Logger2.log("开始带宽测试 : " + bandwidthTestUrl);
        startDownloads(isAcc);
    }

    /**
     * The synchronized check-and-set lets only one concurrent caller start a run. Counters and the
     * sample list are reset before the downloader and monitor tasks are started, so the first
     * sample does not use stale bytes.
     */
    private void startDownloads(final boolean accFlag) {
        synchronized (this) {
            if (testing) {
                return;
            }
            testing = true;
        }
        totalBytes = 0;
        prevBytes = 0;
        bytesDelta = 0;
        downloadSpeeds = new ArrayList<>();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SpeedTestManager.this.runDownload(clientId, clientKey);
            }
        });
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                monitorDownload(accFlag);
            }
        });
    }

    /**
     * 获取网速
     */
    private void monitorDownload(boolean accFlag) {
        Logger2.logWithTag("start_getSpeed", accFlag + "downloadDuration = " + durationSeconds);
        // Example: 5 s gives 5000 ms, and with a 200 ms period the loop runs 25 times before the
        // budget reaches 0.
        int downloadDuration = durationSeconds * 1000;
        while (downloadDuration > 0 && testing) {
            try {
                Thread.sleep(sampleIntervalMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // When totalBytes is below prevBytes, the previous sample's delta is used again
            // instead of a negative value.
            if (totalBytes >= prevBytes) {
                bytesDelta = totalBytes - prevBytes;
            }
            // Bytes per period times (1000 / period) gives bytes per second, times 8 gives bits,
            // divided by 1024² gives Mb/s. Example: 262144 bytes in 200 ms → ×5 = 1310720 B/s → ×8
            // = 10485760 → 10.0 Mb/s. The 1000 / period step is integer division.
            float speed = (float) ((8.0 * (bytesDelta * (1000 / sampleIntervalMs)) / 1024.0 / 1024.0));
            Logger2.logWithTag(TAG,"200ms下载" + bytesDelta + "字节  ；" + " 换算速率" + speed + "Mb/s ");

            speedCallback.onResult(speed);
            downloadSpeeds.add(speed);
            prevBytes = totalBytes;
            downloadDuration -= sampleIntervalMs;
            // The exact-zero test works because every budget set here is a multiple of its period,
            // such as 5000/200 or 2000/1000. The report is uploaded only when the full budget runs
            // out.
            if (downloadDuration == 0) {
                uploadSpeedStats(accFlag ? 1 : 0, downloadSpeeds);
                testing = false;
                Logger2.logWithTag(TAG,"getSpeed DownLoadStart = false");
                break;
            }
        }
    }

    /**
     * The two arguments are passed straight into DownloadTask. The file is written to the public
     * Downloads directory as test.png.
     */
    private void runDownload(String xtoken, String ad) {
        Logger2.logWithTag("startdownload_url", testUrl);
        File saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "test.png");
        downloadTask = new DownloadTask(testUrl, saveFile, xtoken, ad, new DownloadTask.DownloadCallback() {
            @Override
            public void onProgress(long bytes, boolean finished) {
                // The monitors read this value when they compute each sample's delta.
                totalBytes = bytes;
                if (!testing) {
                    // After a test ends, the next progress event drops the task reference.
                    downloadTask = null;
                }
            }
        });
        // Repeats the download until testing is cleared, so the byte count keeps moving even if
        // the file finishes before the sampling budget is used up.
        while (testing) {
            downloadTask.download();
        }
    }


    /***
     *
     *延时测试  上传测ping
     */
    @Override
    public void testDelaySpeed(Context context, String clientId, String clientKey, String appId, String serviceUrl, int mediaType, TestSpeedCallBack testSpeedCallBack) {
        // Only one ping run at a time is allowed. The credentials and appId stored below are
        // reused later by the acceleration calls and the reports.
        if (pingRunning) {
            return;
        }
        this.context = context;
        AccelerationSDK.getInstance().setContext(this.context);
        this.clientId = clientId;
        this.clientKey = clientKey;
        this.appId = appId;
        this.mediaType = mediaType;
        this.recordId = getDeviceId(context) + "_" + currentTimestamp();
        this.delayCallback = testSpeedCallBack;
        this.pingIntervalMs = 10;
        // A non-empty serviceUrl is used directly as the ping host. Otherwise a delay server is
        // looked up, and a fixed address is used if the lookup returns empty.
        if (!TextUtils.isEmpty(serviceUrl)) {
            this.targetHost = serviceUrl;
            Logger2.log("开始Ping达标测速  " + this.targetHost);
            Thread runPingInNormal = new Thread(delayTask);
            runPingInNormal.start();
        } else {
            ServerLookup.queryDelayServer(context, clientId, clientKey, new ServerLookup.ServerCallback() {
                @Override
                public void onServerFound(String ip) {
                    if (TextUtils.isEmpty(ip)) {
                        SpeedTestManager.this.targetHost = "203.0.113.10";
                    } else {
                        SpeedTestManager.this.targetHost = ip;
                    }
                    Logger2.log("开始Ping达标测速  " + SpeedTestManager.this.targetHost);
                    Thread runPingInNormal = new Thread(delayTask);
                    runPingInNormal.start();

                }
            });
        }

    }

    /**
     * 关闭加速
     */
    private void stopAcceleration2() {
        // Closes the session whose id startAcceleration2 or startAccelerationBandwidth stored in
        // accId. Success and failure are only logged.
        AccelerationSDK.getInstance().stopAcceleration(context, this.accId, this.clientId, this.clientKey, this.appId, new AccelerationCallBack() {
            @Override
            public void onSuccess(int res, String des) {
                Logger2.logWithTag("SpeedTestAccCancel", des);
            }

            @Override
            public void onFail(int res, String des) {
                Logger2.logWithTag("SpeedTestAccCancel", des);
            }
        });
    }

    /**
     * 开启加速
     */
    private void startAcceleration2() {
        // Requests acceleration for one flow to targetHost. On success the returned description
        // becomes accId and the accelerated ping phase starts on a new thread. On failure the
        // caller gets code 102 with only the plain summary.
        AccelerationSDK.getInstance().startAcceleration(context, this.clientId, this.clientKey, this.appId, false, buildMediaComponents(targetHost, mediaType), new AccelerationCallBack() {
            @Override
            public void onSuccess(int res, String des) {
                accId = des;
                Thread thread = new Thread(delayAccTask);
                thread.start();
            }

            @Override
            public void onFail(int res, String des) {
                accId = "";
                String normalDelayJson = summarizeDelays(1, pingResults);
                delayCallback.onResult(
                        buildDelayResult(102, "acc failed because " + des,
                                normalDelayJson, "{}"));
            }
        });
    }

    /**
     * Summarizes the plain run with headIndex 1 and the accelerated run with 2, then delivers code
     * 0.
     */
    private void reportPingSummary(List<Integer> normalResults, List<Integer> accResults) {
        String normalDelayJson = summarizeDelays(1, normalResults);
        String accDelayJson = summarizeDelays(2, accResults);
        delayCallback.onResult(buildDelayResult(0, "ping test complete !", normalDelayJson, accDelayJson));
    }

    /**
     * Concatenates the result text. The two summary arguments are inserted as raw JSON objects,
     * and "{}" stands for a missing accelerated phase, e.g.
     * {"resultCode":101,...,"accDelayResults":{}}.
     */
    private String buildDelayResult(int resultCode, String message, String normalDelayJson, String accDelayJson) {
        return "{" +
                "\"resultCode\":" + resultCode + "," +
                "\"resultMessage\":\"" + message + "\"," +
                "\"normalDelayResults\":" + normalDelayJson +
                "," +
                "\"accDelayResults\":" + accDelayJson +
                "}";
    }

    /**
     * Builds a list with one component holding one flow: the destination is targetHost, the
     * protocol "IP", the direction 2 and the type mediaType.
     */
    private ArrayList<MediaComponent> buildMediaComponents(String targetHost, int mediaType) {

        FlowProperty oneFlowProperty = new FlowProperty();
        oneFlowProperty.setDestinationIPAddress(targetHost);
        oneFlowProperty.setProtocol("IP");
        oneFlowProperty.setDirection(2);
        ArrayList<com.huawei.saott.model.FlowProperty> oneFlowProperties = new ArrayList<>();
        oneFlowProperties.add(oneFlowProperty);
        MediaComponent oneMediaComponent = new MediaComponent();
        oneMediaComponent.setFlowProperties(oneFlowProperties);
        oneMediaComponent.setType(mediaType);
        ArrayList<com.huawei.saott.model.MediaComponent> oneMediaComponents = new ArrayList<>();
        oneMediaComponents.add(oneMediaComponent);
        return oneMediaComponents;
    }

    /**
     * Values below 2000 count as replies and are averaged; 2000 entries count as lost. Jitter sums
     * the absolute steps between consecutive values, skipping steps whose previous value was 0.
     * Example: [30,40,2000,35,45] with a 10 ms interval gives delay 150/4 = 37, jitter
     * 10+1960+1965+10 = 3945 reported as 986, time 50+2150 = 2200, lose 1.
     */
    private String summarizeDelays(int headIndex, List<Integer> delayResults) {
        int delay = 0;
        int currentDelay = 0;
        int totalJitter = 0;
        int totalRuntime = pingIntervalMs * delayResults.size();
        int validCount = 0;

        for (Integer value : delayResults) {
            if (value < 2000) {
                validCount++;
                currentDelay += value;
            }
            if (delay != 0) {
                totalJitter += Math.abs(value - delay);
            }
            delay = value;
            totalRuntime += value;
        }

        // When every ping failed, the average is 0 instead of a division by zero.
        int avgDelay = validCount == 0 ? currentDelay : (currentDelay / validCount);
        int jitter = totalJitter;
        if (headIndex == 1) {
            normalDelay = avgDelay;
            // The stored jitter is the undivided total, while the JSON below reports it divided by
            // 4.
            normalJitter = totalJitter;
        }

        return "{" +
                "\"time\":" + totalRuntime + "," +
                "\"number\":" + delayResults.size() + "," +
                "\"delay\":" + avgDelay + "," +
                "\"jitter\":" + (jitter / 4) + "," +
                "\"lose\":" + (delayResults.size() - validCount) +
                "}";
    }

    /**
     * 带宽测试    上传测网速
     */
    @Override
    public void testbandwidthSpeed(Context context, String clientId, String clientKey, String appId, Broadwith broadwith, TestSpeedCallBack testSpeedCallBack) {
        // The run happens in stages: load config 3001, set ServerLookup.bwServerUrl, look up a
        // server for the tier, then start the sampler and the downloader together. With
        // durationSeconds 2, each phase takes four 500 ms samples.
        if (testing) {
            return;
        }

        this.context = context;
        AccelerationSDK.getInstance().setContext(this.context);
        this.bandwidthCallback = testSpeedCallBack;
        this.clientId = clientId;
        this.clientKey = clientKey;
        this.appId = appId;
        bandwidthLevel = broadwith;
        this.recordId = getDeviceId(context) + "_" + currentTimestamp();

        durationSeconds = 2;

        downloadSpeeds = new ArrayList<Float>();
        uploadSpeeds = new ArrayList<Float>();
        AccConfigManager.getInstance().loadConfig(
                context, appId, 3001, clientId, clientKey, new AccConfigManager.ConfigCallback() {
                    @Override
                    protected void onConfigLoaded(AccConfig config) {
                        // config已加载
                        ServerLookup.bwServerUrl = config.testServerUrl.bwServer;
                        //向服务器查询测试服务器地址
                        ServerLookup.queryBandwidthServer(context, clientId, clientKey, broadwith, new ServerLookup.ServerCallback() {
                            @Override
                            public void onServerFound(String ip) {
                                if (TextUtils.isEmpty(ip)) {
                                    // Fallback download URL used when the lookup returns nothing.
                                    testUrl = "https://203.0.113.10/BD_TEST_100M";
                                } else {
                                    testUrl = ip;
                                }
                                Logger2.log("开始带宽达标测速 " + testUrl);
                                TaskExecutor.execute(monitor);
                                TaskExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // testing is set inside the downloader task, just before
                                        // runDownload, so its loop starts. monitorBandwidth does
                                        // not check this flag and always runs its full budget.
                                        testing = true;
                                        totalBytes = 0;
                                        prevBytes = 0;
                                        bytesDelta = 0;
                                        runDownload(clientId, clientKey);
                                    }
                                });
                            }
                        });
                    }
                });
    }

    /**
     * Samples every 500 ms for durationSeconds. part 1 fills downloadSpeeds and, at the end,
     * either starts the accelerated phase or reports code 101. Any other part fills uploadSpeeds
     * and, at the end, reports code 0 with both summaries, closes the session and uploads its
     * samples.
     */
    private void monitorBandwidth(int part) {
        int duration = durationSeconds * 1000;
        while (duration > 0) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
           // When totalBytes is below prevBytes, the previous delta is used again instead of a
           // negative value.
           if (totalBytes >= prevBytes) {
               bytesDelta = totalBytes - prevBytes;
            }
            // Bytes per 500 ms ×2 per second ×8 bits /1024 gives kb/s. Example: 65536 bytes →
            // 65536×16/1024 = 1024 kb/s, exactly the B_1M threshold.
            float speed = (float) (bytesDelta * 16.0 / 1024.0);
            Logger2.logWithTag(TAG,"500ms下载" + bytesDelta + "字节  ；" + " 换算速率" + speed + "kb/s ");

            prevBytes = totalBytes;
            duration -= 500;
            if (part == 1) {
                downloadSpeeds.add(speed);
                if (duration == 0) {
                    // Clearing the flag ends the plain downloader loop; the accelerated phase sets
                    // it again in its own downloader task.
                    testing = false;
                    // 不加速
                    if (NetworkInfoUtils.getNetworkType(context) == 4) {
                        startAccelerationBandwidth();
                    } else {
                        String normalBandwidthJson = summarizeSpeeds(1, downloadSpeeds);
                        bandwidthCallback.onResult(buildBandwidthResult(101, "network is not 4G " +
                                " and acc failed !", normalBandwidthJson, "{}"));
                    }
                    // The plain samples are uploaded as non-accelerated on both branches,
                    // including when the accelerated phase has just been started.
                    uploadSpeedStats(0, downloadSpeeds);
                    return;
                }
            } else {
                uploadSpeeds.add(speed);
                if (duration == 0) {
                    testing = false;
                    // 加速
                    String normalBandwidthJson = summarizeSpeeds(1, downloadSpeeds);
                    String accBandwidthJson = summarizeSpeeds(2, uploadSpeeds);
                    bandwidthCallback.onResult(
                            buildBandwidthResult(0, "test broadwidth success !",
                                    normalBandwidthJson, accBandwidthJson));
                    stopAcceleration2();
                    uploadSpeedStats(1, uploadSpeeds);
                    return;
                }
            }

        }
    }

    /**
     * Same layout as buildDelayResult, with broadwidth key names.
     */
    private String buildBandwidthResult(int resultCode, String message, String normalDelayJson, String accDelayJson) {
        return "{" +
                "\"resultCode\":" + resultCode + "," +
                "\"resultMessage\":\"" + message + "\"," +
                "\"normalBroadwidthResults\":" + normalDelayJson +
                "," +
                "\"accBroadwidthResults\":" + accDelayJson +
                "}";
    }

    private String summarizeSpeeds(int headIndex, List<Float> bandwidthResults) {
        // The time uses the sample count before the first sample is dropped, so four samples
        // report 2000 ms.
        int totalTime = bandwidthResults.size() * 500;
        Float maxSpeed = 0f;
        Float summarySpeed = 0f;
        Float avgSpeed = 0f;
        boolean isReached = false;

        // Works on a copy so that dropping the first sample does not change the caller's list,
        // which uploadSpeedStats still reads.
        bandwidthResults = new ArrayList<>(bandwidthResults);
        if (!bandwidthResults.isEmpty()) {
            bandwidthResults.remove(0);//去掉第一个采样
        }
        for (Float value : bandwidthResults) {
            if (value > maxSpeed) {
                maxSpeed = value;
            }
            summarySpeed = summarySpeed + value;
        }
        // Thresholds are in kb/s, matching monitorBandwidth's unit. A tier with no case here
        // leaves isReached false.
        switch (bandwidthLevel) {
            case B_512KB:
                if (maxSpeed >= 512) {
                    isReached = true;
                }
                break;
            case B_1M:
                if (maxSpeed >= 1024) {
                    isReached = true;
                }
                break;
            case B_2M:
                if (maxSpeed >= 2048) {
                    isReached = true;
                }
                break;
            case B_3M:
                if (maxSpeed >= 3072) {
                    isReached = true;
                }
                break;
            case B_4M:
                if (maxSpeed >= 4096) {
                    isReached = true;
                }
                break;
        }
        // Example: [100,900,1100,800] at B_1M drops 100, the peak 1100 ≥ 1024 so the tier is
        // reached, and the average is 2800/3 ≈ 933.33.
        avgSpeed = bandwidthResults.size() == 0 ? summarySpeed : (summarySpeed / bandwidthResults.size());

        if (headIndex == 1) {
            normalReached = isReached;
            normalAvgSpeed = avgSpeed;
        }

        // A reached tier reports only the time and the flag; avgSpeed is included only when the
        // tier is missed.
        if (isReached) {
            return "{" +
                    "\"time\":" + totalTime + "," +
                    "\"isReached\":" + isReached +
                    "}";
        } else {
            return "{" +
                    "\"time\":" + totalTime + "," +
                    "\"isReached\":" + isReached + "," +
                    "\"avgSpeed\":" + avgSpeed +
                    "}";
        }
    }

    private void startAccelerationBandwidth() {
        // The flow needs a host, so extractHost takes it out of testUrl. The media type 1002 is
        // fixed here, unlike testDelaySpeed, which passes the caller's type.
        AccelerationSDK.getInstance().startAcceleration(context, this.clientId, this.clientKey, this.appId, false, buildMediaComponents(extractHost(testUrl), 1002), new AccelerationCallBack() {
            @Override
            public void onSuccess(int res, String des) {
                accId = des;
                TaskExecutor.execute(monitorAcc);
                // A new downloader is started for the accelerated phase because the plain one
                // stopped when testing was cleared.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        testing = true;
                        totalBytes = 0;
                        prevBytes = 0;
                        bytesDelta = 0;
                        runDownload(clientId, clientKey);
                    }
                });
            }

            @Override
            public void onFail(int res, String des) {
                accId = "";
                // Summarizes the plain phase with headIndex 1, so normalReached and normalAvgSpeed
                // are still stored even when acceleration fails.
                String normalBandwidthJson = summarizeSpeeds(1, downloadSpeeds);
                bandwidthCallback.onResult(
                        buildBandwidthResult(102, "acc failed because " + des,
                                normalBandwidthJson, "{}"));
            }
        });
    }

    /**
     * Computes the figures on a new thread so the caller is not blocked. Example:
     * [30,40,2000,35,45] gives max 2000, min 30, avg 37, jitter 3945 (the undivided total) and
     * loss 1/5 = 0.2.
     */
    public void uploadPingStats(int accFlag, List<Integer> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These start values are replaced by the first list entries that fall within them.
                int minRtt = 2001;
                int maxRtt = -1;
                int delay = 0;
                int jitter = 0;
                int delaySum = 0;
                int validPackets = 0;
                for (Integer value : list) {
                    if (value < 2000) {
                        validPackets++;
                        delaySum += value;
                    }
                    if (delay != 0) {
                        jitter += Math.abs(value - delay);
                    }
                    delay = value;
                    if (value > maxRtt) {
                        maxRtt = value;
                    }
                    if (value < minRtt) {
                        minRtt = value;
                    }
                }
                int avgRtt = validPackets == 0 ? delaySum : (delaySum / validPackets);
                float pktLostRate = (float) (list.size() - validPackets) / list.size();
                String pingMessage = buildReportJson(1, accFlag, maxRtt, minRtt, avgRtt, jitter, pktLostRate);

                ExperienceReporter.report(context, clientId, clientKey, pingMessage);
            }
        }).start();
    }

    /**
     * Reports a type 2 record with the maximum, minimum and average of the samples. The fourth
     * value is totalBytes as it stands when this thread runs, and the last argument is unused for
     * type 2.
     */
    private void uploadSpeedStats(int accFlag, ArrayList<Float> lista) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Float maxSpeed = 0f;
                Float minSpeed = 10000f;
                Float summarySpeed = 0f;
                Float avgSpeed = 0f;
                for (Float value : lista) {
                    if (value > maxSpeed) {
                        maxSpeed = value;
                    }
                    if (value < minSpeed) {
                        minSpeed = value;
                    }
                    summarySpeed = summarySpeed + value;
                }
                avgSpeed = lista.size() == 0 ? summarySpeed : (summarySpeed / lista.size());
                String bandwidthMessage = buildReportJson(2,
                        accFlag,
                        maxSpeed,
                        minSpeed,
                        avgSpeed,
                        totalBytes,
                        0);
                ExperienceReporter.report(context, clientId, clientKey, bandwidthMessage);
            }
        }).start();
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        AccelerationSDK.getInstance().setContext(this.context);
        this.recordId = getDeviceId(context) + "_" + currentTimestamp();
    }

    /**
     * 域名提取
     */
    public static String extractHost(String url) {
        String domain = "";
        if (url != null && !url.trim().equals("")) {
            String regex = "(?<=//|)((\\w)+\\.)+\\w+";
            Pattern p = Pattern.compile(regex);
            Matcher matcher = p.matcher(url);
            if (matcher.find()) {
                domain = matcher.group();
            }
        }
        return domain;
    }

    /**
     * 设备ID提取
     */
    public static String getDeviceId(Context context) {
        // Any exception, including one from a null context, returns the fixed fallback text
        // instead.
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            return "UNKNOW_SERIAL";
        }
    }

    /**
     * 时间戳
     */
    public static String currentTimestamp() {
        // The date and time are formatted in that zone and joined by a literal 'T' and 'Z', giving
        // the form yyyy-MM-ddTHH:mm:ssZ.
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
        DateFormat dateDayformat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat dateTimeformat = new SimpleDateFormat("HH:mm:ss");
        dateDayformat.setTimeZone(timeZone);
        dateTimeformat.setTimeZone(timeZone);
        Date date = new Date();
        String currentDayString = dateDayformat.format(date);
        String currentTimeString = dateTimeformat.format(date);
        return new StringBuffer().append(currentDayString).append('T').append(currentTimeString).append('Z').toString();
    }

    /**
     * 实际分配带宽测试
     */
    public void startUdpLoad(SpeedTestCallBack downloadSpeedCallback) {
        // Returns without doing anything if the callback is null or a UDP run is already active.
        // setContinuous(false) is the only way shown to stop a run.
        if (downloadSpeedCallback == null) {
            return;
        }

        if (continuous) {
            return;
        }
        this.continuous = true;

        for (udpIndex = 0; udpIndex < 10; udpIndex++) {
            // The field udpIndex keeps changing as the loop runs, so each task copies its value
            // into this final local.
            final int index = udpIndex;
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Each of the ten tasks waits 100 ms and then sends its own 1024-character
                    // random payload over and over.
                    sendUdpPackets(randomAlphaNumeric(1024), index);
                }
            });
        }

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Reports element 1 of NetSpeedReader's result, parsed as a float, once a second
                // for as long as continuous stays true.
                while (continuous) {
                    NetSpeedReader netSpeedReader = new NetSpeedReader();
                    String[] speed = netSpeedReader.read();
                    downloadSpeedCallback.onResult(Float.valueOf(speed[1]));
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Sends one fixed datagram to the fixed address on port 8004 while continuous is true, and
     * closes the socket in finally when the loop ends or fails.
     */
    private void sendUdpPackets(String sendString, int index) {
        if (sendString == null) {
            sendString = "Hello IdeasAndroid!";
        }
        DatagramSocket ds = null;
        try {
            ds = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        String str_send = sendString;
        InetAddress ip = null;
        try {
            ip = InetAddress.getByName("203.0.113.10");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        int port = 8004;
        // For the ASCII payload from randomAlphaNumeric, the character count equals the byte
        // count, so each datagram is 1024 bytes.
        int length = str_send.length();
        byte[] buf = str_send.getBytes();
        DatagramPacket dp = new DatagramPacket(buf, length, ip, port);
        int count = 0;
        Logger2.logWithTag("downloadingudp", "UDP 1 true id:" + index + " count: ");
        try {
            while (continuous) {
                ds.send(dp);
                // count starts at 0, so the sender pauses and logs before the first send and then
                // after every 625 sends, which is 625 × 1024 = 640000 bytes between pauses.
                if (count % 625 == 0) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Logger2.logWithTag("downloadingudp", "UDP " + " id:" + index + " count: " + count);
                }
                count++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ds != null) {
                ds.close();
            }
        }
    }

    /**
     * Each character is drawn uniformly from the 62 letters and digits.
     */
    private String randomAlphaNumeric(int count) {
        Random rand = new Random();
        StringBuffer builder = new StringBuffer();
        for (int i = 0; i < count; i++) {
            int ch = rand.nextInt(
                    ("abcdefghijklmnopqrstuvwxyz" +
                            "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                            "0123456789")
                            .length());
            builder.append(("abcdefghijklmnopqrstuvwxyz" +
                    "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                    "0123456789").charAt(ch));
        }
        return builder.toString();
    }

    /**
     * 测试数据
     */
    private String buildReportJson(int type, int accStatus, Object object1, Object object2, Object object3, Object object4, Object object5) {
        JSONObject msgJson = new JSONObject();
        try {
            msgJson.put("TEST_TYPE", type);
            msgJson.put("ACCELERATION_STATUS", accStatus);
            if (type == 1) {
                msgJson.put("MAX_RTT", object1);
                msgJson.put("MIN_RTT", object2);
                msgJson.put("AVG_RTT", object3);
                msgJson.put("PKT_JITTER", object4);
                msgJson.put("PKT_LOST_RATE", object5);
                msgJson.put("EDGE_SERVER", targetHost);
            } else {
                msgJson.put("MAX_DL_SPEED", object1);
                msgJson.put("MIN_DL_SPEED", object2);
                msgJson.put("AVG_DL_SPEED", object3);
                msgJson.put("DL_THROUGHPUT", object4);
                msgJson.put("EDGE_SERVER", testUrl);
            }
            msgJson.put("RECORD_ID", recordId);
            msgJson.put("APP_ID", appId);
            msgJson.put("TEST_MODE", 0);
            msgJson.put("SDK_VERSION", "130");
            // START_TIME is set one second before END_TIME rather than measured from the test
            // itself.
            msgJson.put("START_TIME", System.currentTimeMillis() - 1000);
            msgJson.put("END_TIME", System.currentTimeMillis());
            msgJson.put("NETWORK_TYPE", NetworkInfoUtils.getNetworkType(context));
            msgJson.put("WIFI_FLAG", "1");
            msgJson.put("PRIVATE_IP", NetworkInfoUtils.getPrivateIp(context));
            msgJson.put("APN", (NetworkInfoUtils.getApn(context)));
            msgJson.put("OS_VERSION", Build.VERSION.RELEASE);
            msgJson.put("OS_TYPE", "Android");
        } catch (Exception e) {
            Logger2.logWithTag(TAG,"buildXDRMessage, Exception : " + e);
        }
        return msgJson.toJSONString();
    }

    @Override
    public void testBandwidthDownloadSpeed(Context context, String url, String clientId, String clientKey, int intervalMillis, CdnSpeedCallback callback) {
        // Delegates to CdnDownloadTester and uses none of this manager's fields or flags.
        CdnDownloadTester.getInstance().start(context,url,clientId,clientKey,intervalMillis,callback);
    }

    @Override
    public void testBandwidthUploadSpeed(Context context, String url, String clientId, String clientKey, int intervalMillis, CdnSpeedCallback callback) {
        // Delegates to CdnUploadTester and uses none of this manager's fields or flags.
        CdnUploadTester.getInstance().start(context,url,clientId,clientKey,intervalMillis,callback);
    }
}
