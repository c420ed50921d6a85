/*
 * initialize must run first: it claims interface 0, keeps the IN and OUT endpoints it finds, calls
 * the subclass's configureDevice, announces the device and starts the read thread. That thread
 * blocks on 64-byte bulk reads with a 3s timeout, wraps each report as a little-endian buffer for
 * processInput and calls reportState whenever processInput returns true. close runs only once: it
 * sets the closed flag, interrupts the thread, closes the USB connection and announces the
 * removal.
 */
package com.lornelia.games.binding.input.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import com.evvovia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An Xbox-style pad on interface 0: claims it, finds the in/out endpoints, lets the subclass
 * configure the pad, then reads reports on a thread and reports each parsed state.
 */
public abstract class AbstractXBoxController extends AbstractController {
    protected final UsbDevice device;
    protected final UsbDeviceConnection connection;

    private Thread readThread;
    /**
     * The read thread checks this between transfers; once it is true, the loop stops after the
     * current transfer returns.
     */
    private boolean closed;

    protected UsbEndpoint inEndpoint, outEndpoint;

    public AbstractXBoxController(UsbDevice device, UsbDeviceConnection connection, int deviceId, UsbDriverListener listener) {
        super(deviceId, listener);
        this.device = device;
        this.connection = connection;
    }

    private Thread createReadThread() {
        return new Thread() {
            public void run() {
                byte[] buffer = new byte[64];
                // Retries every -1 result (timeout or error) until the thread is interrupted or
                // closed, so an idle pad just keeps the thread waiting.
                while (!isInterrupted() && !closed) {
                    int res;
                    do {
                        res = connection.bulkTransfer(inEndpoint, buffer, buffer.length, 3000);
                    } while (res == -1 && !isInterrupted() && !closed);

                    // A -1 here means the retries stopped because of an interrupt or a close; a
                    // read that completed after close set the flag is dropped as well.
                    if (res == -1 || closed) {
                        break;
                    }
                    // The buffer covers only the res bytes received, so processInput learns the
                    // report length from remaining(); the same array is reused for every read.
                    if (processInput(ByteBuffer.wrap(buffer, 0, res).order(ByteOrder.LITTLE_ENDIAN))) {
                        reportState();
                    }
                }
            }
        };
    }

    @Override
    public boolean initialize() {
        UsbInterface iface = device.getInterface(0);
        if (!connection.claimInterface(iface, true)) {
            GSLog.warning("Failed to claim interface");
            return false;
        }

        // If several endpoints share a direction, the last one found wins.
        for (int i = 0; i < iface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = iface.getEndpoint(i);
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                inEndpoint = endpoint;
            } else if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                outEndpoint = endpoint;
            }
        }
        if (inEndpoint == null || outEndpoint == null) {
            GSLog.warning("Missing required endpoint");
            return false;
        }

        if (!configureDevice()) {
            return false;
        }

        // Listeners hear about the device only after claiming, endpoint lookup and configuration
        // have all succeeded, so a failed initialize never reports it as added.
        notifyAdded();

        readThread = createReadThread();
        readThread.start();
        return true;
    }

    @Override
    public void close() {
        // Guards against a second call, which would otherwise close the connection and notify
        // removal twice.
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

    /** Parses one report into the state fields; true when there is a state to report. */
    protected abstract boolean processInput(ByteBuffer buffer);

    /** Sets the pad up once the endpoints are known. */
    protected abstract boolean configureDevice();
}
