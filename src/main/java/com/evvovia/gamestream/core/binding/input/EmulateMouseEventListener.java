/*
 * Callback that receives relative pointer motion as float X and Y deltas.
 */
package com.evvovia.gamestream.core.binding.input;

public interface EmulateMouseEventListener {
    void emulateMouseMove(float deltaX, float deltaY);
}
