/*
 * Immutable log record of one connection. The eight values are fixed by the constructor, while the
 * session, inner IP and user inherited from BaseConnectionInfo stay settable through setters.
 */
package com.lornelia.gamestream.core.io.log;

/** Log record of one stream connection: when it started and ended, and how it went. */
public class ConnectionInfo extends BaseConnectionInfo {
    /**
     * Both times are kept as strings in whatever format the caller passes.
     */
    private final String startTime;
    private final String endTime;
    private final int idcMonitorOk;
    private final int serverMonitorOk;
    private final int trySignalTimes;
    private final int signalResult;
    private final int closeReason;
    private final int tryConnectionTimes;

    /**
     * Six ints in a row share one type, so swapping two of them, for example closeReason and
     * tryConnectionTimes, still compiles and only shows up as wrong data.
     */
    public ConnectionInfo(String startTime, String endTime, int idcMonitorOk, int serverMonitorOk,
                          int trySignalTimes, int signalResult, int closeReason, int tryConnectionTimes) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.idcMonitorOk = idcMonitorOk;
        this.serverMonitorOk = serverMonitorOk;
        this.trySignalTimes = trySignalTimes;
        this.signalResult = signalResult;
        this.closeReason = closeReason;
        this.tryConnectionTimes = tryConnectionTimes;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getIdcMonitorOk() {
        return idcMonitorOk;
    }

    public int getServerMonitorOk() {
        return serverMonitorOk;
    }

    public int getTrySignalTimes() {
        return trySignalTimes;
    }

    public int getSignalResult() {
        return signalResult;
    }

    public int getCloseReason() {
        return closeReason;
    }

    public int getTryConnectionTimes() {
        return tryConnectionTimes;
    }
}
