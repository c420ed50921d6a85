package com.lornelia.base.communication.dlstream.enet;

import com.evvovia.base.communication.dlstream.exception.NvConnException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * A datagram connection to the host's service port (repair, delay test). Each datagram starts with
 * 'E' and a kind byte: 1 connect, 2 connect accepted, 3 data, 4 disconnect.
 */
public class EnetConnection {
    private static final byte MAGIC = 'E';
    private static final byte CONNECT = 1;
    private static final byte ACCEPT = 2;
    private static final byte DATA = 3;
    private static final byte DISCONNECT = 4;
    private static final int MAX_DATAGRAM = 2048;

    private final DatagramSocket socket;
    private boolean closed;

    private EnetConnection(DatagramSocket socket) {
        this.socket = socket;
    }

    /** Connects to host:port, waiting up to timeout ms for the host to accept. */
    public static EnetConnection connection(String host, int port, int timeout) throws IOException {
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.connect(InetAddress.getByName(host), port);
            socket.setSoTimeout(timeout);
            byte[] hello = {MAGIC, CONNECT};
            socket.send(new DatagramPacket(hello, hello.length));
            byte[] buf = new byte[16];
            DatagramPacket reply = new DatagramPacket(buf, buf.length);
            socket.receive(reply);
            if (reply.getLength() < 2 || buf[0] != MAGIC || buf[1] != ACCEPT) {
                throw new NvConnException(103);
            }
            return new EnetConnection(socket);
        } catch (SocketTimeoutException e) {
            socket.close();
            throw new NvConnException(103);
        } catch (IOException e) {
            socket.close();
            throw e;
        }
    }

    /** Fails when the connection is gone; datagrams wait in the socket until readPacket. */
    public void pumpSocket() throws IOException {
        if (closed || socket.isClosed()) {
            throw new NvConnException(103);
        }
    }

    /** Sends the buffer's bytes from 0 to its limit as one packet. */
    public void writePacket(ByteBuffer buffer) throws IOException {
        pumpSocket();
        int length = buffer.limit();
        byte[] data = new byte[length + 2];
        data[0] = MAGIC;
        data[1] = DATA;
        System.arraycopy(buffer.array(), buffer.arrayOffset(), data, 2, length);
        try {
            socket.send(new DatagramPacket(data, data.length));
        } catch (IOException e) {
            throw new NvConnException(106);
        }
    }

    /** Waits up to timeout ms for the next data packet, of at most maxSize bytes. */
    public ByteBuffer readPacket(int maxSize, int timeout) throws IOException {
        pumpSocket();
        byte[] buf = new byte[MAX_DATAGRAM];
        DatagramPacket packet = new DatagramPacket(buf, buf.length);
        socket.setSoTimeout(timeout);
        while (true) {
            try {
                socket.receive(packet);
            } catch (SocketTimeoutException e) {
                throw new NvConnException(105);
            }
            if (packet.getLength() < 2 || buf[0] != MAGIC) {
                continue;
            }
            if (buf[1] == DISCONNECT) {
                closed = true;
                throw new NvConnException(105);
            }
            if (buf[1] != DATA) {
                continue;
            }
            int length = packet.getLength() - 2;
            if (length > maxSize) {
                throw new NvConnException(104);
            }
            return ByteBuffer.wrap(Arrays.copyOfRange(buf, 2, 2 + length));
        }
    }

    /** Says goodbye to the peer (best effort) and closes the socket. */
    public void close() {
        if (closed) {
            socket.close();
            return;
        }
        closed = true;
        try {
            byte[] bye = {MAGIC, DISCONNECT};
            socket.send(new DatagramPacket(bye, bye.length));
        } catch (IOException ignored) {
        } finally {
            socket.close();
        }
    }
}
