/*
 * Records a streaming session's connection metrics to a timestamped text file in the app's files
 * directory, through one shared instance. startLogging opens the file for appending and writes a
 * header. After that, logMonitorData or writeCurrentData each append one line built from the
 * latest values, which the update methods can also set one at a time. stopLogging writes a footer
 * with the session length and resets all state. Every header, line and footer is flushed at once,
 * and the writing calls return without effect while logging is off.
 */
package com.evvovia.gamestream.core.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 连接监控日志记录器
 * 将连接监控数据记录到文件
 */
public class ConnectionMonitorLogger {
    private static final String TAG = "ConnectionMonitorLogger";
    private static final String LOG_FOLDER_NAME = "gtl_logs";
    private static final String LOG_FILE_PREFIX = "gtl_";
    
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static ConnectionMonitorLogger instance;
    
    /**
     * True only between a successful open and stopLogging; every write checks it.
     */
    private boolean mIsLogging = false;
    private long mStartTime = 0;
    private String mUserName = "";
    private String mDeviceName = "";
    private BufferedWriter mWriter;
    
    // 当前监控数据
    private String mCurrentResolution = "";
    /**
     * These hold the last values written or set by the update methods. logMonitorData replaces the
     * numbers on every call but keeps the resolution and speed when it is passed empty strings.
     */
    private int mCurrentRtt = 0;
    private int mCurrentFps = 0;
    private String mCurrentSpeed = "";
    private int mCurrentHwLatency = 0;
    private float mCurrentPacketLoss = 0f;
    
    /**
     * Separate formats for line timestamps, header and footer times, and the file-name stamp.
     */
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    private SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private SimpleDateFormat mFileNameDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
    
    private ConnectionMonitorLogger() {
    }
    
    public static synchronized ConnectionMonitorLogger getInstance() {
        if (instance == null) {
            instance = new ConnectionMonitorLogger();
        }
        return instance;
    }
    
    /**
     * 开始记录连接监控日志
     * @param context Context
     * @param userName 用户名
     * @param deviceName 设备名
     */
    public void startLogging(Context context, String userName, String deviceName) {
        // A second start while a file is open is ignored, so the open writer is kept.
        if (mIsLogging) {
            GSLog.info(TAG + " Already logging, skip start");
            return;
        }
        
        mUserName = userName != null ? userName : "unknown";
        mDeviceName = deviceName != null ? deviceName : "unknown";
        
        // 清理文件名中的特殊字符
        mDeviceName = mDeviceName.replaceAll("[\\\\/:*?\"<>|]", "_");
        // Like the device name above, any \ / : * ? " < > | becomes an underscore because both
        // names go into the file name; "Pad:1" becomes "Pad_1".
        mUserName = mUserName.replaceAll("[\\\\/:*?\"<>|]", "_");
        
        // This must run after the cleanup, because getLogFilePath builds the file name from both
        // names.
        String logPath = getLogFilePath(context);
        if (TextUtils.isEmpty(logPath)) {
            GSLog.warning(TAG + " Failed to get log file path");
            return;
        }
        
        try {
            File logFile = new File(logPath);
            File parentDir = logFile.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
            
            // Opened in append mode, so a file with the same name, created in the same second, is
            // added to rather than overwritten.
            mWriter = new BufferedWriter(new FileWriter(logFile, true));
            mIsLogging = true;
            // Set before writeHeader, which prints it, and later used by stopLogging to compute
            // the duration.
            mStartTime = System.currentTimeMillis();
            
            // 写入头部信息
            writeHeader();
            
            GSLog.info(TAG + " Start logging to: " + logPath);
        } catch (IOException e) {
            GSLog.severe(TAG + " Failed to start logging: " + e.getMessage());
            // Reached only when the file cannot be opened. The logger stays off, so a later start
            // can try again.
            mIsLogging = false;
        }
    }
    
    /**
     * 写入日志头部信息
     */
    private void writeHeader() {
        try {
            mWriter.write("=== GTL Connection Monitor Log ===\n");
            mWriter.write("User: " + mUserName + "\n");
            mWriter.write("Device: " + mDeviceName + "\n");
            mWriter.write("Start Time: " + mDateTimeFormat.format(new Date(mStartTime)) + "\n");
            mWriter.write("================================\n\n");
            mWriter.flush();
        } catch (IOException e) {
            GSLog.severe(TAG + " Failed to write header: " + e.getMessage());
        }
    }
    
    /**
     * 记录监控数据
     * @param resolution 分辨率
     * @param rtt 延迟 (ms)
     * @param fps 帧率
     * @param speed 速度描述
     * @param hwLatency 硬件延迟 (ms)
     * @param packetLoss 丢包率 (%)
     */
    public void logMonitorData(String resolution, int rtt, int fps, String speed, int hwLatency, float packetLoss) {
        if (!mIsLogging || mWriter == null) {
            return;
        }
        
        // 更新当前数据
        if (!TextUtils.isEmpty(resolution)) {
            mCurrentResolution = resolution;
        }
        // Numbers are always overwritten, even by zero.
        mCurrentRtt = rtt;
        mCurrentFps = fps;
        if (!TextUtils.isEmpty(speed)) {
            mCurrentSpeed = speed;
        }
        mCurrentHwLatency = hwLatency;
        mCurrentPacketLoss = packetLoss;
        
        try {
            String timeStr = mTimeFormat.format(new Date());
            // Produces for example "[12:00:00] Resolution: 1920x1080 | RTT: 35ms | FPS: 60 |
            // Speed: ... | HW Latency: 8ms | Packet Loss: 0.5%". Here %.1f rounds the loss to one
            // decimal and %% prints a literal percent sign.
            String logLine = String.format(Locale.CHINA,
                    "[%s] Resolution: %s | RTT: %dms | FPS: %d | Speed: %s | HW Latency: %dms | Packet Loss: %.1f%%\n",
                    timeStr, mCurrentResolution, mCurrentRtt, mCurrentFps, mCurrentSpeed, 
                    mCurrentHwLatency, mCurrentPacketLoss);
            mWriter.write(logLine);
            mWriter.flush();
        } catch (IOException e) {
            GSLog.severe(TAG + " Failed to write log data: " + e.getMessage());
        }
    }
    
    /**
     * 更新当前分辨率
     */
    public void updateResolution(String resolution) {
        // An empty or null resolution keeps the previous value.
        if (!TextUtils.isEmpty(resolution)) {
            mCurrentResolution = resolution;
        }
    }
    
    /**
     * 更新 RTT
     */
    public void updateRtt(int rtt) {
        mCurrentRtt = rtt;
    }
    
    /**
     * 更新 FPS
     */
    public void updateFps(int fps) {
        mCurrentFps = fps;
    }
    
    /**
     * 更新 Speed
     */
    public void updateSpeed(String speed) {
        if (!TextUtils.isEmpty(speed)) {
            mCurrentSpeed = speed;
        }
    }
    
    /**
     * 更新 HW Latency
     */
    public void updateHwLatency(int hwLatency) {
        mCurrentHwLatency = hwLatency;
    }
    
    /**
     * 更新 Packet Loss
     */
    public void updatePacketLoss(float packetLoss) {
        mCurrentPacketLoss = packetLoss;
    }
    
    /**
     * 写入当前监控数据
     */
    public void writeCurrentData() {
        // Sends the stored values back through logMonitorData, so they are written again with a
        // fresh timestamp; nothing is written while logging is off.
        logMonitorData(mCurrentResolution, mCurrentRtt, mCurrentFps, 
                      mCurrentSpeed, mCurrentHwLatency, mCurrentPacketLoss);
    }
    
    /**
     * 停止记录日志
     */
    public void stopLogging() {
        if (!mIsLogging || mWriter == null) {
            return;
        }
        
        try {
            long duration = System.currentTimeMillis() - mStartTime;
            String durationStr = formatDuration(duration);
            
            mWriter.write("\n=== End of Log ===\n");
            mWriter.write("End Time: " + mDateTimeFormat.format(new Date()) + "\n");
            mWriter.write("Session Duration: " + durationStr + "\n");
            mWriter.flush();
            mWriter.close();
            
            GSLog.info(TAG + " Stop logging, duration: " + durationStr);
        } catch (IOException e) {
            GSLog.severe(TAG + " Failed to stop logging: " + e.getMessage());
        } finally {
            // The reset runs even if writing the footer fails, so the next startLogging opens a
            // new file.
            mWriter = null;
            mIsLogging = false;
            mStartTime = 0;
            mCurrentResolution = "";
            mCurrentRtt = 0;
            mCurrentFps = 0;
            mCurrentSpeed = "";
            mCurrentHwLatency = 0;
            mCurrentPacketLoss = 0;
        }
    }
    
    /**
     * 是否正在记录
     */
    public boolean isLogging() {
        return mIsLogging;
    }
    
    /**
     * 获取日志文件路径
     */
    private String getLogFilePath(Context context) {
        String rootPath = getFilePath(context);
        if (TextUtils.isEmpty(rootPath)) {
            return null;
        }
        
        // Produces root/gtl_logs/gtl_<user>_<device>_<yyyyMMdd_HHmmss>.txt.
        String fileName = LOG_FILE_PREFIX + mUserName + "_" + mDeviceName + "_" + 
                         mFileNameDateFormat.format(new Date()) + ".txt";
        
        return rootPath + File.separator + LOG_FOLDER_NAME + File.separator + fileName;
    }
    
    /**
     * 获取文件存储根目录
     */
    private String getFilePath(Context context) {
        // Uses the app-specific external directory when one is available and otherwise falls back
        // to internal storage.
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            return externalFilesDir.getPath();
        }
        return context.getFilesDir().getPath();
    }
    
    /**
     * 格式化时长
     */
    private String formatDuration(long duration) {
        // For example, 3725000 ms becomes 3725 s, which prints as 01:02:05. Hours are not capped,
        // so 100 hours prints as 100.
        long seconds = duration / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
    }
}
