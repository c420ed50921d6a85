package com.evvovia.games.binding.input.driver;

/**
 * A USB controller run by UsbDriverService: keeps the current button/stick/trigger state and
 * reports it to the listener.
 */
public abstract class AbstractController {

    private final int controllerId;

    protected final UsbDriverListener listener;

    protected short buttonFlags;
    protected float leftTrigger, rightTrigger;
    protected float rightStickX, rightStickY;
    protected float leftStickX, leftStickY;

    /** Pressed state of keys / mouse buttons some pads send (GyroController), to report changes only. */
    private final android.util.SparseIntArray extraStates = new android.util.SparseIntArray();

    public AbstractController(int controllerId, UsbDriverListener listener) {
        this.controllerId = controllerId;
        this.listener = listener;
    }

    public int getControllerId() {
        return controllerId;
    }

    public abstract boolean start();

    public abstract void stop();

    protected void setButtonFlag(int buttonFlag, int data) {
        if (data != 0) {
            buttonFlags |= buttonFlag;
        } else {
            buttonFlags &= ~buttonFlag;
        }
    }

    /**
     * A key (Android key code) or mouse button (1 left, 2 middle, 3 right) of the pad:
     * reported to the listener when its state changes.
     */
    protected void setButtonFlagsEx(int code, int data) {
        int pressed = data != 0 ? 1 : 0;
        if (extraStates.get(code, 0) == pressed) {
            return;
        }
        extraStates.put(code, pressed);
        if (code == UsbDriverListener.BUTTON_LEFT || code == UsbDriverListener.BUTTON_MIDDLE
                || code == UsbDriverListener.BUTTON_RIGHT) {
            listener.mouseButtonEvent(code, pressed == 1);
        } else {
            listener.keyboardEvent(pressed == 1, (short) code);
        }
    }

    protected void reportInput() {
        listener.reportControllerState(controllerId, buttonFlags, leftStickX, leftStickY,
                rightStickX, rightStickY, leftTrigger, rightTrigger);
    }

    protected void notifyDeviceRemoved() {
        listener.deviceRemoved(controllerId);
    }

    protected void notifyDeviceAdded() {
        listener.deviceAdded(controllerId);
    }
}
