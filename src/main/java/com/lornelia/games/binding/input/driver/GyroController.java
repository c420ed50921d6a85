/*
 * Driver for gamepads matched only by vendor id. initialize claims all interfaces, takes the in
 * and out endpoints from interface 0, and starts a read thread that polls the device and passes
 * each packet to processInput as a little-endian buffer. A type byte at offset 22 picks the
 * layout: gamepad packets update the inherited stick, trigger and button fields and are reported
 * as one controller state, while packets of type 0x51 become mouse moves and per-key keyboard and
 * mouse button events through updateButton. close stops the thread, closes the connection and
 * reports removal once.
 */
package com.lornelia.games.binding.input.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import com.evvovia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GyroController extends AbstractController {
    private static final String TAG = "GyroController ";

    /**
     * Divisor that maps an unsigned byte in 0..255 to 0..1 for the triggers; it is also the scale
     * factor for stick bytes.
     */
    private static final float UNSIGNED_BYTE_MAX = 255;

    private static final int[] SUPPORTED_VENDOR_IDS = {
            0x1483 // 手柄
    };
    protected final UsbDevice device;
    protected final UsbDeviceConnection connection;
    private boolean closed;
    private Thread readThread;

    private UsbEndpoint outEndpoint;
    private UsbEndpoint inEndpoint;

    public GyroController(UsbDevice device, UsbDeviceConnection connection, int deviceId, UsbDriverListener listener) {
        super(deviceId, listener);

        this.device = device;
        this.connection = connection;

    }

    @Override
    public boolean initialize() {
        // Every interface is claimed with force set, which detaches any kernel driver; the first
        // refusal stops initialization with false, and the caller then closes the connection.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface iface = device.getInterface(i);

            if (!connection.claimInterface(iface, true)) {
                GSLog.warning("Failed to claim interface");
                return false;
            }
        }

        UsbInterface iface = device.getInterface(0);
        // Endpoint 0 of interface 0 is used for input and endpoint 1 for output.
        inEndpoint = iface.getEndpoint(0);
        outEndpoint = iface.getEndpoint(1);
        if (inEndpoint == null || outEndpoint == null) {
            GSLog.warning("Missing requred endpoint");
            return false;
        }

        if (!configureDevice()) {
            return false;
        }

        // Listeners are told about the device before the read thread starts, so no state report
        // arrives for an id they have not been given.
        notifyAdded();

        readThread = createReadThread();
        readThread.start();

        return true;
    }

    @Override
    public void close() {
        // The closed flag makes close run once, whether the service calls it or the read thread
        // calls it after an error.
        if (closed) {
            return;
        }

        closed = true;
        if (readThread != null) {
            readThread.interrupt();
            readThread = null;
        }
        connection.close();

        notifyRemoved();
    }

    private Thread createReadThread() {
        return new Thread() {
            @Override
            public void run() {
                try {
                    byte[] msg = new byte[8];
                    byte[] buffer = new byte[64];
                    // Each pass writes an 8-byte zero-filled message to the out endpoint and then
                    // reads up to 64 bytes, both with a 3 second timeout; the result of the write
                    // is ignored.
                    while (!isInterrupted() && !closed) {
                        connection.bulkTransfer(outEndpoint, msg, msg.length, 3000);

                        int readSize = connection.bulkTransfer(inEndpoint, buffer, buffer.length, 3000);
                        // A negative size means the read failed or timed out, so the loop tries
                        // again instead of parsing.
                        if (readSize < 0) {
                            continue;
                        }

                        ByteBuffer inputBuffer = ByteBuffer.wrap(buffer, 0, readSize);
                        inputBuffer.order(ByteOrder.LITTLE_ENDIAN);

                        if (processInput(inputBuffer)) {
                            reportState();
                        }
                    }
                } catch (Exception e) {

                    // Any exception ends the loop and closes the controller, which also reports
                    // the device as removed.
                    GSLog.info("GyroController  readError " + e.getMessage());
                    close();
                }
            }
        };
    }

    /**
     * Formats length bytes as two-digit lowercase hex, eight per line joined by dashes, with blank
     * lines before and after; bytes 0x0A and 0xFF give "0a-ff-".
     */
    public static String toHexDump(byte[] buffer, int length) {
        StringBuilder stringBuilder = new StringBuilder("");
        stringBuilder.append("\n\n\n\n\n");
        for (int i = 0; i < length; i++) {
            String out = Integer.toHexString(buffer[i] & 255);
            if (out.length() < 2) {
                out = "0" + out;
            }
            stringBuilder.append((i + 1) % 8 == 0 ? out + "\n" : out + "-");
        }
        stringBuilder.append("\n\n\n\n\n");
        return stringBuilder.toString();
    }

    /**
     * Reads from the buffer's current position, which is offset 24 when processInput calls it: a
     * hat byte and a stick byte of button bits, one skipped byte, two trigger bytes scaled to
     * 0..1, and four stick bytes. A stick byte is centred on 128 and scaled by 255/32767, so 255
     * gives about 0.988, 128 gives 0 and 0 gives about -0.996.
     */
    private void processButtons(ByteBuffer buffer) {
        GSLog.info("GyroController  processButton");
        byte hat = buffer.get();
        byte sticks = buffer.get();
        setButtonBit(0x0001, hat & 0x1);
        setButtonBit(0x0002, hat & 0x2);
        setButtonBit(0x0004, hat & 0x4);
        setButtonBit(0x0008, hat & 0x8);
        setButtonBit(0x0200, hat & 0x10);
        setButtonBit(0x0100, hat & 0x20);
        setButtonBit(0x0040, hat & 0x40);
        setButtonBit(0x0080, hat & 0x80);

        setButtonBit(0x0010, sticks & 0x4);
        setButtonBit(0x0020, sticks & 0x8);
        setButtonBit(0x1000, sticks & 0x10);
        setButtonBit(0x2000, sticks & 0x20);
        setButtonBit(0x4000, sticks & 0x40);
        setButtonBit(0x8000, sticks & 0x80);

        buffer.get();

        leftTrigger = unsignedByte(buffer.get()) / UNSIGNED_BYTE_MAX;
        rightTrigger = unsignedByte(buffer.get()) / UNSIGNED_BYTE_MAX;

        leftStickX = (float) (((unsignedByte(buffer.get()) - 128) * UNSIGNED_BYTE_MAX) / (float) 0x7FFF);
        leftStickY = (float) (((unsignedByte(buffer.get()) - 128) * UNSIGNED_BYTE_MAX) / (float) 0x7FFF);

        rightStickX = (float) (((unsignedByte(buffer.get()) - 128) * UNSIGNED_BYTE_MAX) / (float) 0x7FFF);
        rightStickY = (float) (((unsignedByte(buffer.get()) - 128) * UNSIGNED_BYTE_MAX) / (float) 0x7FFF);
    }

    /**
     * Reads from offset 36. It takes a byte holding three mouse button bits and two sign bits,
     * then unsigned X and Y deltas, skips a byte, and reads two bytes of key bits, each bit passed
     * to updateButton under its own flag. X is negated when bit 0x10 is set and Y when bit 0x20 is
     * clear, so hat 0x10 with deltas 5 and 3 moves by -5, -3; when both deltas are zero nothing is
     * moved.
     */
    private void processMouse(ByteBuffer buffer) {

        int deltaX,deltaY;
        byte hat = buffer.get();
        updateButton(1,hat & 0x1);
        updateButton(3,hat & 0x2);
        updateButton(2, hat & 0x4);
        boolean xNegative = false;
        boolean yNegative = false;
        if ((hat & 0x10) == 0x10) {
            xNegative = true;
        }
        if ((hat & 0x20) == 0x20) {
            yNegative = true;
        }
        deltaX = unsignedByte(buffer.get());
        deltaY = unsignedByte(buffer.get());
        if (deltaX != 0 || deltaY != 0) {
            if (xNegative) {
                deltaX = -deltaX;
            }
            if (!yNegative) {
                deltaY = -deltaY;
            }
            listener.mouseMove(deltaX, deltaY);
            GSLog.info("GyroController deltaX = " +deltaX+" ,deltaY = " + deltaY + (xNegative ? 1 : 0) + " ,yFlag = " + (yNegative ? 1 : 0));
        }

        buffer.get();

        byte sticks = buffer.get();

        updateButton(35,sticks & 0x1);
        updateButton(37,sticks & 0x2);
        updateButton(49, sticks & 0x4);
        updateButton(4, sticks & 0x8);
        updateButton(39,sticks & 0x10);
        updateButton(54,sticks & 0x20);
        updateButton(31,sticks & 0x40);
        updateButton(30,sticks & 0x80);

        byte keys = buffer.get();

        updateButton(32,keys & 0x1);
        updateButton(29,keys & 0x2);
        updateButton(47,keys & 0x4);
        updateButton(51,keys & 0x8);
        updateButton(34,keys & 0x10);
        updateButton(14,keys & 0x20);
        updateButton(15,keys & 0x40);
        updateButton(59, keys & 0x80);

    }

    /**
     * Only the vendor id is compared; the product id and interface layout are not checked.
     */
    public static boolean canClaimDevice(UsbDevice device) {
        GSLog.info("GyroController  canClaimDevice device.getDeviceName() " + device.getDeviceName() + ",device.getVendorId() " + device.getVendorId());
      for (int id : SUPPORTED_VENDOR_IDS) {
            if (device.getVendorId() == id) {
                GSLog.info("GyroController canClaimDevice true");
                return true;
            }
        }
        GSLog.info("GyroController canClaimDevice false");
        return false;
    }

    /**
     * This device needs no setup, so initialization always continues.
     */
    protected boolean configureDevice() {
        return true;
    }

    /**
     * Packets shorter than 40 bytes are dropped. Type 0x51 returns false so the read thread does
     * not call reportState, because those packets have already sent their events to the listener.
     */
    protected boolean processInput(ByteBuffer buffer) {
        if (buffer.limit() < 40) {
            return false;
        }
        buffer.position(22);
        byte type = buffer.get();
        buffer.get();
        if (type == (byte) 0x51) {
            buffer.rewind();
            buffer.position(36);
            processMouse(buffer);
            return false;
        }
        GSLog.info("GyroController  type = " + type);
        processButtons(buffer);
        return true;

    }

    /**
     * Widens a signed byte to 0..255, so (byte) 0x80 gives 128.
     */
    private int unsignedByte(byte b) {
        int value = b;

        if (value < 0) {
            value += 0x100;
        }

        return value;
    }
}
