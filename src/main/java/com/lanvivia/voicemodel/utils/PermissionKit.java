/*
 * Static helper for runtime and overlay permissions. One static Result, mResult, carries the
 * pending callback from a request to its answer. requestPermission and startOverLayoutActivity
 * store it. The host must forward permission results to dispatchPermission and activity results to
 * dispatchActivityResult, which invoke the callback and clear it. Only one request can be pending,
 * and a newer request replaces the older callback. checkAlertPermission tests overlay permission
 * against the top activity from ActivityMgr and keeps a persisted flag so its dialog appears once.
 */
package com.lanvivia.voicemodel.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.content.PermissionChecker;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.widget.VoiceRoomFloatView;

import java.lang.reflect.Method;

public class PermissionKit {
    /**
     * Request codes shared by startActivityForResult and requestPermissions; the dispatch methods
     * branch on them.
     */
    public static final int OVERLAY = 10000;
    public static final int RECORD = 10001;
    public static final int VOICE_GROUP = 10003;
    public static final int FILE_EXTERNAL = 10004;

    private static final String TAG = "PermissionKit";
    /**
     * Pending callback; set by the request methods and set to null after delivery or on cancel
     * paths.
     */
    private static Result mResult;


    private static void showPermissionDialog(Activity activity, Result result){
    }

    /**
     * When granted, the float view is added and the given activity finishes; otherwise the user
     * leaves the room.
     */
    public static void showOverlay(Activity activity,String data,int alertType) {
        checkAlertPermission((isGranted, neverAsk, permission) -> {
            if (isGranted) {
                VoiceRoomFloatView.addToWindow(data);
                activity.finish();
            }else {
                LogUtil.d1(TAG,"showOverlay 不显示悬浮框---");
                ImKit.getInstance().quitRoom();
            }
        },alertType);
    }
    public static void closeOverLay(){
        VoiceRoomFloatView.hideFlow();
    }


    public interface Result {
        void result(boolean goOn, boolean neverAsk, String manifest);
    }

    public static void dispatchPermission(Activity activity,
                                          String[] manifests, int[] results, int requestCode) {
        // For the storage request, all results collapse into one answer reported as
        // WRITE_EXTERNAL_STORAGE: null means granted, an empty array means denied, and any single
        // non-granted entry means denied.
        if (requestCode == FILE_EXTERNAL) {
            boolean isGranted;
            if (results == null) {
                isGranted = true;
            } else {
                isGranted = results.length > 0;
                for (int result : results) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        break;
                    }
                }
            }
            onPermissionResult(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , isGranted, requestCode);
        } else {
            // Pre-increment pairs manifests[0] with results[0]. Because dispatchResult clears
            // mResult after its first call, the callback receives only the first permission's
            // outcome, and later entries find it null.
            int i = -1;
            for (int result : results) {
                onPermissionResult(activity, manifests[++i]
                        , result == PackageManager.PERMISSION_GRANTED, requestCode);
            }
        }
    }

    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // The overlay answer comes from re-checking canDrawOverlays on the top activity, not from
        // resultCode. Below API 23 no callback runs, but mResult is still cleared.
        if (requestCode == OVERLAY&&mResult!=null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Activity context = getContext();
                if (context != null && Settings.canDrawOverlays(context)) {
                    mResult.result(true,false,"");
                } else {
                    mResult.result(false,false,"");
                }
            }
            mResult=null;
        }
    }

    private static void onPermissionResult(Activity activity, String manifest, boolean isGranted,
                                           int requestCode) {
        boolean neverAsk = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // shouldShowRequestPermissionRationale also returns false for a granted
                // permission, so neverAsk is meaningful only together with isGranted.
                neverAsk = !activity.shouldShowRequestPermissionRationale(manifest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        voicePermissionResult(activity ,isGranted, neverAsk, requestCode, manifest);
    }


    public static void voicePermissionResult(Activity activity, boolean b, boolean neverAsk, int requestCode, String manifest) {
        dispatchResult(mResult, b, neverAsk, activity, requestCode, manifest);
    }


    /**
     * Alert types for checkAlertPermission: NEED always reaches the dialog path, BACK reports
     * denial once the dialog flag is set, and the other types only log after the first time.
     */
    public static final int BARRAGE_ALERT_TYPE=0;
    public static final int NEED_ALERT_TYPE=1;
    public static final int NORMAL_ALERT_TYPE=2;
    public static final int BACK_ALERT_TYPE=3;


    public static void checkAlertPermission( Result result,int alertType) {
        // With no top activity, the method returns without ever invoking result.
        Activity context = getContext();
        if(context==null){
            return;
        }
        mResult=result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                if (result!=null){
                    result.result(true,false, "");
                }
                mResult=null;
            } else {
                if (alertType==NEED_ALERT_TYPE){
                    showPermissionDialog(context, result);
                }else {
                    // The flag is 0 until the first non-NEED check stores 1. For example, a first
                    // NORMAL call shows the dialog, a second NORMAL call only logs, and a BACK
                    // call then gets result(false).
                    int show_floatview = (Integer) SPUtils.get( "need_show_dialog", 0);
                    if (show_floatview == 0) {
                        showPermissionDialog(context, result);
                    }else if(alertType==BACK_ALERT_TYPE){
                        LogUtil.d1(TAG,"没有悬浮框权限 --");
                        Result r = mResult;
                        if (r != null) {
                            r.result(false, false, "");
                        }
                    }
                    SPUtils.put("need_show_dialog",1);
                }
                // Cleared on every denied path, so a later dispatchActivityResult finds nothing
                // unless startOverLayoutActivity(act, result) stores the callback again.
                mResult=null;
                LogUtil.d1(TAG,"没有悬浮框权限 -- type = %d" ,alertType);
            }
        }else {
            // Before API 23, overlay drawing needs no grant, so the check reports success at once.
            if (result!=null){
                result.result(true,false,"");
                mResult=null;
            }
        }
    }


    /**
     * 开启android显示在最上层权限的activity
     */
    public static void startOverLayoutActivity(Activity act,Result result) {
        // The callback is stored only after the settings screen starts. If starting fails, denial
        // is reported; below API 23 nothing runs and result is not called.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                act.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + act.getPackageName())), OVERLAY);
                mResult=result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (result!=null){
                result.result(false,false,"");
                mResult=null;
            }
        }
    }

    /**
     * Stores no callback, so dispatchActivityResult acts only if another call has already set
     * mResult.
     */
    public static void startOverLayoutActivity(Activity act) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                act.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + act.getPackageName())), OVERLAY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Activity getContext() {
        // The current top activity tracked by ActivityMgr; it may be null, and callers check for
        // that.
        return ActivityMgr.INST.getLastActivity();
    }

    public static void requestPermission(Activity activity, String[] requests, int requestCode,
                                          Result result) {
        // Below API 23, permissions are granted at install, so success is reported immediately and
        // nothing is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mResult = result;
            activity.requestPermissions(requests, requestCode);
        } else if (result != null) {
            result.result(true, false, "");
        }
    }

    private static void dispatchResult(Result result, boolean isGranted, boolean neverAsk,
                                       Activity activity, int requestCode, String permission) {
        if (result != null) {
            result.result(isGranted, neverAsk, permission);
        }
        // Cleared even when result was null, keeping each request one-shot.
        mResult = null;
    }

    public static boolean hasOverlayPermission(Context context) {
        // Overlay drawing is allowed without a grant before API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    public static boolean permissionGranted(Context context, String permission) {
        int res;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            res = context.checkSelfPermission(permission);
            if (res != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else {
            // PermissionChecker covers pre-23 devices; both branches apply the same granted-or-not
            // rule.
            res = PermissionChecker.checkSelfPermission(context, permission);
            if (res != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Description: 跳转到设置中
     */
    public static void goIntentSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", App.get().getPackageName(), null);
        intent.setData(uri);
        // NEW_TASK is needed because the settings page is started from the application context,
        // not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            App.get().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkFileExternalPermission(Activity activity, Result result) {
        // Both storage permissions share FILE_EXTERNAL, so dispatchPermission reports them as one
        // combined answer.
        requestPermission(activity, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , PermissionKit.FILE_EXTERNAL, result);
    }
    public static void onActivityResult(int requestCode, int resultCode, Activity host) {
    }

    public static boolean xmBackgroundLaunchAllowed(Context context) {
        boolean ret = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // Calls AppOpsManager.checkOpNoThrow through reflection with the op code as given.
                // A mode of 0 (MODE_ALLOWED) returns true and any other mode returns false; if
                // reflection or the call throws, the method falls back to true.
                Method method = ops.getClass().getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                int mode = (Integer) method.invoke(ops, 10021, Process.myUid(), context.getPackageName());
                LogUtil.d1(TAG,"小米后台启动 = %d",mode);
                if (mode != 0) {
                    ret = false;
                }
            }
            return ret;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;

    }
}
