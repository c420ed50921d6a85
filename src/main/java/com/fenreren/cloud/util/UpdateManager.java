/*
 * Checks the server for a newer version code and shows UpdateAppDialog. Before any network call,
 * checkUpdate installs a previously downloaded APK if its file still exists. In auto mode, a
 * dialog dismissal stores a timestamp in the "update_prefs" preferences, and later auto checks
 * within two days are skipped. Most paths that end without showing the dialog call postMessage,
 * which posts an UpdateAppEvent on RxBus after 1.5 seconds. The exception is the no-update case in
 * the about screens, which shows a toast instead.
 */
package com.fenreren.cloud.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lornelia.gamestream.core.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.about.AboutUsActivity;
import com.fenreren.cloud.app.mine.about.AboutActivity;
import com.fenreren.cloud.bean.UpdateInfo;
import com.fenreren.cloud.event.UpdateAppEvent;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;
import com.fenreren.cloud.wiget.dialog.UpdateAppDialog;

import java.io.File;
import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 应用内更新核心管理器（支持手动与自动两种更新模式）
 *
 * <p>更新策略规则：
 * 1. 自动更新 (TYPE_AUTO)：
 *    - 2天拦截机制：用户在弹窗点击取消后，记录一次拦截时间，随后 2天 内的所有【自动检测】都被静默拦截。
 * 2. 手动更新 (TYPE_MANUAL)：
 *    - 豁免权：无视 2天拦截规则，只要查询到新版本立刻弹窗。
 *    - 状态隔离：手动点击取消后，不记录拦截时间，不干扰未来的【自动检测】逻辑。
 * 3. APK 补偿：
 *    - 启动时优先校验本地临时 APK，若丢失则放行后续的网络版本探测。
 * </p>
 */
public class UpdateManager {
    /**
     * mContext is used for every dialog, toast, preference and startActivity call. mWeakReference
     * is read only by isContextNull.
     */
    private final Context mContext;
    private final WeakReference<Context> mWeakReference;
    private UpdateAppDialog mUpdateAppDlg;
    private LoadingDialog mLoadingDialog;
    private OnUpdateCancelListener mCancelListener;
    /**
     * Set by checkUpdate and read later by the dismiss listener. A second checkUpdate before the
     * dialog closes changes which mode the dismissal is recorded under.
     */
    private int mCurrentType = 0;
    public static final int TYPE_AUTO = 0;
    public static final int TYPE_MANUAL = 1;

    /**
     * Called from the dialog's dismiss listener, so it fires on every dismissal, not only on the
     * cancel button. It receives the mode active at that moment.
     */
    public interface OnUpdateCancelListener {
        void onCancel(int type);
    }

    public void setOnUpdateCancelListener(OnUpdateCancelListener listener) {
        this.mCancelListener = listener;
    }

    /**
     * Pass an Activity context. The dialogs need one, and doResult checks the context's class to
     * decide between a toast and postMessage.
     */
    public UpdateManager(Context context) {
        super();
        this.mContext = context;
        mWeakReference = new WeakReference<>(context);
    }

    /**
     * 启动更新检查
     * @param isShowLoading true: 手动更新模式 | false: 自动更新模式
     */
    public void checkUpdate(boolean isShowLoading) {
        // 1. 更新补偿机制：检查是否存在已下载但未安装的本地 APK
        if (UpdateAppDialog.tempApkPath != null) {
            // 如果文件仍存在，则立刻拉起系统安装
            if (new File(UpdateAppDialog.tempApkPath).exists()) {
                // tempApkPath is a static field on UpdateAppDialog. It is cleared after the
                // installer is launched, so the next check goes to the network. This path returns
                // before mCurrentType is set and before any server call.
                installApk(UpdateAppDialog.tempApkPath);
                UpdateAppDialog.tempApkPath = null;
                postMessage();
                return; 
            } else {
                // A recorded path whose file is gone is dropped, and the check falls through to
                // the normal network flow.
                UpdateAppDialog.tempApkPath = null;
            }
        }

        mCurrentType = isShowLoading ? TYPE_MANUAL : TYPE_AUTO;

        // 2. 自动更新的 2天拦截机制判定逻辑
        android.content.SharedPreferences prefs = mContext.getSharedPreferences("update_prefs", Context.MODE_PRIVATE);
        // Defaults to 0 when no dismissal was ever recorded. The lastCancelTime > 0 test below
        // lets such checks through.
        long lastCancelTime = prefs.getLong("last_cancel_update_time", 0);
        long currentTime = System.currentTimeMillis();
        // 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms. Example: dismissed at T, auto check at T plus
        // one day gives 86,400,000 < 172,800,000, so the check is skipped. At exactly T plus two
        // days the difference is not smaller, so the check proceeds. A clock set back makes the
        // difference negative, which also skips the check.
        long intervalTime = 2L * 24 * 60 * 60 * 1000; // 2天 的总毫秒数

        // 【核心拦截】：如果是自动更新，且距离上次取消不满 2天，则静默放行
        if (!isShowLoading && lastCancelTime > 0 && (currentTime - lastCancelTime < intervalTime)) {
            Log.d("UpdateManager", "成功拦截自动更新！距离上次拒绝不足2天");
            postMessage();
            return;
        }

        // Only manual checks show the loading dialog; the same dialog instance is reused across
        // calls.
        if (isShowLoading) {
            if (mLoadingDialog == null) mLoadingDialog = new LoadingDialog(mContext);
            mLoadingDialog.show();
        }

        // The request runs asynchronously. On Android, Retrofit delivers these callbacks on the
        // main thread, which the dialogs and toasts below require.
        RetrofitUtil.createBusinessCenterApi()
                .checkUpdate("fenreren")
                .enqueue(new Callback<UpdateInfo>() {
                    @Override
                    public void onResponse(Call<UpdateInfo> call, Response<UpdateInfo> response) {
                        if (isContextNull()) {
                            postMessage();
                            return;
                        }
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        // A successful HTTP status with a null body is handled like an HTTP error.
                        if (response.isSuccessful() && response.body() != null) {
                            doResult(response.body());
                        } else {
                            postMessage();
                            // Auto checks stay silent on HTTP errors; only manual checks show the
                            // retry toast.
                            if (isShowLoading) {
                                Toast.makeText(mContext, "Network busy, please try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateInfo> call, Throwable t) {
                        // postMessage runs before the context check, so listeners are notified
                        // even if the context is gone. Unlike onResponse, the error toast appears
                        // in both modes.
                        postMessage();
                        if (isContextNull()) {
                            return;
                        }
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        Toast.makeText(mContext, getString(R.string.server_err), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * From API 24 the installer gets a content URI from FileProvider with read permission granted.
     * Older versions get a file URI. Exceptions are only printed, and checkUpdate clears the temp
     * path regardless.
     */
    private void installApk(String path) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri apkUri;
            File apkFile = new File(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + "ming.fileProvider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                apkUri = Uri.fromFile(apkFile);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析及展示更新逻辑
     */
    public void doResult(UpdateInfo mUpdateInfo) {
        // A null info or empty version shows the server error toast and posts the event, even for
        // auto checks.
        if (mUpdateInfo != null && !TextUtils.isEmpty(mUpdateInfo.getVersion())) {
            // Compares integer version codes, not version names. A version that fails to parse
            // leaves serverVersion at 0, which never exceeds the installed code; e.g. "1.2.0" is
            // treated as no update.
            int currentVersion = ApkInfoUtil.getVersionCode(mContext, mContext.getPackageName());
            int serverVersion = 0;
            try {
                serverVersion = Integer.parseInt(mUpdateInfo.getVersion());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (serverVersion > currentVersion) {
                // 实例化或复用更新对话框实例
                if (mUpdateAppDlg == null) {
                    mUpdateAppDlg = new UpdateAppDialog(mContext);
                }
                
                // 绑定弹窗关闭/取消回调监听器
                mUpdateAppDlg.setOnDismissListener(dialogInterface -> {
                    if (mCurrentType == TYPE_AUTO) {
                        // 自动拦截：记录当前系统毫秒时间戳，满足 checkUpdate 拦截逻辑
                        mContext.getSharedPreferences("update_prefs", Context.MODE_PRIVATE)
                                .edit()
                                .putLong("last_cancel_update_time", System.currentTimeMillis())
                                .apply();
                        Log.d("UpdateManager", "自动更新取消：已记录拦截时间，2天内不再弹窗");
                    } else {
                        Log.d("UpdateManager", "手动更新取消：不记录时间，不会干扰自动更新");
                    }
                    if (mCancelListener != null) {
                        mCancelListener.onCancel(mCurrentType);
                    }
                });
                
                // A cancelable dialog can be closed with back or an outside tap, and that closing
                // also goes through the dismiss listener.
                mUpdateAppDlg.setCancelable(true);
                mUpdateAppDlg.setCancelBtnEnable(true);
                mUpdateAppDlg.setUpdateInfo(mUpdateInfo);
                mUpdateAppDlg.show();
            } else {
                // 无新版本时的交互提示
                if (mContext instanceof AboutUsActivity || mContext instanceof AboutActivity) {
                    ToastUtil.getInstance().show(getString(R.string.notUpdate));
                } else {
                    postMessage();
                }
            }
        } else {
            Toast.makeText(mContext, getString(R.string.server_err), Toast.LENGTH_SHORT).show();
            postMessage();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the main thread. Listeners receive the event 1500 ms later.
     */
    private void postMessage() {
        new Handler().postDelayed(() -> RxBus.getDefault().post(new UpdateAppEvent()), 1500);
    }

    private String getString(int resource) {
        return mContext.getResources().getString(resource);
    }

    /**
     * True when the weak reference is absent or has been cleared. Callbacks use it to skip UI
     * work.
     */
    private boolean isContextNull() {
        return mWeakReference == null || mWeakReference.get() == null;
    }
}
