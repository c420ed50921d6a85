package com.lanvivia.voicemodel.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Process;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import android.app.ActivityThread;

import java.util.List;

/**
 * Helpers on the application or a given context: hiding the soft keyboard, estimating whether it
 * shows, and converting between fan group level and intimacy. Others read the version code, start
 * activities from any context, detect the main process and bring the app's task to the front. The
 * two fan group methods are inverses: getFanGroupLevel walks up the levels, using
 * getFanGroupLevelIntimacy as thresholds.
 */
public class SystemUtil {

    /** 粉丝团最高等级 */
    private static final int MAX_FAN_LEVEL = 30;

    public static void hideSoft(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 软键盘是否弹出：窗口可见区域明显小于根视图高度 */
    public static boolean isSoftShowing(Context context, View view) {
        if (view == null) return false;
        View root = view.getRootView();
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        // The keyboard counts as shown when the gap below the visible frame exceeds a quarter of
        // the root height: a root of 2000 with a bottom of 1100 gives 900, which is more than 500.
        return root.getHeight() - rect.bottom > root.getHeight() / 4;
    }

    /** 达到某一粉丝团等级需要的亲密度 */
    public static int getFanGroupLevelIntimacy(int level) {
        if (level <= 1) return 0;
        int l = Math.min(level, MAX_FAN_LEVEL);
        // The threshold grows quadratically. Level 2 needs 100, level 3 needs 300 and level 30
        // needs 43500; higher levels are capped at 30, and levels of 1 or less need 0.
        return 50 * l * (l - 1);
    }

    /** 亲密度对应的粉丝团等级(1~30) */
    public static int getFanGroupLevel(int intimacy) {
        int level = 1;
        // Stops before the first level whose threshold exceeds the intimacy: 350 passes 100 and
        // 300 but not 600, giving level 3. Negative intimacy gives level 1.
        while (level < MAX_FAN_LEVEL && intimacy >= getFanGroupLevelIntimacy(level + 1)) {
            level++;
        }
        return level;
    }

    public static int getVersionCode() {
        try {
            PackageInfo info = ActivityThread.currentApplication().getPackageManager().getPackageInfo(ActivityThread.currentApplication().getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            // Any failure, including a missing package, reports 0.
            return 0;
        }
    }

    public static void startActivity(Intent intent, Context context) {
        // Starting from a non-Activity context such as the Application requires
        // FLAG_ACTIVITY_NEW_TASK; the caller's intent is modified in place.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isMainProcess(Application application) {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // When the process list cannot be read, the current process is assumed to be the main one.
        if (am == null || am.getRunningAppProcesses() == null) return true;
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // The main process is the one whose name equals the package name; other processes
                // of the same app run under different names.
                return application.getPackageName().equals(info.processName);
            }
        }
        // Also returns true when this pid is not in the list.
        return true;
    }

    /**
     * 应用在后台时把它带回前台
     *
     * @return 是否已带回前台
     */
    public static boolean isRunningForegroundToApp(Context context, int roomId) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // getAppTasks lists only this app's tasks. The first one is moved to the front, and
            // roomId is not used on this path.
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks != null && !tasks.isEmpty()) {
                tasks.get(0).moveToFront();
                return true;
            }
        }
        // Without a task, the app is relaunched through its launcher intent, with roomId passed as
        // the room_id extra; false only when there is no launch intent.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) return false;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("room_id", roomId);
        context.startActivity(intent);
        return true;
    }
}
