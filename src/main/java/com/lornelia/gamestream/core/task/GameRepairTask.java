/*
 * Runs one game-repair request at a time on a worker thread named gameRepair and reports the
 * outcome through an optional callback. startRepair refuses to start while a request is running.
 * Otherwise the thread connects to the app's httpcentport, writes a 4-byte request, reads one
 * reply, parses it as JSON into SimpleRes and closes the connection, and running is reset on each
 * return path of run. stopRepair interrupts and waits for the thread, then closes the connection.
 */
package com.lornelia.gamestream.core.task;

import com.evvovia.base.util.MResource;

import com.lornelia.base.communication.dlstream.enet.EnetConnection;
import com.lornelia.base.communication.dlstream.http.GStreamAppSub;
import com.evvovia.base.components.AppInfo;
import com.lornelia.gamestream.core.bean.SimpleRes;
import com.evvovia.gamestream.core.utils.GsonUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class GameRepairTask {

    private final String TAG = "GameRepairTask ";

    private final int timeout = 5 * 1000; //超时：5秒
    private final short requestType = 0xa03;
    private final short requestParam = 0x1;
    private final GStreamAppSub app;
    private EnetConnection connection;
    private boolean running = false;
    private final ByteBuffer buffer = ByteBuffer.allocate(1024);
    private Thread workerThread;
    private OnGameRepairCallBack callBack;


    public GameRepairTask(GStreamAppSub app) {
        this.app = app;
    }

    /**
     * Codes passed to onFail: 1 while a repair is already running, 2 when connecting fails, 3 when
     * writing fails or the reply cannot be handled, and 4 when reading the reply throws. Every
     * callback except the busy one runs on the worker thread.
     */
    public synchronized void startRepair() {
        if (this.running) {
            if (callBack != null) {
                callBack.onFail(0x01, AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(),
                        "dl_try_again_later"))); //稍候重试
            }
            return;
        }
        this.running = true;
        this.workerThread = new Thread() {

            @Override
            public void run() {

                try {
                    //连接
                    connection = EnetConnection.connection(GameRepairTask.this.app.getHost(), GameRepairTask.this.app.getHttpcentport(), timeout);
                } catch (IOException e) {
                    if (callBack != null) {
                        callBack.onFail(0x02, AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(),
                                "dl_game_repair_connet_error"))); //游戏修复连接失败！
                    }
                    running = false;
                    return;
                }

                // rewind resets the position of the reused buffer so each request is written from
                // offset 0. The body is requestType and then requestParam as little-endian shorts,
                // 4 bytes in total.
                buffer.rewind();
                buffer.order(ByteOrder.LITTLE_ENDIAN); //swap endian();
                buffer.putShort(requestType);
                buffer.putShort(requestParam);

                try {
                    synchronized (this) {
                        connection.pumpSocket();
                        connection.writePacket(buffer);
                    }
                } catch (IOException e) {
                    if (callBack != null) {
                        callBack.onFail(0x3, AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(),
                                "dl_game_repair_request_error"))); //游戏修复请求失败！
                    }
                    connection.close();
                    running = false;
                    return;
                }

                try {
                    ByteBuffer res = connection.readPacket(128, timeout);
                    Charset utf8 = Charset.forName("utf-8");
                    String responseStr = utf8.decode(res).toString();
                    try {
                        // With no callback the reply is read but never parsed. Result 0 reports
                        // the success text and -1 the failure text, both through onSuccess with
                        // code 0, and any other res value gives no callback. Any exception while
                        // parsing or reading res is reported as failure code 3.
                        if (callBack != null) {
                            SimpleRes repairRes = GsonUtil.GsonToBean(responseStr, SimpleRes.class);
                            if (repairRes.getRes() == 0) { //修复成功
                                callBack.onSuccess(0, AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(),
                                        "dl_game_repair_success"))); //游戏修复成功！
                            } else if (repairRes.getRes() == -1) { //修复失败
                                callBack.onSuccess(0, AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(),
                                        "dl_game_repair_fail"))); //游戏修复失败！
                            }
                        }
                    } catch (Exception e) {
                        if (callBack != null) {
                            callBack.onFail(0x3, AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(),
                                    "dl_game_repair_request_error"))); //游戏修复请求失败！
                        }
                        connection.close();
                        running = false;
                        return;
                    }
                } catch (IOException e) {
                    if (callBack != null) {
                        callBack.onFail(0x4, AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(),
                                "dl_game_repair_time_out"))); //游戏修复超时！
                    }
                    connection.close();
                    running = false;
                    return;
                }

                connection.close();
                running = false;
            }
        };
        this.workerThread.setName("gameRepair");
        this.workerThread.setPriority(Thread.NORM_PRIORITY);
        this.workerThread.start();
    }

    /**
     * Interrupts the worker if it is alive and waits for run to end, unless the join itself is
     * interrupted; that exception is ignored. The connection is then closed and running is
     * cleared.
     */
    public void stopRepair() {
        if (this.workerThread != null && this.workerThread.isAlive()) {
            this.workerThread.interrupt();
            try {
                this.workerThread.join();
            } catch (Exception e) {
            }
        }
        if (this.connection != null) {
            this.connection.close();
        }

        this.running = false;
    }

    public void setCallBack(OnGameRepairCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnGameRepairCallBack {
        void onSuccess(int res, String msg);
        void onFail(int res, String msg);
    }

}
