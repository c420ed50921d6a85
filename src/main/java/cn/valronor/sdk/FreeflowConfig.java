/*
 * Build constants for the freeflow module: a release build with debugging off, service base URLs
 * ending in a slash so relative paths can be appended, a plain-HTTP fallback address, two false
 * switches and a channel name.
 */
package cn.valronor.sdk;

public final class FreeflowConfig {
    public static final String packageName = "cn.valronor.sdk.freeflow";
    public static final boolean debug = false;
    public static final String buildType = "release";
    public static final String omsBaseUrl = "https://oms.flow.appstore.example/";
    public static final String wwwBaseUrl = "https://www.appstore.example/";
    public static final String omsQudaoUrl = "https://oms.flow.appstore.example/web/qudao/";
    public static final String fallbackUrl = "http://203.0.113.2:80/";
    public static final boolean flag = false;
    public static final boolean flag2 = false;
    public static final String channel = "samplechannel";
}
