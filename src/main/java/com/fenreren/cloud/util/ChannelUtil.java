/*
 * Resolves the channel name once and caches it in a static field for the rest of the process.
 */
package com.fenreren.cloud.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fenreren.cloud.BuildConfig;

/**
 * 安装包渠道：清单中的 CHANNEL 元数据，没有时为构建时的渠道号
 */
public class ChannelUtil {
    private static String sChannel;

    public static String getChannel(Context context) {
        // After the first call, the manifest is not read again.
        if (sChannel != null) {
            return sChannel;
        }
        String channel = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get("CHANNEL");
                // Meta-data values can come back as numbers, so toString turns them into text.
                channel = value == null ? null : value.toString();
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
        }
        // A missing, empty or unreadable value falls back to the build-time channel number, and
        // that result is cached too.
        sChannel = channel == null || channel.isEmpty() ? BuildConfig.CHANNEL_NO : channel;
        return sChannel;
    }
}
