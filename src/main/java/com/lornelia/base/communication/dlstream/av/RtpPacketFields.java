package com.lornelia.base.communication.dlstream.av;

/**
 * RTP数据包字段
 */
public interface RtpPacketFields {

    /**
     * Get the RTP sequence number of this packet
     */
    short getSequenceNumber();

    /**
     * Get the timestamp of this packet
     */
    int getTimestamp();

    /**
     * Get the SSRC of this packet
     */
    int getSsrc();

    /**
     * Get the length of this packet.
     */
    int getPayloadLength();

    /**
     * Get the packet type
     */
    byte getPayloadType();
}
