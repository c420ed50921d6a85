/*
 * Installs the xCrash handler for Java crashes, native crashes and ANRs, and sends all three to
 * one callback. That callback stores the latest emergency text in a static field and may open
 * DefaultErrorActivity. getErrorStack finds tombstone files under the app's files directory and
 * reads the newest one on a background thread. It hands that text back to the activity and deletes
 * the files. init must run before a crash for the callback to be registered.
 */
package com.fenreren.cloud.util;

import android.content.Intent;
import android.text.TextUtils;

import com.lanvivia.voicemodel.utils.LogUtil;
import com.fenreren.cloud.App;
import com.fenreren.cloud.components.BeltetraApplication;
import com.fenreren.cloud.util.crash.DefaultErrorActivity;
import com.huawei.android.hms.agent.common.ThreadUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.json.JSONObject;

import xcrash.ICrashCallback;
import xcrash.TombstoneParser;

public class XCrash {
    private static final String TAG = "XCrash";
    // Environment this build was made for
    private static final String APP_ENV = "release";

    /**
     * Set by the crash callback; stays null until a crash is reported in this process.
     */
    public static String sErrorMsg;
    public static void init() {
        // One lambda serves Java, native and ANR reports; emergency carries the crash text that is
        // stored and logged.
        ICrashCallback callback = (logPath, emergency) -> {
            sErrorMsg = emergency;
            LogUtil.d1(TAG,"sErrorMsg = %s",sErrorMsg);
            // The error page is only shown in test and pre-release environments
            if(!TextUtils.equals(APP_ENV, "test") && !TextUtils.equals(APP_ENV, "pre")){
                return;
            }
            BeltetraApplication context = App.getInstance();
            Intent intent = new Intent(context, DefaultErrorActivity.class);
            // The context is the application rather than an activity, so starting an activity from
            // it needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        };
        // Each log type keeps at most 10 files, and the rethrow flags pass the crash on after it
        // is logged, so default crash handling still runs.
        xcrash.XCrash.InitParameters initParameters = new xcrash.XCrash.InitParameters()
                .setAppVersion("1.2.3-beta456-patch789")
                .setJavaRethrow(true)
                .setJavaLogCountMax(10)
                .setJavaCallback(callback)
                .setNativeRethrow(true)
                .setNativeLogCountMax(10)
                .setNativeDumpAllThreads(true)
                .setNativeCallback(callback)
                .setAnrRethrow(true)
                .setAnrLogCountMax(10)
                .setAnrCallback(callback)
                .setPlaceholderCountMax(1)
                .setLogFileMaintainDelayMs(1000);
        xcrash.XCrash.init(App.getInstance(), initParameters);
    }

    public static String getErrorMsg() {
        return sErrorMsg;
    }

    private static void debug(String logPath, String emergency) {
        FileWriter fw = null;
        try {
            String filePath = App.getInstance().getFilesDir() + "/tombstones/debug.json";
            File file = new File(filePath);
            file.createNewFile();
            fw = new FileWriter(file, false);

            JSONObject nativeCrashdata = new JSONObject(TombstoneParser.parse(logPath, emergency));
            fw.write(nativeCrashdata.toString());
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fw != null) fw.close();
            } catch(Exception e) {}
        }
    }

    /**
     * 获取异常堆栈信息
     */
    public static String getErrorStack(DefaultErrorActivity activity) {
        App application = App.getInstance();
        File file = new File(application.getFilesDir() + "/tombstones");
        if(!file.isDirectory()){
            return "";
        }
        // Only names containing "tombstone" pass; listFiles returns null on an I/O error, which is
        // handled next.
        File[] files = file.listFiles((dir, name) -> name.contains("tombstone"));
        if(files == null){
            return "";
        }
        // Sorts oldest first, so for files modified at times 1, 2, 3 the last index holds the
        // time-3 file, which is the one read.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        // The file work runs off the calling thread, so the method returns "" at once and the real
        // stack reaches the activity later through setErrorStack.
        ThreadUtil.INST.execute(() -> {
            for(int i = 0; i < files.length - 1; i ++){ //删除老文件
                FileUtil.deleteFile(files[i]);
            }
            String errorStack = "";
            if(files.length > 0){//读取最新的报错内容
                errorStack = FileUtil.readErrorFileContent(files[files.length - 1]);
            }
            // Deletes every listed file, including the newest after it has been read, so a later
            // call finds nothing.
            for(File item : files){
                FileUtil.deleteFile(item);
            }
            String finalErrorStack = errorStack;
            com.lanvivia.voicemodel.base.App.execute(() -> activity.setErrorStack(finalErrorStack));
        });
        return "";
    }
}
