/*
 * Defines the contract for launcher-specific badge setters: set a component's icon badge count,
 * and list the launchers each one supports.
 */
package com.fenreren.cloud.components.shortcutbadget;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    /**
     * 获取支持的launcher
     */
    List<String> getSupportLaunchers();
}
