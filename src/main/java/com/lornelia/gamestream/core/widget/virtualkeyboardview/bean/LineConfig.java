/*
 * Holds one editor guide line's left and top position, direction and length as plain ints. Left,
 * top and length can change after construction; direction keeps its constructor value. The class
 * is Serializable, so Java serialization can write it, and renaming or retyping its fields changes
 * that serialized form.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import java.io.Serializable;

/**
 * A guide line of the keyboard editor: position, direction and length.
 */
public class LineConfig implements Serializable {
    private int lineLeft;
    private int lineTop;
    private int lineDirection;
    private int lineLength;

    public LineConfig(int lineLeft, int lineTop, int lineDirection, int lineLength) {
        this.lineLeft = lineLeft;
        this.lineTop = lineTop;
        this.lineDirection = lineDirection;
        this.lineLength = lineLength;
    }

    public int getLineLeft() {
        return lineLeft;
    }

    public void setLineLeft(int lineLeft) {
        this.lineLeft = lineLeft;
    }

    public int getLineTop() {
        return lineTop;
    }

    public void setLineTop(int lineTop) {
        this.lineTop = lineTop;
    }

    public int getLineDirection() {
        return lineDirection;
    }

    public int getLineLength() {
        return lineLength;
    }

    public void setLineLength(int lineLength) {
        this.lineLength = lineLength;
    }
}
