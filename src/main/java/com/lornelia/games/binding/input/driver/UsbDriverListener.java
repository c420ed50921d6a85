/*
 * Callbacks for USB-driven pads: add and remove events keyed by device id, and full controller
 * snapshots made of a button bitmask plus stick and trigger floats (the drivers shown scale sticks
 * near -1..1 and triggers to 0..1). Evdev callbacks are inherited from EvDevListener.
 */
package com.lornelia.games.binding.input.driver;

import com.evvovia.gamestream.core.binding.input.evdev.EvDevListener;

/** Receives what the USB pads run by UsbDriverService report. */
public interface UsbDriverListener extends EvDevListener {

    void deviceAdded(int deviceId);

    void deviceRemoved(int deviceId);

    void reportControllerState(int controllerId, short buttonFlags,
                               float leftStickX, float leftStickY,
                               float rightStickX, float rightStickY,
                               float leftTrigger, float rightTrigger);
}
