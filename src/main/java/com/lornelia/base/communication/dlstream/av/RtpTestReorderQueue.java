package com.lornelia.base.communication.dlstream.av;

import java.util.LinkedList;

/**
 * Puts test RTP packets back into sequence order. A packet that arrives in order is handled at once; a packet
 * from the future is held (and retained) until the gap before it is filled, or until the queue is full or its
 * oldest packet has waited longer than the allowed time, when the gap is given up. Late duplicates are rejected.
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
        final long queueTime;

        Entry(RtpPacketTestFields packet, long queueTime) {
            this.packet = packet;
            this.queueTime = queueTime;
        }
    }

    private final int maxSize;
    private final int maxQueueTimeMs;
    private final LinkedList<Entry> queue = new LinkedList<>();
    private boolean started;
    private int nextSequenceNumber;

    public RtpTestReorderQueue(int maxSize, int maxQueueTimeMs) {
        this.maxSize = maxSize;
        this.maxQueueTimeMs = maxQueueTimeMs;
    }

    public RtpQueueStatus addPacket(RtpPacketTestFields packet) {
        int seq = packet.getSequenceNumber();
        if (!started) {
            started = true;
            nextSequenceNumber = seq + 1;
            return RtpQueueStatus.HANDLE_IMMEDIATELY;
        }
        if (seq != nextSequenceNumber && !SequenceUtils.isSequenceBefore(nextSequenceNumber, seq, true)) {
            return RtpQueueStatus.REJECTED;
        }
        for (Entry e : queue) {
            if (e.packet.getSequenceNumber() == seq) {
                return RtpQueueStatus.REJECTED;
            }
        }
        if (seq == nextSequenceNumber && queue.isEmpty()) {
            nextSequenceNumber++;
            return RtpQueueStatus.HANDLE_IMMEDIATELY;
        }
        packet.retain();
        queue.add(new Entry(packet, System.currentTimeMillis()));
        if (seq != nextSequenceNumber && (queue.size() >= maxSize
                || System.currentTimeMillis() - queue.getFirst().queueTime > maxQueueTimeMs)) {
            // Give up waiting for the gap: continue from the earliest packet held.
            nextSequenceNumber = earliest().packet.getSequenceNumber();
        }
        return findNext() != null ? RtpQueueStatus.QUEUED_PACKETS_READY : RtpQueueStatus.QUEUED_NOTHING_READY;
    }

    /**
     * @return the next packet in sequence if it is held (the caller releases it), else null
     */
    public RtpPacketTestFields getQueuedPacket() {
        Entry next = findNext();
        if (next == null) {
            return null;
        }
        queue.remove(next);
        nextSequenceNumber++;
        return next.packet;
    }

    private Entry findNext() {
        for (Entry e : queue) {
            if (e.packet.getSequenceNumber() == nextSequenceNumber) {
                return e;
            }
        }
        return null;
    }

    private Entry earliest() {
        Entry min = queue.getFirst();
        for (Entry e : queue) {
            if (SequenceUtils.isSequenceBefore(e.packet.getSequenceNumber(), min.packet.getSequenceNumber(), false)) {
                min = e;
            }
        }
        return min;
    }
}
