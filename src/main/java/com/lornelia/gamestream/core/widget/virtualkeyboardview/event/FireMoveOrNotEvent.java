package com.lornelia.gamestream.core.widget.virtualkeyboardview.event;

/**
 * Tells the keys whether the move-fire key is being dragged.
 */
public class FireMoveOrNotEvent {
    private boolean moved;

    public FireMoveOrNotEvent(boolean moved) {
        this.moved = moved;
    }

    public boolean isMoved() {
        return moved;
    }

    public void setMoved(boolean moved) {
        this.moved = moved;
    }
}
