/*
 * Times the gaps between calls for debug logging, and appends strings to a text file one entry at
 * a time on a background task. begin and track share mCurrentDate: each track logs the time since
 * the previous begin or track and restarts the clock. writeContent queues a line prefixed with the
 * user id, and executeWrite takes one entry and posts its write to the app's background executor.
 * The finally block of writeToFile clears mFileWriteFlag and calls executeWrite again, so the
 * queue drains one entry per task and writes never overlap.
 */
package com.lanvivia.voicemodel.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lanvivia.voicemodel.base.App;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TrackUtil {

    private TrackUtil() {
    }

    private static class SingletonInstance {
        private final static TrackUtil INSTANCE = new TrackUtil();
    }

    public static TrackUtil getInstance() {
        return TrackUtil.SingletonInstance.INSTANCE;
    }

    public void begin() {
        // uptimeMillis does not advance during deep sleep, so intervals exclude time the device
        // spent asleep.
        mCurrentDate = SystemClock.uptimeMillis();
    }

    public void track() {
        long topDate = SystemClock.uptimeMillis();
        LogUtil.d1(TAG, "%s", formatOut(topDate - mCurrentDate));
        // Example: begin at uptime 1000 and track at 1250 logs "250ms", and the next track
        // measures from 1250.
        mCurrentDate = topDate;
    }

    public void track(String tag) {
        long topDate = SystemClock.uptimeMillis();
        LogUtil.d1(TAG, "%s--%s", tag,formatOut(topDate - mCurrentDate));
        mCurrentDate = topDate;
    }

    private static final String TAG = "TrackUtil";

    private long mCurrentDate;

    private String formatOut(long date) {
        return date + "ms";
    }


    private final ConcurrentLinkedQueue<String> mFileCache = new ConcurrentLinkedQueue<>();
    //磁盘状态，true繁忙，false空闲
    private volatile boolean mFileWriteFlag = false;

    /**
     * 写日志到日志文件
     *
     * @param content 写入的内容
     */
    public synchronized void writeContent(String content) {
        enQueue(content);
    }

    private synchronized void enQueue(String object) {
        mFileCache.add(App.getUid() + "---" + object);
        if (!mFileCache.isEmpty()) {
            executeWrite();
        }
    }

    private synchronized void executeWrite() {
        // A write is already in flight, and its finally block calls back here, so the new entry
        // waits in the queue and is not lost.
        if (mFileWriteFlag) {
            return;
        }
        mFileWriteFlag = true;
        try {
            String content = mFileCache.poll();
            // An empty queue or an empty entry ends the drain and frees the flag, so the next
            // enQueue can start a new one.
            if (TextUtils.isEmpty(content)) {
                mFileWriteFlag = false;
                return;
            }

            App.getAppBridge().executeBackgroundTask(() -> {
                // The first value becomes the line's time prefix and the second picks the target
                // file name.
                String officalTime = TimeUtils.getOfficalTime();
                String fileName = TimeUtils.getOfficialTime();
                writeToFile(fileName, officalTime + " : " + content);
            });
        } catch (Exception e) {
            e.printStackTrace();
            mFileWriteFlag = false;
        }
    }

    public static void test() {
        LogUtil.d1(TAG, "test enter");
        for (int i = 0; i < 10; i++) {
            getInstance().writeContent(i + "");
        }
    }

    private void writeToFile(String fileName, String content) {
        try {
            File dirPath = new File(App.getAppBridge()
                    .getErrorLogFilePath() + "/livelog");
            if (!dirPath.exists()) {
                dirPath.mkdir();
            }

            File file = new File(dirPath, fileName + ".txt");
            if (!file.exists()) {
                file.createNewFile();
            }

            //使用true，即进行append file
            try (FileWriter fileWriter = new FileWriter(file.getAbsoluteFile(), true)) {
                fileWriter.write(content + "\n");
                fileWriter.flush();
            }

            LogUtil.d1(TAG, "writeToFile success2 - " + content);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs whether the write succeeded or threw, so one failed line does not stop
            // later queued lines.
            mFileWriteFlag = false;
            executeWrite();
        }
    }

}
