/*
 * Measures network delay to a list of servers in parallel. Each server taken from a queue gets its
 * own background task, which opens a connection, repeatedly sends a timestamped probe and records
 * half of each matching round trip until it has 55 samples. The task then turns the samples into a
 * trimmed average delay and a fluctuation percentage, writes both onto the server object and
 * passes it to the listener on the main thread. Starting a new batch first cancels every task from
 * the previous batch, and cancelled tasks report nothing.
 */
package com.fenreren.cloud.app.testserver.util;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.beltetra.matisse.utils.MLog;
import com.lornelia.base.communication.dlstream.enet.EnetConnection;
import com.evvovia.base.communication.dlstream.exception.NvConnException;
import com.evvovia.base.components.AppInfo;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.testserver.bean.TestServerInfoNew;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

public class TestNetDelay {

    private static final String TAG = "TestNetDelay";

    //等待测试的服务器队列
    private final LinkedList<TestServerInfoNew.IdcListBean> mServerQueue = new LinkedList<>();
    //测试服务器的线程集合
    private final List<TestNetworkDelayTask> mTestNetThreadList = new ArrayList<>();
    private int mTestServerCount;//测试服务器的个数
    private Long mStartTestTime;
    private OnTestNetDelayListener mListener;
    private int mAllServerCount;

    /**
     * Replaces any running batch with the given servers and launches one task per server at once.
     * Results arrive one at a time, in completion order rather than list order, through mListener.
     */
    public void setDataAndStart(List<TestServerInfoNew.IdcListBean> data) {
        setData(data);
        start();
    }

    private void setData(List<TestServerInfoNew.IdcListBean> data) {
        mServerQueue.clear();
        mServerQueue.addAll(data);
        // Cancelling after the queue is refilled still stops every task of the previous batch,
        // because those tasks left the queue when they were started.
        cancel();
    }

    private void start() {
        mStartTestTime = System.currentTimeMillis();
        mTestServerCount = 0;
        mAllServerCount = mServerQueue.size();
        final Executor testThreadPool;
        testThreadPool = AsyncTask.THREAD_POOL_EXECUTOR;
        // Every queued server is polled and started in this loop, so the tests run concurrently on
        // the shared AsyncTask pool, up to its limit, instead of one after another.
        do {
            final TestServerInfoNew.IdcListBean server = mServerQueue.poll();
            if (server == null)
                break;

            TestNetworkDelayTask thread = new TestNetworkDelayTask();
            // Kept so that cancel() can reach the task later.
            mTestNetThreadList.add(thread);
            thread.executeOnExecutor(testThreadPool, server);
        } while (true);
    }

    public void cancel() {
        if (mTestNetThreadList == null) {
            return;
        }
        for (TestNetworkDelayTask temp : mTestNetThreadList) {
            if (temp == null) {
                continue;
            }
            // Uses the task's own cancel(), which also sets the flag that the probe loop polls.
            temp.cancel();
        }
        mTestNetThreadList.clear();
    }

    public void setOnTestNetDelayListener(OnTestNetDelayListener listener) {
        this.mListener = listener;
    }

    class TestNetworkDelayTask extends AsyncTask<TestServerInfoNew.IdcListBean, Integer,
            TestServerInfoNew.IdcListBean> {
        /**
         * 55 samples split into groups of 5 gives 11 group averages in calculateDelay.
         */
        private static final int mTotalTestNetworkCount = 55;
        private static final int mDelayGroupCount = 5;
        /**
         * Milliseconds, used both as the connect timeout and as the read timeout for each reply.
         */
        private static final int mConnectTimeOut = 2 * 1000;
        private static final int mSleepTime = 50;
        /**
         * One-way delay samples in ms, filled in order by sendTestNetworkPacket, with
         * mTestNetworkCount as the next free index.
         */
        private final int[] mTestNetworkDelays = new int[mTotalTestNetworkCount];
        private EnetConnection mEnetConnection;
        private boolean mIsCanceled = false;
        private int mTestNetworkCount = 0;

        public void cancel() {
            // Interrupts the worker and sets the flag that is checked before each probe, so the
            // loop stops within one round. After cancellation AsyncTask calls onCancelled instead
            // of onPostExecute, so no result is reported.
            super.cancel(true);
            mIsCanceled = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected TestServerInfoNew.IdcListBean doInBackground(TestServerInfoNew.IdcListBean... params) {
            TestServerInfoNew.IdcListBean server = params[0];
            try {
                // One 16-byte buffer is reused for every probe; sendTestNetworkPacket rewinds it
                // before each write.
                ByteBuffer packet = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
                MLog.i(TAG, "testDelay:" + server.getIp() + "," + server.getPort());
                // The port is stored as a string on the bean. A non-numeric port throws
                // NumberFormatException, which lands in the catch below and leaves an empty delay.
                mEnetConnection = EnetConnection.connection(server.getIp(),
                        Integer.parseInt(server.getPort()), mConnectTimeOut);

                // Only replies that echo the sent timestamp count as samples, so the loop sends as
                // many probes as it needs to collect 55, pausing 50 ms between them.
                while (true) {
                    // Returns the server unchanged; onPostExecute would not report it anyway,
                    // because mIsCanceled is set.
                    if (mIsCanceled)
                        return server;
                    sendTestNetworkPacket(packet);
                    SystemClock.sleep(mSleepTime);
                    if (mTestNetworkCount >= mTotalTestNetworkCount)
                        break;
                }
                // calculateDelay must run before calculateNetFluctuate. The latter sorts
                // mTestNetworkDelays in place, which would change how the samples fall into
                // groups.
                server.setDelay("" + calculateDelay(server));
                server.setNetFluctuate(calculateNetFluctuate(server));
            } catch (Exception e) {
                // An empty delay string marks a server whose test threw, for example while
                // connecting or reading.
                server.setDelay("");
                MLog.i(TAG, "testDelay:" + server.getTitle() + server.getIp() + "," + server.getPort()
                        + "," + e.getMessage());
            }
            return server;
        }

        @Override
        protected void onPostExecute(TestServerInfoNew.IdcListBean server) {
            // The connection is closed here, on the main thread, not in doInBackground. If no
            // connection was ever opened, the null dereference is caught and ignored.
            // mTestServerCount counts finished, uncancelled tasks.
            mTestNetworkCount = 0;
            try {
                mEnetConnection.close();
            } catch (Exception e) {

            }
            if (mListener != null && !mIsCanceled) {
                mListener.onResult(server);
            }
            mTestServerCount++;
        }

        @Override
        protected void onCancelled(TestServerInfoNew.IdcListBean server) {
            try {
                mEnetConnection.close();
            } catch (Exception e) {

            }
        }


        /**
         * Splits the 55 samples into 11 consecutive groups of 5 and averages each group without
         * its largest value, then averages the 11 results again without the largest. Example: the
         * group 20, 22, 21, 40, 23 sorts to 20, 21, 22, 23, 40 and averages the first four, 86 / 4
         * = 21, so one spike per group is dropped.
         */
        private int calculateDelay(TestServerInfoNew.IdcListBean server) {
            int[] average = new int[mTestNetworkDelays.length / mDelayGroupCount];

            int keepCount = mDelayGroupCount;//clip and keep segment size
            int[] groupNetworkDelay = new int[keepCount];
            int groupIndex = 0;
            String originTestDelays = "\n" + server.getTitle() + "(" + server.getIp() + ")" +
                    AppInfo.getContext().getString(R.string.test_net_delay_data) +
                    "(" + mTestNetworkDelays.length + "):";
            String averageTestDelays = AppInfo.getContext().getString(R.string.test_net_average_num);

            // Runs one step past the end (i == length) so the last group is also averaged; at that
            // step no sample is copied.
            for (int i = 0; i <= mTestNetworkDelays.length; i++) {
                int index = i % keepCount;
                if (i != 0 && index == 0) {
                    // calculateAverage sorts groupNetworkDelay in place. This does no harm,
                    // because the next five steps overwrite every slot.
                    average[groupIndex] = calculateAverage(groupNetworkDelay, true);
                    groupIndex++;
                    averageTestDelays += "  " + average[groupIndex - 1];
                }
                if (i < mTestNetworkDelays.length) {
                    groupNetworkDelay[index] = mTestNetworkDelays[i];
                    originTestDelays += "  " + mTestNetworkDelays[i];
                }
            }

            return calculateAverage(average, true);
        }

        /**
         * 计算平均数
         *
         * @param removeMaxAndMin false 正常计算 true 排序后去掉最大值
         */
        private int calculateAverage(int[] data, boolean removeMaxAndMin) {
            // With true, the method sorts data in place, drops only the last (largest) element and
            // divides by length - 1, using integer division. Example: 30, 10, 12 gives (10 + 12) /
            // 2 = 11.
            if (data == null || data.length == 0)
                return 0;
            if (removeMaxAndMin)
                Arrays.sort(data);
            int sum = 0;
            int average = 0;
            String datas = "";
            int size = removeMaxAndMin ? (data.length - 1) : data.length;
            for (int i = 0; i < data.length; i++) {
                datas += data[i] + " ";
                if (removeMaxAndMin && i == data.length - 1) {
                    break;
                }
                sum += data[i];
            }
            average = sum / size;
            MLog.i(TAG, "calculateAverage:" + datas + ",Average:" + average);
            return average;
        }


        /**
         * Returns the standard deviation of the samples around the trimmed average, as a
         * percentage of that average. Because calculateAverage has sorted the array ascending, the
         * loop up to length - 1 leaves out the largest sample, and the sum is divided by 54.
         * Example: an average of 20 ms and a deviation of 4 ms give 20.0. A zero average returns 0
         * instead of dividing by zero.
         */
        private double calculateNetFluctuate(TestServerInfoNew.IdcListBean server) {
            int avgDelay = calculateAverage(mTestNetworkDelays, true);
            double varianceValue = 0;

            for (int i = 0; i < mTestNetworkDelays.length - 1; i++) {
                varianceValue += (mTestNetworkDelays[i] - avgDelay) * (mTestNetworkDelays[i] - avgDelay);
            }
            double netFluctuate = Math.sqrt(varianceValue / (mTestNetworkDelays.length - 1));
            netFluctuate = avgDelay == 0 ? 0 : (netFluctuate * 100) / avgDelay;
            return netFluctuate;
        }

        private void sendTestNetworkPacket(ByteBuffer packet) throws IOException {
            // Wall-clock ms. The same value is written into the probe and compared with the reply,
            // which pairs each reply with its probe.
            long starttime = System.currentTimeMillis();

            packet.rewind();
            // Little-endian payload: int 16, int 0, then the 8-byte send time, filling all 16
            // bytes.
            packet.putInt(16);
            packet.putInt(0);
            packet.putLong(starttime);
            this.sendPacket(new TestPacket((short) 0x210, (short) 16, packet.array()));

            // Reads up to 128 bytes, waiting at most 2 s. The echoed time is read after a short
            // and two ints, that is at byte offset 10.
            final ByteBuffer payloadBuffer = ByteBuffer.wrap(mEnetConnection.readPacket(128, mConnectTimeOut).array())
                    .order(ByteOrder.LITTLE_ENDIAN);
            payloadBuffer.rewind();
            payloadBuffer.getShort();
            payloadBuffer.getInt();
            payloadBuffer.getInt();

            // A reply that carries a different time is dropped without storing a sample, and the
            // caller simply probes again.
            if (payloadBuffer.getLong() == starttime) {
                long endTime = System.currentTimeMillis();
                long delaystr = endTime - starttime;
                // The cast happens before the division, so a 41 ms round trip is stored as 20 ms.
                mTestNetworkDelays[mTestNetworkCount] = (int) delaystr / 2;
                mTestNetworkCount++;
            }
        }


        /**
         * Locks on the task, so pumping and writing are not interleaved with another sendPacket
         * call on the same task. A missing connection throws NvConnException instead.
         */
        public void sendPacket(TestPacket packet) throws IOException {
            if (mEnetConnection != null) {
                synchronized (this) {
                    mEnetConnection.pumpSocket();
                    packet.write(mEnetConnection);
                }
            } else {
                throw new NvConnException(103);
            }
        }

    }

    /**
     * Serializes one probe as a 2-byte little-endian type followed by the first paylen bytes of
     * payload.
     */
    static class TestPacket {
        private final byte[] payload;
        private short paylen;
        private short type;
        private final ByteBuffer serializationBuffer = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);

        TestPacket(short type, short paylen, byte[] payload) {
            this.type = type;
            this.paylen = paylen;
            this.payload = payload;
        }

        public short getType() {
            return this.type;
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
         * Resetting position and limit lets the same 256-byte buffer be reused. Afterwards the
         * limit marks the end, so writePacket gets exactly 2 + paylen bytes, 18 for a probe. A
         * paylen above 254, or above the payload's length, makes put throw.
         */
        public void write(EnetConnection conn) throws IOException {
            synchronized (this.serializationBuffer) {
                this.serializationBuffer.rewind();
                this.serializationBuffer.limit(this.serializationBuffer.capacity());
                this.serializationBuffer.putShort(this.type);
                this.serializationBuffer.put(this.payload, 0, this.paylen);
                this.serializationBuffer.limit(this.serializationBuffer.position());
                conn.writePacket(this.serializationBuffer);
            }
        }

    }

    /**
     * Called on the main thread once for each server whose task finished without being cancelled.
     */
    public interface OnTestNetDelayListener {
        void onResult(TestServerInfoNew.IdcListBean server);
    }
}
