/*
 * Keeps the launcher badge count and the message notification in step. setShortcut sets or clears
 * the badge and always saves the count under "system_message_count". setShortcutAndSendNotify
 * later reads that count and, on Xiaomi devices only, rebuilds a notification, attaches the count
 * through ShortcutBadger, and posts it. Every post and cancel uses the same id, so at most one
 * such notification is shown at a time.
 */
package com.fenreren.cloud.components.shortcutbadget.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import com.fenreren.cloud.R
import com.fenreren.cloud.components.shortcutbadget.ShortcutBadger
import com.fenreren.cloud.log.LogUtil
import com.fenreren.cloud.util.ResUtil
import com.fenreren.cloud.util.SPUtils

class NotifyAndShortcutHelp(val context: Context) {

    /**
     * One fixed id shared by cancel and notify, so each new post replaces the earlier one.
     */
    private var notificationId = 1000

    private val mNoticeManager: NotificationManager by lazy { context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }

    companion object {
        const val NOTIFICATION_CHANNEL = "com.fenreren.cloud.system.message"
    }

    fun setShortcut(count: Int) {
        // A zero or negative count removes the badge, and that value is still saved, which makes
        // setShortcutAndSendNotify skip posting.
        if (count > 0) {
            val ret = ShortcutBadger.applyCount(context, count)
            LogUtil.d("设置角标${if (ret) {
                "成功"
            } else "失败"},数量${count}")
        } else {
            removeBadge()
        }
        SPUtils.put("system_message_count", count)
    }

    /**
     * 设置桌面通知或角标并发送通知
     */
    fun setShortcutAndSendNotify() {
        val sysMessageCount: Int = SPUtils.get("system_message_count", 0)
        if (sysMessageCount <= 0) return
        //不是小米机型不需要通知
        if (!Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)) return

        // The old notification is cleared before the new one, built with a fresh count, is
        // attached and posted.
        mNoticeManager.cancel(notificationId)
        val builder = Notification.Builder(context.applicationContext)
                .setContentTitle("FenreRen")
                .setContentText("收到新消息，快来看看吧~")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentIntent(getStartPendingIntent())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupNotificationChannel()
            builder.setChannelId(NOTIFICATION_CHANNEL)
        }
        val notification = builder.build()
        // The count is attached before notify, so it travels with the notification that is posted.
        ShortcutBadger.applyNotification(context, notification, sysMessageCount)
        mNoticeManager.notify(notificationId, notification)
    }

    fun cancelNotify() {
        mNoticeManager.cancel(notificationId)
    }

    fun setupNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists is allowed on Android and only updates
            // its name, so calling this on every post is harmless.
            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL, ResUtil.getS(R.string.system_message), NotificationManager.IMPORTANCE_HIGH)
            mNoticeManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * 移除角标
     */
    fun removeBadge() {
        LogUtil.d("移出成功?${ShortcutBadger.removeCount(context)}")
    }

    private fun getStartPendingIntent(): PendingIntent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("beltetra://launch?target=beltetra://message_center")
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // each time.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }


}
