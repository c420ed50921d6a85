/*
 * Root SDK build constants: package name, release build, debugging off.
 */
package cn.valronor.sdk;

public final class SdkConfig {
    public static final String packageName = "cn.valronor.sdk";
    public static final boolean debug = false;
    public static final String buildType = "release";
}
