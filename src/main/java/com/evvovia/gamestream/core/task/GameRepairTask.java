/*
 * Sends one game-repair request to a central server on a background thread and reports the outcome
 * through OnGameRepairCallBack. start connects using TIME_OUT, writes a four-byte little-endian
 * request, reads a reply packet with the same timeout, decodes it as UTF-8 JSON and reads its res
 * field. mIsRunning rejects overlapping runs and is cleared on every exit path of the worker;
 * releaseResouse stops a run from another thread. Set the callback before start, because each step
 * checks it at the moment it fails or finishes.
 */
package com.evvovia.gamestream.core.task;

import com.evvovia.base.communication.dlstream.enet.EnetConnection;
import com.evvovia.base.communication.dlstream.http.GStreamAppSub;
import com.evvovia.base.components.AppInfo;
import com.evvovia.base.util.MResource;
import com.evvovia.gamestream.core.bean.SimpleRes;
import com.evvovia.gamestream.core.utils.GsonUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class GameRepairTask {

    private final String TAG = "GameRepairTask ";

    private final GStreamAppSub mGsApp;
    private final int TIME_OUT = 5000;
    /**
     * FIXED_CODE is written first and GAME_REPAIR_TYPE second, each as a little-endian short, so
     * the request begins with the bytes 0x03 0x0A 0x01 0x00.
     */
    private final short FIXED_CODE = 0xA03;  // 0x0a03
    private final short GAME_REPAIR_TYPE = 0x01;

    private EnetConnection enetConnection;
    private boolean mIsRunning = false;
    private Thread gameRepairThread;
    private OnGameRepairCallBack mCallBack;

    /**
     * Every run reuses this buffer; start rewinds it to position 0 before writing.
     */
    private final ByteBuffer mSendBuffer = ByteBuffer.allocate(1024);

    public GameRepairTask(GStreamAppSub gsApp) {
        this.mGsApp = gsApp;
    }

    /**
     * synchronized makes the busy check and the setting of mIsRunning atomic between callers of
     * start. A second call made while a run is active gets onFail(1) at once on the caller's
     * thread. All other callbacks run on the gameRepair thread, so a listener must switch threads
     * to touch the UI.
     */
    public synchronized void start() {
        if (mIsRunning) {
            if (mCallBack != null) {
                mCallBack.onFail(1, AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(), "dl_try_again_later")));
            }
            return;
        }

        mIsRunning = true;
        gameRepairThread = new Thread() {
            @Override
            public void run() {

                try {
                    //1.尝试连接中央服务器
                    enetConnection = EnetConnection.connection(mGsApp.getHost(), mGsApp.getHttpcentport(), TIME_OUT);
                } catch (IOException e) {
                    // Failure codes: 2 for connect, 3 for send or parse, 4 for read.
                    if (mCallBack != null) {
                        mCallBack.onFail(2, AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(), "dl_game_repair_connet_error")));
                    }
                    mIsRunning = false;
                    return;
                }

                mSendBuffer.rewind();
                mSendBuffer.order(ByteOrder.LITTLE_ENDIAN);
                mSendBuffer.putShort(FIXED_CODE);
                mSendBuffer.putShort(GAME_REPAIR_TYPE);

                try {
                    // Inside the anonymous Thread, this refers to the thread object, not the task,
                    // so the lock covers only this pump and write.
                    synchronized (this) {
                        enetConnection.pumpSocket();
                        enetConnection.writePacket(mSendBuffer);
                    }
                } catch (IOException e) {
                    if (mCallBack != null) {
                        mCallBack.onFail(3, AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(),"dl_game_repair_request_error")));
                    }
                    enetConnection.close();
                    mIsRunning = false;
                    return;
                }

                ByteBuffer recvbuffer = null;
                try {
                    // Any IOException here, including the read timing out, is reported as code 4.
                    recvbuffer = enetConnection.readPacket(128, TIME_OUT);
                } catch (IOException e) {
                    if (mCallBack != null) {
                        mCallBack.onFail(4, AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(), "dl_game_repair_time_out")));
                    }
                    enetConnection.close();
                    mIsRunning = false;
                    return;
                }

                String jsonMsg = Charset.forName("utf-8").decode(recvbuffer).toString();

                try {
                    if (mCallBack != null) {
                        SimpleRes res = GsonUtil.GsonToBean(jsonMsg,SimpleRes.class);
                        // res values 0 and -1 each send onSuccess with code 0 and a different
                        // message. Any other res value sends no callback, and any exception in
                        // this block is reported as onFail(3).
                        if(res.getRes() == 0){
                            mCallBack.onSuccess(0,AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(),"dl_game_repair_success")));
                        }else if(res.getRes() == -1){
                            mCallBack.onSuccess(0,AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(),"dl_game_repair_fail")));
                        }
                    }
                } catch (Exception e) {
                    if (mCallBack != null) {
                        mCallBack.onFail(3, AppInfo.getContext().getString(MResource.getStringId(AppInfo.getContext(), "dl_game_repair_request_error")));
                    }
                    enetConnection.close();
                    mIsRunning = false;
                    return;
                }

                enetConnection.close();
                mIsRunning = false;
            }
        };
        gameRepairThread.setName("gameRepair");
        gameRepairThread.setPriority(Thread.NORM_PRIORITY);
        gameRepairThread.start();
    }

    /**
     * Interrupts the worker and blocks until it ends, ignoring any exception from the join. It
     * then closes the connection and clears mIsRunning so that start can run again.
     */
    public void releaseResouse(){
        if(gameRepairThread != null && gameRepairThread.isAlive()){
            gameRepairThread.interrupt();
            try {
                gameRepairThread.join();
            } catch (Exception ex) {
            }
        }
        if(enetConnection != null){
            enetConnection.close();
        }
        mIsRunning = false;
    }

    public void setOnGameRepairCallBack(OnGameRepairCallBack callBack){
        this.mCallBack = callBack;
    }

    public interface OnGameRepairCallBack{
        void onSuccess(int code,String res);
        void onFail(int code,String res);
    }

}
