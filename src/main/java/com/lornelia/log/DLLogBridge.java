/*
 * Writes session records to the device log as single lines, but only after createLog has been
 * called; until then every send call is dropped. Error records go out at WARN priority and connect
 * records at INFO, and both go through the one private write helper.
 */
package com.lornelia.log;

import android.util.Log;

/**
 * The stream's connection log: connection and error records of a session, written to the device log
 * under the tag "DLStreamLog" (one line per record, fields separated by '|').
 */
public class DLLogBridge {

    private static final String TAG = "DLStreamLog";
    /**
     * Volatile so that a createLog on one thread is seen by send calls on other threads; nothing
     * here sets it back to false.
     */
    private static volatile boolean sCreated;

    public static void createLog() {
        sCreated = true;
    }

    public static void sendErrorLog(String sessionKey, String innerIp, String userName, Object curtime,
                                    Object modular, Object errcode, Object platform) {
        write(Log.WARN, "error", sessionKey, innerIp, userName, curtime, modular, errcode, platform);
    }

    public static void sendConnectLog(String sessionKey, String innerIp, String userName, Object startTime,
                                      Object endTime, Object idcMonitorOk, Object serverMonitorOk, Object trySignalTimes,
                                      Object signalResult, Object closeReason, Object tryConnectionTimes) {
        write(Log.INFO, "connect", sessionKey, innerIp, userName, startTime, endTime, idcMonitorOk, serverMonitorOk,
                trySignalTimes, signalResult, closeReason, tryConnectionTimes);
    }

    private static void write(int priority, String kind, Object... fields) {
        if (!sCreated) {
            return;
        }
        StringBuilder sb = new StringBuilder(kind);
        for (Object f : fields) {
            // Each field goes through StringBuilder.append(Object), so null prints as "null"; for
            // example, kind "error" with fields s1 and null gives "error|s1|null".
            sb.append('|').append(f);
        }
        Log.println(priority, TAG, sb.toString());
    }
}
