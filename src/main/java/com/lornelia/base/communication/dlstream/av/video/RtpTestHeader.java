/*
 * Plain holder for the fields of the 17-byte request that the ping thread sends. Every field
 * starts at 0, and each setter simply overwrites it.
 */
package com.lornelia.base.communication.dlstream.av.video;

/**
 * 测试RTPHeader
 */
public class RtpTestHeader {

    public static final byte PROTOCOL_VERSION = (byte) 0x0A;

    /**
     * The caller writes this first, little-endian, so it takes bytes 0-1; payloadSize takes bytes
     * 2-3 and sequence takes bytes 4-5.
     */
    private short controlCode = 0;  // 控制码 | 2 byte
    private short payloadSize = 0;  // 负载大小 | 2 byte
    private short sequence = 0;     // 序列号 | 2 Byte

    /**
     * In the sent request, frameType lands at byte 6 and frameIndex at byte 7; timestamp fills
     * bytes 8-15 and flags is the last byte, 16.
     */
    private byte frameType = 0;    // packet帧类型 | 1 byte
    private byte frameIndex = 0;   // 帧序号 | 1 byte
    private long timestamp = 0;    // 时间戳 | 8 byte
    private byte flags = 0;        // 标志 | 1 byte

    public void setControlCode(short controlCode) {
        this.controlCode = controlCode;
    }

    public short getControlCode() {
        return controlCode;
    }

    public void setPayloadSize(short payloadSize) {
        this.payloadSize = payloadSize;
    }

    public short getPayloadSize() {
        return payloadSize;
    }

    public byte getFrameIndex() {
        return frameIndex;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public byte getFlags() {
        return flags;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSequence(short sequence) {
        this.sequence = sequence;
    }

    public short getSequence() {
        return sequence;
    }

    public byte getFrameType() {
        return frameType;
    }

    public void setFrameIndex(byte frameIndex) {
        this.frameIndex = frameIndex;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public void setFrameType(byte frameType) {
        this.frameType = frameType;
    }
}
