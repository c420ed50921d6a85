/*
 * Recognises Xbox One pads by vendor id and by the class, subclass and protocol of interface 0.
 * During start it powers them on by writing POWER_ON to the OUT endpoint, then turns each input
 * report into the shared button, trigger and stick fields. Reports shorter than 18 bytes, or whose
 * first byte is not 0x20, leave the fields untouched and produce no state report.
 */
package com.evvovia.games.binding.input.driver;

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
    private static final int XB1_IFACE_SUBCLASS = 71;
    private static final int XB1_IFACE_PROTOCOL = 208;

    private static final int[] SUPPORTED_VENDORS = {
            0x045e, 0x0738, 0x0e6f, 0x0f0d, 0x1532, 0x24c6, 0x2e24
    };

    private static final byte[] POWER_ON = {0x05, 0x20, 0x00, 0x01, 0x00};

    public XboxOneController(UsbDevice device, UsbDeviceConnection connection, int deviceId, UsbDriverListener listener) {
        super(device, connection, deviceId, listener);
    }

    public static boolean canClaimDevice(UsbDevice device) {
        for (int vendor : SUPPORTED_VENDORS) {
            if (device.getVendorId() == vendor &&
                    device.getInterfaceCount() >= 1 &&
                    device.getInterface(0).getInterfaceClass() == UsbConstants.USB_CLASS_VENDOR_SPEC &&
                    device.getInterface(0).getInterfaceSubclass() == XB1_IFACE_SUBCLASS &&
                    device.getInterface(0).getInterfaceProtocol() == XB1_IFACE_PROTOCOL) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean handleRead(ByteBuffer buffer) {
        // 18 bytes are needed: 4 header bytes, 2 button bytes, two 2-byte triggers and four 2-byte
        // stick axes.
        if (buffer.remaining() < 18 || buffer.get(buffer.position()) != 0x20) {
            // Not an input report (keep-alive, guide button, announce...)
            return false;
        }
        buffer.position(buffer.position() + 4);

        byte b = buffer.get();
        setButtonFlag(16, b & 0x04);      // menu -> start
        setButtonFlag(32, b & 0x08);      // view -> back
        setButtonFlag(4096, b & 0x10);    // A
        setButtonFlag(8192, b & 0x20);    // B
        setButtonFlag(16384, b & 0x40);   // X
        // -32768 is the top bit (0x8000) of the short button flags.
        setButtonFlag(-32768, b & 0x80);  // Y

        b = buffer.get();
        setButtonFlag(1, b & 0x01);       // up
        setButtonFlag(2, b & 0x02);       // down
        setButtonFlag(4, b & 0x04);       // left
        setButtonFlag(8, b & 0x08);       // right
        setButtonFlag(256, b & 0x10);     // LB
        setButtonFlag(512, b & 0x20);     // RB
        setButtonFlag(64, b & 0x40);      // left stick
        setButtonFlag(128, b & 0x80);     // right stick

        // Masking with 0xFFFF reads the value unsigned and dividing by 1023 scales it, so raw 1023
        // gives 1.0 and raw 512 gives about 0.5.
        leftTrigger = (buffer.getShort() & 0xFFFF) / 1023.0f;
        rightTrigger = (buffer.getShort() & 0xFFFF) / 1023.0f;

        leftStickX = buffer.getShort() / 32767.0f;
        // ~v equals -v-1, which flips the Y axis: raw -32768 gives 1.0 and raw 0 gives about
        // -0.00003.
        leftStickY = ~buffer.getShort() / 32767.0f;
        rightStickX = buffer.getShort() / 32767.0f;
        rightStickY = ~buffer.getShort() / 32767.0f;
        return true;
    }

    @Override
    protected boolean doInit() {
        // Success needs all 5 bytes written within 3000 ms; a negative or short count makes start
        // fail before the device is announced.
        int res = connection.bulkTransfer(outEndpt, POWER_ON, POWER_ON.length, 3000);
        if (res != POWER_ON.length) {
            GSLog.warning("Xbox One power-on failed: " + res);
            return false;
        }
        return true;
    }
}
