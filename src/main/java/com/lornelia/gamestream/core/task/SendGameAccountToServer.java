/*
 * Sends an account string over TCP as one length-prefixed frame, then keeps the connection alive
 * with header-only heartbeat frames while a reader thread decodes replies and forwards them to a
 * Handler. Every frame is a 4-byte little-endian length, a 2-byte type and the body. start()
 * spawns TaskThread, which connects, builds the frame, starts ReadThread, writes the frame, and
 * then starts HeardBeatThread. A connect or send failure bumps a counter and calls start() again,
 * which posts ST_CANNOT_CONNECT once either counter reaches maxRetry. The shared isRunning flag
 * gates both loops. The instance also listens on EventBus and tears itself down on a STOP_CYCLE
 * lifecycle event.
 */
package com.lornelia.gamestream.core.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.gamestream.core.bean.FastStartReplay;
import com.lornelia.gamestream.core.bean.LifeCycleBean;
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

    /**
     * Also the heartbeat type for the first constructor; ReadThread only handles bodies whose type
     * is this or GAME_CLOUD_DISK.
     */
    private static final short DEFAULT_TYPE = 0x0A01;
    public static final short GAME_CLOUD_DISK = 0x0A02;

    public static final int ST_SUCCESS = 0;
    public static final int ST_TIMEOUT = 1;
    public static final int ST_FAILURE = 2;
    // 正在启动游戏
    public static final int ST_LAUNCH = 3;
    // 任务准备完成
    public static final int ST_FIN_PREPARE = 4;
    // 输入环境准备完成
    public static final int ST_FIN_INPUT = 5;
    // 游戏启动完成
    public static final int ST_FIN_LAUNCH = 6;
    // 不能连接到服务器
    public static final int ST_CANNOT_CONNECT = 101;
    public static final int ST_NO_FIX_LIST = -1;

    public static final int ST_CLOSE = 100;

    public static final int ST_UNFINISHED_TASK = 10;
    public static final int ERR_EMPTY_ACCOUNT = 11;

    public static final int ERR_CREATE_PROCESS = 12;
    public static final int ERR_WINDOW_NOTFOUND = 13;
    public static final int ERR_GETRECT_FAIL = 14;
    public static final int ERR_IMAGE_NOTFOUND = 15;
    public static final int ERR_OUTOFBOUND = 16;
    public static final int ERR_LOSE_FOCUS = 17;

    public static final int ERR_INVALID_EXTRA = 18;
    public static final int ERR_INVALID_GCODE = 19;
    public static final int ERR_INIT_IMGMATCH = 20;

    public static final int ERR_PARSE_JSON = 21;


    public static final int START_SHERD = 0x19;

    // 自动启动存档读取中
    public static final int MSG_ARCHIVE_LOADING = 0x1f;
    // 进行启动游戏
    public static final int MSG_START_GAME = 0x20;
    // 云桌面连接已就绪
    public static final int MSG_CONN_READY = 0x22;
    // 关闭loading
    public static final int MSG_CLOSE_LOADING = 0x23;
    public static final int MSG_AUTO_LOGIN = 0x21;

    // 服务端连接存在且可用
    public static final int ST_CONNECTION_STARTED = 0x3e9;

    public static final String TAG = "account ";

    /**
     * Caps consecutive failures; each counter is reset to 0 after a successful connect or send.
     */
    private int maxRetry = 3;
    private int connectFailCount = 0;

    private boolean isRunning = true;

    private int sendFailCount = 0;

    private String host;

    private Handler handler;

    private int port;

    /**
     * Body length advertised in the header: the account byte count plus one, or 0 for an empty
     * account. For "abc" it is 4.
     */
    private int dataLength;

    /**
     * Its position is never moved by TaskThread, which puts a duplicate, so every retry sends the
     * whole account.
     */
    private ByteBuffer accountBuffer;
    private ByteBuffer heartBeatBuffer;
    private ByteBuffer sendBuffer;

    private BufferedInputStream inputStream;
    private BufferedOutputStream outputStream;

    private Socket socket;

    private Thread connectThread;
    private Thread heartBeatThread;
    private Thread readThread;

    private short msgType;

    public SendGameAccountToServer(String host, int port, String account, Handler handler) {
        GSLog.info("account SendGameAccountToServer new host = " + host + " ,port = " + port);
        this.host = host;
        this.port = port;
        // Encoded with the platform default charset.
        byte[] accountBytes = account.getBytes();
        if (accountBytes.length == 0) {
            this.dataLength = 0;
        } else {
            // The extra byte is a trailing zero: sendBuffer is allocated with dataLength + 6
            // bytes, so "abc" gives 10 bytes (4 length, 2 type, 3 account bytes, and one zero left
            // from allocation).
            this.dataLength = accountBytes.length + 1;
        }

        accountBuffer = ByteBuffer.wrap(accountBytes).order(ByteOrder.LITTLE_ENDIAN);
        this.handler = handler;
        GameAccountHandler.isGameLoging = true;
        initHeartBeat();

        EventBus.getDefault().register(this);
    }

    /**
     * Besides closing the socket, this clears isRunning, which ends both loops, and unregisters
     * from EventBus; TaskThread registers again after a later successful connect.
     */
    public void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                GSLog.info("account SendGameAccountToServer socket close IOException = " + e.getMessage());
            }
        }
        isRunning = false;
        GSLog.info("BY000 closeSocket isRunning false");

        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and tears down both the socket and the worker threads when the host
     * reports STOP_CYCLE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLiftCycle(LifeCycleBean liftCycle) {
        if (LifeCycleBean.STOP_CYCLE.equals(liftCycle.getCycleType())) {
            closeSocket();
            interruptThread();
        }
    }


    public void interruptThread() {
        interruptHeartBeatThread();
        interruptReadThread();
        isRunning = false;
        GSLog.info("BY000 + interruptThread isRunning false");
    }

    public void start() {
        // Checked before every attempt, including the retries that TaskThread triggers itself.
        if (connectFailCount >= maxRetry || sendFailCount >= maxRetry) {
            stopConnection();
            interruptThread();
            postState(ST_CANNOT_CONNECT);
            return;
        }
        connectThread = new Thread(new TaskThread());
        connectThread.start();
    }

    private void interruptReadThread() {
        if (readThread != null) {
            readThread.interrupt();
            readThread = null;
        }
    }

    private void interruptHeartBeatThread() {
        if (heartBeatThread != null) {
            heartBeatThread.interrupt();
            heartBeatThread = null;
        }
    }

    private void initHeartBeat() {
        int length = 0;
        // A heartbeat is 6 bytes: length 0 followed by the type, with no body.
        heartBeatBuffer = ByteBuffer.allocate(4 + 2).order(ByteOrder.LITTLE_ENDIAN);
        heartBeatBuffer.putInt(length);
        heartBeatBuffer.putShort(DEFAULT_TYPE);
        msgType = DEFAULT_TYPE;
    }

    /**
     * The heartbeat carries the given type, while msgType, which is used for the account frame and
     * by ReadThread's failure check, is always set to GAME_CLOUD_DISK.
     */
    private void initTypedHeader(short type) {
        int length = 0;
        heartBeatBuffer = ByteBuffer.allocate(4 + 2).order(ByteOrder.LITTLE_ENDIAN);
        heartBeatBuffer.putInt(length);
        heartBeatBuffer.putShort(type);
        msgType = GAME_CLOUD_DISK;
    }

    private void dispatchReplay(FastStartReplay replay) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            // The reply's own state becomes msg.what, so the Handler switches on server states and
            // gets the FastStartReplay as obj.
            msg.what = replay.getState();
            msg.obj = replay;
            handler.sendMessage(msg);
        }
    }

    private void postState(int state) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = state;
            handler.sendMessage(msg);
        }
    }

    public SendGameAccountToServer(String host, int port, short type, String account,
                                   Handler handler) {
        GSLog.info("account SendGameAccountToServer new host = " + host + " ,type = " + type +
                " ,port = " + port);
        this.host = host;
        this.port = port;
        byte[] accountBytes = account.getBytes();
        if (accountBytes.length == 0) {
            dataLength = 0;
        } else {
            dataLength = accountBytes.length + 1;
        }
        accountBuffer = ByteBuffer.wrap(accountBytes).order(ByteOrder.LITTLE_ENDIAN);

        this.handler = handler;
        // This constructor marks GameAccountHandler.isGameLoging false, whereas the first one sets
        // it true.
        GameAccountHandler.isGameLoging = false;
        initTypedHeader(type);
        EventBus.getDefault().register(this);
    }

    private class TaskThread implements Runnable {

        @Override
        public void run() {
            try {
                // Blocks this worker thread until it connects or fails.
                socket = new Socket(host, port);
            } catch (IOException e) {
                connectFailCount++;

                // stopConnection interrupts and clears connectThread, which is this thread;
                // start() then replaces it, so the retry begins at once on a new thread with no
                // delay.
                stopConnection();
                start();
                GSLog.info("account SendGameAccountToServer connect error : " + e.getMessage());
                return;
            }

            connectFailCount = 0;
            // Reset because an earlier closeSocket may have cleared it.
            isRunning = true;
            // closeSocket unregisters the instance, so a reconnect has to register it again.
            if (!EventBus.getDefault().isRegistered(SendGameAccountToServer.this)) {
                EventBus.getDefault().register(SendGameAccountToServer.this);
            }
            try {
                sendBuffer = ByteBuffer.allocate(dataLength + 6).order(ByteOrder.LITTLE_ENDIAN);
                sendBuffer.putInt(dataLength);
                sendBuffer.putShort(msgType);
                // A duplicate is used so that accountBuffer keeps position 0 for later retries.
                sendBuffer.put(accountBuffer.duplicate());
            } catch (BufferOverflowException e) {
                sendBuffer.clear();
                sendBuffer = ByteBuffer.allocate(dataLength + 6 + 1).order(ByteOrder.LITTLE_ENDIAN);
                sendBuffer.putInt(dataLength);
                sendBuffer.putShort(msgType);
                sendBuffer.put(accountBuffer);
            }


            try {
                if (socket == null) {
                    return;
                }
                inputStream = new BufferedInputStream(socket.getInputStream());
                outputStream = new BufferedOutputStream(socket.getOutputStream());
                // The reader is running before the account frame goes out.
                readThread = new ReadThread();
                readThread.start();

                // array() writes the whole backing array, including the trailing zero byte,
                // whatever the buffer's position.
                outputStream.write(sendBuffer.array());
                outputStream.flush();

                sendFailCount = 0;
                GSLog.info("account SendGameAccountToServer send success ");

                // The heartbeat shares this output stream with the account write.
                heartBeatThread = new HeardBeatThread(outputStream);
                heartBeatThread.start();
            } catch (IOException e) {
                // Send failures are counted separately from connect failures, and start() gives up
                // when either one reaches maxRetry.
                sendFailCount++;

                stopConnection();
                start();
                GSLog.info("account SendGameAccountToServer Exception = " + e.getMessage());
            }
        }
    }

    private void stopConnection() {
        closeSocket();

        if (connectThread != null) {
            connectThread.interrupt();
            connectThread = null;
        }
    }

    /**
     * Writes a heartbeat about once per second until isRunning is false. A write error tears
     * everything down and posts ST_CLOSE, while an interrupt during sleep ends the loop quietly.
     */
    private class HeardBeatThread extends Thread {

        private BufferedOutputStream out = null;

        private HeardBeatThread(BufferedOutputStream out) {
            this.out = out;
        }

        @Override
        public void run() {
            try {
                while (isRunning) {
                    out.write(heartBeatBuffer.array());
                    out.flush();
                    Thread.sleep(1000L);
                    GSLog.info("BY000 heard... ");
                }
            } catch (IOException e) {
                closeSocket();
                interruptThread();
                postState(ST_CLOSE);
                GSLog.info("account SendGameAccountToServer heart Exception = " + e.getMessage());
            } catch (InterruptedException e) {
                GSLog.info("account SendGameAccountToServer heart InterruptedException = " + e.getMessage());
            } finally {
                // Closing the shared inputStream here also makes ReadThread's blocked or next read
                // fail, which ends its loop.
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    GSLog.info("account SendGameAccountToServer heart IOException = " + e.getMessage());
                }
            }
        }
    }

    private class ReadThread extends Thread {

        private void doReadResult(String result) {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            // Replies that are empty or fail to parse are dropped without notice.
            FastStartReplay replay = GsonUtil.GsonToBean(result, FastStartReplay.class);
            if (replay == null) {
                return;
            }
            int state = replay.getState();
            // ST_SUCCESS and ST_FAILURE are terminal. The connection and threads are stopped
            // first, and the reply is still dispatched to the Handler afterward.
            if (state == ST_SUCCESS || state == ST_FAILURE) {
                stopConnection();
                interruptThread();
            }
            dispatchReplay(replay);
        }

        @Override
        public void run() {
            // The header is read as int length then short type, little-endian. For example, bytes
            // 10 00 00 00 01 0A give len 16 and type 0x0A01.
            byte[] readData = new byte[6];
            try {
                while (inputStream != null && isRunning) {
                    readFully(readData);
                    ByteBuffer buffer = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
                    buffer.put(readData);
                    buffer.position(0);
                    int len = buffer.getInt();
                    // A length over 1024 aborts the reader through the IOException handler below.
                    if (len > 1024) {
                        throw new IOException("length invalid!");
                    }
                    byte[] body = new byte[len];
                    short type = buffer.getShort();
                    readFully(body);
                    // A body of another type is still read in full, so the stream stays aligned on
                    // the next header.
                    if (type != DEFAULT_TYPE && type != GAME_CLOUD_DISK) {
                        continue;
                    }
                    // The body is turned into a String with the default charset and decrypted with
                    // EncryptUtil.decryptAES before it is parsed.
                    doReadResult(EncryptUtil.decryptAES(new String(body), "YOUR_AES_KEY"));
                }
            } catch (IOException e) {
                GSLog.info("account SendGameAccountToServer ReadThread IOException = " + e.getMessage() + " , " + e.toString());
                // Only GAME_CLOUD_DISK instances turn a read failure into ST_FAILURE; instances of
                // the default type end silently.
                if (msgType == GAME_CLOUD_DISK && handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = ST_FAILURE;
                    handler.sendMessage(msg);
                }
            }
        }

        /**
         * read may return fewer bytes than asked, so it loops until the buffer is full. End of
         * stream becomes an IOException that ends the reader.
         */
        private void readFully(byte[] buf) throws IOException {
            int off = 0;
            while (off < buf.length) {
                int n = inputStream.read(buf, off, buf.length - off);
                if (n < 0) throw new IOException("end of stream");
                off += n;
            }
        }
    }
}
