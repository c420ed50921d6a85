/*
 * An event that carries the valid radius and a flag for the touch region of the direction or cross
 * key being edited. Both values are set in the constructor and can be changed through the setters.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.event;

/**
 * Note  : 自定义键盘方向键/十字键toucheview有效区域的编辑event
 */
public class InvalidRegionEvent {

    private float validRadius; // 有效半径
    private boolean isInvalid;
 
    public InvalidRegionEvent(float radius, boolean isInvalid) {
        this.validRadius = radius;
        this.isInvalid = isInvalid;
    }

    public float getValidRadius() {
        return validRadius;
    }

    public void setValidRadius(float validRadius) {
        this.validRadius = validRadius;
    }

    public boolean isInvalid() {
        return isInvalid;
    }

    public void setInvalid(boolean invalid) {
        isInvalid = invalid;
    }
}
