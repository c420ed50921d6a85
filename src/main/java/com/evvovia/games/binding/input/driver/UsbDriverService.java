/*
 * Android service that finds supported USB controllers and gets permission for them. It opens each
 * one, wraps it in the first matching driver and keeps the started drivers in a list. Devices
 * arrive three ways: a scan in onCreate, a delayed attach broadcast, and a permission-granted
 * broadcast. All three lead to handleUsbDeviceState. Driver callbacks are relayed to the single
 * listener set through UsbDriverBinder. The controllers list is shared with driver and binder
 * callers and is always used under its own lock. onDestroy clears the listener and stops every
 * driver.
 */
package com.evvovia.games.binding.input.driver;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.InputDevice;
import android.widget.Toast;

import com.evvovia.base.components.AppInfo;
import com.evvovia.base.util.MResource;
import com.evvovia.games.preferences.PreferenceConfiguration;
import com.evvovia.gamestream.core.utils.GSLog;

import java.util.ArrayList;

public class UsbDriverService extends Service implements UsbDriverListener {
    private static final String TAG = "UsbDriverService";
    /**
     * Custom action used both by the permission PendingIntent and in the receiver's filter, so the
     * permission answer comes back to this service.
     */
    private static final String ACTION_USB_PERMISSION = "com.lornelia.games.USB_PERMISSION";

    private final UsbEventReceiver receiver = new UsbEventReceiver();
    private final UsbDriverBinder binder = new UsbDriverBinder();
    /**
     * Holds only drivers whose start() returned true. Every access synchronizes on the list
     * itself, because drivers can stop from their own threads.
     */
    private final ArrayList<AbstractController> controllers = new ArrayList<>();

    private UsbDriverListener listener;
    private UsbManager usbManager;
    private PreferenceConfiguration prefConfig;
    /**
     * Incremented for every driver built, even one whose start() then fails, so ids are never
     * reused: if id 0 fails, the next device gets 1.
     */
    private int nextDeviceId;
    private boolean isReceiverRegister;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void reportControllerState(int controllerId, short buttonFlags, float leftStickX, float leftStickY, float rightStickX, float rightStickY, float leftTrigger, float rightTrigger) {
        // The listener is read once into a local, so a concurrent setListener(null) cannot clear
        // it between the check and the call; the other forwarders do the same.
        UsbDriverListener listener = this.listener;
        if (listener != null) {
            listener.reportControllerState(controllerId, buttonFlags, leftStickX, leftStickY, rightStickX, rightStickY, leftTrigger, rightTrigger);
        }
    }

    @Override
    public void deviceRemoved(int controllerId) {
        synchronized (controllers) {
            // Only the first driver with this id is removed; the break is needed because
            // continuing the for-each after remove can throw ConcurrentModificationException.
            for (AbstractController c : controllers) {
                if (c.getControllerId() == controllerId) {
                    controllers.remove(c);
                    break;
                }
            }
        }
        UsbDriverListener listener = this.listener;
        if (listener != null) {
            listener.deviceRemoved(controllerId);
        }
    }

    @Override
    public void deviceAdded(int controllerId) {
        // Only forwards the callback; the driver joins the controllers list in
        // handleUsbDeviceState once its start() returns true.
        UsbDriverListener listener = this.listener;
        if (listener != null) {
            listener.deviceAdded(controllerId);
        }
    }


    @Override
    public void mouseMove(int deltaX, int deltaY) {
        GSLog.info("UsbDriverServicemouseMove deltaX = " + deltaX + " ,deltaY = " + deltaY);
        UsbDriverListener listener = this.listener;
        if (listener != null) {
            listener.mouseMove(deltaX, deltaY);
        }
    }

    @Override
    public void mouseButtonEvent(int buttonIndex, boolean buttonDown) {
        UsbDriverListener listener = this.listener;
        if (listener != null) {
            listener.mouseButtonEvent(buttonIndex, buttonDown);
        }
    }

    @Override
    public void mouseScroll(byte direction) {
        UsbDriverListener listener = this.listener;
        if (listener != null) {
            listener.mouseScroll(direction);
        }
    }

    @Override
    public void keyboardEvent(boolean buttonDown, short keyCode) {
        GSLog.info("UsbDriverService keyboardEvent buttonDown = " + buttonDown + " ,keyCode = " + keyCode);
        UsbDriverListener listener = this.listener;
        if (listener != null) {
            listener.keyboardEvent(buttonDown, keyCode);
        }

    }

    /**
     * If permission is missing, it is requested and the method returns, and the permission
     * broadcast calls back here later; with permission, the device is opened and given to the
     * first matching driver.
     */
    private void handleUsbDeviceState(final UsbDevice device) {
        GSLog.info(TAG + " handleUsbDeviceState 0");
        if (shoudClaimDevice(device, prefConfig.bindAllUsb)) {
            GSLog.info(TAG + " handleUsbDeviceState 1");
            // Request permission if needed
            if (!usbManager.hasPermission(device)) {
                try {
                    // If building or sending the request throws, only a toast is shown and the
                    // device stays unclaimed.
                    PendingIntent i = PendingIntent.getBroadcast(UsbDriverService.this, 0, new Intent(ACTION_USB_PERMISSION), 0);
                    usbManager.requestPermission(device, i);
                } catch (Exception e) {
                    Toast.makeText(UsbDriverService.this, getText(MResource.getStringId(AppInfo.getContext(), "dl_error_usb_prohibited")), Toast.LENGTH_LONG).show();
                }
                return;
            }

            UsbDeviceConnection connection = usbManager.openDevice(device);
            if (connection == null) {
                GSLog.warning("Unable open USB device: " + device.getDeviceName());
                return;
            }

            AbstractController newController;

            GSLog.info(TAG + " handleUsbDeviceState 2");
            // Create the correct device handler based on device type
            if (XboxOneController.canClaimDevice(device)) {
                newController = new XboxOneController(device, connection, nextDeviceId++, UsbDriverService.this);
                GSLog.info(TAG + " create XboxOneController");
            } else if (Xbox360Controller.canClaimDevice(device)) {
                newController = new Xbox360Controller(device, connection, nextDeviceId++, UsbDriverService.this);
                GSLog.info(TAG + " create Xbox360Controller");
            } else if (GyroController.canClaimDevice(device)) {
                //support gyro
                newController = new GyroController(device, connection, nextDeviceId++, UsbDriverService.this);
                GSLog.info(TAG + " create GyroController deviceId " + (nextDeviceId - 1));
            } else {
                GSLog.info(TAG + " Unreachable");
                return;
            }

            // On failure the connection is closed here, since the driver's stop() is never called.
            if (newController.start()) {
                synchronized (controllers) {
                    controllers.add(newController);
                }
                GSLog.info(TAG + " handleUsbDeviceState 4");
            } else {
                connection.close();
                GSLog.info(TAG + " handleUsbDeviceState 3");
            }
        }
    }

    /**
     * On KitKat and later, true when any InputDevice has the same vendor and product id, meaning
     * the system already exposes it as input. Before KitKat it always returns true, so
     * shoudClaimDevice then takes Xbox360Controller devices only when bindAll is set.
     */
    private static boolean isRecognizedInputDevice(UsbDevice device) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Look for this USB device in the InputManager's device list
            for (int id : InputDevice.getDeviceIds()) {
                InputDevice dev = InputDevice.getDevice(id);
                if (dev != null) {
                    if (dev.getVendorId() == device.getVendorId() && dev.getProductId() == device.getProductId()) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            // On older devices, support them all
            return true;
        }
    }

    /**
     * XboxOneController and GyroController devices are always claimed; Xbox360Controller devices
     * only when the system does not already list them as input or bindAll is set.
     */
    public static boolean shoudClaimDevice(UsbDevice device, boolean bindAll) {
        return XboxOneController.canClaimDevice(device) || GyroController.canClaimDevice(device) || (
                ((!isRecognizedInputDevice(device) || bindAll) &&
                        (Xbox360Controller.canClaimDevice(device)))
        );
    }

    @Override
    public void onCreate() {
        // Without a USB service it returns before reading preferences or registering the receiver,
        // leaving isReceiverRegister false for onDestroy.
        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        GSLog.info(TAG + " onCreate");
        if (usbManager == null) {
            GSLog.info(TAG + " usbManager = null");
            return;
        }
        prefConfig = PreferenceConfiguration.readPreferences(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(ACTION_USB_PERMISSION);
        registerReceiver(receiver, filter);
        isReceiverRegister = true;
        if (usbManager != null
                && usbManager.getDeviceList() != null) {
            GSLog.info(TAG + " getDeviceList size " + usbManager.getDeviceList().values().size());
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                // Devices already plugged in are handled here, since no attach broadcast comes for
                // them.
                if (shoudClaimDevice(device, prefConfig.bindAllUsb)) {
                    handleUsbDeviceState(device);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (isReceiverRegister) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
        }

        // Cleared first, so deviceRemoved calls that arrive while drivers stop are not forwarded.
        listener = null;
        while (true) {
            AbstractController controller;
            synchronized (controllers) {
                if (controllers.isEmpty()) {
                    break;
                }
                // Each driver is taken out under the lock and stopped outside it, so stop() never
                // runs with the lock held and a deviceRemoved for that id finds nothing left.
                controller = controllers.remove(0);
            }
            controller.stop();
        }
    }

    public class UsbDriverBinder extends Binder {
        /**
         * Setting a listener replays deviceAdded for every running driver, so a listener bound
         * after devices were found still learns of them; null only detaches.
         */
        public void setListener(UsbDriverListener listener) {
            UsbDriverService.this.listener = listener;
            if (listener != null) {
                // Notify about the current set of devices present
                synchronized (controllers) {
                    for (AbstractController c : controllers) {
                        listener.deviceAdded(c.getControllerId());
                    }
                }
            }
        }
    }

    public class UsbEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                final UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // Handling of a new device is postponed by 1000 ms on a Handler tied to the looper
                // of the thread running onReceive.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleUsbDeviceState(device);
                    }
                }, 1000);
            } else if (ACTION_USB_PERMISSION.equals(action)) {
                final UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // Only a granted answer goes on; a missing extra counts as denied, so a refused
                // device is never opened.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    handleUsbDeviceState(device);
                }
            }
        }
    }
}
