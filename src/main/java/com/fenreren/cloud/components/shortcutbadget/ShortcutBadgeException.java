/*
 * Checked exception for failed badge updates, optionally wrapping the underlying cause.
 */
package com.fenreren.cloud.components.shortcutbadget;

public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }

    public ShortcutBadgeException(String message, Exception e) {
        super(message, e);
    }
}
