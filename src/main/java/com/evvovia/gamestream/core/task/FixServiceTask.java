/*
 * Sends a restart request to a host's control port on a background thread and reports the outcome
 * to a listener on the UI thread. doInBackground opens an EnetConnection to the host's
 * test-net-delay port and builds a payload; sendSpecialPacket writes it as a control packet, reads
 * one reply, closes the connection and checks the reply's last short. A matching reply leads to a
 * fixed wait and then success; a null argument, a failed connect, an I/O error or a mismatched
 * reply yields a failure code, and onPostExecute maps only FIX_RESULT_SUCCESS to
 * onFixServiceSuccess.
 */
package com.evvovia.gamestream.core.task;

import android.os.AsyncTask;

import com.evvovia.base.communication.dlstream.enet.EnetConnection;
import com.evvovia.base.communication.dlstream.exception.NvConnException;
import com.evvovia.base.communication.dlstream.http.GStreamAppSub;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FixServiceTask extends AsyncTask<GStreamAppSub, Integer, Integer> {


    //控制时间
    private static final int CONTROL_TIMEOUT = 5000;
    /**
     * Milliseconds to wait after a confirmed restart before success is reported.
     */
    private static final int FIX_SERVICE_WAIT_TIME = 5000;

    private static final int DATA_TYPE_SERVICE_OPT = 0x6;
    private static final short SPECIAL_OPERATE_TYPE = (short) 0x0211;
    private static final short SPEICAIL_OPERATE_TYPE_RESTART = (short) 0x000F;

    /**
     * 连接失败错误
     */
    private static final int FIX_RESULT_ERROR_CONNECECT = 2;

    private static final int FIX_RESULT_ERROR_ILLEGALARGUMENT = 1;

    /**
     * 修复成功
     */
    private static final int FIX_RESULT_SUCCESS = 3;

    private OnFixServiceListener mListener;

    /**
     * 发送数据占位
     */
    private ByteBuffer mSendBuffer = ByteBuffer.allocate(128);

    public FixServiceTask(OnFixServiceListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Opened in doInBackground and closed in sendSpecialPacket's finally block, so each run uses
     * exactly one connection.
     */
    private EnetConnection enetConnection;

    @Override
    protected Integer doInBackground(GStreamAppSub... params) {

        //获取appSub
        GStreamAppSub appSub = params[0];
        // A null app descriptor fails with code 1 before any network work.
        if (appSub == null) return FIX_RESULT_ERROR_ILLEGALARGUMENT;

        //端口连接
        try {
            enetConnection = EnetConnection.connection(appSub.getHost(), appSub.getTestNetDelayPort(), CONTROL_TIMEOUT);
        } catch (IOException e) {
            return FIX_RESULT_ERROR_CONNECECT;
        }

        //发送数据包
        mSendBuffer.order(ByteOrder.BIG_ENDIAN);

        mSendBuffer.putInt(10); //10 = 2 + 4 + 4, short + integer + integer
        mSendBuffer.putInt(DATA_TYPE_SERVICE_OPT); //data type service opt
        // Changing the order mid-buffer affects only later puts, so bytes 0-7 stay big-endian
        // while the operation code is written little-endian at bytes 8-9.
        mSendBuffer.order(ByteOrder.LITTLE_ENDIAN);
        mSendBuffer.putShort(SPEICAIL_OPERATE_TYPE_RESTART);//add data
        try {
            // With paylen 10, only the first 10 of the 128 backing bytes are sent, exactly the
            // 4+4+2 written above, after the little-endian type 0x0211.
            return sendSpecialPacket(new NvCtlPacket(SPECIAL_OPERATE_TYPE, (short) 10, mSendBuffer.array()));
        } catch (IOException e) {
            return FIX_RESULT_ERROR_CONNECECT;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (mListener != null) {
            // Any code other than 3, namely 1 or 2, counts as failure.
            if (FIX_RESULT_SUCCESS == result) {
                mListener.onFixServiceSuccess();
            } else {
                mListener.onFixServiceFailed();
            }
        }
    }

    //特殊格式的包头，特殊处理
    static class NvCtlPacket {


        /**
         * Both buffers belong to each packet, so the synchronized blocks only guard concurrent use
         * of the same packet.
         */
        private final ByteBuffer headerBuffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        private final ByteBuffer serializationBuffer = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);

        public short type;
        public short paylen;
        public byte payload[];

        public NvCtlPacket(short type, short paylen) {
            this.type = type;
            this.paylen = paylen;
        }

        private NvCtlPacket(short type, short paylen, byte payload[]) {
            this.type = type;
            this.paylen = paylen;
            this.payload = payload;
        }

        //receive header
        public NvCtlPacket(byte[] message) {
            // Parses a little-endian header of type then payload length and copies that many bytes
            // after it; message must hold at least 4 + paylen bytes, and a zero length leaves
            // payload null.
            synchronized (headerBuffer) {
                ((Buffer) headerBuffer).rewind();
                headerBuffer.put(message, 0, 4);
                ((Buffer) headerBuffer).rewind();
                type = headerBuffer.getShort();
                paylen = headerBuffer.getShort();
            }

            if (paylen != 0) {
                payload = new byte[paylen];
                System.arraycopy(message, 4, payload, 0, paylen);
            }
        }

        public short getType() {
            return type;
        }

        public short getPaylen() {
            return paylen;
        }

        public void setType(short type) {
            this.type = type;
        }

        public void setPaylen(short paylen) {
            this.paylen = paylen;
        }

        /**
         * Serializes the little-endian type followed by the first paylen payload bytes; the length
         * itself is not written, and limit is set to position so writePacket receives just 2 +
         * paylen bytes.
         */
        public void write(EnetConnection conn) throws IOException {
            synchronized (serializationBuffer) {
                ((Buffer) serializationBuffer).rewind();
                ((Buffer) serializationBuffer).limit(serializationBuffer.capacity());
                //has set the byte order when allocating
                serializationBuffer.putShort(type);
                serializationBuffer.put(payload, 0, paylen);
                ((Buffer) serializationBuffer).limit(serializationBuffer.position());
                conn.writePacket(serializationBuffer);
            }
        }
    }

    //发送特殊Packet，不校验回复
    private int sendSpecialPacket(NvCtlPacket pkt) throws IOException {
        if (enetConnection == null) throw new NvConnException(103);

        short data;
        try {
            synchronized (this) {
                enetConnection.pumpSocket();

                pkt.write(enetConnection);
            }

            int timeout = CONTROL_TIMEOUT;

            ByteBuffer message = enetConnection.readPacket(128, timeout);

            // The reply is parsed from the start of its backing array as little-endian: a short,
            // two ints, then the short compared below at bytes 10-11; the first three are read
            // only to advance the position.
            ByteBuffer bytebuffer = ByteBuffer.wrap(message.array()).order(ByteOrder.LITTLE_ENDIAN);

            ((Buffer) bytebuffer).rewind();
            short ctlType = bytebuffer.getShort();
            int reason = bytebuffer.getInt();
            int status = bytebuffer.getInt();

            data = bytebuffer.getShort();
        } finally {
            // Closing here ends the connection whether or not a reply arrived, and close errors
            // are swallowed so they cannot replace the result or an earlier exception.
            try {
                enetConnection.close();
            } catch (Exception e) {

            }
        }

        // Success requires the reply to echo the restart code 0x000F; for example, a reply ending
        // in 0x0000 returns code 2.
        if (data != SPEICAIL_OPERATE_TYPE_RESTART) {
            return FIX_RESULT_ERROR_CONNECECT;
        } else {
            try {
                // An interrupt cuts this wait short but still returns success.
                Thread.sleep(FIX_SERVICE_WAIT_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return FIX_RESULT_SUCCESS;
        }

    }

    /**
     * Invoked from onPostExecute, so on the UI thread.
     */
    public interface OnFixServiceListener {
        void onFixServiceSuccess();

        void onFixServiceFailed();
    }

}
