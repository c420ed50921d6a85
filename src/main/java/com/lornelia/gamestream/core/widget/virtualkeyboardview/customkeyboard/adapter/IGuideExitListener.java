package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

/**
 * A keyboard guide page was closed.
 */
public interface IGuideExitListener {
    void onGuideExit();
}
