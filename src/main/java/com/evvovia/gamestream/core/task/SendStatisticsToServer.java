/*
 * Sends one statistics string to a server over a new TCP socket on a background thread, as a
 * single little-endian frame: a 4-byte length, a 2-byte message type, a 1-byte statistics kind,
 * then the content bytes. The constructor stores the address and encoded content, and
 * startStatistics launches a WriteThread that connects, builds the frame, writes it and closes its
 * socket. When connecting or writing fails, the thread tears down and calls startStatistics again,
 * so attempts chain until a failure counter reaches MAX_RECONNECT_COUNT.
 */
package com.evvovia.gamestream.core.task;

import com.evvovia.gamestream.core.utils.GSLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 发送统计信息到server
 */
public class SendStatisticsToServer {

    private final String TAG = "BY000";
    /**
     * Each failure counter is checked against this limit, so after the third consecutive failure
     * of one kind, startStatistics stops launching threads.
     */
    private final int MAX_RECONNECT_COUNT = 3;
    private int reconnectCount = 0;
    private int reSendCount = 0;
    private String serverAddress;
    private Thread staticThread;
    private ByteBuffer sendContent;
    private ByteBuffer sendData;
    private Socket socket;
    private int conentLength;
    private static final short STATISTICS_TYPE = 0x0A00;
    public static final byte STATISTICS_USERINFO = 0x00;
    public static final byte STATISTICS_PERIPHERALS = 0x02;
    private byte statisticsType;

    /**
     * @param serverAddress 服务器地址
     * @param content       统计内容
     * @param type          0: 用户信息; 2: 外设信息
     */
    public SendStatisticsToServer(String serverAddress, String content, byte type) {
        this.serverAddress = serverAddress;
        // The extra byte leaves room for a trailing zero after the content; for "abc" this gives
        // 4, so the frame is 11 bytes and its length field holds 5.
        conentLength = content.getBytes().length + 1;
        sendContent = ByteBuffer.wrap(content.getBytes()).order(ByteOrder.LITTLE_ENDIAN);
        statisticsType = type;
    }

    public void startStatistics() {
        // Returns without starting a thread once either counter reaches the limit; a successful
        // connect or send inside WriteThread resets its own counter to zero.
        if (reconnectCount >= MAX_RECONNECT_COUNT) {
            return;
        }
        if (reSendCount >= MAX_RECONNECT_COUNT) {
            return;
        }

        staticThread = new Thread(new WriteThread());
        staticThread.start();
    }

    /**
     * Closes the shared socket and interrupts and drops the current thread handle before a retry
     * creates a new one.
     */
    private void disconnect() {
        closeSocket();
        if (staticThread != null) {
            staticThread.interrupt();
            staticThread = null;
        }
    }

    public void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                GSLog.info(TAG + "SendStatisticsToServer socket close IOException = " + e.getMessage());
            }
        }
    }

    private class WriteThread implements Runnable {
        OutputStream osSend = null;
        DataOutputStream outputStream = null;
        Socket ownSocket = null;

        public WriteThread() {
        }

        @Override
        public void run() {
            try {
                // The port is fixed at 5805. The socket is kept both in the shared field, so
                // closeSocket can reach it, and in ownSocket, so the finally block closes this
                // attempt's socket even if the field has been replaced.
                socket = ownSocket = new Socket(serverAddress, 5805);
            } catch (IOException e) {
                reconnectCount++;
                disconnect();
                startStatistics();
                GSLog.info(TAG + "SendStatisticsToServer connect error.");
                return;
            }
            // A successful connect clears the consecutive connect-failure count.
            reconnectCount = 0;
            try {
                socket.setSoTimeout(5000);
            } catch (SocketException e) {
                disconnect();
                startStatistics();
                GSLog.info(TAG + "SendStatisticsToServer time out");
                return;
            }

            try {
                if (sendData != null)
                    sendData.clear();
                // The capacity of 7 + conentLength holds the 7 header bytes, the content and one
                // byte left at zero. The length field counts the kind byte, the content and that
                // trailing zero.
                sendData = ByteBuffer.allocate(7 + conentLength)
                        .order(ByteOrder.LITTLE_ENDIAN);
                sendData.putInt(1 + conentLength);
                sendData.putShort(STATISTICS_TYPE);
                sendData.put(statisticsType);
                // duplicate() reads the content without moving sendContent's own position, so the
                // stored content is unchanged for a later retry.
                sendData.put(sendContent.duplicate());
            } catch (BufferOverflowException bufferOverflowException) {
                if (sendData != null)
                    sendData.clear();
                sendData = ByteBuffer.allocate(14 + 2 * conentLength)
                        .order(ByteOrder.LITTLE_ENDIAN);
                sendData.putInt(1 + conentLength);
                sendData.putShort(STATISTICS_TYPE);
                sendData.put(statisticsType);
                sendData.put(sendContent);

            }

            try {
                // 发送数据
                osSend = socket.getOutputStream();
                // array() sends the whole backing array rather than only up to the buffer
                // position, which is why the unwritten last byte goes out as zero.
                osSend.write(sendData.array());
                osSend.flush();
                reSendCount = 0;
                GSLog.info(TAG + "SendStatisticsToServer send success ");
            } catch (IOException e) {
                reSendCount++;
                disconnect();
                startStatistics();
                GSLog.info(TAG + "SendStatisticsToServer Exception = " + e.getMessage());
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (osSend != null) {
                        osSend.close();
                    }
                    // The shared field is cleared only if it still holds this attempt's socket, so
                    // a socket opened by a newer retry is left in place.
                    ownSocket.close();
                    if (socket == ownSocket) {
                        socket = null;
                    }

                } catch (IOException e) {
                    GSLog.info(TAG + "SendStatisticsToServer IOException = " + e.getMessage());
                }
            }
        }
    }
}
