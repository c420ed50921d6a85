/*
 * Detects screenshots by two routes: content observers on the internal and external MediaStore
 * image tables, whose callbacks run on a background handler thread, and a FileObserver on a
 * screenshots folder. Both routes feed handleMediaRowData. It requires a timestamp within a second
 * of now, waits briefly for the path to contain a screenshot keyword, allows one hit per second,
 * and skips while the app is in the background. It then posts to the main thread a share dialog
 * anchored at the bottom of the current activity, shown one at a time and skipped when the stored
 * show time is today. register must run before unregister, because the lateinit observers are only
 * assigned in register. Navigation bar helpers for height and presence sit alongside.
 */
package com.fenreren.cloud.components

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.FileObserver
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.provider.MediaStore
import android.view.Gravity
import android.view.ViewConfiguration
import com.analysys.easdk.util.LogUtils
import com.beltetra.matisse.utils.DateEx
import com.lornelia.dlbaselib.util.DlPermissionUtil
import com.fenreren.cloud.core.base.BaseAppCompatActivity
import com.fenreren.cloud.core.common.ActivityLifeCycleManager
import com.fenreren.cloud.core.common.lifecycle.ActivityMgr
import com.fenreren.cloud.util.SPUtils
import com.fenreren.cloud.extend.isONotEmpty
import com.fenreren.cloud.wiget.dialog.ScreenShotShareDialog
import java.io.File
import java.util.Locale
import kotlin.math.abs

/**
 * 检测截屏并弹出
 */
object ScreenShot {
    private const val TAG = "ScreenShot"
    /**
     * Wall-clock milliseconds of the last accepted screenshot, used for the one-second throttle in
     * handleMediaRowData.
     */
    private var mLastTime: Long = 0
    private var mContentResolver: ContentResolver? = null
    private lateinit var mExternalObserver: MediaContentObserver
    private lateinit var mInternalObserver: MediaContentObserver

    private val DIRECTORY_PICTURES =
        File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES)
    private val DIRECTORY_DCIM =
        File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM)

    /**
     * Created and started on first access in register, so every content observer callback,
     * including its query and sleeping poll, runs off the main thread; unregister quits it and the
     * lazy value is never rebuilt.
     */
    private val mHandlerThread: HandlerThread by lazy {
        HandlerThread("ScreenShot").apply {
            this.start()
        }
    }

    /**
     * Starts the file observer before the content observers, so both routes are live once this
     * returns.
     */
    fun register(context: Context) {
        registerFileObserver()
        mContentResolver = context.contentResolver

        val handler = Handler(mHandlerThread.looper)
        mContentResolver?.apply {
            mInternalObserver =
                MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler)
            mExternalObserver =
                MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler)
            // On Q and above, notifyForDescendants is true so changes to child URIs of each table
            // also call onChange; below Q only changes to the exact table URIs do.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //兼容android Q以上版本
                registerContentObserver(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, mInternalObserver
                )
                registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mExternalObserver
                )
            } else {
                registerContentObserver(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, mInternalObserver
                )
                registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver
                )
            }
        }
    }

    /**
     * Does nothing to the content observers if register never ran, since the resolver is then
     * still null.
     */
    fun unregister() {
        mContentResolver?.apply {
            unregisterContentObserver(mInternalObserver)
            unregisterContentObserver(mExternalObserver)
        }
        mHandlerThread.quit()
        FILE_OBSERVER?.stopWatching()
    }


    /**
     * Only DATA and DATE_MODIFIED are read from the query result.
     */
    private val MEDIA_PROJECTIONS = arrayOf(
        MediaStore.Images.ImageColumns.DATA,
        MediaStore.Images.ImageColumns.DATE_TAKEN,
        MediaStore.Images.ImageColumns.DATE_ADDED,
        MediaStore.Images.ImageColumns.DATE_MODIFIED
    )

    /**
     * On each change it records its URI in mSaveUri and, with storage permission granted, inspects
     * the newest row; without permission it opens the permission dialog once (guarded by
     * isShowDialog) and on consent processes mSaveUri, which holds the URI of the latest change
     * from either observer.
     */
    private class MediaContentObserver(
        val mUri: Uri,
        handler: Handler
    ) : ContentObserver(handler) {

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            mSaveUri = mUri

            // With no current activity the change is dropped entirely.
            BaseAppCompatActivity.getActivity()?.let {
                if (DlPermissionUtil.checkPermissionAllGranted(
                        it,
                        DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE
                    )
                ) {
                    handleMediaContentChange(mUri)
                } else {
                    if (!isShowDialog) {
                        isShowDialog = true
                        DlPermissionUtil.writeAndReadDialog(
                            BaseAppCompatActivity.getActivity()
                        ) { allow ->
                            isShowDialog = false
                            if (allow) {
                                handleMediaContentChange(mSaveUri!!)
                            }
                        }
                    }
                }
            }
        }
    }

    var isShowDialog = false
    var mSaveUri: Uri? = null

    /**
     * Queries the whole table and passes the last row's path and DATE_MODIFIED (seconds) to
     * handleMediaRowData; any exception is printed and swallowed, and the cursor is closed in
     * every case.
     */
    private fun handleMediaContentChange(contentUri: Uri) {
        var cursor: Cursor? = null
        try {
            cursor =
                mContentResolver!!.query(contentUri, MEDIA_PROJECTIONS, null, null, null)
            if (cursor == null) {
                return
            }
            // No sort order is passed to the query, so the row checked is whichever the provider
            // returns last.
            if (cursor.moveToLast()) {
                // Which column has path of the media file
                val columnDataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                // Which column has the time the media file was modified
                val columnDateAdded = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)
                handleMediaRowData(
                    cursor.getString(columnDataIndex), cursor.getLong(columnDateAdded)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (null != cursor && !cursor.isClosed) {
                cursor.close()
            }
        }
    }

    /**
     * dateAdded is in seconds; this runs on the handler thread or the FileObserver thread, never
     * the main thread.
     */
    internal fun handleMediaRowData(data: String?, dateAdded: Long) {

        if (!isTimeValid(dateAdded)) {
            return
        }
        var total = 0L
        val sleep = 100L
        // With a non-matching path the loop sleeps while total is at most 500: totals 100, 200,
        // ... 600, six sleeps and about 600 ms of blocking before giving up.
        while (!checkScreenShot(data) && total <= 500) {
            total += sleep
            try {
                Thread.sleep(sleep);
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }

        if (checkScreenShot(data)) {
            // A second match within 1000 ms is ignored, e.g. when the media table and the file
            // observer both report the same screenshot.
            if (System.currentTimeMillis() - mLastTime < 1000) {
                return
            }
            // Returns before mLastTime is updated, so a background hit does not start the
            // one-second window.
            if (ActivityMgr.INST.isBackground()) {return }
            mLastTime = System.currentTimeMillis()
            // The dialog must be created on the main thread, hence the post to the main looper.
            Handler(Looper.getMainLooper()).post {
                showScreenShotShareDialog(data!!)
            }
        }
    }

    /**
     * 判断时间是否符合
     */
    private fun isTimeValid(dateAdded: Long): Boolean {
        // Compares whole seconds: at 1000.9 s now is 1000, so dateAdded 999 gives 1 and passes,
        // while 998 gives 2 and fails.
        return abs(System.currentTimeMillis() / 1000 - dateAdded) <= 1
    }

    /**
     * 判断是否截屏
     */
    private val KEYWORDS: Array<String?> = arrayOf(
        "screenshot", "screen_shot", "screen-shot", "screen shot",
        "screencapture", "screen_capture", "screen-capture", "screen capture",
        "screencap", "screen_cap", "screen-cap", "screen cap",
        "截屏"
    )

    /**
     * A null path never counts as a screenshot.
     */
    private fun checkScreenShot(path: String?): Boolean {
        if (path == null) {
            return false
        }
        for (i in KEYWORDS) {
            if (path.lowercase(Locale.ROOT).contains(i!!)) {
                return true
            }
        }
        return false
    }

    var ip: String? = null
    var productCode: String? = null

    var mIsShowDialog = false

    var launchActivityClass: Class<*>? = null

    /**
     * Returns early when the stored show time counts as today, when a dialog is already open, or
     * when there is no current activity; mIsShowDialog is cleared only by the dismiss listener.
     */
    private fun showScreenShotShareDialog(screenshotUrl: String) {

        val timeKey = "key_screen_shot_share_dialog_showed_time"
        val showedTime = SPUtils.get(timeKey, "")
        if (DateEx.isToday(showedTime)) {
            return
        }

        if (mIsShowDialog) {
            return
        }
        val curActivity = ActivityLifeCycleManager.getInstance().curActivity ?: return
        mIsShowDialog = true
        val dlg = ScreenShotShareDialog(curActivity, screenshotUrl)
        dlg.setOnDismissListener {
            mIsShowDialog = false
        }
        dlg.show()
        // Gravity is set after show, once the window exists, and reassigning attributes applies it
        // so the dialog sits at the bottom.
        dlg.window!!.apply {
            val params = attributes
            params.gravity = Gravity.BOTTOM
            attributes = params
        }
    }

    internal var DIRECTORY_SCREENSHOT: File? = null

    private var FILE_OBSERVER: FileObserver? = null

    private fun registerFileObserver() {

        // Uses DCIM/Screenshots for four listed brands (case-insensitive match) and
        // Pictures/Screenshots for all others.
        DIRECTORY_SCREENSHOT = if (Build.BRAND.equals("xiaomi", true)
            || Build.BRAND.equals("vivo", true)
            || Build.BRAND.equals("oppo", true)
            || Build.BRAND.equals("samsung", true)
        ) {
            File(DIRECTORY_DCIM, "Screenshots")
        } else {
            File(DIRECTORY_PICTURES, "Screenshots")
        }
        // Watches all events but acts only on CREATE with a non-empty name, which is relative to
        // the watched folder and so is joined to it.
        FILE_OBSERVER = object : FileObserver(DIRECTORY_SCREENSHOT!!.path, FileObserver.ALL_EVENTS) {
            override fun onEvent(event: Int, path: String?) {
                if (event == CREATE && path.isONotEmpty()) {
                    val absolutePath = File(DIRECTORY_SCREENSHOT!!, path!!).absolutePath
                    if (BaseAppCompatActivity.getActivity() != null
                        && DlPermissionUtil.checkPermissionAllGranted(
                            BaseAppCompatActivity.getActivity(),
                            DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE
                        )
                    ) {
                        // The timestamp is the current time, so isTimeValid always passes for this
                        // route; unlike the content observer, missing permission drops the event
                        // without prompting.
                        handleMediaRowData(absolutePath, System.currentTimeMillis() / 1000)
                    }
                }
            }
        }
        FILE_OBSERVER!!.startWatching()
    }

    /**
     * Returns 0 when hasNavBar is false or the system dimension resource is absent.
     */
    fun getNavigationBarHeight(context: Context): Int {
        var result = 0
        if (hasNavBar(context)) {
            val res = context.resources
            val resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId)
            }
        }
        LogUtils.e("", "虚拟键盘高度$result")
        return result
    }

    /**
     * Starts from the system bool resource, then lets the property override it: "1" forces false,
     * "0" forces true, anything else keeps the resource value; without the resource, a device with
     * no permanent menu key is taken to have a nav bar.
     */
    fun hasNavBar(context: Context): Boolean {
        val res = context.resources
        val resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android")
        if (resourceId != 0) {
            var hasNav = res.getBoolean(resourceId)
            // check override flag
            val sNavBarOverride = getNavBarOverride()
            if ("1" == sNavBarOverride) {
                hasNav = false
            } else if ("0" == sNavBarOverride) {
                hasNav = true
            }
            return hasNav
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey()
        }
    }

    /**
     * Reads the system property by reflection; any failure is swallowed and returns null, which
     * hasNavBar treats as no override.
     */
    private fun getNavBarOverride(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                val c = Class.forName("android.os.SystemProperties")
                val m = c.getDeclaredMethod("get", String::class.java)
                m.isAccessible = true
                return m.invoke(null, "qemu.hw.mainkeys") as String
            } catch (e: Throwable) {
            }
        }
        return null
    }
}
