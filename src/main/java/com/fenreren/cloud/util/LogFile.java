/*
 * Appends a message to a named file in the app's error-log directory, but only while MLog's log
 * flag is on. Any failure is swallowed and reported to logcat.
 */
package com.fenreren.cloud.util;

import android.util.Log;

import com.beltetra.matisse.utils.MLog;
import com.fenreren.cloud.App;

import java.io.File;
import java.io.FileWriter;

public class LogFile {

    public synchronized static void logConnect(String errorMsg) {
    }

    public synchronized static void log(String fileName, String errorMsg) {
        try {
            // With the flag off, the method returns before touching the disk.
            if (!MLog.getLogFlag()){
                return;
            }
            File logFile = new File(App.getErrorLogDir(), fileName);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            // Opened in append mode, so earlier content is kept; no newline is added, so callers
            // must include their own separators.
            FileWriter fileWritter = new FileWriter(logFile.getAbsoluteFile(), true);
            try {
                fileWritter.write(errorMsg);
                fileWritter.flush();
            } finally {
                fileWritter.close();
            }
        } catch (Exception e) {
            Log.i("ming", "create logFile err");
        }
    }

}
