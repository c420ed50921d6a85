/*
 * Wraps a java.util.logging Logger behind switches: info messages pass only after
 * setDebugMode(true), while warnings, severe messages and file output depend on AppInfo's develop
 * mode.
 */
package com.evvovia.gamestream.core.utils;

import com.evvovia.base.components.AppInfo;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

/**
 * 自定义日志工具
 */
public class GSLog {
    public static boolean mIsDebug = false;
    private static final Logger LOGGER = Logger.getLogger(GSLog.class.getName());

    public static void setDebugMode(boolean debug) {
        mIsDebug = debug;
    }
    public static void info(String msg){
        if (mIsDebug){
            LOGGER.info(msg);
        }
    }

    public static void warning(String msg) {
        if (AppInfo.isDevelopMode()){
            LOGGER.warning(msg);
        }
    }

    public static void severe(String msg) {
        if (AppInfo.isDevelopMode()){
            LOGGER.severe(msg);
        }
    }

    public static void setFileHandler(String filePath) throws IOException {
        if (AppInfo.isDevelopMode()){
            // Each call adds another FileHandler, so repeated calls make the logger write to every
            // given file.
            FileHandler fh = new FileHandler(filePath);
            LOGGER.addHandler(fh);
        }

    }
}
