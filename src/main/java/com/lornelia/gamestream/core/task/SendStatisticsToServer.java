/*
 * Sends one statistics payload to the host on port 5805 as a single frame: a 4-byte little-endian
 * length, the 2-byte type 0x0A00, a 1-byte statistics kind, and then the data. startStatistics
 * spawns WriteThread, which connects, sets a 5-second read timeout, builds and writes the frame
 * once, and then closes its own socket; no reply is read. A connect or send failure bumps its
 * counter and calls startStatistics again, which silently stops once either counter reaches
 * maxRetry.
 */
package com.lornelia.gamestream.core.task;

import com.evvovia.gamestream.core.utils.GSLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SendStatisticsToServer {
    /**
     * Passed in as statType and written as the byte right after the message type.
     */
    public static final byte STATISTICS_USERINFO = 0x00;
    public static final byte STATISTICS_PERIPHERALS = 0x02;
    private static final short statisticsMsgType = 0x0A00;
    private final String tag = "BY000";
    private final int maxRetry = 3;
    private String host;
    private int dataLength;
    private ByteBuffer dataBuffer;
    private ByteBuffer sendBuffer;
    private Socket socket;
    private Thread writeThread;
    private byte statType;
    private int connectFailCount = 0;
    private int sendFailCount = 0;

    public SendStatisticsToServer(String host, String data, byte statType) {
        this.host = host;
        // Counts the data bytes plus a trailing zero. With the statType byte, the header value
        // becomes dataLength + 1. For "ab", dataLength is 3 and the header is 4, in a 10-byte
        // buffer: 4 + 2 + 1 + 2 data bytes + 1 zero.
        dataLength = data.getBytes().length + 1;
        dataBuffer = ByteBuffer.wrap(data.getBytes()).order(ByteOrder.LITTLE_ENDIAN);
        this.statType = statType;
    }

    public void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                GSLog.info("BY000SendStatisticsToServer socket close IOException = " + e.getMessage());
            }
        }
    }

    public void startStatistics() {
        // No callback or log is produced when it gives up.
        if (connectFailCount >= maxRetry || sendFailCount >= maxRetry) {
            return;
        }
        writeThread = new Thread(new WriteThread());
        writeThread.start();
    }

    private void closeAndInterruptWriter() {
        closeSocket();
        if (writeThread != null) {
            writeThread.interrupt();
            writeThread = null;
        }
    }

    private class WriteThread implements Runnable {
        private DataOutputStream dataStream = null;
        private OutputStream outputStream = null;
        /**
         * Keeps this run's socket so the finally block closes it even if a retry thread has
         * already replaced the shared socket field.
         */
        private Socket ownSocket = null;

        @Override
        public void run() {
            try {
                socket = ownSocket = new Socket(host, 5805);
            } catch (IOException e) {
                connectFailCount++;
                closeAndInterruptWriter();
                startStatistics();
                GSLog.info("BY000SendStatisticsToServer connect error.");
                return;
            }
            connectFailCount = 0;
            try {
                socket.setSoTimeout(5000);//设置读取超时时间
            } catch (SocketException se) {
                // A setSoTimeout failure retries without bumping either counter.
                closeAndInterruptWriter();
                startStatistics();
                GSLog.info("BY000SendStatisticsToServer time out");
                return;
            }

            try {
                if (sendBuffer != null) {
                    sendBuffer.clear();
                }
                sendBuffer = ByteBuffer.allocate(dataLength + 6 + 1).order(ByteOrder.LITTLE_ENDIAN);
                sendBuffer.putInt(dataLength + 1);
                sendBuffer.putShort(statisticsMsgType);
                sendBuffer.put(statType);
                // A duplicate is used so that dataBuffer keeps position 0 for retries.
                sendBuffer.put(dataBuffer.duplicate());
            } catch (BufferOverflowException e) {
                if (sendBuffer != null) {
                    sendBuffer.clear();
                }
                sendBuffer = ByteBuffer.allocate((dataLength + 6 + 1) * 2).order(ByteOrder.LITTLE_ENDIAN);
                sendBuffer.putInt(dataLength + 1);
                sendBuffer.putShort(statisticsMsgType);
                sendBuffer.put(statType);
                sendBuffer.put(dataBuffer);
            }

            try {
                outputStream = socket.getOutputStream();
                // array() sends the whole backing array, including the trailing zero byte.
                outputStream.write(sendBuffer.array());
                outputStream.flush();
                sendFailCount = 0;
                GSLog.info("BY000SendStatisticsToServer send success ");
            } catch (IOException e) {
                sendFailCount++;
                closeAndInterruptWriter();
                startStatistics();
                GSLog.info("BY000SendStatisticsToServer Exception = " + e.getMessage());
            } finally {
                // Runs after success and after failure. On failure a retry thread may already own
                // the socket field, so the field is cleared only if it still refers to this run's
                // socket.
                try {
                    if (dataStream != null) {
                        dataStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    ownSocket.close();
                    if (socket == ownSocket) {
                        socket = null;
                    }
                } catch (IOException e) {
                    GSLog.info("BY000SendStatisticsToServer IOException = " + e.getMessage());
                }
            }
        }
    }
}
