package com.evvovia.games.communication.dlstream.input;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * An input packet: one type byte, then the payload the subclass writes.
 */
public abstract class InputPacket {
    private final byte packetType;

    public InputPacket(byte packetType) {
        this.packetType = packetType;
    }

    public byte getPacketType() {
        return packetType;
    }

    /** Length of the packet on the wire, type byte included. */
    public abstract short getPacketLength();

    abstract void toWirePayload(ByteBuffer bb);

    public void toWireHeader(ByteBuffer bb) {
        bb.put(packetType);
    }

    /** Writes type and payload from the start of the buffer. */
    public void toWire(ByteBuffer bb) {
        ((Buffer) bb).rewind();
        toWireHeader(bb);
        toWirePayload(bb);
    }
}
