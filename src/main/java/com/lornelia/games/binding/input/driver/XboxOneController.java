/*
 * canClaimDevice decides from the vendor id and the descriptors of interface 0 whether this driver
 * fits. The base class's initialize then sends the power-on packet through configureDevice, and
 * processInput decodes each input report into the base class's button bits and its trigger and
 * stick fields.
 */
package com.lornelia.games.binding.input.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.evvovia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;

/**
 * Xbox One pads (vendor-specific interface, subclass 71, protocol 208): powered on with a GIP
 * command, then send input reports of type 0x20.
 */
public class XboxOneController extends AbstractXBoxController {
    private static final int INTERFACE_SUBCLASS = 71;
    private static final int INTERFACE_PROTOCOL = 208;

    private static final int[] VENDOR_IDS = {
            0x045e, 0x0738, 0x0e6f, 0x0f0d, 0x1532, 0x24c6, 0x2e24
    };

    private static final byte[] POWER_ON = {0x05, 0x20, 0x00, 0x01, 0x00};

    public XboxOneController(UsbDevice device, UsbDeviceConnection connection, int deviceId, UsbDriverListener listener) {
        super(device, connection, deviceId, listener);
    }

    /**
     * Matches only when the vendor id is in VENDOR_IDS and interface 0 has the vendor-specific
     * class with the subclass and protocol above; a device with no interfaces is rejected before
     * getInterface(0) is called.
     */
    public static boolean canClaimDevice(UsbDevice device) {
        for (int id : VENDOR_IDS) {
            if (device.getVendorId() == id &&
                    device.getInterfaceCount() >= 1 &&
                    device.getInterface(0).getInterfaceClass() == UsbConstants.USB_CLASS_VENDOR_SPEC &&
                    device.getInterface(0).getInterfaceSubclass() == INTERFACE_SUBCLASS &&
                    device.getInterface(0).getInterfaceProtocol() == INTERFACE_PROTOCOL) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean processInput(ByteBuffer buff) {
        // Report layout: a 4-byte header, 2 button bytes, two 16-bit triggers and four 16-bit
        // stick axes, 18 bytes in all, hence the minimum. get(position) peeks at the type byte
        // without moving the buffer.
        if (buff.remaining() < 18 || buff.get(buff.position()) != 0x20) {
            // Not an input report (keep-alive, guide button, announce...)
            return false;
        }
        // Skips the header so the next read lands on the first button byte.
        buff.position(buff.position() + 4);

        byte b = buff.get();
        setButtonBit(0x0010, b & 0x04);   // menu -> start
        setButtonBit(0x0020, b & 0x08);   // view -> back
        setButtonBit(0x1000, b & 0x10);   // A
        setButtonBit(0x2000, b & 0x20);   // B
        setButtonBit(0x4000, b & 0x40);   // X
        setButtonBit(0x8000, b & 0x80);   // Y

        b = buff.get();
        setButtonBit(0x0001, b & 0x01);   // up
        setButtonBit(0x0002, b & 0x02);   // down
        setButtonBit(0x0004, b & 0x04);   // left
        setButtonBit(0x0008, b & 0x08);   // right
        setButtonBit(0x0100, b & 0x10);   // LB
        setButtonBit(0x0200, b & 0x20);   // RB
        setButtonBit(0x0040, b & 0x40);   // left stick
        setButtonBit(0x0080, b & 0x80);   // right stick

        // Triggers are read as unsigned 16-bit values and divided by 1023, so a raw 1023 gives 1.0
        // and 512 gives about 0.5.
        leftTrigger = (buff.getShort() & 0xFFFF) / 1023.0f;
        rightTrigger = (buff.getShort() & 0xFFFF) / 1023.0f;

        // Stick axes are signed 16-bit values scaled by 32767; e.g. a raw 16384 gives about 0.5.
        leftStickX = buff.getShort() / (float) 0x7FFF;
        // ~ yields -v-1, which inverts the axis: a raw 32767 becomes -32768/32767 ≈ -1.00003, and
        // a raw -32768 becomes exactly 1.0.
        leftStickY = ~buff.getShort() / (float) 0x7FFF;
        rightStickX = buff.getShort() / (float) 0x7FFF;
        rightStickY = ~buff.getShort() / (float) 0x7FFF;
        return true;
    }

    @Override
    protected boolean configureDevice() {
        // The whole power-on packet must be written within 3s; a short or failed write makes
        // initialize fail before the device is announced.
        int res = connection.bulkTransfer(outEndpoint, POWER_ON, POWER_ON.length, 3000);
        if (res != POWER_ON.length) {
            GSLog.warning("Xbox One power-on failed: " + res);
            return false;
        }
        return true;
    }
}
