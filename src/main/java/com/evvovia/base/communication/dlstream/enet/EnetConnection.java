package com.evvovia.base.communication.dlstream.enet;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * A message connection to a stream host's control port over UDP: each packet written is one
 * datagram, each packet read is one datagram (the host's reply).
 */
public class EnetConnection implements AutoCloseable {
    private final DatagramSocket socket;

    private EnetConnection(DatagramSocket socket) {
        this.socket = socket;
    }

    /** Opens the connection; fails when the host can't be resolved or reached. */
    public static EnetConnection connection(String host, int port, int timeout) throws IOException {
        InetSocketAddress address = new InetSocketAddress(host, port);
        if (address.isUnresolved()) {
            throw new IOException("Unknown host " + host);
        }
        DatagramSocket socket = new DatagramSocket();
        socket.setSoTimeout(timeout);
        try {
            socket.connect(address);
        } catch (Exception e) {
            socket.close();
            throw new IOException(e);
        }
        return new EnetConnection(socket);
    }

    /** Drops datagrams already waiting, so the next read gets the reply to the next write. */
    public void pumpSocket() throws IOException {
        int timeout = socket.getSoTimeout();
        socket.setSoTimeout(1);
        byte[] scratch = new byte[2048];
        try {
            while (true) {
                socket.receive(new DatagramPacket(scratch, scratch.length));
            }
        } catch (SocketTimeoutException ignored) {
            // nothing more queued
        } finally {
            socket.setSoTimeout(timeout);
        }
    }

    /** Reads one packet of at most maxSize bytes, waiting up to timeout ms. */
    public ByteBuffer readPacket(int maxSize, int timeout) throws IOException {
        byte[] data = new byte[maxSize];
        DatagramPacket packet = new DatagramPacket(data, maxSize);
        socket.setSoTimeout(timeout);
        socket.receive(packet);
        ByteBuffer buffer = ByteBuffer.wrap(data);
        ((Buffer) buffer).limit(packet.getLength());
        return buffer;
    }

    /** Sends the bytes from 0 to the buffer's limit as one packet. */
    public void writePacket(ByteBuffer buffer) throws IOException {
        socket.send(new DatagramPacket(buffer.array(), buffer.limit()));
    }

    @Override
    public void close() {
        socket.close();
    }
}
