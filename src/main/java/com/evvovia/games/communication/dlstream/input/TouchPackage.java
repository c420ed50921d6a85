/*
 * Holds one touch input packet of type 0x07 and writes its payload as a count byte, every deltaXY
 * short in array order, then the reserve byte; the declared packet length comes from the count
 * alone.
 */
package com.evvovia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

public class TouchPackage extends InputPacket {

    private static final byte TOUCH_PACKET_TYPE = 0x07;
    private byte TouchNumber;
    private short[] deltaXY;
    private byte TReserve;//预留

    /**
     * @param touchNumber 触摸点数目
     */
    public TouchPackage(byte touchNumber, short[] delta, byte TReserve) {
        super(TOUCH_PACKET_TYPE);

        this.TouchNumber = touchNumber;
        this.deltaXY = delta;
        this.TReserve = TReserve;
    }

    public byte getTouchNumber() {
        return TouchNumber;
    }

    /**
     * 填充payload数据
     */
    @Override
    void toWirePayload(ByteBuffer payload) {
        // The loop writes all of deltaXY whatever TouchNumber holds, so the caller must size the
        // array to match the count given to the constructor.
        payload.put(TouchNumber);
        // deltaXY
        for(int i = 0; i < deltaXY.length; i++) {
            payload.putShort(deltaXY[i]);
        }
        payload.put(TReserve);
    }

    @Override
    public short getPacketLength() {
        // Derived only from the count, never from the array: a count of 2 gives 2 * 4 + 3 = 11.
        return (short) (getTouchNumber() * 4 + 3);
    }

}
