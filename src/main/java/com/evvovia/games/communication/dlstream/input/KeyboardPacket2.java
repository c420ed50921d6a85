/*
 * Fixed-layout keyboard event packet of type 5. It carries one key action, key code, modifier byte
 * and reserve byte, all fixed at construction and written in that order.
 */
package com.evvovia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

public class KeyboardPacket2 extends InputPacket {
    private static final byte KEYBOARD_PACKET_TYPE = 5;
    private byte keyAction;
    private byte keyCode;
    private byte modifies;
    private byte reserve;

    public KeyboardPacket2(byte keyAction, byte keyCode, byte modifies, byte reserve) {
        super(KEYBOARD_PACKET_TYPE);
        this.keyAction = keyAction;
        this.keyCode = keyCode;
        this.modifies = modifies;
        this.reserve = reserve;
    }

    @Override
    void toWirePayload(ByteBuffer bb) {
        bb.put(keyAction);
        bb.put(keyCode);
        bb.put(modifies);
        bb.put(reserve);
    }

    @Override
    public short getPacketLength() {
        // One more than the four payload bytes, the same margin every packet class here reports.
        return 5;
    }
}
