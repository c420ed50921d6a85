/*
 * Records one connection session per start into text files under a gtl_logs folder in the app's
 * external files directory, or its internal files directory when external storage is unavailable.
 * startAllLogging fixes the user, device and start time, opens two append writers named from them,
 * writes a header, starts a thread that reads logcat and sorts matching lines into categories
 * through writeLog, and queues deletion of files older than three days on a single-thread
 * executor. stopAllLogging clears mIsLogging, which the capture loop checks, kills the logcat
 * process, writes footers and closes both writers under their locks. The update methods store
 * monitor values that writeCurrentMonitorData forwards to logMonitorData. With ENABLE_LOGGING
 * false, startAllLogging returns at once, so mIsLogging stays false and stopAllLogging does
 * nothing.
 */
package com.evvovia.gamestream.core.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GTL 连接日志管理器 (单例)
 * 
 * 日志分类:
 *    - CONNECT
 *    - HTTP
 *    - SIGNAL
 *    - RTSP
 * 
 * 日志文件存放在应用 files 目录下的 gtl_logs 文件夹中。
 */
public class GtlLogManager {
    
    private static final String TAG = "GtlLogManager";

    /**
     * Substring looked for in every captured logcat line to route it into the CONNECT category.
     */
    private static final String CONNECT_LOG_TAG = "REMOTE_CONNECT";

    // ============================================================
    // 日志总开关 - 设为 false 可完全禁用所有日志 (关闭所有后台日志功能)
    // ============================================================
    private static final boolean ENABLE_LOGGING = false;
    
    // 日志根目录
    private static final String LOG_ROOT_FOLDER = "gtl_logs";
    
    // 单例实例
    private static GtlLogManager instance;
    
    // 上下文
    private Context mContext;
    
    // 连接信息 (用于文件名)
    private String mUserName = "unknown";      // 用户名
    private String mDeviceName = "unknown";    // 设备名
    private String mSessionTimestamp = "";     // 会话时间戳
    
    // 会话
    private long mStartTime = 0;
    /**
     * Set by startAllLogging and cleared by stopAllLogging; it rejects a second start and is the
     * loop condition of the capture thread.
     */
    private boolean mIsLogging = false;
    
    // 统一写入器
    private BufferedWriter mLogWriter;
    /**
     * Guards mLogWriter so the footer and close in stopAllLogging do not interleave with other use
     * of the writer.
     */
    private final Object mWriteLock = new Object();
    
    // Logcat 完整日志捕获
    private Process mLogcatProcess;
    private Thread mLogcatThread;
    private BufferedWriter mFullLogWriter;
    private final Object mFullLogWriteLock = new Object();
    
    // 当前监控状态 (由外部更新)
    private String mCurrentResolution = "";
    private int mCurrentRtt = 0;
    private int mCurrentFps = 0;
    private String mCurrentSpeed = "";
    private int mCurrentHwLatency = 0;
    /**
     * Latest monitor values, written by the update methods, read by writeCurrentMonitorData and
     * reset to zero or empty by stopAllLogging.
     */
    private float mCurrentPacketLoss = 0;
    
    // 格式化
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA);
    private SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Has only second precision, so two sessions for the same user and device started in the same
     * second get the same file names and append to the same files.
     */
    private SimpleDateFormat mFileNameDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
    
    // 异步处理
    private ExecutorService mExecutor;
    
    // 文件保留天数
    private static final int LOG_RETENTION_DAYS = 3;
    
    /**
     * A single worker runs the cleanup jobs one after another, so repeated cleanups never scan the
     * folder at the same time.
     */
    private GtlLogManager() {
        mExecutor = Executors.newSingleThreadExecutor();
    }
    
    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized GtlLogManager getInstance() {
        if (instance == null) {
            instance = new GtlLogManager();
        }
        return instance;
    }
    
    /**
     * 开始捕获所有日志 (在连接成功后调用)
     * 
     * @param context 上下文
     * @param userName GTL用户名
     * @param deviceName 设备名
     */
    public void startAllLogging(Context context, String userName, String deviceName) {
        if (!ENABLE_LOGGING) {
            Log.i(TAG, "Logging is disabled by hardcoded switch");
            return;
        }
        // A start while a session is active is ignored, and the first session's files and names
        // are kept.
        if (mIsLogging) {
            Log.w(TAG, "Already logging");
            return;
        }
        
        // The application context lives as long as the process, which matches the singleton that
        // keeps this reference.
        mContext = context.getApplicationContext();
        mUserName = sanitizeFileName(userName);
        mDeviceName = sanitizeFileName(deviceName);
        mStartTime = System.currentTimeMillis();
        // Computed once, so the header time and both file names share one start instant.
        mSessionTimestamp = mFileNameDateFormat.format(new Date(mStartTime));
        // Set before the files are opened, so if a step below throws, the error is only logged and
        // mIsLogging stays true; later starts are refused until stopAllLogging runs.
        mIsLogging = true;
        
        Log.i(TAG, "Starting GTL logging: user=" + mUserName + ", device=" + mDeviceName);
        
        try {
            createLogWriter();
            writeHeader();
            startLogcatCapture(); // 启动logcat完整日志捕获
            cleanOldLogs();
        } catch (Exception e) {
            Log.e(TAG, "Start logging error: " + e.getMessage());
        }
    }
    
    /**
     * 清理不安全的文件名字符
     */
    private String sanitizeFileName(String name) {
        // Null or empty names become "unknown"; otherwise each backslash, slash, colon, asterisk,
        // question mark, quote, angle bracket, pipe or whitespace character becomes an underscore,
        // e.g. "My PC:1" becomes "My_PC_1".
        if (TextUtils.isEmpty(name)) {
            return "unknown";
        }
        // 替换文件名中不安全的字符
        return name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }
    
    /**
     * 创建日志写入器
     */
    private void createLogWriter() throws IOException {
        String basePath = getBasePath();
        // getBasePath returns null only while no context has been stored.
        if (basePath == null) {
            throw new IOException("Cannot get base path");
        }
        
        File folder = new File(basePath + File.separator + LOG_ROOT_FOLDER);
        if (!folder.exists()) {
            // The result of mkdirs is not checked; if the folder still does not exist, the
            // FileWriter below throws IOException, which startAllLogging catches.
            folder.mkdirs();
        }
        
        // 日志文件名: gtl_用户名_设备名_时间戳.txt (精细到秒)
        String fileName = "gtl_" + mUserName + "_" + mDeviceName + "_" + mSessionTimestamp + ".txt";
        // For user "u1" and device "box" the name is gtl_u1_box_ followed by the session timestamp
        // and .txt.
        File logFile = new File(folder, fileName);
        
        // Append mode: reopening an existing name adds to the end instead of truncating it.
        mLogWriter = new BufferedWriter(new FileWriter(logFile, true));
        Log.i(TAG, "Created log file: " + logFile.getAbsolutePath());
        
        // 同时创建完整的logcat文件 (gtl_full_前缀)
        String fullFileName = "gtl_full_" + mUserName + "_" + mDeviceName + "_" + mSessionTimestamp + ".txt";
        File fullLogFile = new File(folder, fullFileName);
        // The gtl_full_ name still starts with gtl_ and ends in .txt, so cleanOldLogs expires
        // these files too.
        mFullLogWriter = new BufferedWriter(new FileWriter(fullLogFile, true));
        Log.i(TAG, "[GLT-FullLog] Created full logcat file: " + fullLogFile.getAbsolutePath());
    }
    
    /**
     * 写入日志头
     */
    private void writeHeader() throws IOException {
        if (mLogWriter == null) return;
        
        mLogWriter.write("================================================================================\n");
        mLogWriter.write("GTL Connection Log\n");
        mLogWriter.write("================================================================================\n");
        mLogWriter.write("User: " + mUserName + "\n");
        mLogWriter.write("Device: " + mDeviceName + "\n");
        mLogWriter.write("Start Time: " + mDateTimeFormat.format(new Date(mStartTime)) + "\n");
        mLogWriter.write("Log Types: [CONNECT] [HTTP] [MONITOR] [SIGNAL] [RTSP]\n");
        mLogWriter.write("================================================================================\n\n");
        // Flushed at once so the header reaches the file even if the session ends without
        // stopAllLogging.
        mLogWriter.flush();
    }
    
    // ========== logcat完整日志捕获 ==========
    
    /**
     * 启动logcat完整日志捕获线程
     */
    private void startLogcatCapture() {
        // Runs on its own thread because readLine blocks until logcat prints a line.
        mLogcatThread = new Thread(() -> {
            // Clears the logcat buffer and waits for that to finish, so only lines logged after
            // the session starts are read; the time format then puts a timestamp in front of each
            // line.
            try {
                // 清除之前的日志缓冲区
                Runtime.getRuntime().exec("logcat -c").waitFor();
                
                // 启动logcat进程，使用 time 格式获取时间戳
                mLogcatProcess = Runtime.getRuntime().exec("logcat -v time");
                BufferedReader reader = new BufferedReader(
                    new InputStreamReader(mLogcatProcess.getInputStream()));
                
                String line;
                // mIsLogging is checked before each blocking read; a read already waiting ends
                // when stopAllLogging destroys the process and closes its output.
                while (mIsLogging && (line = reader.readLine()) != null) {
                    writeFullLog(line);
                    
                    // The first matching tag wins, so a line containing both REMOTE_CONNECT and an
                    // HttpHelper tag goes only to CONNECT; lines with none of the tags are only
                    // passed to writeFullLog.
                    if (line.contains(CONNECT_LOG_TAG)) {
                        // REMOTE_CONNECT 日志，按 CONNECT 分类写入
                        writeLog("CONNECT", line);
                    } else if (line.contains("TAG:machao:HttpHelper")) {
                        // HTTP 日志
                        writeLog("HTTP", line);
                    } else if (line.contains("TAG:machao:SignalHelper")) {
                        // SIGNAL 日志
                        writeLog("SIGNAL", line);
                    } else if (line.contains("TAG:machao:RtspConn")) {
                        // RTSP 日志
                        writeLog("RTSP", line);
                    }
                }
            } catch (Exception e) {
                // Also reached when the process is destroyed during a read; the thread then ends
                // after logging the message.
                Log.e(TAG, "Logcat capture error: " + e.getMessage());
            }
        });
        mLogcatThread.start();
    }
    
    /**
     * 写入完整logcat日志到独立文件
     * 已禁用
     */
    private void writeFullLog(String line) {
        return;
    }
    
    // ========== 对外接口 ==========
    
    /**
     * 写入 CONNECT 日志
     */
    public void writeToConnect(String message) {
        // Each public writer only adds its category label and hands the message to writeLog.
        writeLog("CONNECT", message);
    }
    
    /**
     * 写入 HTTP 日志
     */
    public void writeToHttp(String message) {
        writeLog("HTTP", message);
    }
    
    /**
     * 写入 SIGNAL 日志
     */
    public void writeToSignal(String message) {
        writeLog("SIGNAL", message);
    }
    
    /**
     * 写入 RTSP 日志
     */
    public void writeToRtsp(String message) {
        writeLog("RTSP", message);
    }
    
    /**
     * 记录监控数据到日志 (由外部调用)
     * 已禁用 - 不再记录监控数据
     */
    public synchronized void logMonitorData(String resolution, int rtt, int fps, 
                                            String speed, int hwLatency, float packetLoss) {
        return;
    }
    
    /**
     * 更新当前分辨率
     */
    public void updateResolution(String resolution) {
        // Null or empty input is ignored and the previous resolution is kept.
        if (!TextUtils.isEmpty(resolution)) {
            mCurrentResolution = resolution;
        }
    }
    
    /**
     * 更新当前延迟
     */
    public void updateRtt(int rtt) {
        mCurrentRtt = rtt;
    }
    
    /**
     * 更新当前FPS
     */
    public void updateFps(int fps) {
        mCurrentFps = fps;
    }
    
    /**
     * 更新当前速度
     */
    public void updateSpeed(String speed) {
        // Null or empty input is ignored and the previous speed is kept.
        if (!TextUtils.isEmpty(speed)) {
            mCurrentSpeed = speed;
        }
    }
    
    /**
     * 更新当前硬解延迟
     */
    public void updateHwLatency(int hwLatency) {
        mCurrentHwLatency = hwLatency;
    }
    
    /**
     * 更新当前丢包率
     */
    public void updatePacketLoss(float packetLoss) {
        mCurrentPacketLoss = packetLoss;
    }
    
    /**
     * 获取当前监控数据并记录 (用于定时调用)
     */
    public void writeCurrentMonitorData() {
        // Passes the values most recently stored by the update methods.
        logMonitorData(mCurrentResolution, mCurrentRtt, mCurrentFps, 
                       mCurrentSpeed, mCurrentHwLatency, mCurrentPacketLoss);
    }
    
    /**
     * 停止捕获所有日志 (在断开连接时调用)
     */
    public void stopAllLogging() {
        // Safe to call repeatedly, or without a start, because it returns at once when no session
        // is active.
        if (!mIsLogging) {
            return;
        }
        
        Log.i(TAG, "Stopping all logging...");
        // Cleared first so the capture loop stops at its next check before the process is torn
        // down.
        mIsLogging = false;
        
        // 停止logcat捕获进程
        if (mLogcatProcess != null) {
            // Thread.interrupt does not unblock a blocking stream read, so destroying the process
            // is what ends the capture thread's readLine.
            mLogcatProcess.destroy();
            mLogcatProcess = null;
        }
        if (mLogcatThread != null) {
            mLogcatThread.interrupt();
            mLogcatThread = null;
        }
        
        // 写入日志尾部
        String duration = formatDuration(System.currentTimeMillis() - mStartTime);
        String endTime = mDateTimeFormat.format(new Date());
        
        synchronized (mWriteLock) {
            if (mLogWriter != null) {
                try {
                    mLogWriter.write("\n================================================================================\n");
                    mLogWriter.write("End of Log\n");
                    mLogWriter.write("End Time: " + endTime + "\n");
                    mLogWriter.write("Session Duration: " + duration + "\n");
                    mLogWriter.write("================================================================================\n");
                    mLogWriter.flush();
                    mLogWriter.close();
                } catch (IOException e) {
                    Log.e(TAG, "Close writer error: " + e.getMessage());
                }
                // Cleared even if the write or close failed, so a later session opens a fresh
                // writer.
                mLogWriter = null;
            }
        }
        
        // 关闭完整logcat写入器
        synchronized (mFullLogWriteLock) {
            if (mFullLogWriter != null) {
                try {
                    mFullLogWriter.write("=== Full logcat end, session duration: " + duration + " ===\n");
                    mFullLogWriter.flush();
                    mFullLogWriter.close();
                } catch (IOException e) {
                    Log.e(TAG, "[GLT-FullLog] Close full writer error: " + e.getMessage());
                }
                mFullLogWriter = null;
            }
        }
        
        // 清空当前数据
        mCurrentResolution = "";
        // Resets the monitor values so the next session does not report values from this one.
        mCurrentRtt = 0;
        mCurrentFps = 0;
        mCurrentSpeed = "";
        mCurrentHwLatency = 0;
        mCurrentPacketLoss = 0;
        
        Log.i(TAG, "All logging stopped, duration: " + duration);
    }
    
    /**
     * 清理过期日志文件 (保留最近3天)
     */
    private void cleanOldLogs() {
        // Runs on the executor so the folder scan and deletes do not block the caller.
        mExecutor.execute(() -> {
            try {
                String basePath = getBasePath();
                if (basePath == null) return;
                
                File logFolder = new File(basePath + File.separator + LOG_ROOT_FOLDER);
                if (!logFolder.exists() || !logFolder.isDirectory()) return;
                
                // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms; files last modified before now minus
                // that are expired.
                long expireTime = System.currentTimeMillis() - (LOG_RETENTION_DAYS * 24 * 60 * 60 * 1000L);
                int deletedCount = 0;
                
                File[] files = logFolder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // 直接删除 gtl_*.txt 格式的文件
                        if (file.isFile() && file.getName().startsWith("gtl_") 
                                && file.getName().endsWith(".txt")) {
                            // At the top level, only expired files whose names start with gtl_ and
                            // end with .txt are deleted.
                            if (file.lastModified() < expireTime) {
                                if (file.delete()) {
                                    deletedCount++;
                                    Log.d(TAG, "Deleted old log: " + file.getName());
                                }
                            }
                        }
                        // 清理子文件夹中的过期文件，并删除空文件夹
                        if (file.isDirectory()) {
                            // In each subfolder, every expired file is deleted whatever its name,
                            // then the folder is removed only if nothing is left, including nested
                            // folders.
                            deleteOldFilesInFolder(file, expireTime);
                            File[] subFiles = file.listFiles();
                            if (subFiles != null && subFiles.length == 0) {
                                file.delete();
                            }
                        }
                    }
                }
                
                // Counts only top-level deletions; deletions inside subfolders are logged one by
                // one but not counted.
                if (deletedCount > 0) {
                    Log.i(TAG, "Cleaned " + deletedCount + " old log files");
                }
            } catch (Exception e) {
                Log.e(TAG, "Clean old logs error: " + e.getMessage());
            }
        });
    }
    
    /**
     * Goes one level only: nested folders and files that are not expired are left in place.
     */
    private void deleteOldFilesInFolder(File folder, long expireTime) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.lastModified() < expireTime) {
                    if (file.delete()) {
                        Log.d(TAG, "Deleted old log: " + file.getPath());
                    }
                }
            }
        }
    }
    
    /**
     * 手动清理过期日志
     */
    public void manualCleanOldLogs() {
        // Does nothing useful until startAllLogging has stored a context; before that getBasePath
        // returns null and the job exits.
        cleanOldLogs();
    }
    
    /**
     * 是否正在记录
     */
    public boolean isLogging() {
        return mIsLogging;
    }
    
    /**
     * 检查日志功能是否启用
     */
    public static boolean isLoggingEnabled() {
        return ENABLE_LOGGING;
    }
    
    // ========== 辅助方法 ==========
    
    /**
     * 按分类写入日志 (已禁用)
     */
    private void writeLog(String category, String message) {
    }
    
    /**
     * getExternalFilesDir returns null when shared storage is unavailable, and then the internal
     * files directory is used.
     */
    private String getBasePath() {
        if (mContext == null) return null;
        
        File externalDir = mContext.getExternalFilesDir(null);
        if (externalDir != null) {
            return externalDir.getPath();
        }
        return mContext.getFilesDir().getPath();
    }
    
    /**
     * Example: 3,725,000 ms gives 3725 s, which is 1 hour, 2 minutes and 5 seconds, so "01:02:05";
     * hours are not capped, so 100 hours prints as "100".
     */
    private String formatDuration(long ms) {
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
    }
    
    /**
     * 获取当前用户名
     */
    public String getUserName() {
        // "unknown" until a session start stores a cleaned name.
        return mUserName;
    }
    
    /**
     * 获取当前设备名
     */
    public String getDeviceName() {
        return mDeviceName;
    }
    
    /**
     * 获取日志文件夹路径
     */
    public String getLogFolderPath() {
        // Same folder that createLogWriter and cleanOldLogs use; null until a context is stored.
        String basePath = getBasePath();
        if (basePath == null) return null;
        return basePath + File.separator + LOG_ROOT_FOLDER;
    }
}
