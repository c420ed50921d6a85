/*
 * Measures packet loss on a UDP stream to targetHost port 58010, using two threads that share one
 * DatagramSocket and some volatile state. After the constructor, startVideoStreamTest opens the
 * socket and starts a receive thread and a ping thread. The ping thread sends a 17-byte request
 * every 300 ms until a datagram with controlIndex 1 arrives, then switches to a ping variant. The
 * receive thread stamps lastReceiveTime, parses each datagram, takes the expected count from the
 * reply and updates lossRate as packets leave the reorder queue. Only the ping thread decides
 * success or timeout; it reports through the listener and then calls abort.
 */
package com.lornelia.base.communication.dlstream.av.video;

import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.av.RtpTestReorderQueue;
import com.evvovia.gamestream.core.utils.GSLog;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;

public class VideoStreamTest {

    // 日志标签
    private static final String TAG = "VideoStreamTest";
    // 端口号 58010
    private static final int PORT = 58010;
    // 接收缓冲区大小 (256*1024) 字节
    private static final int RECEIVE_BUFFER_SIZE = 256 * 1024;
    // 超时时间 5000 毫秒
    private static final int TIMEOUT_MS = 5000;
    // 收到回复后，超过 1000 毫秒无数据即视为测试完成
    private static final int SUCCESS_DURATION_MS = 1000;

    // 重新排序窗格
    private static final int REORDER_WINDOW = 10;
    // 环形缓冲区大小
    private static final int RING_SIZE = 384;

    /**
     * Written by the receive thread and read by the ping thread on success; it stays within 0-100
     * while handled packets do not outnumber totalCount.
     */
    private volatile float lossRate;//丢包率

    private String targetHost; // 目标主机
    // 线程列表
    private LinkedList<Thread> threads = new LinkedList<Thread>();
    // 是否中止
    private volatile boolean aborted = false;
    // 是否收到回复
    private volatile boolean receivedReply = false;
    // 最后一次接收时间
    private volatile long lastReceiveTime;
    // UDP套接字
    private DatagramSocket socket;

    /**
     * These three counters are touched only by the receive thread, unlike the volatile fields that
     * the ping thread reads.
     */
    private int packetCount = 0;
    private int totalCount = 0;
    private int receivedCount = 0;

    // 监听器
    private OnVideoStreamTestListener listener;

    /**
     * Callbacks run on the ping or receive thread, or on the caller's thread when socket setup
     * fails in startVideoStreamTest.
     */
    public interface OnVideoStreamTestListener {
        /**
         * 测试成功时的回调函数，返回视频流的丢包率
         *
         * @param lossRate 视频流的丢包率，用于评估视频质量
         */
        void onTestSuccess(float lossRate);
        /**
         * 测试失败时的回调函数，返回错误信息
         *
         * @param error 错误信息描述
         */
        void onTestFailed(String error);
    }

    /**
     * 构造函数，初始化视频流测试对象
     *
     * @param targetHost 目标主机的IP地址或主机名
     * @param listener 用于接收测试结果的监听器对象
     */
    public VideoStreamTest(String targetHost, OnVideoStreamTestListener listener) {
        this.targetHost = targetHost;
        this.listener = listener;
        // The check runs after the fields are set; TextUtils.isEmpty treats null as empty, so both
        // null and an empty string throw.
        if (TextUtils.isEmpty(targetHost)) {
            throw new IllegalArgumentException("targetHost is empty!");
        }
    }

    /**
     * 停止视频流测试。
     * 如果测试已经被中止，则不做任何操作。
     * 否则，它会中断所有活跃的线程，等待它们结束，然后清空线程列表。
     */
    public void abort() {
        // This makes repeat calls no-ops, so the thread that reports a result and the other
        // thread's error path can both call abort.
        if (aborted) return;
        aborted = true;
        // 中断所有线程
        for(Thread t : threads) {
            t.interrupt();
        }
        // 关闭套接字以唤醒阻塞的接收
        if (socket != null) {
            // Closing the socket makes a blocked receive throw, which ends the receive loop;
            // because aborted is already true, that thread reports no failure.
            socket.close();
        }
        // 等待所有线程结束
        for(Thread t : threads) {
            // A thread that joined itself would wait forever, so the calling thread is skipped;
            // when the ping thread aborts, it waits only for the receive thread.
            if (t == Thread.currentThread()) continue;
            try {
                t.join();
            } catch(Exception ignored) {
            }
        }
        // 清空线程列表
        threads.clear();
    }

    /**
     * 创建视频流上的RTP会话。
     */
    public void setupRtpSession() throws SocketException {
        // 创建一个新的DatagramSocket对象
        socket = new DatagramSocket();

        // 设置接收缓冲区大小为 256KB
        socket.setReceiveBufferSize(RECEIVE_BUFFER_SIZE);
    }

    /**
     * 启动视频流测试。
     */
    public void startVideoStreamTest() {
        // 创建一个新的RTP会话
        try {
            // A failure here ends the test before any thread starts.
            setupRtpSession();
        } catch(SocketException e) {
            if (listener != null) {
                listener.onTestFailed(e.getMessage());
            }
            return;
        }
        // 创建并启动接收线程和ping线程
        lastReceiveTime = System.currentTimeMillis();
        // lastReceiveTime was just set to now; it is the baseline for the ping thread's 5000 ms
        // reply timeout until a datagram arrives.
        startReceiveThread();
        startPingThread();
    }

    private void startPingThread() {
        Thread pingThread = new Thread() {
            @Override
            public void run() {
                // 创建一个UDP套接字地址对象
                InetSocketAddress rtpSocket = new InetSocketAddress(targetHost, PORT);
                // Request fields: frameType 1, frameIndex 10, flags 1, and every other field 0.
                RtpTestHeader reqPingPacket = new RtpTestHeader();
                reqPingPacket.setFrameType((byte) 1);
                reqPingPacket.setFrameIndex((byte) 10);
                reqPingPacket.setFlags((byte) 1);
                // 2+2+2+1+1+8+1 = 17 bytes; with no flip the limit stays at capacity 17, so the
                // DatagramPacket covers the whole array.
                ByteBuffer reqBuffer = ByteBuffer.allocate(17).order(ByteOrder.LITTLE_ENDIAN);
                reqBuffer.putShort(reqPingPacket.getControlCode());
                reqBuffer.putShort(reqPingPacket.getPayloadSize());
                reqBuffer.putShort(reqPingPacket.getSequence());
                reqBuffer.put(reqPingPacket.getFrameType());
                reqBuffer.put(reqPingPacket.getFrameIndex());
                reqBuffer.putLong(reqPingPacket.getTimestamp());
                reqBuffer.put(reqPingPacket.getFlags());
                DatagramPacket reqPacket = new DatagramPacket(reqBuffer.array(), reqBuffer.limit());
                // If the address is rejected, the failure is reported and the thread ends without
                // sending anything.
                try {
                    // 设置请求包的地址
                    reqPacket.setSocketAddress(rtpSocket);
                } catch (Exception e) {
                    // 调用listener的onTestFailed方法，表示测试失败
                    listener.onTestFailed(e.getMessage());
                    return;
                }

                // 复用请求包的RTP测试头对象，其余字段保持不变
                RtpTestHeader pingPacket = reqPingPacket;
                // 设置帧类型为0
                pingPacket.setFrameType((byte) 0);
                // 创建一个ByteBuffer对象，并设置其大小为17
                ByteBuffer byteBuffer = ByteBuffer.allocate(17).order(ByteOrder.LITTLE_ENDIAN);
                // 将pingPacket的控制码放入ByteBuffer中
                byteBuffer.putShort(pingPacket.getControlCode());
                // 将pingPacket的有效载荷大小放入ByteBuffer中
                byteBuffer.putShort(pingPacket.getPayloadSize());
                // 将pingPacket的序列号放入ByteBuffer中
                byteBuffer.putShort(pingPacket.getSequence());
                // 将pingPacket的帧类型放入ByteBuffer中
                byteBuffer.put(pingPacket.getFrameType());
                // 将pingPacket的帧序号放入ByteBuffer中
                byteBuffer.put(pingPacket.getFrameIndex());
                // 将pingPacket的时间戳放入ByteBuffer中
                byteBuffer.putLong(pingPacket.getTimestamp());
                // 将pingPacket的标志位放入ByteBuffer中
                byteBuffer.put(pingPacket.getFlags());

                // 创建一个DatagramPacket对象
                DatagramPacket pingSendPacket = new DatagramPacket(byteBuffer.array(), byteBuffer.limit());
                // The ping bytes differ from the request only at byte 6, where frameType is now 0
                // instead of 1, because the same header object is reused after the request bytes
                // were written.
                try {
                    // 设置pingSendPacket的目标套接字
                    pingSendPacket.setSocketAddress(rtpSocket);
                } catch (Exception e) {
                    // 调用listener的onTestFailed方法，显示测试失败的信息
                    listener.onTestFailed(e.getMessage());
                    return;
                }

                // Each pass checks for an ending, sends one packet, then sleeps 300 ms; an
                // interrupt from abort ends the loop here or through the sleep.
                while (!isInterrupted()) {
                    if (receivedReply) {
                        // Success means a reply came and then no datagram arrived for over 1000
                        // ms; for example, a last arrival at t=4000 is reported on the first pass
                        // after t=5000.
                        if(System.currentTimeMillis() - lastReceiveTime > SUCCESS_DURATION_MS){
                            if (listener != null) {
                                // 调用listener的onTestSuccess方法，传递丢包率给调用方
                                lossRate = Math.abs(lossRate); // 0-100
                                BigDecimal bigDecimal = new BigDecimal(lossRate);
                                // Rounds half-up to two decimals; for example, 3.14159 becomes
                                // 3.14.
                                BigDecimal roundRate = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                                float rate = roundRate.floatValue();
                                listener.onTestSuccess(rate);
                            }
                            // 调用abort方法，终止测试
                            abort();
                            // abort also interrupts this thread, but the method returns at once
                            // instead of waiting for the loop to see that flag.
                            return;
                        }
                    }
                    else {
                        // With no reply, the test fails once more than 5000 ms have passed since
                        // the last stamp, which is roughly 17 requests at 300 ms apart.
                        if (System.currentTimeMillis() - lastReceiveTime > TIMEOUT_MS) {
                            if (listener != null) {
                                listener.onTestFailed("Time out");
                            }
                            abort();
                            return;
                        }
                    }
                    try {
                        // The request repeats until the receive thread sets receivedReply; after
                        // that only the frameType-0 ping is sent.
                        if (receivedReply) {
                            // 发送pingSendPacket
                            socket.send(pingSendPacket);
                            GSLog.info(TAG+"--rtp.send--> " + "pingPacket");
                        } else {
                            // 发送reqPacket
                            socket.send(reqPacket);
                            GSLog.info(TAG+"--rtp.send--> " + "reqPingPacket");
                        }
                    } catch (IOException e) {
                        // A send throws once abort has closed the socket; the aborted check keeps
                        // that shutdown from being reported as a failure.
                        GSLog.info(TAG+"--rtp.send-->0 " + e.getMessage());
                        // 调用onTestFailed方法
                        if (listener != null && !aborted) {
                            listener.onTestFailed(e.getMessage());
                        }
                        abort();
                        break;
                    }

                    try {
                        // 休眠300 毫秒
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        // An interrupt from abort during the sleep lands here with aborted already
                        // true, so no failure is reported and the loop ends.
                        GSLog.info(TAG+"--rtp.send-->1 " + e.getMessage());
                        // 调用onTestFailed方法
                        if (listener != null && !aborted) {
                            listener.onTestFailed(e.getMessage());
                        }
                        abort();
                        break;
                    }
                }
            }
        };
        // 将pingThread添加到线程列表中
        threads.add(pingThread);
        // 设置pingThread的名称
        pingThread.setName("VideoTest - Ping ");
        // 设置pingThread的优先级
        pingThread.setPriority(Thread.MIN_PRIORITY);
        // 启动pingThread
        pingThread.start();
    }

    /**
     * Runs the receive loop over a ring of 384 preallocated packets, each with a 1325-byte buffer,
     * receiving every datagram straight into the current slot's array.
     */
    private void startReceiveThread() {
        // 创建一个线程来接收视频流测试数据
        Thread receiveThread = new Thread() {
            @Override
            public void run() {
                GSLog.info(TAG + " startReceiveThread -0-");
                // 记录最后一次接收数据的时间
                lastReceiveTime = System.currentTimeMillis();
                // 创建一个RTP数据包数组
                RtpTestPacket[] rtpQueue = new RtpTestPacket[RING_SIZE];
                // 创建一个RTP数据包重排序队列
                RtpTestReorderQueue reorderQueue = new RtpTestReorderQueue(16, REORDER_WINDOW);
                // 初始化RTP数据包数组
                for (int i = 0; i < RING_SIZE; i++) {
                    rtpQueue[i] = new RtpTestPacket(new byte[1325]);
                }
                // 创建一个DatagramPacket对象
                DatagramPacket dummyPacket = new DatagramPacket(new byte[1], 1);
                // 初始化队列索引
                int queueIndex = 0;
                while (!isInterrupted()) {
                    try {
                        // 从RTP数据包队列中获取一个数据包
                        RtpTestPacket queuedPacket = rtpQueue[queueIndex];
                        // 将队列中的数据包设置到DatagramPacket对象中
                        byte[] queuedBuffer = queuedPacket.getBuffer();
                        // receive shrinks the DatagramPacket's length to the size of the datagram,
                        // so the full 1325-byte length is restored on each pass; longer datagrams
                        // are cut to 1325 bytes.
                        dummyPacket.setData(queuedBuffer, 0, queuedBuffer.length);
                        // 从socket接收数据到该数据包
                        socket.receive(dummyPacket);
                        // 记录最后一次接收数据的时间
                        lastReceiveTime = System.currentTimeMillis();
                        // 解析RTP数据包头部
                        queuedPacket.parseHeader();
                        // controlIndex 1 marks the reply: it switches the ping thread to ping mode
                        // and supplies packetCount from bytes 20-21 of the parsed block.
                        if (queuedPacket.getControlIndex() == 1) {
                            // 收到回复
                            receivedReply = true;
                            packetCount = queuedPacket.getPacketCount();
                            GSLog.info(TAG + " -packetCount-> "+packetCount);
                            // The expected total is 100 per counted packet, so packetCount 5 gives
                            // 500; a later reply overwrites it.
                            totalCount = packetCount * 100;
                            GSLog.info(TAG + " -totalCount-> "+totalCount);
                        } // end - if

                        // 将数据包添加到重排序队列中
                        RtpTestReorderQueue.RtpQueueStatus queueStatus = reorderQueue.addPacket(queuedPacket);

                        // Each packet the queue releases, whether at once or in a drained batch,
                        // adds one to receivedCount. For example, totalCount 500 with 480 handled
                        // gives (500-480)*100/500 = 4.0. Before any reply, totalCount is 0, and
                        // the float division gives negative infinity instead of throwing.
                        if (queueStatus == RtpTestReorderQueue.RtpQueueStatus.HANDLE_IMMEDIATELY) {
                            GSLog.info("getControlIndex = " + queuedPacket.getControlIndex());
                            GSLog.info("getFrameIndex = " + queuedPacket.getFrameIndex());
                            GSLog.info("getRtpSequenceNumber = " + queuedPacket.getSequenceNumber());
                            // 计算丢包率
                            lossRate = ((totalCount - (++receivedCount)) * 100.0f) / totalCount;
                            GSLog.info(TAG + " -lossRate-> "+lossRate);
                        } else if (queueStatus == RtpTestReorderQueue.RtpQueueStatus.QUEUED_PACKETS_READY) {
                            // 将重排序队列中的数据包取出
                            RtpTestPacket nextPacket;
                            // Drains every packet the queue now has ready, counting each one and
                            // calling release on it.
                            while ((nextPacket = (RtpTestPacket) reorderQueue.getQueuedPacket()) != null) {
                                GSLog.info("getControlIndex = " + nextPacket.getControlIndex());
                                GSLog.info("getFrameIndex = " + nextPacket.getFrameIndex());
                                lossRate = ((totalCount - (++receivedCount)) * 100.0f) / totalCount;
                                nextPacket.release();
                            } // end - while
                        } // end - if

                        // 查找下一个可用的数据包槽位
                        int i = queueIndex;
                        // Moves to the next slot until retain returns 0, which means that slot's
                        // count was -1 before this call; every slot passed over gains one retain.
                        do {
                            // 数据包索引自增
                            i = (i + 1) % RING_SIZE;

                            // 如果数据包索引等于当前队列索引，说明环形队列已经绕过一圈
                            if (i == queueIndex) {
                                // Reaching queueIndex again means all 384 slots were tried. Every
                                // slot is replaced by a fresh packet with count 0, and the break
                                // leaves i equal to queueIndex, so the same index is used again.
                                GSLog.info("VideoStreamTest Packet ring wrapped around!");
                                for (int idx = 0; idx < RING_SIZE; idx ++) {
                                    rtpQueue[idx] = new RtpTestPacket(new byte[1325]);
                                }
                                break;
                            } // end - if
                        }
                        while(rtpQueue[i].retain() != 0);

                        // 更新队列索引
                        queueIndex = i;
                    } catch(IOException e) {
                        // This path is also reached when abort closes the socket; aborted is then
                        // true, so only errors that occur before an abort are reported.
                        GSLog.info(TAG + "--rtp.recv-->1 " + e.getMessage());
                        // 调用onTestFailed方法
                        if (listener != null && !aborted) {
                            listener.onTestFailed(e.getMessage());
                        }
                        abort();
                        break;
                    }
                }
            }
        };
        // 将接收线程添加到threads列表中
        threads.add(receiveThread);
        // 设置线程名称
        receiveThread.setName("VideoTest - Receive");
        // 设置线程优先级
        receiveThread.setPriority(Thread.MAX_PRIORITY - 1);
        // 启动线程
        receiveThread.start();
    }
}
