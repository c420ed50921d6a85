/*
 * Builds the addresses of embedded web pages from the environment string returned by
 * App.getEnvironment(). "test" and "pre" map to their own hosts, while "rc" and any other value,
 * including null, use the production host. The cloud computer page appends the current time as a
 * query value, so each call returns a different string; the recharge and time-limit pages return
 * fixed strings per environment.
 */
package com.fenreren.cloud.util;

/**
 * 内嵌网页链接
 *
 */
public class UrlUtils {

    /**
     * 云电脑
     */
    public static String getCloudComputerUrl() {
        // getEnvironment is called again for each branch, and equals on the literal keeps a null
        // environment safe; null falls through to the last branch.
        if ("test".equals(com.fenreren.cloud.App.getEnvironment())) {
            return "https://gtest.cloudapp.example/cloudComputer?isHideFooter=true&hideTab=true&time=" + getTime();
        } else if ("pre".equals(com.fenreren.cloud.App.getEnvironment())) {
            return "https://gpre.cloudapp.example/cloudComputer?isHideFooter=true&hideTab=true&time=" + getTime();
        } else if ("rc".equals(com.fenreren.cloud.App.getEnvironment())) {
            // The "rc" branch and the default branch return the same address.
            return "https://g.cloudapp.example/cloudComputer?isHideFooter=true&hideTab=true&time=" + getTime();
        } else {
            return "https://g.cloudapp.example/cloudComputer?isHideFooter=true&hideTab=true&time=" + getTime();
        }
    }

    //充值
    public static String getCloudComputerRechargeUrl(){
        // No time value is appended, so repeated calls in one environment return identical
        // strings.
        if ("test".equals(com.fenreren.cloud.App.getEnvironment())) {
            return "https://yuntest.cloudapp.example/computerRecharge";
        } else if ("pre".equals(com.fenreren.cloud.App.getEnvironment())) {
            return "https://yunpre.cloudapp.example/computerRecharge";
        } else if ("rc".equals(com.fenreren.cloud.App.getEnvironment())) {
            return "https://yun.cloudapp.example/computerRecharge";
        } else {
            return "https://yun.cloudapp.example/computerRecharge";
        }
    }

    public static String getTimeOutDurationUrl(){
        if ("test".equals(com.fenreren.cloud.App.getEnvironment())) {
            // Same environment mapping as the recharge page, with "rc" and the default sharing one
            // host.
            return "http://yuntest.cloudapp.example/timeLimitRecord";
        } else if ("pre".equals(com.fenreren.cloud.App.getEnvironment())) {
            return "http://yunpre.cloudapp.example/timeLimitRecord";
        } else if ("rc".equals(com.fenreren.cloud.App.getEnvironment())) {
            return "http://yun.cloudapp.example/timeLimitRecord";
        } else {
            return "http://yun.cloudapp.example/timeLimitRecord";
        }
    }


    /**
     * pc端下载链接
     */
    public static final String PC_DOWNLOAD_URL = "https://apk.cloudapp.example/apk_cloud/PCCloudcomputer/pc_windows.exe";

    /**
     * QQ群
     */
    public static final String QQ_GROUP_URL = "https://jq.qq.com/?_wv=1027&k=El7DUUcK";

    /**
     * Returns the current epoch milliseconds as a decimal string. Appended to a URL, it makes each
     * load's address unique.
     */
    public static String getTime(){
        return System.currentTimeMillis()+"";
    }
}
