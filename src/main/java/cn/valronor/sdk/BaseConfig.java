/*
 * Build constants for the base module: release build with debugging and logging off.
 */
package cn.valronor.sdk;

public final class BaseConfig {
    public static final String packageName = "cn.valronor.sdk.base";
    public static final boolean debug = false;
    public static final String buildType = "release";
    public static final boolean logEnabled = false;
}
