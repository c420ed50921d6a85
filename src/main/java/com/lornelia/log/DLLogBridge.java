package com.lornelia.log;

import com.evvovia.gamestream.core.utils.GSLog;

/**
 * The stream's connection log: DLStreamLogTools hands it one record per connection and per error;
 * each is written as one line to the stream log.
 */
public class DLLogBridge {
    private static volatile boolean created;

    public static void createLog() {
        created = true;
    }

    public static void sendErrorLog(String sessionKey, String innerIp, String userName, String curtime,
                                    String modular, int errcode, String platform) {
        if (!created) {
            return;
        }
        GSLog.info("DLLog error session=" + sessionKey + " ip=" + innerIp + " user=" + userName + " time=" + curtime
                + " module=" + modular + " code=" + errcode + " platform=" + platform);
    }

    public static void sendConnectLog(String sessionKey, String innerIp, String userName, String startTime,
                                      String endTime, int idcMonitorOk, int serverMonitorOk, int trySignalTimes,
                                      int signalResult, int closeReason, int tryConnectionTimes) {
        if (!created) {
            return;
        }
        GSLog.info("DLLog connect session=" + sessionKey + " ip=" + innerIp + " user=" + userName + " start=" + startTime
                + " end=" + endTime + " idc=" + idcMonitorOk + " server=" + serverMonitorOk + " signalTries=" + trySignalTimes
                + " signal=" + signalResult + " close=" + closeReason + " connTries=" + tryConnectionTimes);
    }
}
