/*
 * Wraps one fixed receive buffer for the video test. The same array backs both an RtpPacket view
 * and a little-endian ByteBuffer, so bytes that a socket receive writes into getBuffer() are what
 * parseHeader later decodes into the header fields. A reference count starting at 0 is raised by
 * retain and lowered by release; the receive loop uses it when choosing the next ring slot. The
 * setters only overwrite fields and never touch the buffer.
 */
package com.lornelia.base.communication.dlstream.av.video;

import com.lornelia.base.communication.dlstream.av.RtpPacket;
import com.lornelia.base.communication.dlstream.av.RtpPacketTestFields;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 测试RTP数据包
 */
public class RtpTestPacket implements RtpPacketTestFields {

    private final RtpPacket packet; // RTP数据包对象
    private final ByteBuffer byteBuffer; // ByteBuffer对象，用于读取RTP数据包的字节序列

    /**
     * Unbounded: release can take it below 0, and retain can raise it past 1.
     */
    private int refCount = 0; // 引用计数

    /* Header Start*/
    private short packetCount;     // 数据包总数 | 2 Byte
    private byte controlIndex;     // 控制索引 | 1 byte
    private short headerLength;    // 帧头长度 | 2 Byte
    private short frameIndex;      // 帧序号 | 2 Byte
    private short streamIndex;     // 流id | 2 byte
    private short fragmentCount;   // 分片数量 | 2 byte
    private byte flags;            // 数据包标志 | 1 byte

    private long sequenceNumber;   // 序列号 | 8 byte
    private short totalSize;       // 总大小 | 2 byte
    private short reserved;        // 保留 | 2 byte
    /* Header End*/

    public RtpTestPacket(byte[] buffer) {
        this.packet = new RtpPacket(buffer, 0, buffer.length); // 初始化RtpPacket对象
        // ByteBuffer.wrap shares the array rather than copying it and starts at position 0.
        this.byteBuffer = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN); // 初始化ByteBuffer对象
    }

    public void setControlIndex(byte controlIndex) {
        this.controlIndex = controlIndex;
    }

    public void setFrameIndex(short frameIndex) {
        this.frameIndex = frameIndex;
    }

    public void setPacketCount(short packetCount) {
        this.packetCount = packetCount;
    }

    public void setFragmentCount(short fragmentCount) {
        this.fragmentCount = fragmentCount;
    }

    public void setStreamIndex(short streamIndex) {
        this.streamIndex = streamIndex;
    }

    public byte getControlIndex() {
        return controlIndex;
    }

    public short getHeaderLength() {
        return headerLength;
    }

    public short getFrameIndex() {
        return frameIndex;
    }

    public short getPacketCount() {
        return packetCount;
    }

    public short getFragmentCount() {
        return fragmentCount;
    }

    public short getStreamIndex() {
        return streamIndex;
    }

    public short getTotalSize() {
        return totalSize;
    }

    public byte getFlags() {
        return flags;
    }

    public short getReserved() {
        return reserved;
    }

    /**
     * Decodes 24 bytes in this order: frameIndex, streamIndex and fragmentCount (2 bytes each),
     * controlIndex and flags (1 byte each), sequenceNumber (8 bytes), then totalSize,
     * headerLength, packetCount and reserved (2 bytes each). Each get advances the ByteBuffer
     * position, and nothing here rewinds it, so a call starts where the previous one stopped.
     * Fewer than 24 remaining bytes raise BufferUnderflowException.
     */
    public void parseHeader() {
        this.frameIndex = byteBuffer.getShort();
        this.streamIndex = byteBuffer.getShort();
        this.fragmentCount = byteBuffer.getShort();
        this.controlIndex = byteBuffer.get();
        this.flags = byteBuffer.get();
        this.sequenceNumber = byteBuffer.getLong();
        this.totalSize = byteBuffer.getShort();
        this.headerLength = byteBuffer.getShort();
        this.packetCount = byteBuffer.getShort();
        this.reserved = byteBuffer.getShort();
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    /**
     * 将引用计数增 1。
     *
     * @return int 表示增 1 后的引用计数。
     */
    @Override
    public int retain() {
        // Pre-increment, so the first call on a fresh packet returns 1.
        return ++refCount;
    }

    public byte[] getBuffer() {
        return packet.buffer;
    }

    /**
     * 序列号
     *
     * @return int 表示 RTP 报文的序列号。
     */
    @Override
    public int getSequenceNumber() {
        // The cast keeps only the low 32 bits of the 8-byte value that parseHeader read or that
        // setSequenceNumber widened.
        return (int) sequenceNumber;
    }

    /**
     * 设置数据包的总大小
     * @param totalSize 数据包的总大小
     */
    public void setTotalSize(short totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * 设置保留字段
     * @param reserved 保留字段
     */
    public void setReserved(short reserved) {
        this.reserved = reserved;
    }

    /**
     * 设置头长度
     * @param headerLength 头长度
     */
    public void setHeaderLength(short headerLength) {
        this.headerLength = headerLength;
    }

    /**
     * 将引用计数减 1。
     * @return int 表示减 1 后的引用计数。
     */
    @Override
    public int release() {
        return --refCount;
    }

    /**
     * 获取填充的字节数
     *
     * @return 始终返回 0
     */
    @Override
    public int getPadding() {
        return 0;
    }
}
