/*
 * Drives a USB input device matched by vendor id alone. Once start() claims its interfaces and
 * takes two endpoints from interface 0, a reader thread loops: it writes an 8-byte zero buffer and
 * reads up to 64 bytes back. handleRead uses the byte at offset 22 to pick a decoder. Type 0x51
 * reports become mouse moves and key flags; other reports fill the inherited gamepad fields and
 * are followed by reportInput(). stop() ends the loop, closes the connection and announces
 * removal, and the stopped flag lets its body run only once.
 */
package com.evvovia.games.binding.input.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.view.KeyEvent;

import com.evvovia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GyroController extends AbstractController {
    /**
     * Vendor ids accepted by canClaimDevice; product id and interface layout are never checked.
     */
    private final static int[] SUPPORTED_VENDORS = {
            0x1483
    };
    private final static String TAG = "GyroController ";

    private Thread inputThread;

    private static final float STICK_RATIO=255F;

    protected final UsbDevice device;
    protected final UsbDeviceConnection connection;

    private UsbEndpoint inEndPt;
    private UsbEndpoint outEndpt;
    /**
     * Set by stop() and tested by the reader loop, so the loop ends at its next check.
     */
    private boolean stopped;

    public GyroController(UsbDevice device, UsbDeviceConnection connection, int id, UsbDriverListener listener) {
        super(id, listener);

        this.device = device;
        this.connection = connection;
    }

    /**
     * Formats the first len bytes as two-digit lowercase hex joined by '-', with a newline in
     * place of the dash after every 8th byte, padded by five newlines on each side; bytes 0x0A,
     * 0xFF give 0a-ff-. len must not exceed bArr.length.
     */
    public static String byte2HexString(byte[] bArr, int len){
        StringBuilder sb = new StringBuilder("");
        sb.append("\n\n\n\n\n");
        int hex = 0x00FF;
        for (int i =0;i<len;i++){
            String str = Integer.toHexString(bArr[i]&hex);
            if (str.length()<2){
                str = "0"+str;
            }
            // Line break after every 8 bytes
            sb.append((i + 1) % 8 == 0 ? str + "\n" : str + "-");
        }
        sb.append("\n\n\n\n\n");
        return sb.toString();
    }

    private Thread createInputThread() {
        return new Thread() {
            @Override
            public void run() {
                try {
                    byte[] out = new byte[8];
                    byte[] buffer = new byte[64];
                    // Each pass first writes the zero-filled out buffer, then reads up to 64
                    // bytes, both with a 3000 ms timeout.
                    while (!isInterrupted() && !stopped) {
                        connection.bulkTransfer(outEndpt, out, 8, 3000);
                        int len = connection.bulkTransfer(inEndPt, buffer, 64, 3000);
                        // A negative length means the read failed or timed out, so the loop just
                        // tries again.
                        if (len < 0) {
                            continue;
                        }
                        // Only the bytes actually read are wrapped, so the limit handleRead sees
                        // is the report length; true means gamepad fields changed and must be
                        // reported.
                        if (handleRead(ByteBuffer.wrap(buffer,0,len).order(ByteOrder.LITTLE_ENDIAN))) {
                            reportInput();
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the loop and stops the driver from the reader thread
                    // itself.
                    GSLog.info(TAG + " readError " + e.getMessage());
                    GyroController.this.stop();
                }
            }
        };
    }

    /*
     * Report type 0x51: button bits, mouse deltas and two bytes of key bits.
     */
    private void processButtonsType81(ByteBuffer data) {
        // Reading starts at offset 36, set by handleRead: byte 36 has three button bits and two
        // sign bits, bytes 37 and 38 are unsigned mouse deltas, 39 is skipped, and 40 and 41 hold
        // eight key bits each.
        byte flagA = data.get();
        setButtonFlagsEx(1, flagA & 1);

        setButtonFlagsEx(3, flagA & (1 << 1));

        setButtonFlagsEx(2, flagA & (1 << 2));

        int xFlag  =  (flagA & 1<<4) == 1<<4 ? 1 : 0;
        int yFlag  =  (flagA & 1<<5) == 1<<5 ? 1 : 0;
        int deltaX = unsignByte(data.get());
        int deltaY = unsignByte(data.get());
        if(deltaX !=0 || deltaY!=0){
            if(xFlag != 0){
                deltaX =-deltaX;
            }
            // Y is negated when bit 5 is clear, the opposite sense from X: flagA 0x10 with deltas
            // 5 and 3 gives mouseMove(-5, -3), while 0x30 gives (-5, 3).
            if(yFlag == 0){
                deltaY =-deltaY;
            }
            listener.mouseMove(deltaX,deltaY);
            GSLog.info(TAG + "deltaX = " + deltaX + " ,deltaY = " + deltaY + xFlag  + " ,yFlag = " + yFlag);
        }


        data.get();
        byte flag80 = (data.get());

        setButtonFlagsEx(KeyEvent.KEYCODE_G, flag80 & 0x01);
        setButtonFlagsEx(KeyEvent.KEYCODE_I, flag80 & (1 << 1));
        setButtonFlagsEx(KeyEvent.KEYCODE_U, flag80 & (1 << 2));
        setButtonFlagsEx(KeyEvent.KEYCODE_BACK, flag80 & (1 << 3));
        setButtonFlagsEx(KeyEvent.KEYCODE_K, flag80 & (1 << 4));
        setButtonFlagsEx(KeyEvent.KEYCODE_Z, flag80 & (1 << 5));
        setButtonFlagsEx(KeyEvent.KEYCODE_C, flag80 & (1 << 6));
        setButtonFlagsEx(KeyEvent.KEYCODE_B, flag80 & (1 << 7));

        //flag 81
        byte flag81 = data.get();
        setButtonFlagsEx(KeyEvent.KEYCODE_D, flag81 & 0x01);
        setButtonFlagsEx(KeyEvent.KEYCODE_A, flag81 & (1 << 1));
        setButtonFlagsEx(KeyEvent.KEYCODE_S, flag81 & (1 << 2));
        setButtonFlagsEx(KeyEvent.KEYCODE_W, flag81 & (1 << 3));
        setButtonFlagsEx(KeyEvent.KEYCODE_F, flag81 & (1 << 4));
        setButtonFlagsEx(KeyEvent.KEYCODE_7, flag81 & (1 << 5));
        setButtonFlagsEx(KeyEvent.KEYCODE_8, flag81 & (1 << 6));
        setButtonFlagsEx(KeyEvent.KEYCODE_SHIFT_LEFT, flag81 & (1 << 7));

    }

    private void processButtons(ByteBuffer data) {
        GSLog.info(TAG + " processButton");
        byte flagA = data.get();
        // Each value is a single-bit mask of the 16-bit gamepad flag word, and the masked byte is
        // zero when released; -32768 below is the top bit 0x8000 written so it fits a short.
        setButtonFlag(1, flagA & 0x01);
        setButtonFlag(2, flagA & (1 << 1));
        setButtonFlag(4, flagA & (1 << 2));
        setButtonFlag(8, flagA & (1 << 3));

        setButtonFlag(512, flagA & (1 << 4));
        setButtonFlag(256, flagA & (1 << 5));
        setButtonFlag(64, flagA & (1 << 6));
        setButtonFlag(128, flagA & (1 << 7));

        byte flagB = data.get();
        setButtonFlag(16, flagB & (1 << 2));
        setButtonFlag(32, flagB & (1 << 3));
        setButtonFlag(4096, flagB & (1 << 4));
        setButtonFlag(8192, flagB & (1 << 5));
        setButtonFlag(16384, flagB & (1 << 6));
        setButtonFlag(-32768, flagB & (1 << 7));

        data.get();

        // Unsigned 0..255 divided by 255 gives 0.0..1.0; for example 51 gives 0.2.
        leftTrigger = unsignByte(data.get()) / STICK_RATIO;
        rightTrigger = unsignByte(data.get()) / STICK_RATIO;

        // Each unsigned axis byte is re-centred to -128..127, so a resting 128 becomes 0.
        byte left_StickX = (byte) (unsignByte(data.get()) - 128);
        byte left_StickY = (byte) (unsignByte(data.get()) - 128);
        byte right_StickX = (byte) (unsignByte(data.get()) - 128);
        byte right_StickY = (byte) (unsignByte(data.get()) - 128);

        //maxX:127 minX:-128
        leftStickX = left_StickX * STICK_RATIO / Short.MAX_VALUE;
        // Multiplying by 255 and dividing by 32767 maps -128 to about -0.996 and 127 to
        // 32385/32767, about 0.988.
        leftStickY = left_StickY * STICK_RATIO / Short.MAX_VALUE;
        rightStickX = right_StickX * STICK_RATIO / Short.MAX_VALUE;
        rightStickY = right_StickY * STICK_RATIO / Short.MAX_VALUE;
    }

    public static boolean canClaimDevice(UsbDevice device) {
        GSLog.info(TAG + " canClaimDevice device.getDeviceName() " + device.getDeviceName() + ",device.getVendorId() " + device.getVendorId());
        for (int vendor : SUPPORTED_VENDORS) {
            if (device.getVendorId() == vendor) {
                GSLog.info(TAG + "canClaimDevice true");
                return true;
            }
        }
        GSLog.info(TAG + "canClaimDevice false");
        return false;
    }

    /**
     * Reports under 40 bytes are dropped. The byte at offset 22 picks the format and offset 23 is
     * skipped, which leaves position 24 for processButtons; type 0x51 (81 decimal) moves to offset
     * 36 instead.
     */
    protected boolean handleRead(ByteBuffer data) {
        int limit = data.limit();
        if (limit < 40) return false;

        data.position(22);
        byte type = data.get();
        data.get();
        if (type == (byte) 0x51) {
            data.rewind();
            data.position(36);
            processButtonsType81(data);
            // False because a 0x51 report only sends mouse moves and sets key flags, so no gamepad
            // state is reported for it.
            return false;
        }
        GSLog.info(TAG + " type = " + type);
        processButtons(data);
        return true;
    }

    /*
     * Claim all interfaces and query the endpoints before doInit() is called.
     */
    @Override
    public boolean start() {
        // Every interface is claimed with force, which detaches a kernel driver if needed. The
        // first failure returns false, and UsbDriverService then closes the connection.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface iface = device.getInterface(i);
            if (!connection.claimInterface(iface, true)) {
                GSLog.warning("Failed to claim interface");
                return false;
            }
        }

        // Both endpoints are taken by index from interface 0: 0 is read for reports, 1 gets the
        // zero writes.
        UsbInterface iface = device.getInterface(0);

        // Query the endpoints
        inEndPt = iface.getEndpoint(0);
        outEndpt = iface.getEndpoint(1);
        if (inEndPt == null || outEndpt == null) {
            GSLog.warning("Missing requred endpoint");
            return false;
        }

        // Init runs first, then the added notice, then the reader, so the notice goes out before
        // any report is read.
        if (!doInit()) {
            return false;
        }

        notifyDeviceAdded();

        inputThread = createInputThread();
        inputThread.start();

        return true;
    }

    @Override
    public void stop() {
        // A second call, such as one from the reader thread after an error, returns at once.
        if (stopped) {
            return;
        }
        stopped = true;

        if (inputThread != null) {
            inputThread.interrupt();
            inputThread = null;
        }

        connection.close();

        notifyDeviceRemoved();
    }

    private int unsignByte(byte b) {
        int ub = b;
        if (ub < 0) {
            ub += 256;
        }
        return ub;
    }

    /**
     * Hook run by start() after the endpoints are found, where false aborts before the thread
     * starts; here it does nothing and returns true.
     */
    protected boolean doInit() {
        return true;
    }
}
