/*
 * Holds the broadcast action names that badge implementations can send to request a badge count
 * update.
 */
package com.fenreren.cloud.components.shortcutbadget.impl;

public interface IntentConstants {
    String DEFAULT_INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";
    // ShortcutBadger for Android8.0
    String DEFAULT_OREO_INTENT_ACTION = "me.leolin.shortcutbadger.BADGE_COUNT_UPDATE";
}
