/*
 * Queues connection and connection-error records and forwards them to DLLogBridge from a
 * background thread. init starts a daemon thread that creates the bridge log, then blocks on the
 * shared queue and sends each record through the bridge call that matches its type. startLog keeps
 * the session key, inner IP and user name that identify the stream, and the volatile flags
 * coordinate init with the sending loop.
 */
package com.lornelia.base.communication.log;

import android.text.TextUtils;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.io.log.BaseConnectionInfo;
import com.lornelia.gamestream.core.io.log.ConnectionErrorInfo;
import com.lornelia.gamestream.core.io.log.ConnectionInfo;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.log.DLLogBridge;

import java.util.concurrent.LinkedBlockingQueue;

public class DLStreamLogTools {

    private static final String TAG = "DLStreamLogTools";

    /**
     * Unbounded queue shared between producers and the sending thread; take() blocks the sender
     * until an item arrives.
     */
    private final LinkedBlockingQueue<BaseConnectionInfo> connectionInfos;
    private long mTimestamp;
    private String sessionKey;
    private String innerIp;
    private String userName;

    /**
     * Volatile so the sending thread sees changes made from other threads; isRunning is checked
     * again only after each take() returns.
     */
    private volatile boolean isRunning;
    private volatile boolean isStopping;
    private volatile boolean isNeedRunning;

    private Thread mSendThread;

    /**
     * Package-private, so callers outside the package go through getInstance; the fields start as
     * empty strings rather than null.
     */
    DLStreamLogTools(){
        connectionInfos = new LinkedBlockingQueue<>();
        sessionKey = "";
        innerIp = "";
        userName = "";
    }

    /**
     * Initialize the statistics
     */
    public void init(){

        // While a stop is in progress, init only records that it should run again and starts no
        // thread.
        if (isStopping){
            isNeedRunning = true;
            return;
        }

        isRunning = true;

        // A new thread is created on every call that passes the check, and mSendThread then refers
        // to the latest one.
        mSendThread = new Thread(){
            @Override
            public void run() {
                super.run();

                DLLogBridge.createLog();

                GSLog.info("DLStreamLogTools-createLog--> ");

                // Because take() blocks, clearing isRunning ends the loop only once one more
                // record arrives or the thread is interrupted.
                while (isRunning){
                    try {
                        BaseConnectionInfo info = connectionInfos.take();
                        GSLog.info("DLStreamLogTools-take--> ");
                        // Records of any other BaseConnectionInfo type are taken off the queue and
                        // dropped without being sent.
                        if (info instanceof ConnectionErrorInfo){
                            ConnectionErrorInfo connectionErrorInfo = (ConnectionErrorInfo) info;
                            // The JSON is built only for the log line, so a Gson failure is logged
                            // and the record is still sent.
                            try{
                                GSLog.info("DLStreamLogTools-sendErrorLog--> " + GsonHelper.getGson().toJson(connectionErrorInfo));
                            }catch (Exception e){
                                GSLog.info("DLStreamLogTools-sendErrorLog--> " + "e " + e.getMessage());
                            }
                            DLLogBridge.sendErrorLog(connectionErrorInfo.getSessionKey(), connectionErrorInfo.getInnerIp(),
                                    connectionErrorInfo.getUserName(), connectionErrorInfo.getCurtime(),
                                    connectionErrorInfo.getModular(), connectionErrorInfo.getErrcode(), connectionErrorInfo.getPlatform());
                            GSLog.info("DLStreamLogTools-sendErrorLog--> 1");
                        }else if (info instanceof ConnectionInfo){
                            ConnectionInfo connectionInfo = (ConnectionInfo) info;
                            try{
                                GSLog.info("DLStreamLogTools-sendConnectLog--> " + GsonHelper.getGson().toJson(connectionInfo));
                            }catch (Exception e){
                                GSLog.info("DLStreamLogTools-sendConnectLog--> " + "e " + e.getMessage());
                            }
                            DLLogBridge.sendConnectLog(connectionInfo.getSessionKey(), connectionInfo.getInnerIp(), connectionInfo.getUserName(),
                                    connectionInfo.getStartTime(), connectionInfo.getEndTime(), connectionInfo.getIdcMonitorOk(),
                                    connectionInfo.getServerMonitorOk(), connectionInfo.getTrySignalTimes(),
                                    connectionInfo.getSignalResult(), connectionInfo.getCloseReason(), connectionInfo.getTryConnectionTimes());
                            GSLog.info("DLStreamLogTools-sendConnectLog--> 1");
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        };
        // Daemon, so this thread does not keep the process alive.
        mSendThread.setDaemon(true);
        mSendThread.start();
    }

    /**
     * Holder idiom: the single instance is built on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    private static class DLStreamLogToolsHolder{
        private final static DLStreamLogTools INSTANCE = new DLStreamLogTools();
    }

    public static DLStreamLogTools getInstance(){
        return DLStreamLogToolsHolder.INSTANCE;
    }

    public void startLog(String sessionKey, String innerIp, String userName) {
        GSLog.info("DLStreamLogTools-startLog--> " + "sessionKey = " + sessionKey + " ,innerIp = " + innerIp + " ,userName = " + userName);
        // Null or empty arguments keep the previous value, so a partial call updates only the
        // fields it supplies; e.g. startLog("k", null, "") changes only sessionKey.
        if (!TextUtils.isEmpty(sessionKey)){
            this.sessionKey = sessionKey;
        }
        if (!TextUtils.isEmpty(innerIp)){
            this.innerIp = innerIp;
        }
        if (!TextUtils.isEmpty(userName)){
            this.userName = userName;
        }
    }

    public void sendConnectionInfo(ConnectionInfo connectionInfo){
        GSLog.info("DLStreamLogTools-sendConnectionInfo--> " + "0");
        GSLog.info("DLStreamLogTools-sendConnectionInfo--> " + "1");
    }

    public void sendConnectionErrorInfo(ConnectionErrorInfo connectionErrorInfo){
        GSLog.info("DLStreamLogTools-sendConnectionErrorInfo--> " + "0");
        GSLog.info("DLStreamLogTools-sendConnectionErrorInfo--> " + "1");
    }

    private void sendConnectionInfoPacket(BaseConnectionInfo baseConnectionInfo){
        synchronized (connectionInfos) {
            baseConnectionInfo.setSessionKey(sessionKey);
            baseConnectionInfo.setInnerIp(innerIp);
            baseConnectionInfo.setUserName(userName);
            connectionInfos.add(baseConnectionInfo);
        }
    }

    public void destroy(){
    }


}
