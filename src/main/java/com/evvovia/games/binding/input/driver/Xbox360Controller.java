/*
 * Decodes input reports from a USB gamepad whose vendor is listed and whose first interface is
 * vendor-specific with subclass 93 and protocol 1. handleRead turns each report into the inherited
 * button flags, trigger and stick values. doInit sends a three-byte command on the out endpoint to
 * pick an LED mode from the controller id. The connection and endpoints come from
 * AbstractXBoxController.
 */
package com.evvovia.games.binding.input.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.evvovia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;

public class Xbox360Controller extends AbstractXBoxController {
    private final static int XB360_IFACE_SUBCLASS = 93;
    private final static int XB360_IFACE_PROTOCOL = 1;
    private final static int[] SUPPORTED_VENDORS = new int[]{
            0x044f,
            0x045e,
            0x046d,
            0x056e,
            0x06a3,
            0x0738,
            0x07ff,
            0x0e6f,
            0x0f0d,
            0x11c9,
            0x12ab,
            0x1430,
            0x146b,
            0x1532,
            0x15e4,
            0x162e,
            0x1689,
            0x1bad,
            0x24c6,
    };

    public Xbox360Controller(UsbDevice device,
                             UsbDeviceConnection connection,
                             int id, UsbDriverListener listener) {
        super(device, connection, id, listener);
    }

    /**
     * Matches only when the vendor is listed and interface 0 exists with vendor-specific class,
     * subclass 93 and protocol 1.
     */
    public static boolean canClaimDevice(UsbDevice device) {
        for (int vendor : SUPPORTED_VENDORS) {
            if (device.getVendorId() == vendor &&
                    device.getInterfaceCount() >= 1 &&
                    device.getInterface(0).getInterfaceClass() == UsbConstants.USB_CLASS_VENDOR_SPEC &&
                    device.getInterface(0).getInterfaceSubclass() == XB360_IFACE_SUBCLASS &&
                    device.getInterface(0).getInterfaceProtocol() == XB360_IFACE_PROTOCOL) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean handleRead(ByteBuffer data) {
        // 14 bytes cover everything read: a 2-byte header, 2 button bytes, 2 triggers and four
        // 2-byte stick axes.
        if (data.limit() < 14) {
            GSLog.warning("Read too small: " + data.limit());
            return false;
        }

        // Skip the header
        data.position(data.position() + 2);
        // Read button flags
        byte flagsA = data.get();
        setButtonFlag(4, flagsA & (1 << 2));
        setButtonFlag(8, flagsA & (1 << 3));
        setButtonFlag(1, flagsA & (1 << 0));
        setButtonFlag(2, flagsA & (1 << 1));
        setButtonFlag(16, flagsA & (1 << 4));
        setButtonFlag(32, flagsA & (1 << 5));
        setButtonFlag(64, flagsA & (1 << 6));
        setButtonFlag(128, flagsA & (1 << 7));

        byte flagsB = data.get();
        // Bit 3 of the second byte is not mapped.
        setButtonFlag(4096, flagsB & (1 << 4));
        setButtonFlag(8192, flagsB & (1 << 5));
        setButtonFlag(16384, flagsB & (1 << 6));
        setButtonFlag(-32768, flagsB & (1 << 7));
        setButtonFlag(1024, flagsB & (1 << 2));
        setButtonFlag(256, flagsB & (1 << 0));
        setButtonFlag(512, flagsB & (1 << 1));

        // Read analog trigger data
        leftTrigger = unsignByte(data.get()) / (float) 0xFF;
        rightTrigger = unsignByte(data.get()) / (float) 0xFF;

        // Read the analog sticks
        leftStickX = data.getShort() / (float) Short.MAX_VALUE;
        // Y axes are flipped with bitwise NOT, which equals -v - 1: raw -32768 becomes 32767
        // (1.0), raw 0 becomes -1 (about -0.00003), and raw 32767 becomes -32768 (about -1.00003).
        leftStickY = ~data.getShort() / (float) Short.MAX_VALUE;
        rightStickX = data.getShort() / (float) Short.MAX_VALUE;
        rightStickY = ~data.getShort() / (float) Short.MAX_VALUE;

        return true;
    }

    /**
     * Sends {1, 3, mode} to the out endpoint with a 3000 ms timeout; it succeeds only when all
     * three bytes are transferred.
     */
    private boolean sendLenCommand(byte mode) {
        byte[] command = {1, 3, mode};
        int res = connection.bulkTransfer(outEndpt, command, command.length, 3000);
        if (res != command.length) {
            GSLog.warning("LED start transfer failed: " + res);
            return false;
        }
        return true;
    }

    /**
     * The mode is id modulo 4 plus 2, so ids 0 to 3 give modes 2 to 5, and id 5 gives 3 again.
     */
    @Override
    protected boolean doInit() {
        // Set the LED pattern from the controller id; a failed transfer is ignored
        sendLenCommand((byte) ((this.getControllerId() % 4) + 0x02));
        return true;
    }

    /**
     * Returns the byte as 0..255, so -128 becomes 128; the triggers then divide this by 255.
     */
    private int unsignByte(byte b) {
        int ub = b;
        if (ub < 0) {
            ub += 256;
        }
        return ub;
    }
}
