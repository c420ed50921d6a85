/*
 * Shows a dialog that downloads an APK from url and installs it. Tapping the download button first
 * asks for storage write permission. Once it is granted, the button hides, a progress row appears,
 * and DownloadManager reports status and progress through a callback. Progress updates are posted
 * to a main-looper Handler, so mHandler must be created in initViewAndData before download runs.
 * On status -3 the APK is installed and the app exits; on -1 the partial file is deleted, a
 * network error toast shows and the dialog closes.
 */
package com.fenreren.cloud.app.home.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick

import com.beltetra.matisse.utils.ActivityListUtil
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.AppInfo
import com.fenreren.cloud.util.ApkInfoUtil
import com.fenreren.cloud.util.DownloadManager
import com.fenreren.cloud.util.PermissionUtil
import com.fenreren.cloud.util.ResUtil
import com.fenreren.cloud.wiget.dialog.LBaseDialog
import com.fenreren.cloud.wiget.dialog.OneBtnDialog
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

class X86apkUpdateDialog(
    context: Context,
    val url: String
) : LBaseDialog(context) {
    @BindView(R.id.ll_progress)
    lateinit var mLlProgress: LinearLayout

    @BindView(R.id.pb_schedule)
    lateinit var mPbSchedule: ProgressBar

    @BindView(R.id.tv_progress)
    lateinit var mTvProgress: TextView
    /**
     * Posts view updates from the download callback onto the main looper.
     */
    lateinit var mHandler: Handler

    override fun getLayoutById(): Int {
        return R.layout.dialog_x86apk_update
    }

    @SuppressLint("SetTextI18n")
    override fun initViewAndData(savedInstanceState: Bundle?) {
        mHandler = Handler(Looper.getMainLooper())
        // Touching outside and pressing back are both blocked, so the user can't close the dialog
        // in the middle of an update.
        setCanceledOnTouch(false)
        setCancelable(false)
        setShowGravity(1)
        setMarginLR(40)
        // Starts at 0% using the same format string as the progress updates.
        mTvProgress.text = ResUtil.getS(R.string.downloading, 0) + "%"
        mPbSchedule.progress = 0
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.tv_download_now)
    fun downloadNow(view: View) {
        RxPermissions(mContext as Activity)
            .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(object : Consumer<Permission> {
                @Throws(Exception::class)
                override fun accept(permission: Permission) {
                    // Only one permission is requested, so one Permission is emitted. A denial
                    // that can still show a rationale does nothing, and the user may tap again. A
                    // permanent denial opens a dialog that leads to the permission page.
                    if (permission.granted) {
                        download(view)
                    } else if (!permission.shouldShowRequestPermissionRationale) {
                        OneBtnDialog.show(
                            mContext,
                            ResUtil.getS(R.string.content_storage_permisson),
                            ResUtil.getS(R.string.action_open_now)
                        ) {
                            PermissionUtil.jumpPermissionPage()
                        }
                    }
                }
            })
    }

    fun download(view: View) {
        // Hiding the tapped button stops a second download from being started.
        view.visibility = View.GONE
        mLlProgress.visibility = View.VISIBLE
        val info = AppInfo()
        info.url = url
        // Both id and package_name are set to this app's own package name.
        info.id = mContext.packageName
        info.package_name = mContext.packageName
        DownloadManager.create().download(info, { info, i, b ->
            if (b.toInt() == -3) {
                ApkInfoUtil.installApp(
                    mContext,
                    DownloadManager.getAppSavePath(info.url)
                )
                dismiss()
                ActivityListUtil.init().exit()
            } else if (b.toInt() == -1) {
                DownloadManager.deleteApkFile(info.url)
                //未下载完删除文件重来
                Toast.makeText(
                    mContext,
                    ResUtil.getS(R.string.net_err),
                    Toast.LENGTH_SHORT
                ).show()
                dismiss()
            } else {
                // Any other status counts as progress: with i = 42 the bar is set to 42 and the
                // text shows the downloading string for 42 followed by %.
                mHandler.post {
                    mPbSchedule.progress = i
                    mTvProgress.text = ResUtil.getS(R.string.downloading, i) + "%"
                }
            }
        })
    }
}
