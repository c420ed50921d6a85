/*
 * Sends a one-shot fix request to a stream host on a background thread and reports success or
 * failure to a listener on the UI thread. doInBackground opens an EnetConnection to the
 * subscription's test-net-delay port, fills the buffer with a 10-byte body and passes it to
 * sendFixPacket wrapped in an NvCtlPacket. sendFixPacket writes the packet, reads one reply,
 * closes the connection in a finally block and turns the reply into one of three result codes.
 * onPostExecute then maps that code onto the listener.
 */
package com.lornelia.gamestream.core.task;

import android.os.AsyncTask;

import com.lornelia.base.communication.dlstream.enet.EnetConnection;
import com.evvovia.base.communication.dlstream.exception.NvConnException;
import com.lornelia.base.communication.dlstream.http.GStreamAppSub;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FixServiceTask extends AsyncTask<GStreamAppSub, Integer,Integer> {

    private static final int CONNECT_TIMEOUT = 5000;

    private static final short REQUEST_TYPE = 0x211;
    private static final int HEADER_VERSION = 0x6;
    private static final short FIX_CODE = 0xf;

    private static final int READ_TIMEOUT = 5000;


    /**
     * Only RESULT_SUCCESS leads onPostExecute to call onFixServiceSuccess; RESULT_NO_SUB and
     * RESULT_FAILED both end in onFixServiceFailed.
     */
    private static final int RESULT_NO_SUB = 0x01;
    private static final int RESULT_FAILED = 0x02;
    private static final int RESULT_SUCCESS = 0x03;


    private EnetConnection connection;
    private ByteBuffer buffer;

    private OnFixServiceListener listener;




    public FixServiceTask(OnFixServiceListener listener) {
        this.buffer = ByteBuffer.allocate(128);
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(GStreamAppSub... appSubs) {
        GStreamAppSub appSub = appSubs[0];
        if(appSub == null) {
            return RESULT_NO_SUB;
        }
        try {
            connection = EnetConnection.connection(appSub.getHost(), appSub.getTestNetDelayPort(), CONNECT_TIMEOUT);
        } catch (IOException e) {
            return RESULT_FAILED;
        }

        // The body is two big-endian ints, 0x0a and then HEADER_VERSION, followed by FIX_CODE as a
        // little-endian short. That is 4 + 4 + 2 = 10 bytes, which matches the 0x0a paylen given
        // to the packet below. Changing the order affects only later puts.
        buffer.order(ByteOrder.BIG_ENDIAN); //swap endian();
        buffer.putInt(0x0a);
        buffer.putInt(HEADER_VERSION);
        buffer.order(ByteOrder.LITTLE_ENDIAN); //swap endian();
        buffer.putShort(FIX_CODE); //fix code
        try {
            return this.sendFixPacket(new NvCtlPacket(REQUEST_TYPE, (short) 0x0a, buffer.array()));
        } catch (IOException e) {
            return RESULT_FAILED;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        if(listener != null ) {
            if(RESULT_SUCCESS == result) {
                listener.onFixServiceSuccess();
            } else {
                listener.onFixServiceFailed();
            }
        }
    }

    private int sendFixPacket(NvCtlPacket pkt) throws IOException {
        if(this.connection == null) {
            throw new NvConnException(103);
        }

        int ret;
        try {
            synchronized (this) {
                connection.pumpSocket();
                pkt.write(connection);
            }
            ByteBuffer res = connection.readPacket(128, READ_TIMEOUT);
            ByteBuffer packet = ByteBuffer.wrap(res.array());
            packet.order(ByteOrder.LITTLE_ENDIAN);

            // The reply is read little-endian: the leading short and two ints (10 bytes) are
            // skipped, and the short at offset 10 becomes the reply code.
            packet.rewind();
            packet.getShort();
            packet.getInt();
            packet.getInt();
            ret = packet.getShort();
        } finally {
            try {
                connection.close();
            } catch (Exception ex) {
            }
        }

        // Only a reply code equal to FIX_CODE (15) counts as success. The background thread then
        // waits five more seconds before reporting it, and an interrupt during that wait is only
        // logged, so the result is still RESULT_SUCCESS.
        if(ret == FIX_CODE) {
            try {
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return RESULT_SUCCESS;
        } else {
            return RESULT_FAILED;
        }
    }

    public interface OnFixServiceListener {
        void onFixServiceSuccess();
        void onFixServiceFailed();
    }

    static class NvCtlPacket {
        public short type;
        public short paylen;
        public byte[] payload;

        public short getPaylen() {
            return this.paylen;
        }

        public short getType() {
            return this.type;
        }

        private final ByteBuffer payloadBuffer = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
        private final ByteBuffer headerBuffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);

        /**
         * Parses a received frame. The first 4 bytes are read little-endian as type and then
         * paylen, and paylen bytes from offset 4 become the payload, so the input must hold at
         * least 4 + paylen bytes. With paylen 0 the payload stays null.
         */
        public NvCtlPacket(byte[] encrypted) {
            synchronized (headerBuffer) {
                headerBuffer.rewind();
                headerBuffer.put(encrypted, 0, 4);

                headerBuffer.rewind();
                this.type = headerBuffer.getShort();
                this.paylen = headerBuffer.getShort();
            }

            if (paylen != 0) {
                this.payload = new byte[paylen];
                System.arraycopy(encrypted, 4, payload, 0, paylen);
            }
        }

        private NvCtlPacket(short t, short p, byte[] payload) {
            this.type = t;
            this.paylen = p;
            this.payload = payload;
        }

        public NvCtlPacket(short t, short p) {
            this.type = t;
            this.paylen = p;
        }

        public void setPaylen(short paylen) {
            this.paylen = paylen;
        }

        public void setType(short type) {
            this.type = type;
        }

        /**
         * Writes the little-endian type followed by the first paylen payload bytes; paylen itself
         * is not written. For the fix request that is 2 + 10 = 12 bytes. Setting the limit to the
         * position makes the buffer end right after the payload.
         */
        public void write(EnetConnection connection) throws IOException {
            synchronized (this.payloadBuffer) {
                this.payloadBuffer.rewind();
                this.payloadBuffer.limit(this.payloadBuffer.capacity());
                this.payloadBuffer.putShort(this.type);
                this.payloadBuffer.put(this.payload, 0, paylen);
                this.payloadBuffer.limit(this.payloadBuffer.position());
                connection.writePacket(this.payloadBuffer);
            }
        }
    }


}
