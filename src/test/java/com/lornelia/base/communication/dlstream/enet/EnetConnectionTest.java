package com.lornelia.base.communication.dlstream.enet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.robolectric.RuntimeEnvironment;

import com.evvovia.base.communication.dlstream.exception.NvConnException;
import com.evvovia.base.components.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;
import java.util.Arrays;

/** The service-port transport the repair task uses: connect, exchange, and its failure codes. */
@RunWith(RobolectricTestRunner.class)
public class EnetConnectionTest {

    @Before
    public void setUp() {
        AppInfo.obtainAppInfo(RuntimeEnvironment.getApplication());
    }

    private static DatagramPacket receive(DatagramSocket host) throws Exception {
        DatagramPacket p = new DatagramPacket(new byte[256], 256);
        host.receive(p);
        return p;
    }

    private static void reply(DatagramSocket host, DatagramPacket to, byte... data) throws Exception {
        host.send(new DatagramPacket(data, data.length, to.getSocketAddress()));
    }

    @Test
    public void silentHostFailsTheConnectWith103() throws Exception {
        try (DatagramSocket host = new DatagramSocket()) {
            // The socket is bound but never read, so no answer comes back and the connect must
            // give up and throw.
            EnetConnection.connection("127.0.0.1", host.getLocalPort(), 200);
            fail("connected to a host that never answered");
        } catch (NvConnException e) {
            assertEquals(103, e.getErrorCode());
        }
    }

    @Test
    public void packetsTravelFramedAndOversizeOrDisconnectFail() throws Exception {
        try (DatagramSocket host = new DatagramSocket()) {
            host.setSoTimeout(2000);
            // connection blocks until the hello is answered, so the host answers from its own
            // thread; join makes sure that reply went out before the host socket is read again.
            Thread accept = new Thread(() -> {
                try {
                    DatagramPacket hello = receive(host);
                    reply(host, hello, (byte) 'E', (byte) 2);
                } catch (Exception ignored) {
                }
            });
            accept.start();
            EnetConnection conn = EnetConnection.connection("127.0.0.1", host.getLocalPort(), 2000);
            accept.join();

            ByteBuffer out = ByteBuffer.allocate(16);
            out.putShort((short) 0x211).put((byte) 7);
            // The limit marks the three written bytes as the payload. The datagram sent is 'E', 3,
            // 0x02, 0x11, 7: the short in big-endian order, then 7.
            out.limit(out.position());
            conn.writePacket(out);
            DatagramPacket got = receive(host);
            assertArrayEquals(new byte[]{'E', 3, 0x02, 0x11, 7}, Arrays.copyOf(got.getData(), got.getLength()));

            reply(host, got, (byte) 'E', (byte) 3, (byte) 1, (byte) 2);
            assertArrayEquals(new byte[]{1, 2}, conn.readPacket(128, 2000).array());

            reply(host, got, (byte) 'E', (byte) 3, (byte) 1, (byte) 2, (byte) 3);
            try {
                // The payload here is three bytes against a limit of two, which fails with 104.
                conn.readPacket(2, 2000);
                fail("read a packet larger than asked");
            } catch (NvConnException e) {
                assertEquals(104, e.getErrorCode());
            }

            reply(host, got, (byte) 'E', (byte) 4);
            try {
                conn.readPacket(128, 2000);
                fail("read after the host disconnected");
            } catch (NvConnException e) {
                assertEquals(105, e.getErrorCode());
            }
            conn.close();
        }
    }
}
