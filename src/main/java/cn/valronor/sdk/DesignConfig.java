/*
 * Release build constants for the design module, with debugging off.
 */
package cn.valronor.sdk;

public final class DesignConfig {
    public static final String packageName = "cn.valronor.sdk.design";
    public static final boolean debug = false;
    public static final String buildType = "release";
}
