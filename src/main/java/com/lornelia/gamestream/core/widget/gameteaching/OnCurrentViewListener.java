/*
 * Callback that reports the page index a full-screen view closed on.
 */
package com.lornelia.gamestream.core.widget.gameteaching;

public interface OnCurrentViewListener {
    void closeCurrentView(int index);
}
