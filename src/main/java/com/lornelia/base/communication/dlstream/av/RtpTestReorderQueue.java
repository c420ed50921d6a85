/*
 * Reorders test RTP packets by 16-bit sequence number. A caller passes each arriving packet to
 * addPacket and acts on the status: handle it at once, drop it, or, on QUEUED_PACKETS_READY, call
 * getQueuedPacket until it returns null. A packet is retained when it is queued, so the queue
 * holds it until it is handed out.
 */
package com.lornelia.base.communication.dlstream.av;

import java.util.LinkedList;

/**
 * 测速用 RTP 数据包重排序队列：按 16 位序号顺序交出数据包，乱序到达的包暂存；
 * 队列超过容量或最早的包等待超时后，放弃缺失的序号，从队列中最小的序号继续。
 */
public class RtpTestReorderQueue {

    public enum RtpQueueStatus {
        HANDLE_IMMEDIATELY,
        QUEUED_NOTHING_READY,
        QUEUED_PACKETS_READY,
        REJECTED
    }

    private static class Entry {
        final RtpPacketTestFields packet;
        final int sequenceNumber;
        final long queueTime;

        Entry(RtpPacketTestFields packet, long queueTime) {
            this.packet = packet;
            this.sequenceNumber = packet.getSequenceNumber();
            this.queueTime = queueTime;
        }
    }

    private final int maxSize;
    private final int maxQueueTimeMs;
    private final LinkedList<Entry> queue = new LinkedList<>();
    private int nextSequenceNumber;
    private boolean started;

    public RtpTestReorderQueue(int maxSize, int maxQueueTimeMs) {
        this.maxSize = maxSize;
        this.maxQueueTimeMs = maxQueueTimeMs;
    }

    /** seq1 在 seq2 之前（16 位序号回绕） */
    private static boolean isBefore(int seq1, int seq2) {
        // The signed 16-bit difference handles wrap: for 65535 and 0 it is (short)65535 = -1, so
        // 65535 comes first.
        return (short) (seq1 - seq2) < 0;
    }

    private static int next(int seq) {
        return (short) (seq + 1);
    }

    public RtpQueueStatus addPacket(RtpPacketTestFields packet) {
        // Kept as a signed short so it can equal nextSequenceNumber, which is always stored cast
        // to short.
        int seq = (short) packet.getSequenceNumber();
        if (!started) {
            started = true;
            nextSequenceNumber = seq;
        }
        if (isBefore(seq, nextSequenceNumber)) {
            return RtpQueueStatus.REJECTED;
        }
        // Returned without queueing or retaining, so the caller handles and owns it directly.
        if (seq == nextSequenceNumber && queue.isEmpty()) {
            nextSequenceNumber = next(seq);
            return RtpQueueStatus.HANDLE_IMMEDIATELY;
        }
        // 按序号插入（重复的包丢弃）
        int index = 0;
        for (Entry entry : queue) {
            if ((short) entry.sequenceNumber == seq) {
                return RtpQueueStatus.REJECTED;
            }
            if (isBefore(seq, entry.sequenceNumber)) {
                break;
            }
            index++;
        }
        long now = System.currentTimeMillis();
        packet.retain();
        queue.add(index, new Entry(packet, now));

        long oldest = now;
        // The list is sorted by sequence, not by arrival, so finding the longest wait needs a full
        // scan.
        for (Entry entry : queue) {
            oldest = Math.min(oldest, entry.queueTime);
        }
        // Example: next is 10, 12 and 13 wait, maxSize is 2; adding 14 makes 3 entries, next jumps
        // to 12 and the status is QUEUED_PACKETS_READY.
        if (queue.size() > maxSize || now - oldest >= maxQueueTimeMs) {
            // 缺失的包不再等待
            nextSequenceNumber = (short) queue.getFirst().sequenceNumber;
        }
        return (short) queue.getFirst().sequenceNumber == nextSequenceNumber
                ? RtpQueueStatus.QUEUED_PACKETS_READY : RtpQueueStatus.QUEUED_NOTHING_READY;
    }

    /**
     * 取出下一个按序可交出的数据包（调用方负责 release），没有则返回 null
     */
    public RtpPacketTestFields getQueuedPacket() {
        if (queue.isEmpty() || (short) queue.getFirst().sequenceNumber != nextSequenceNumber) {
            return null;
        }
        Entry entry = queue.removeFirst();
        nextSequenceNumber = next(entry.sequenceNumber);
        return entry.packet;
    }
}
