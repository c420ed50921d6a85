/*
 * Sends one framed payload, game account text or cloud-disk data, to a TCP server, then reads
 * framed replies and sends a heartbeat every second until the server reports a final state or the
 * connection is stopped. Each frame is a 4-byte little-endian length, a 2-byte type, then the
 * payload. start spawns TaskThread, which connects, builds the frame, starts ReadThread, writes
 * the frame and then starts HeardBeatThread. A failed connect or write bumps a counter and calls
 * start again, giving up with ST_CANNOT_CONNECT at three. Results reach the caller as Handler
 * messages; isRunning, the socket and the streams are shared across these threads, and an EventBus
 * stop event tears everything down.
 */
package com.evvovia.gamestream.core.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.evvovia.gamestream.core.bean.FastStartReplay;
import com.evvovia.gamestream.core.bean.LifeCycleBean;
import com.evvovia.gamestream.core.utils.EncryptUtil;
import com.evvovia.gamestream.core.utils.GSLog;
import com.evvovia.gamestream.core.utils.GsonUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SendGameAccountToServer {

    public static final String TAG = "account ";

    private String host = "";
    /** 连接服务端的端口号*/
    private int port = 0;
    /** 传送的正文长度*/
    private int contentLength = 0;
    /** socket的发送缓存区*/
    private ByteBuffer sendData;
    private ByteBuffer sendContent;
    private ByteBuffer heardBeatData;

    /** 断线重连次数*/
    private int reconnectCount = 0;
    /** 最大重连次数*/
    private final int MAX_RECONNECT_COUNT = 3;
    /** 断线重发次数*/
    private int resendCount = 0;

    /** 传送的类型*/
    private short sendType;

    private boolean isRunning = true;

    private Socket taskSocket;
    private BufferedOutputStream bos;
    private BufferedInputStream bis;

    private Handler mHandler;

    private Thread taskThread;
    private Thread readThread;
    private Thread heartThread;

    public static final int ST_SUCCESS = 0;
    public static final int ST_TIMEOUT = 1; //连接超时
    public static final int ST_FAILURE = 2;
    public static final int ST_LAUNCH = 3;
    public static final int ST_FIN_PREPARE = 4;
    public static final int ST_FIN_INPUT = 5;
    public static final int ST_FIN_LAUNCH = 6;
    public static final int ST_UNFINISHED_TASK = 10;
    public static final int ERR_EMPTY_ACCOUNT = 11;
    public static final int ERR_CREATE_PROCESS = 12;
    public static final int ERR_WINDOW_NOTFOUND = 13;
    public static final int ERR_GETRECT_FAIL = 14;
    public static final int ERR_IMAGE_NOTFOUND = 15;
    public static final int ERR_OUTOFBOUND = 16;
    public static final int ERR_LOSE_FOCUS = 17;//可能没有焦点，控件没有找到,人的手脚慢了点
    public static final int ERR_INVALID_EXTRA = 18;
    public static final int ERR_INVALID_GCODE = 19;
    public static final int ERR_INIT_IMGMATCH = 20;
    public static final int ERR_PARSE_JSON = 21;
    public static final int ST_NO_FIX_LIST = -1;
    public static final int ST_CLOSE = 100;
    public static final int ST_CANNOT_CONNECT = 101;
    public static final int ST_CONNECTION_STARTED = 1001;
    public static final int START_SHERD = 25;

    public static final int MSG_ARCHIVE_LOADING = 31;
    public static final int MSG_START_GAME = 32;
    public static final int MSG_AUTO_LOGIN = 33;
    public static final int MSG_CONN_READY = 34;
    public static final int MSG_CLOSE_LOADING = 35;

    private static final short GAME_ACCOUNT_TYPE = 0X0A01;

    /**
     * 2562 is 0x0A02, the type after GAME_ACCOUNT_TYPE; ReadThread accepts replies of only these
     * two types.
     */
    public static final short GAME_CLOUD_DISK = 2562;

    /**
     * 传正文的构造方法
     * @param host 服务器ip
     * @param port 服务器端口号
     * @param gameAccount 需传送的正文
     * @param mHandler 发送handler
     */
    public SendGameAccountToServer(String host,  int port, String gameAccount, Handler mHandler){
        GSLog.info(TAG + "SendGameAccountToServer new host = " + host + " ,port = " + port);
        this.host = host;
        this.port = port;
        byte[] accountBytes = gameAccount.getBytes();
        // One extra byte is counted for non-empty payloads: "abc" is 3 bytes, giving contentLength
        // 4 and a 10-byte frame whose last byte stays zero; an empty payload sends only the 6-byte
        // header.
        contentLength = accountBytes.length==0 ? 0 : accountBytes.length+1;
        sendContent = ByteBuffer.wrap(accountBytes).order(ByteOrder.LITTLE_ENDIAN);
        this.mHandler = mHandler;
        // Sets the shared static flag true here; the other constructor sets it false.
        GameAccountHandler.isGameLoging = true;
        initHeardBeatData();
        EventBus.getDefault().register(this);
    }

    /**
     * The type argument goes only into the heartbeat header; the data frame always uses
     * GAME_CLOUD_DISK as its type.
     */
    public SendGameAccountToServer(String host,  int port, short type, String data, Handler mHandler){
        GSLog.info(TAG + "SendGameAccountToServer new host = " + host + " ,type = " + type + " ,port = " + port);
        this.host = host;
        this.port = port;
        byte[] dataBytes = data.getBytes();
        contentLength = dataBytes.length==0 ? 0 : dataBytes.length+1;
        sendContent = ByteBuffer.wrap(dataBytes).order(ByteOrder.LITTLE_ENDIAN);
        this.mHandler = mHandler;
        GameAccountHandler.isGameLoging = false;
        initHeardBeatData(type);
        EventBus.getDefault().register(this);
    }

    private void initHeardBeatData(){
        // A heartbeat is a bare 6-byte header with length 0 and the account type.
        heardBeatData = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        heardBeatData.putInt(0);            // 心跳包长度为0
        heardBeatData.putShort(GAME_ACCOUNT_TYPE);
        sendType = GAME_ACCOUNT_TYPE;
    }

    private void initHeardBeatData(short type){
        heardBeatData = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        heardBeatData.putInt(0);            // 心跳包长度为0
        heardBeatData.putShort(type);
        sendType = GAME_CLOUD_DISK;
    }

    /**
     * 开始连接，进行第一次连接
     */
    public void start(){
        // Trace: each failed connect raises reconnectCount and calls start again, so after the
        // third failure the count is 3 and this branch reports ST_CANNOT_CONNECT instead of
        // retrying.
        if(reconnectCount>=MAX_RECONNECT_COUNT || resendCount >= MAX_RECONNECT_COUNT){
            disconnect();
            interruptThread();
            sendMsg(ST_CANNOT_CONNECT);
            return;
        }
        // Each call spawns a fresh thread; retries are started from inside the failing TaskThread.
        this.taskThread =  new Thread(new TaskThread());
        this.taskThread.start();
    }

    /**
     * 处理协议结果
     * @param result
     */
    private void sendMsg(FastStartReplay result){

        if(mHandler!=null){
            Message m = mHandler.obtainMessage();
            // The server's state becomes the message code, so the Handler sees the same numbers as
            // the ST_ and ERR_ constants.
            m.what = result.getState();
            m.obj = result;
            mHandler.sendMessage(m);
        }
    }

    /**
     * 处理异常信息
     * @param code
     */
    private void sendMsg(int code){
        if(mHandler!=null){
            Message m = mHandler.obtainMessage();
            m.what = code;
            mHandler.sendMessage(m);
        }
    }

    /**
     * 关闭Socket连接并关闭连接线程
     */
    private void disconnect(){
        // closeSocket also clears isRunning and unregisters from EventBus; TaskThread registers
        // again after a successful connect.
        closeSocket();
        if(taskThread != null){
            taskThread.interrupt();
            taskThread = null;
        }
    }

    /**
     * 关闭读取服务端数据的线程
     */
    private void interruptReadThread(){
        if(readThread!=null){
            readThread.interrupt();
            readThread = null;
        }
    }
    /**
     * 关闭心跳包线程
     */
    private void interruptHeartThread(){
        if(heartThread!=null){
            heartThread.interrupt();
            heartThread = null;
        }
    }
    /**
     * 关闭Socket连接
     */
    public void closeSocket(){
        if(taskSocket != null){
            try {
                taskSocket.close();
                taskSocket = null;
            } catch (IOException e) {
                GSLog.info(TAG + "SendGameAccountToServer socket close IOException = "+ e.getMessage());
            }
        }
        // Clearing isRunning ends the read and heartbeat loops at their next check.
        isRunning = false;
        GSLog.info("TRACE closeSocket isRunning false");
        EventBus.getDefault().unregister(this);
    }

    /**
     * 主动关闭所有线程
     */
    public void interruptThread() {
        // Interrupting the heartbeat thread wakes it from sleep, and its finally block then closes
        // both streams.
        interruptHeartThread();
        interruptReadThread();
        isRunning = false;
        GSLog.info("TRACE + interruptThread isRunning false");
    }

    /**
     * 发起连接线程
     */
    private class TaskThread implements Runnable{

        @Override
        public void run() {
            try {
                // Blocks until the connection succeeds or fails; on failure the retry path runs on
                // this same thread.
                taskSocket = new Socket(host,port);
            } catch (IOException e1) {
                reconnectCount++;
                disconnect();
                start();
                GSLog.info(TAG + "SendGameAccountToServer connect error : " + e1.getMessage());
                return;
            }
            reconnectCount=0;
            // Reset because a disconnect during an earlier failed attempt cleared it.
            isRunning = true;
            if(!EventBus.getDefault().isRegistered(SendGameAccountToServer.this)) {
                EventBus.getDefault().register(SendGameAccountToServer.this);
            }
            // 初始化发送内容ByteBuffer
            try{
                // Sized as contentLength plus the 6-byte header; duplicate leaves sendContent at
                // position 0 so a retry can copy the whole payload again.
                sendData = ByteBuffer.allocate(contentLength+6).order(ByteOrder.LITTLE_ENDIAN);
                sendData.putInt(contentLength);
                sendData.putShort(sendType);
                sendData.put(sendContent.duplicate());
            }catch(BufferOverflowException e1){
                sendData.clear();

                sendData = ByteBuffer.allocate(contentLength+7).order(ByteOrder.LITTLE_ENDIAN);

                sendData.putInt(contentLength);
                sendData.putShort(sendType);
                sendData.put(sendContent);
            }
            try {
                if(taskSocket==null) {
                    return;
                }
                bis = new BufferedInputStream(taskSocket.getInputStream());
                bos = new BufferedOutputStream(taskSocket.getOutputStream());
                // 开启读取返回包的线程
                readThread = new ReadThread();
                readThread.start();
                // array writes the whole backing array, including the trailing zero byte counted
                // in contentLength.
                bos.write(sendData.array());
                bos.flush();
                resendCount = 0;
                GSLog.info(TAG+"SendGameAccountToServer send success ");

                //开启发送心跳包的线程
                heartThread = new HeardBeatThread(bos);
                heartThread.start();
            } catch (IOException e) {
                // A failed stream setup or write counts against resendCount and reconnects from
                // scratch.
                resendCount++;
                disconnect();
                start();
                GSLog.info(TAG + "SendGameAccountToServer Exception = "+e.getMessage());
            }
        }

    }

    private class ReadThread extends Thread {

        @Override
        public void run() {

            // Buffer for each reply header: 4-byte length then 2-byte type.
            byte[] head = new byte[6];

            ByteBuffer headbuf;
            try {
                while(bis!=null&&isRunning){
                    readFully(head);
                    headbuf = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
                    headbuf.put(head);
                    headbuf.position(0);

                    int length = headbuf.getInt();
                    // Payloads over 1024 bytes end the reader through the IOException path below.
                    if(length>1024) throw new IOException("length invalid!");
                    byte[] mess = new byte[length];
                    short type = headbuf.getShort();
                    readFully(mess);
                    // Frames of other types are still read in full and dropped, so the stream
                    // stays aligned on the next header.
                    if(type!=GAME_ACCOUNT_TYPE && type != GAME_CLOUD_DISK) {
                        continue;
                    }
                    // The payload is taken as text, decrypted with EncryptUtil.decryptAES under a
                    // constant key, then parsed as JSON.
                    doReadResult(EncryptUtil.decryptAES(new String(mess), "type_drive_secret"));
                }

            } catch (IOException e) {
                GSLog.info(TAG + "SendGameAccountToServer ReadThread IOException = "+e.getMessage() + " , " + e.toString());
                // Only cloud-disk transfers report a read failure to the Handler; account sends
                // report nothing from here.
                if (sendType == GAME_CLOUD_DISK && mHandler != null) {
                    Message m = mHandler.obtainMessage();
                    m.what = ST_FAILURE;
                    mHandler.sendMessage(m);
                }
            }
        }

        private void readFully(byte[] buf) throws IOException {
            // InputStream.read may return fewer bytes than asked, e.g. 4 then 2 for a 6-byte
            // header, so this loops until the buffer is full; end of stream throws.
            int off = 0;
            while (off < buf.length) {
                int n = bis.read(buf, off, buf.length - off);
                if (n < 0) throw new IOException("end of stream");
                off += n;
            }
        }

        private void doReadResult(String result) {
            // Empty or unparsable replies are ignored and reading continues.
            if(TextUtils.isEmpty(result)) return;

            FastStartReplay replay = GsonUtil.GsonToBean(result, FastStartReplay.class);
            if(replay==null) return;

            int state = replay.getState();
            // 如果服务端已经回传成功或失败结果，则直接关闭socket和连接线程
            if(state == ST_SUCCESS || state == ST_FAILURE) {
                disconnect();
                interruptThread();
            }

            sendMsg(replay);
        }
    }

    /**
     * 向服务端发送心跳包的线程
     */
    private class HeardBeatThread extends Thread{
        /**
         * Shadows the outer bos; it holds the same stream object passed in by TaskThread.
         */
        private BufferedOutputStream bos = null;
        private HeardBeatThread(BufferedOutputStream bos){
            this.bos = bos;
        }

        @Override
        public void run() {
            try {
                // Writes the header, flushes, then sleeps one second; the loop stops when
                // isRunning is cleared or on interrupt.
                while(isRunning){
                    bos.write(heardBeatData.array());
                    bos.flush();
                    Thread.sleep(1000);
                    GSLog.info("TRACE heard... ");
                }
            } catch (IOException e) {
                // A failed heartbeat write means the link is down, so everything is stopped and
                // ST_CLOSE is reported.
                closeSocket();
                interruptThread();
                sendMsg(ST_CLOSE);
                GSLog.info(TAG + "SendGameAccountToServer heart Exception = "+ e.getMessage());

            }catch (InterruptedException e2){
                GSLog.info(TAG + "SendGameAccountToServer heart InterruptedException = "+ e2.getMessage());
            }
            finally {
                // Runs however the loop ends; closing the socket streams also makes the reader's
                // blocked read fail, ending that thread.
                try {
                    if(bos!=null)
                        bos.close();
                    if(bis!=null)
                        bis.close();
                } catch (IOException e) {
                    GSLog.info(TAG + "SendGameAccountToServer heart IOException = "+ e.getMessage());
                }
            }
        }

    }

    /**
     * Delivered on the main thread; a STOP_CYCLE event closes the socket and stops the reader and
     * heartbeat threads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLiftCycle(LifeCycleBean bean) {//断开socket连接，中断心跳/读取数据线程
        if (LifeCycleBean.STOP_CYCLE.equals(bean.getCycleType())) {
            closeSocket();
            interruptThread();
        }
    }
}
