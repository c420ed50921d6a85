/*
 * Writes level-tagged log lines to one file per day under a "DLlog" directory. initLog must run
 * first to set mSaveLogPath, and setDebug(true) must be called or every write returns at once. The
 * v, d, i, w and e methods differ only in the level character they pass. Each call opens the day's
 * file in append mode, writes one line, and closes it.
 */
package com.fenreren.cloud.util;

import android.content.Context;
import android.os.Environment;

import com.evvovia.gamestream.core.utils.GSLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogToFile {

    /**
     * Formats the date part of the file name, so a new file starts each calendar day.
     */
    public static DateFormat mDateFomat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
    /**
     * Stays null until initLog runs; a write made with logging enabled before that passes null to
     * new File, which throws NullPointerException.
     */
    public static String mSaveLogPath;

    private static final Date mDate = new Date();
    /**
     * Off by default; only setDebug turns writing on.
     */
    private static boolean isEnableLog = false;

    private static final char VERBOSE = 'v';

    private static final char DEBUG = 'd';

    private static final char INFO = 'i';

    private static final char WARN = 'w';

    private static final char ERROR = 'e';

    public static void initLog(Context context) {
        mSaveLogPath = getFilePath(context) + File.separator + "DLlog";
        GSLog.info("initLog mSaveLogPath " + mSaveLogPath);
    }

    public static void setDebug(boolean debug) {
        isEnableLog = debug;
    }

    private static String getFilePath(Context context) {
        // Uses the external storage root when it is mounted or is not removable; otherwise it
        // falls back to the app's internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            return Environment.getExternalStorageDirectory().getPath();
        } else {
            return context.getFilesDir().getPath();
        }
    }

    public static void v(String tag, String msg) {
        writeToLog(VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        writeToLog(DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        writeToLog(INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        writeToLog(WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        writeToLog(ERROR, tag, msg);
    }

    private static void writeToLog(char msgType, String tag, String msg) {
        //如果日志输出关闭，则直接退出
        if (!isEnableLog)
            return;

        File recordFile = new File(mSaveLogPath);
        if (!recordFile.exists()) {
            boolean result = recordFile.mkdirs();
            GSLog.info("----recordFile.createNewFile--->mkdirs " + result);
        }

        // Builds "DLlog_" followed by the yyyy-MM-dd date and ".log", inside mSaveLogPath.
        String fileName = mSaveLogPath + File.separator + "DLlog" + "_" + mDateFomat.format(new Date()) + ".log";
        // Each line is a second-precision timestamp, the level char, the tag and the message,
        // separated by spaces and ending in a newline.
        String recordMsg = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + " " + msgType + " " + tag + " " + msg + "\n";

        File logDirs = new File(mSaveLogPath);
        if (!logDirs.exists())
            logDirs.mkdirs();

        // Every write is also echoed to GSLog.
        GSLog.info("writeToLog type = " + msgType + " tag " + tag + " msg " + msg);
        FileOutputStream fOutputStream = null;
        BufferedWriter bufWriter = null;
        try {
            fOutputStream = new FileOutputStream(fileName, true);
            bufWriter = new BufferedWriter(new OutputStreamWriter(fOutputStream));
            bufWriter.write(recordMsg);
            bufWriter.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            GSLog.info("writeToLog FileNotFoundException " + e.getMessage() );
        } catch (IOException e) {
            e.printStackTrace();
            GSLog.info("writeToLog IOException " + e.getMessage() );
        } finally {
            // The writer and the stream are closed separately, so the stream still gets closed if
            // it opened but wrapping it in a writer failed.
            if (bufWriter != null) {
                try {
                    bufWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fOutputStream != null) {
                try {
                    fOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
