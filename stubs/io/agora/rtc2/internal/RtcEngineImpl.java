// Stand-in for Agora RTC rtc2 (not served with this API): the flag the app sets after loading the engine's native library itself.
package io.agora.rtc2.internal;

public class RtcEngineImpl {
    private static boolean sLibLoaded;

    public static boolean isLibLoaded() {
        return sLibLoaded;
    }
}
