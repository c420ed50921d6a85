/*
 * Supplies the server addresses and keys the network layer uses, all picked from the string in
 * App.ENV. The three host fields are shared mutable statics that start with the test/dev values
 * and change only when setEnv runs, so setEnv must run before anything reads them in a pre or
 * production build. The getters work out their result again on each call, and each has its own
 * mapping of environment names, so one ENV value can reach different tiers in different methods.
 */
package com.lanvivia.voicemodel.net.api;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.Utils;

import okhttp3.MediaType;

/**
 * HOST 主路径
 * HOST2 H5页面
 * Shared_HOST 分享地址
 */
public class Contact {

    private static final String TAG = "Contact";

    /**
     * Shared content type for JSON request bodies, encoded as UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * These starting values match the test/dev branch of setEnv, so they stay in force if setEnv
     * is never called.
     */
    public static String HOST = "http://zktest.voiceapp.example/";
    public static String HOST2 = "http://waptest.voiceapp.example/";
    public static String Shared_HOST = "https://livedev.voiceapp.example/";


    /**
     * 根据不同的环境 设置主机地址
     */
    public static void setEnv() {
        // App.ENV must not be null here or in any method below, because both equals and a string
        // switch throw NullPointerException on null.
        if (App.ENV.equals("test") || App.ENV.equals("dev")) {
            HOST = "http://zktest.voiceapp.example/";
            HOST2 = "http://waptest.voiceapp.example/";
            Shared_HOST = "https://livedev.voiceapp.example/";

        } else if (App.ENV.equals("pre")) {//预发环境
            HOST = "http://zkpre.voiceapp.example/";
            HOST2 = "http://wap.pre.voiceapp.example/";
            Shared_HOST = "https://livepre.voiceapp.example/";

        } else {//正式环境
            // Any value other than test, dev or pre reaches this branch and gets the production
            // hosts, including rc and a misspelled name.
            HOST = "http://zkwap.voiceapp.example/";
            HOST2 = "http://wapess.voiceapp.example/";
            Shared_HOST = "https://live.voiceapp.example/";
        }

    }

    /**
     * 根据不同的环境 设置声网appid
     *
     * @return appid
     */
    public static String getAgoraAppId() {
        String appId;
        // Only test selects the test id, and dev is not matched here, so dev gets the release id
        // while setEnv gives it test hosts.
        if (App.ENV.equals("test")) {
            appId = Utils.getString(R.string.agora_app_id);
            LogUtil.d1(TAG, "声网测试线");
        } else if (App.ENV.equals("pre")) {
            appId = Utils.getString(R.string.agora_app_id_pre);
            LogUtil.d1(TAG, "声网预发");
        } else {
            appId = Utils.getString(R.string.agora_app_id_release);
            LogUtil.d1(TAG, "声网正式线");
        }
        return appId;
    }


    /**
     * 根据不同的环境 返回网关url
     *
     * @return url
     */
    public static String getGatewayApi() {
        String host = "http://gateway.voiceapp.example/";
        // An unmatched value keeps the production default, and rc has its own gateway here
        // although setEnv treats rc as production.
        switch (App.ENV) {
            case "test":
                host = "http://gatewaytest.voiceapp.example/";
                break;
            case "pre":
                host = "http://gatewaypre.voiceapp.example/";
                break;
            case "dev":
                host = "http://gatewaydev.voiceapp.example/";
                break;
            case "rc":
                host = "http://gatewayrc.voiceapp.example/";
                break;
        }
        return host;
    }

    /**
     * 根据不同环境 返回vsr url
     *
     * @return url
     */
    public static String getVSRUrl() {
        String vsrUrl = "https://vsr.voiceapp.example/";
        switch (App.ENV) {
            case "test":
                vsrUrl = "https://vsrtest.voiceapp.example/";
                break;
            case "pre":
                vsrUrl = "https://vsrpre.voiceapp.example/";
                break;
            // dev reuses the test address, while rc and unknown values keep the production
            // default.
            case "dev":
                vsrUrl = "https://vsrtest.voiceapp.example/";
                break;
        }
        return vsrUrl;
    }

    /**
     * 根据不同环境 返回ws url
     *
     * @return url
     */
    public static String getWssUrl() {
        String wssUrl = "http://vsrwssess.voiceapp.example/";
        // Three cases fall through to one assignment, so test, dev and pre all share the test
        // socket host.
        switch (App.ENV) {
            case "test":
            case "dev":
            case "pre":
                wssUrl = "http://vsrwssesstest.voiceapp.example/";
                break;
        }
        return wssUrl;
    }


}
