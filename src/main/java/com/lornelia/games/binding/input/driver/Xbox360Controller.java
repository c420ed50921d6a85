/*
 * Driver for Xbox 360 style pads built on AbstractXBoxController. canClaimDevice accepts a listed
 * vendor whose first interface has the vendor-specific class, subclass 93 and protocol 1.
 * configureDevice sets an LED value from the device id, and processInput decodes each input packet
 * into the inherited button, trigger and stick fields.
 */
package com.lornelia.games.binding.input.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.evvovia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;

public class Xbox360Controller extends AbstractXBoxController {

    // Interface subclass and protocol of the gamepad
    private static final int INTERFACE_SUBCLASS = 93;
    private static final int INTERFACE_PROTOCOL = 1;

    /**
     * A listed vendor is not enough on its own; canClaimDevice also requires the interface checks
     * to pass.
     */
    private static final int[] VENDOR_IDS = {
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
            0x24c6
    };

    public Xbox360Controller(UsbDevice device, UsbDeviceConnection connection, int deviceId, UsbDriverListener listener) {
        super(device, connection, deviceId, listener);
    }

    /**
     * A device with no interfaces is rejected before getInterface(0) is called, because && stops
     * at the count test.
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

    /**
     * Sends LED value 2 plus the device id modulo 4, so ids 0 to 3 give 2 to 5 and id 4 wraps back
     * to 2; the result of setLed is ignored and setup always succeeds.
     */
    @Override
    protected boolean configureDevice() {

        // Set the LED (depends on instance number)
        setLed((byte) (2 + (byte) (getDeviceId() % 4)));
        return true;

    }

    @Override
    protected boolean processInput(ByteBuffer buff) {

        // The packet holds 2 skipped bytes, two button bytes, two trigger bytes and four 16-bit
        // stick values, 14 bytes in all, which is why shorter packets are rejected.
        if (buff.limit() < 14) {
            GSLog.warning("Read too small: " + buff.limit());
            return false;
        }

        buff.position(buff.position() + 2);

        // Extract the gamepad buttons from the first 16-bit integer of the packet
        byte btnFlag1 = buff.get();
        byte btnFlag2 = buff.get();

        setButtonBit(0x0004, btnFlag1 & 0x4);
        setButtonBit(0x0008, btnFlag1 & 0x8);
        setButtonBit(0x0001, btnFlag1 & 0x1);
        setButtonBit(0x0002, btnFlag1 & 0x2);
        setButtonBit(0x0010, btnFlag1 & 0x10);
        setButtonBit(0x0020, btnFlag1 & 0x20);
        setButtonBit(0x0040, btnFlag1 & 0x40);
        setButtonBit(0x0080, btnFlag1 & 0x80);

        setButtonBit(0x1000, btnFlag2 & 0x10);
        setButtonBit(0x2000, btnFlag2 & 0x20);
        setButtonBit(0x4000, btnFlag2 & 0x40);
        setButtonBit(0x8000, btnFlag2 & 0x80);
        setButtonBit(0x0400, btnFlag2 & 0x4);
        setButtonBit(0x0100, btnFlag2 & 0x1);
        setButtonBit(0x0200, btnFlag2 & 0x2);

        // Trigger bytes are read as unsigned and divided by 255, so 255 gives 1.0 and 0 gives 0.
        leftTrigger = unsignedByte(buff.get()) / 255.0F;
        rightTrigger = unsignedByte(buff.get()) / 255.0F;

        leftStickX = buff.getShort() / (float) 0x7FFF;
        // The Y axes are bitwise inverted, which equals -v-1, so a raw 0 becomes -1/32767 and a
        // raw 32767 becomes about -1.00003.
        leftStickY = ~buff.getShort() / (float) 0x7FFF;

        rightStickX = buff.getShort() / (float) 0x7FFF;
        rightStickY = ~buff.getShort() / (float) 0x7FFF;

        return true;
    }

    private boolean setLed(byte led) {
        // LED packet
        byte[] msg = {0x01, 0x03, led};

        // Sends the 3-byte LED packet on the inherited out endpoint; any result other than a full
        // 3-byte write counts as failure.
        int ret = connection.bulkTransfer(outEndpoint, msg, msg.length, 3000);
        if (ret != msg.length) {
            GSLog.warning("LED start transfer failed: " + ret);
            return false;
        }

        return true;
    }

    private int unsignedByte(byte b) {
        int value = b;

        if (value < 0) {
            value += 0x100;
        }

        return value;
    }
}
