package com.lornelia.base.communication.dlstream.av;

/**
 * RTP数据包字段
 */
public interface RtpPacketTestFields {

    /**
     * Get the RTP sequence number of this packet
     */
    int getSequenceNumber();

    /**
     * 将引用计数减 1。
     *
     * @return int 表示减 1 后的引用计数。
     */
    int release();

    int getPadding();

    /**
     * 将引用计数增 1。
     *
     * @return int 表示增 1 后的引用计数。
     */
    int retain();
}
