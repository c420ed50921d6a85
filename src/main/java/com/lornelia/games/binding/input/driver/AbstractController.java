/*
 * Base for USB input devices. It holds one device's id and the listener that receives its events.
 * Subclasses fill its fields with a gamepad snapshot parsed from packets, and it forwards that
 * snapshot, add and remove notices, and per-key keyboard and mouse events to the listener.
 * Subclasses implement initialize and close. Input arrives by two paths: setButtonBit edits a
 * 16-bit button mask that reportState later sends whole, and updateButton compares each key with
 * its last seen value and sends events itself.
 */
package com.lornelia.games.binding.input.driver;

import android.util.SparseArray;

import com.lornelia.gamestream.core.binding.helper.HandlerHelper;
import com.evvovia.gamestream.core.utils.GSLog;

public abstract class AbstractController {

    private final int deviceId;

    protected final UsbDriverListener listener;

    /**
     * Bit mask of pressed gamepad buttons; setButtonBit edits it and reportState sends it
     * unchanged together with the stick and trigger fields.
     */
    protected short buttons;
    protected float leftStickX, leftStickY;
    protected float rightStickX, rightStickY;
    protected float leftTrigger, rightTrigger;
    /**
     * Last data value seen for each flag, created on the first updateButton call.
     */
    private SparseArray buttonStates;

    public AbstractController(int deviceId, UsbDriverListener listener) {
        this.deviceId = deviceId;
        this.listener = listener;
    }

    public abstract boolean initialize();

    public abstract void close();

    public int getDeviceId() {
        return deviceId;
    }

    /**
     * 上报 鼠标  键盘事件
     */
    protected void updateButton(int buttonFlag, int data) {
        // The first report for a flag only records its value, because result stays -1 until a
        // value is stored; later reports send an event only when the value changes. Keyboard
        // presses go out at once and releases are posted through HandlerHelper 50 ms later. Flags
        // outside 29 to 65 and outside 1 to 3, such as 4 or 14, are stored but send no event.
        if (buttonStates == null){
            buttonStates = new SparseArray();
        }
        int  result = -1;
        if (buttonStates.get(buttonFlag) != null) {
            result = (int) buttonStates.get(buttonFlag);
        }
        if ( result != -1 && result != data) {
            GSLog.info("heheda buttonFlag = " + buttonFlag + " ,data = " + data + " ,result = " + result);
            if (buttonFlag >= 29 && buttonFlag <= 65) {
                // 键盘事件
                if (data != 0) {
                    listener.keyboardEvent(true, (short) buttonFlag);
                } else {
                    HandlerHelper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.keyboardEvent(false, (short) buttonFlag);
                        }
                    }, 50L);
                }
            } else if (buttonFlag == 1 || buttonFlag == 3 || buttonFlag == 2) {
                // 鼠标按键
                if (data != 0) {
                    HandlerHelper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.mouseButtonEvent(buttonFlag, false);
                        }
                    }, 50L);
                } else {
                    listener.mouseButtonEvent(buttonFlag, true);
                }
            }
        }

        buttonStates.put(buttonFlag, data);
    }

    protected void notifyRemoved() {
        listener.deviceRemoved(deviceId);
    }

    protected void reportState() {
        listener.reportControllerState(deviceId, buttons, leftStickX, leftStickY, rightStickX, rightStickY, leftTrigger, rightTrigger);
    }

    /**
     * Any nonzero flag sets every bit of button and zero clears them, so callers can pass a masked
     * raw byte: setButtonBit(0x0010, 0x4) sets 0x0010.
     */
    protected void setButtonBit(int button, int flag) {
        if (flag != 0) {
            buttons |= button;
        } else {
            buttons &= ~button;
        }
    }

    protected void notifyAdded() {
        listener.deviceAdded(deviceId);
    }
}
