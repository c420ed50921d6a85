// Stand-in for the native tunnel library libSpeedway (no registry serves it): a Robolectric shadow of
// AbsSpeedway's native methods that keeps compiled settings and open tunnels in memory.
package cn.valronor.sdk;

import cn.valronor.sdk.freeflow.speedway.AbsSpeedway;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * isInAndroidSdk is false because AbsSpeedway is an app class; FreeFlowJobTest also lists its
 * package in instrumentedPackages.
 */
@Implements(value = AbsSpeedway.class, isInAndroidSdk = false)
public class ShadowSpeedway {
    private static final Map<Integer, String> settings = new HashMap<>();
    static final Map<Integer, String> openWays = new HashMap<>();
    /**
     * One counter numbers both settings and open tunnels, starting at 1. A compileSettings that
     * returns 1 makes the next open return 2, so a settings handle never doubles as a tunnel
     * handle.
     */
    private static int nextHandle = 1;

    /** Skips System.loadLibrary("Speedway"). */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int compileSettings(String json, String seed) {
        // Returns -1 when the JSON does not parse into UserSettings, and nothing is stored.
        if (JsonUtilsKt.fromJson(json, UserSettings.class) == null) {
            return -1;
        }
        settings.put(nextHandle, json);
        return nextHandle++;
    }

    @Implementation
    protected String getUserSettings(int settingsHandle) {
        return settings.get(settingsHandle);
    }

    @Implementation
    protected int open(String ifName, int wayFd, int settingsHandle) {
        // Returns -1 for a negative descriptor or for a settings handle that compileSettings never
        // issued.
        if (wayFd < 0 || !settings.containsKey(settingsHandle)) {
            return -1;
        }
        openWays.put(nextHandle, ifName);
        return nextHandle++;
    }

    @Implementation
    protected void close(int handle) {
        openWays.remove(handle);
    }

    @Implementation
    protected int socketV4(int handle) {
        // No socket is handed out for either address family.
        return -1;
    }

    @Implementation
    protected int socketV6(int handle) {
        return -1;
    }
}
