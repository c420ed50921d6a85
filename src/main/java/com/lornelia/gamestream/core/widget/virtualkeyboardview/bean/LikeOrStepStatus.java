package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * The user's like (zan) and step (cai) marks on a keyboard.
 */
public class LikeOrStepStatus {
    private int zan_status;
    private int cai_status;

    public int getZan_status() {
        return zan_status;
    }

    public int getCai_status() {
        return cai_status;
    }
}
