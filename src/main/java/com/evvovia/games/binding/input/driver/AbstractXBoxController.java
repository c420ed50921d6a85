/*
 * Drives an Xbox-style USB pad through interface 0. start claims the interface, picks its IN and
 * OUT endpoints, runs the subclass's doInit, announces the device and then starts a reader thread.
 * That thread loops over blocking transfers, hands each report to handleRead as a little-endian
 * buffer, and calls reportInput whenever handleRead returns true. stop is the one way out: it sets
 * the shared stopped flag, interrupts the reader, closes the connection and announces the removal.
 */
package com.evvovia.games.binding.input.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import com.evvovia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An Xbox-style pad on interface 0: claims it, finds the interrupt in/out endpoints, lets the
 * subclass set the pad up, then reads reports on a thread and reports each parsed state.
 */
public abstract class AbstractXBoxController extends AbstractController {
    protected final UsbDevice device;
    protected final UsbDeviceConnection connection;

    private Thread inputThread;
    /**
     * Set once by stop and never cleared, so the reader thread of any later start would exit at
     * once; the reader thread also checks it as its exit condition.
     */
    private boolean stopped;

    protected UsbEndpoint inEndpt, outEndpt;

    public AbstractXBoxController(UsbDevice device, UsbDeviceConnection connection, int deviceId, UsbDriverListener listener) {
        super(deviceId, listener);
        this.device = device;
        this.connection = connection;
    }

    private Thread createInputThread() {
        return new Thread() {
            public void run() {
                byte[] buffer = new byte[64];
                while (!isInterrupted() && !stopped) {
                    int res;
                    // A result of -1 (nothing within the 3000 ms timeout, or a failed transfer) is
                    // retried until the thread is interrupted or stopped, so an idle pad keeps the
                    // thread waiting here.
                    do {
                        res = connection.bulkTransfer(inEndpt, buffer, buffer.length, 3000);
                    } while (res == -1 && !isInterrupted() && !stopped);

                    if (res == -1 || stopped) {
                        break;
                    }
                    // The wrapped view covers only the res bytes actually received, so handleRead
                    // can check remaining() to reject short reports.
                    if (handleRead(ByteBuffer.wrap(buffer, 0, res).order(ByteOrder.LITTLE_ENDIAN))) {
                        reportInput();
                    }
                }
            }
        };
    }

    @Override
    public boolean start() {
        UsbInterface iface = device.getInterface(0);
        if (!connection.claimInterface(iface, true)) {
            GSLog.warning("Failed to claim interfaces");
            return false;
        }

        // If the interface has several endpoints of one direction, the last one seen is kept.
        for (int i = 0; i < iface.getEndpointCount(); i++) {
            UsbEndpoint endpt = iface.getEndpoint(i);
            if (endpt.getDirection() == UsbConstants.USB_DIR_IN) {
                inEndpt = endpt;
            } else if (endpt.getDirection() == UsbConstants.USB_DIR_OUT) {
                outEndpt = endpt;
            }
        }
        if (inEndpt == null || outEndpt == null) {
            GSLog.warning("Missing required endpoint");
            return false;
        }

        if (!doInit()) {
            return false;
        }

        // Announced before the reader thread starts, so the listener learns the id before the
        // first state report arrives.
        notifyDeviceAdded();

        inputThread = createInputThread();
        inputThread.start();
        return true;
    }

    @Override
    public void stop() {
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

    /** Parses one report into the state fields; true when there is a state to report. */
    protected abstract boolean handleRead(ByteBuffer buffer);

    /** Sets the pad up once the endpoints are known. */
    protected abstract boolean doInit();
}
