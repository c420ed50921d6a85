/*
 * Holds a view onto a byte array as buffer, offset and length, with a next reference for chaining
 * packets, and logs the bytes as hex rows of eight. The array is referenced, not copied, so
 * packets built from one array see each other's writes.
 */
package com.lornelia.base.communication.dlstream.av;

import android.util.Log;

/**
 * RTP数据包封装
 */
public class RtpPacket {

   private static final String TAG = "RtpPacket";

    // 数据包存储的缓冲区
    public byte[] buffer;
    // 数据包在缓冲区中的偏移量
    public int offset;
    // 数据包的长度
    public int length;

    // 指向下一个数据包的指针，用于链接数据包
    public RtpPacket next;

    // 构造函数
    public RtpPacket(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.offset = offset;
        this.length = length;
    }

    // 重置数据包信息
    public void reset(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.offset = offset;
        this.length = length;
        // Clearing next means a reused packet object no longer links to the successor it had
        // before the reset.
        this.next = null; // 重置下一个指针
    }

    // 复制构造函数
    public RtpPacket(RtpPacket that) {
        // The copy shares that's array, and its next stays null instead of following that.next.
        this.buffer = that.buffer; // 复制缓冲区
        this.offset = that.offset; // 复制偏移量
        this.length = that.length; // 复制长度
    }

    // 打印数据包内容
    public void dump() {
        dumpRange(offset, length);
    }

    // 打印数据包的一定长度
    public void dump(int length) {
        dumpRange(offset, length);
    }

    // 从缓冲区起始处打印到 offset + length 为止的内容
    public void dumpRange(int offset, int length) {
        // Offset plus length must not exceed buffer.length. For example, offset 4 and length 7
        // give one full row for indexes 0-7 and then single-byte lines for 8, 9 and 10.
        int i = 0;
        // 遍历数据包
        for (i = 0; i < offset + length; i+=8) {
            // 打印数据包内容
            if (i + 8 <= offset + length) {
                Log.e(TAG, String.format("%x: %02x %02x %02x %02x %02x %02x %02x %02x\n",
                        i,
                        buffer[i], buffer[i+1], buffer[i+2], buffer[i+3],
                        buffer[i+4], buffer[i+5], buffer[i+6], buffer[i+7]));
            } else {
                // 打印剩余未处理的数据
                for (int c = i; c < offset + length; c++) {
                    Log.e(TAG, String.format("%x: %02x \n", c, buffer[c]));
                }
            }
        }
        System.out.println();
    }
}
